/*
 * Binds the eight views that MessagesContactsActivity uses to its fields, and clears them again.
 * inject finds each view in the source by resource id through the finder and casts it to the
 * field's type. The quoted field name passed with each lookup is what the finder reports if the
 * view cannot be found or cast. reset nulls the same eight fields, so the activity stops holding
 * the views.
 */
package com.alravia.doctor.function.messages.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alravia.doctor.R;
import com.alravia.doctor.view.QuickAlphabeticBar;

/**
 * Auto-generated file. Do not modify.
 */
public class MessagesContactsActivity$$ViewInjector<T extends MessagesContactsActivity> implements ButterKnife.Injector<T> {
  /**
   * Each find and cast pair must use the same id. The single local view is reused for every
   * lookup, so the order of the pairs does not matter.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.gravida_txt, "field 'mGravidaTxt'");
    target.mGravidaTxt = finder.castView(view, R.id.gravida_txt, "field 'mGravidaTxt'");
    view = finder.findRequiredView(source, R.id.doctor_txt, "field 'mDoctorTxt'");
    target.mDoctorTxt = finder.castView(view, R.id.doctor_txt, "field 'mDoctorTxt'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.choice_linear, "field 'mChoiceLinear'");
    target.mChoiceLinear = finder.castView(view, R.id.choice_linear, "field 'mChoiceLinear'");
    view = finder.findRequiredView(source, R.id.fast_scroller, "field 'mAlphabeticBar'");
    target.mAlphabeticBar = finder.castView(view, R.id.fast_scroller, "field 'mAlphabeticBar'");
    view = finder.findRequiredView(source, R.id.fast_position, "field 'mFastPosition'");
    target.mFastPosition = finder.castView(view, R.id.fast_position, "field 'mFastPosition'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchEdit'");
    target.mSearchEdit = finder.castView(view, R.id.search_edit, "field 'mSearchEdit'");
  }

  /**
   * Must cover exactly the fields assigned in inject, or a view that is missed here stays
   * referenced after reset.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mGravidaTxt = null;
    target.mDoctorTxt = null;
    target.mList = null;
    target.mChoiceLinear = null;
    target.mAlphabeticBar = null;
    target.mFastPosition = null;
    target.mSearchEdit = null;
  }
}
