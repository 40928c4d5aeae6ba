/*
 * Copies the toolbar and the recycler view from the source into a ClassificationSelectActivity by
 * id, failing with the field name if either id is missing; reset sets both fields back to null.
 */
package com.alravia.doctor.function.community.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class ClassificationSelectActivity$$ViewInjector<T extends ClassificationSelectActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mList'");
    target.mList = finder.castView(view, R.id.recycler_view, "field 'mList'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mList = null;
  }
}
