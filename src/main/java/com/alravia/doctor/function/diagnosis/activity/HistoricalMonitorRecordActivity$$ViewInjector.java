package com.alravia.doctor.function.diagnosis.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.alravia.doctor.R;

public class HistoricalMonitorRecordActivity$$ViewInjector<T extends com.alravia.doctor.function.diagnosis.activity.HistoricalMonitorRecordActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is only used in the failure message. Keep it in step if the field is
    // renamed.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = (ImageView) finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name_txt, "field 'mNameTxt'");
    target.mNameTxt = (TextView) finder.castView(view, R.id.name_txt, "field 'mNameTxt'");
    view = finder.findRequiredView(source, R.id.status_txt, "field 'mStatusTxt'");
    target.mStatusTxt = (TextView) finder.castView(view, R.id.status_txt, "field 'mStatusTxt'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (RefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.user_rel, "field 'mUserRel'");
    target.mUserRel = (RelativeLayout) finder.castView(view, R.id.user_rel, "field 'mUserRel'");
  }

  /**
   * Clears all eight bound views so none of them outlives the layout it came from.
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
