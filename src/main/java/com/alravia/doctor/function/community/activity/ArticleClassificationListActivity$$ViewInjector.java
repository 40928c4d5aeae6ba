/*
 * Binds the four views of ArticleClassificationListActivity by id. inject finds each view in the
 * source, casts it to its field's type and stores it on the target. reset sets the same four
 * fields back to null.
 */
package com.alravia.doctor.function.community.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class ArticleClassificationListActivity$$ViewInjector<T extends ArticleClassificationListActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with an error naming the field if the layout has no view with this
    // id.
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  @Override public void reset(T target) {
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mList = null;
    target.mRefreshLayout = null;
  }
}
