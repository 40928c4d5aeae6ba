/*
 * Binds the seven view fields of a DiagnosisFigurePopView to the child views with matching ids,
 * and clears them again. inject looks up each id in source through the finder, which throws,
 * naming the field, if the view is absent. It then casts the view to the field's type. reset sets
 * those same fields back to null so the target no longer holds the views.
 */
package com.alravia.doctor.view;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class DiagnosisFigurePopView$$ViewInjector<T extends com.alravia.doctor.view.DiagnosisFigurePopView> implements ButterKnife.Injector<T> {
  /**
   * The description string in each call only feeds the error message, so a failed lookup says
   * which field could not be bound.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
    target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
    view = finder.findRequiredView(source, R.id.list_rec, "field 'mListRec'");
    target.mListRec = finder.castView(view, R.id.list_rec, "field 'mListRec'");
    view = finder.findRequiredView(source, R.id.status_txt, "field 'mStatusTxt'");
    target.mStatusTxt = finder.castView(view, R.id.status_txt, "field 'mStatusTxt'");
    view = finder.findRequiredView(source, R.id.baseline_situation, "field 'mBaselineSituation'");
    target.mBaselineSituation = finder.castView(view, R.id.baseline_situation, "field 'mBaselineSituation'");
    view = finder.findRequiredView(source, R.id.variation_situation, "field 'mVariationSituation'");
    target.mVariationSituation = finder.castView(view, R.id.variation_situation, "field 'mVariationSituation'");
    view = finder.findRequiredView(source, R.id.deceleration_situation, "field 'mDecelerationSituation'");
    target.mDecelerationSituation = finder.castView(view, R.id.deceleration_situation, "field 'mDecelerationSituation'");
    view = finder.findRequiredView(source, R.id.acceleration_situation, "field 'mAccelerationSituation'");
    target.mAccelerationSituation = finder.castView(view, R.id.acceleration_situation, "field 'mAccelerationSituation'");
  }

  /**
   * Must stay in step with inject: a field bound there but not nulled here keeps its view
   * referenced after reset.
   */
  @Override public void reset(T target) {
    target.mTab = null;
    target.mListRec = null;
    target.mStatusTxt = null;
    target.mBaselineSituation = null;
    target.mVariationSituation = null;
    target.mDecelerationSituation = null;
    target.mAccelerationSituation = null;
  }
}
