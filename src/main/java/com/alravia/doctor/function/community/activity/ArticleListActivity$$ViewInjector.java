/*
 * Copies seven views from the source into the fields of an ArticleListActivity by id, and clears
 * them again. inject looks up each id with findRequiredView, which in ButterKnife fails with an
 * error naming the field when the id is absent, then casts the view to the field's type; reset
 * sets the same seven fields back to null.
 */
package com.alravia.doctor.function.community.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class ArticleListActivity$$ViewInjector<T extends ArticleListActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error message when the lookup or the cast fails.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.edit_toolbar, "field 'mEditToolbar'");
    target.mEditToolbar = finder.castView(view, R.id.edit_toolbar, "field 'mEditToolbar'");
    view = finder.findRequiredView(source, R.id.check_all_img, "field 'mCheckAllImg'");
    target.mCheckAllImg = finder.castView(view, R.id.check_all_img, "field 'mCheckAllImg'");
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn'");
    target.mOkBtn = finder.castView(view, R.id.ok_btn, "field 'mOkBtn'");
  }

  /**
   * Nulls every field that inject set, so the activity no longer holds the views after reset.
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
