/*
 * Binds the four views that MineCommentsActivity's injected fields use: inject finds each id in
 * the source, casts it to the field's type and stores it on the target, and reset clears the same
 * four fields.
 */
package com.alravia.doctor.function.community.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class MineCommentsActivity$$ViewInjector<T extends com.alravia.doctor.function.community.activity.MineCommentsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, and the quoted
    // field name goes into that failure's message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  /**
   * Nulling each field drops the activity's references to these views.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mTab = null;
    target.mList = null;
    target.mRefreshLayout = null;
  }
}
