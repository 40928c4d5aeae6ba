package com.alravia.doctor.function.community.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.alravia.doctor.R;

public class ArticleListActivity$$ViewInjector<T extends ArticleListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = (RecyclerView) finder.castView(view, R.id.list, "field 'mList'");
    view = (View) finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (RefreshLayout) finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = (TextView) finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = (View) finder.findRequiredView(source, R.id.edit_toolbar, "field 'mEditToolbar'");
    target.mEditToolbar = (LinearLayout) finder.castView(view, R.id.edit_toolbar, "field 'mEditToolbar'");
    view = (View) finder.findRequiredView(source, R.id.check_all_img, "field 'mCheckAllImg'");
    target.mCheckAllImg = (ImageView) finder.castView(view, R.id.check_all_img, "field 'mCheckAllImg'");
    view = (View) finder.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn'");
    target.mOkBtn = (Button) finder.castView(view, R.id.ok_btn, "field 'mOkBtn'");
  }

  /**
   * Clears the same fields so the activity holds no views after unbinding.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mList = null;
    target.mRefreshLayout = null;
    target.mToolbarTitle = null;
    target.mEditToolbar = null;
    target.mCheckAllImg = null;
    target.mOkBtn = null;
  }
}
