/*
 * Binds the view fields of a DiagnosisFigureView to the views with matching ids under a source,
 * and clears those fields again. inject looks each id up through the finder, which reports the
 * quoted field description when a required view is absent, then casts the found view to the
 * field's declared type before assigning it. reset sets the same fields back to null. inject has
 * to run before the target uses any of these fields, since its listeners and chart calls all go
 * through them.
 */
package com.alravia.doctor.view;

import android.view.View;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

/**
 * The type bound lets inject and reset assign the package-visible fields of DiagnosisFigureView,
 * or of any subclass, directly by name.
 */
public class DiagnosisFigureView$$ViewInjector<T extends DiagnosisFigureView> implements ButterKnife.Injector<T> {
  /**
   * Each field takes two calls. findRequiredView locates the view by id under source and fails
   * with the quoted field description when it is absent. castView then converts the view to the
   * field's type, so a layout view of the wrong class is reported against the same description.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup; it only carries each found view into the cast
    // that follows it.
    View view;
    view = finder.findRequiredView(source, R.id.fetal_heart_rate, "field 'mFetalHeartRate'");
    target.mFetalHeartRate = finder.castView(view, R.id.fetal_heart_rate, "field 'mFetalHeartRate'");
    view = finder.findRequiredView(source, R.id.fetal_mark, "field 'mFetalMark'");
    target.mFetalMark = finder.castView(view, R.id.fetal_mark, "field 'mFetalMark'");
    view = finder.findRequiredView(source, R.id.uterine_contraction, "field 'mUterineContraction'");
    target.mUterineContraction = finder.castView(view, R.id.uterine_contraction, "field 'mUterineContraction'");
    view = finder.findRequiredView(source, R.id.cut_Img, "field 'mCutImg'");
    target.mCutImg = finder.castView(view, R.id.cut_Img, "field 'mCutImg'");
    view = finder.findRequiredView(source, R.id.listen_Img, "field 'mListenImg'");
    target.mListenImg = finder.castView(view, R.id.listen_Img, "field 'mListenImg'");
    view = finder.findRequiredView(source, R.id.expand_img, "field 'mExpandImg'");
    target.mExpandImg = finder.castView(view, R.id.expand_img, "field 'mExpandImg'");
    view = finder.findRequiredView(source, R.id.narrow_img, "field 'mNarrowImg'");
    target.mNarrowImg = finder.castView(view, R.id.narrow_img, "field 'mNarrowImg'");
    view = finder.findRequiredView(source, R.id.refresh_img, "field 'mRefreshImg'");
    target.mRefreshImg = finder.castView(view, R.id.refresh_img, "field 'mRefreshImg'");
    view = finder.findRequiredView(source, R.id.hand_img, "field 'mHandImg'");
    target.mHandImg = finder.castView(view, R.id.hand_img, "field 'mHandImg'");
    view = finder.findRequiredView(source, R.id.hand_rel, "field 'mHandRel'");
    target.mHandRel = finder.castView(view, R.id.hand_rel, "field 'mHandRel'");
    view = finder.findRequiredView(source, R.id.figure_rel, "field 'mFigureRel'");
    target.mFigureRel = finder.castView(view, R.id.figure_rel, "field 'mFigureRel'");
    view = finder.findRequiredView(source, R.id.fetal_heart_rate_txt, "field 'mFetalHeartRateTxt'");
    target.mFetalHeartRateTxt = finder.castView(view, R.id.fetal_heart_rate_txt, "field 'mFetalHeartRateTxt'");
    view = finder.findRequiredView(source, R.id.fetal_heart_rate2_txt, "field 'mFetalHeartRateTxt2'");
    target.mFetalHeartRateTxt2 = finder.castView(view, R.id.fetal_heart_rate2_txt, "field 'mFetalHeartRateTxt2'");
    view = finder.findRequiredView(source, R.id.fetal_mark_txt, "field 'mFetalMrkTxt'");
    target.mFetalMrkTxt = finder.castView(view, R.id.fetal_mark_txt, "field 'mFetalMrkTxt'");
    view = finder.findRequiredView(source, R.id.uterine_contraction_txt, "field 'mUterineContractionTxt'");
    target.mUterineContractionTxt = finder.castView(view, R.id.uterine_contraction_txt, "field 'mUterineContractionTxt'");
    view = finder.findRequiredView(source, R.id.diagnosis_figure_pop_view, "field 'mDiagnosisFigurePopView'");
    target.mDiagnosisFigurePopView = finder.castView(view, R.id.diagnosis_figure_pop_view, "field 'mDiagnosisFigurePopView'");
    view = finder.findRequiredView(source, R.id.save_btn, "field 'mSaveBtn'");
    target.mSaveBtn = finder.castView(view, R.id.save_btn, "field 'mSaveBtn'");
    view = finder.findRequiredView(source, R.id.save_linear, "field 'mSaveLinear'");
    target.mSaveLinear = finder.castView(view, R.id.save_linear, "field 'mSaveLinear'");
  }

  /**
   * Drops every reference that inject assigned, so the target no longer holds the views. The
   * target's listeners and chart methods cannot be used again until inject runs once more.
   */
  @Override public void reset(T target) {
    target.mFetalHeartRate = null;
    target.mFetalMark = null;
    target.mUterineContraction = null;
    target.mCutImg = null;
    target.mListenImg = null;
    target.mExpandImg = null;
    target.mNarrowImg = null;
    target.mRefreshImg = null;
    target.mHandImg = null;
    target.mHandRel = null;
    target.mFigureRel = null;
    target.mFetalHeartRateTxt = null;
    target.mFetalHeartRateTxt2 = null;
    target.mFetalMrkTxt = null;
    target.mUterineContractionTxt = null;
    target.mDiagnosisFigurePopView = null;
    target.mSaveBtn = null;
    target.mSaveLinear = null;
  }
}
