/*
 * Binds the six child-view fields of MonitoringDataView to the views with matching resource ids,
 * and clears them again. inject looks up each required view and casts it into the target's field,
 * and reset sets every one of those fields back to null.
 */
package com.alravia.doctor.view;

import android.view.View;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class MonitoringDataView$$ViewInjector<T extends MonitoringDataView> implements ButterKnife.Injector<T> {
  /**
   * Each view is looked up with findRequiredView, where the quoted field name only labels the
   * error if the id is absent, then castView converts it to the field's declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.baseline_txt, "field 'mBaselineTxt'");
    target.mBaselineTxt = finder.castView(view, R.id.baseline_txt, "field 'mBaselineTxt'");
    view = finder.findRequiredView(source, R.id.variation_txt, "field 'mVariationTxt'");
    target.mVariationTxt = finder.castView(view, R.id.variation_txt, "field 'mVariationTxt'");
    view = finder.findRequiredView(source, R.id.deceleration_txt, "field 'mDecelerationTxt'");
    target.mDecelerationTxt = finder.castView(view, R.id.deceleration_txt, "field 'mDecelerationTxt'");
    view = finder.findRequiredView(source, R.id.acceleration_txt, "field 'mAccelerationTxt'");
    target.mAccelerationTxt = finder.castView(view, R.id.acceleration_txt, "field 'mAccelerationTxt'");
    view = finder.findRequiredView(source, R.id.uterineContraction_txt, "field 'mUterineContractionTxt'");
    target.mUterineContractionTxt = finder.castView(view, R.id.uterineContraction_txt, "field 'mUterineContractionTxt'");
    view = finder.findRequiredView(source, R.id.uterineContraction_rel, "field 'mUterineContractionRel'");
    target.mUterineContractionRel = finder.castView(view, R.id.uterineContraction_rel, "field 'mUterineContractionRel'");
  }

  /**
   * Nulls all six fields so the target no longer holds references to its child views.
   */
  @Override public void reset(T target) {
    target.mBaselineTxt = null;
    target.mVariationTxt = null;
    target.mDecelerationTxt = null;
    target.mAccelerationTxt = null;
    target.mUterineContractionTxt = null;
    target.mUterineContractionRel = null;
  }
}
