/*
 * Binds the report-image screen's two views: inject looks up the RecyclerView and Toolbar by id in
 * the source, casts them and stores them on the target, and fails if either id is missing.
 */
package com.alravia.doctor.function.diagnosis.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class DiagnosticReportImageActivity$$ViewInjector<T extends com.alravia.doctor.function.diagnosis.activity.DiagnosticReportImageActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
  }

  /**
   * Drops the target's references to both bound views.
   */
  @Override public void reset(T target) {
    target.recyclerView = null;
    target.mToolbar = null;
  }
}
