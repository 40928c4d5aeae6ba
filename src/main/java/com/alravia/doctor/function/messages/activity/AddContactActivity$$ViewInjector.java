/*
 * Binds the eight view fields of AddContactActivity to views found by resource id, and clears them
 * again. inject looks up each view in source through the finder and casts it to the field's type.
 * reset sets the same fields back to null.
 */
package com.alravia.doctor.function.messages.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.alravia.doctor.R;

public class AddContactActivity$$ViewInjector<T extends AddContactActivity> implements ButterKnife.Injector<T> {
  /**
   * Each field is filled in two steps: findRequiredView fetches the view and fails with the quoted
   * field description if the id is missing; castView then converts it to the field's declared
   * type. The same id and description are passed to both calls, so an error message names the
   * field involved.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.doctor_list, "field 'mDoctorList'");
    target.mDoctorList = finder.castView(view, R.id.doctor_list, "field 'mDoctorList'");
    view = finder.findRequiredView(source, R.id.women_list, "field 'mWomenList'");
    target.mWomenList = finder.castView(view, R.id.women_list, "field 'mWomenList'");
    view = finder.findRequiredView(source, R.id.women_linelay, "field 'mWomenLinelay'");
    target.mWomenLinelay = finder.castView(view, R.id.women_linelay, "field 'mWomenLinelay'");
    view = finder.findRequiredView(source, R.id.doctor_linelay, "field 'mDoctorLinelay'");
    target.mDoctorLinelay = finder.castView(view, R.id.doctor_linelay, "field 'mDoctorLinelay'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.category, "field 'mCategory'");
    target.mCategory = finder.castView(view, R.id.category, "field 'mCategory'");
    view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
    target.mSearchEt = finder.castView(view, R.id.search_et, "field 'mSearchEt'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Clears every reference that inject set, so the target no longer holds the views after it is
   * unbound.
   */
  @Override public void reset(T target) {
    target.mDoctorList = null;
    target.mWomenList = null;
    target.mWomenLinelay = null;
    target.mDoctorLinelay = null;
    target.mRefreshLayout = null;
    target.mCategory = null;
    target.mSearchEt = null;
    target.mToolbar = null;
  }
}
