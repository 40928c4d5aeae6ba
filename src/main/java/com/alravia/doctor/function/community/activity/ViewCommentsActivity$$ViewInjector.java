/*
 * Binds the five views that a ViewCommentsActivity declares through ButterKnife: the toolbar, the
 * comment list, its refresh layout, the comment input and the submit button. inject finds each one
 * as required by resource id in the source, casts it and assigns it to the target field, passing a
 * string that names the field for error messages. reset sets the same five fields back to null.
 */
package com.alravia.doctor.function.community.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.alravia.doctor.R;

public class ViewCommentsActivity$$ViewInjector<T extends ViewCommentsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.evaluation_edit, "field 'mEvaluationEdit'");
    target.mEvaluationEdit = finder.castView(view, R.id.evaluation_edit, "field 'mEvaluationEdit'");
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn'");
    target.mOkBtn = finder.castView(view, R.id.ok_btn, "field 'mOkBtn'");
  }

  /**
   * Keep this list in step with inject when fields are added.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mList = null;
    target.mRefreshLayout = null;
    target.mEvaluationEdit = null;
    target.mOkBtn = null;
  }
}
