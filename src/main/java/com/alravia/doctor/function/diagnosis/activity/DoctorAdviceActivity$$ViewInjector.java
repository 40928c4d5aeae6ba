/*
 * Binds the views of DoctorAdviceActivity's layout to its fields and later clears them. inject
 * looks up each id in source through the Finder, requiring every one to exist, and casts it to the
 * type of the field it is stored in. reset sets the same sixteen fields back to null. The two
 * methods cover the same list of fields, so a view added to one needs a matching line in the
 * other.
 */
package com.alravia.doctor.function.diagnosis.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

/**
 * The type parameter is bounded by DoctorAdviceActivity so the injector can assign that class's
 * package-private view fields directly, including on a subclass instance.
 */
public class DoctorAdviceActivity$$ViewInjector<T extends com.alravia.doctor.function.diagnosis.activity.DoctorAdviceActivity> implements ButterKnife.Injector<T> {
  /**
   * source is what the Finder searches, such as the activity itself or a root view. Each view is
   * looked up first and then cast. The quoted field name travels with both calls so that a missing
   * id or a view of the wrong type is reported against the field it was meant for.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn'");
    target.mOkBtn = finder.castView(view, R.id.ok_btn, "field 'mOkBtn'");
    view = finder.findRequiredView(source, R.id.audio_btn, "field 'mAudioBtn'");
    target.mAudioBtn = finder.castView(view, R.id.audio_btn, "field 'mAudioBtn'");
    view = finder.findRequiredView(source, R.id.result_txt, "field 'mResultTxt'");
    target.mResultTxt = finder.castView(view, R.id.result_txt, "field 'mResultTxt'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.audio_list, "field 'mAudioList'");
    target.mAudioList = finder.castView(view, R.id.audio_list, "field 'mAudioList'");
    view = finder.findRequiredView(source, R.id.template_btn, "field 'mTemplateBtn'");
    target.mTemplateBtn = finder.castView(view, R.id.template_btn, "field 'mTemplateBtn'");
    view = finder.findRequiredView(source, R.id.advice_content_edit, "field 'mAdviceContentEdit'");
    target.mAdviceContentEdit = finder.castView(view, R.id.advice_content_edit, "field 'mAdviceContentEdit'");
    view = finder.findRequiredView(source, R.id.add_check_box, "field 'mAddCheckBox'");
    target.mAddCheckBox = finder.castView(view, R.id.add_check_box, "field 'mAddCheckBox'");
    view = finder.findRequiredView(source, R.id.record_img, "field 'mRecordImg'");
    target.mRecordImg = finder.castView(view, R.id.record_img, "field 'mRecordImg'");
    view = finder.findRequiredView(source, R.id.record_line, "field 'mRecordLine'");
    target.mRecordLine = finder.castView(view, R.id.record_line, "field 'mRecordLine'");
    view = finder.findRequiredView(source, R.id.record_cancel_line, "field 'mRecordCancelLine'");
    target.mRecordCancelLine = finder.castView(view, R.id.record_cancel_line, "field 'mRecordCancelLine'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    // Both diagnosis result layouts are bound even when only one result is shown, because the
    // activity toggles the second one's visibility later; both ids must therefore exist in the
    // layout.
    view = finder.findRequiredView(source, R.id.diagnosis_result1_layout, "field 'diagnosisResultLayout'");
    target.diagnosisResultLayout = finder.castView(view, R.id.diagnosis_result1_layout, "field 'diagnosisResultLayout'");
    view = finder.findRequiredView(source, R.id.diagnosis_result2_layout, "field 'diagnosisResultLayout2'");
    target.diagnosisResultLayout2 = finder.castView(view, R.id.diagnosis_result2_layout, "field 'diagnosisResultLayout2'");
    view = finder.findRequiredView(source, R.id.result2_txt, "field 'mResultTxt2'");
    target.mResultTxt2 = finder.castView(view, R.id.result2_txt, "field 'mResultTxt2'");
  }

  /**
   * Drops every injected reference so the views can be released together with the layout; after
   * this call the activity's view fields are null and must not be touched.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mOkBtn = null;
    target.mAudioBtn = null;
    target.mResultTxt = null;
    target.mList = null;
    target.mAudioList = null;
    target.mTemplateBtn = null;
    target.mAdviceContentEdit = null;
    target.mAddCheckBox = null;
    target.mRecordImg = null;
    target.mRecordLine = null;
    target.mRecordCancelLine = null;
    target.mScrollView = null;
    target.diagnosisResultLayout = null;
    target.diagnosisResultLayout2 = null;
    target.mResultTxt2 = null;
  }
}
