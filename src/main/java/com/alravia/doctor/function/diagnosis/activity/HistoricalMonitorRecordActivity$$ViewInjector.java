/*
 * Binds the monitor-record screen's eight views. inject looks up each id in the source with
 * findRequiredView, which fails and names the quoted field when the view is absent. castView then
 * converts the view to the field's type and stores it on the target. reset sets the same eight
 * fields back to null.
 */
package com.alravia.doctor.function.diagnosis.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class HistoricalMonitorRecordActivity$$ViewInjector<T extends com.alravia.doctor.function.diagnosis.activity.HistoricalMonitorRecordActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids stops injection at that
   * view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name_txt, "field 'mNameTxt'");
    target.mNameTxt = finder.castView(view, R.id.name_txt, "field 'mNameTxt'");
    view = finder.findRequiredView(source, R.id.status_txt, "field 'mStatusTxt'");
    target.mStatusTxt = finder.castView(view, R.id.status_txt, "field 'mStatusTxt'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.user_rel, "field 'mUserRel'");
    target.mUserRel = finder.castView(view, R.id.user_rel, "field 'mUserRel'");
  }

  /**
   * Clearing the fields drops the target's references to the views of the layout it was bound to.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mAvatar = null;
    target.mNameTxt = null;
    target.mStatusTxt = null;
    target.mList = null;
    target.mToolbarTitle = null;
    target.mRefreshLayout = null;
    target.mUserRel = null;
  }
}
