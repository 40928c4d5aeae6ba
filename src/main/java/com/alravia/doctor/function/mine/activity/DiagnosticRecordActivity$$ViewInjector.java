/*
 * Binds the fifteen view fields of DiagnosticRecordActivity to views found through a ButterKnife
 * Finder, and later clears them. inject looks up each id in the given source, casts the view to
 * the field's type and stores it on the target. reset sets the same fields back to null. After a
 * reset, calling inject again binds the fields once more.
 */
package com.alravia.doctor.function.mine.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alravia.doctor.R;
import com.alravia.doctor.view.DiagnosisFigureView;
import com.alravia.doctor.view.MonitoringDataView;

/**
 * T is bounded by DiagnosticRecordActivity, so every assignment below writes that activity's
 * fields directly. This works because those fields are package-private and this class is in the
 * same package.
 */
public class DiagnosticRecordActivity$$ViewInjector<T extends com.alravia.doctor.function.mine.activity.DiagnosticRecordActivity>
  implements ButterKnife.Injector<T>
{
  /**
   * Runs the same two-step pattern for every field in the order they are written, so the first
   * missing or mistyped view stops the binding. Fields earlier in the list are then already set
   * and later ones are not.
   */
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // findRequiredView fails when the id is not found in source, and castView fails when the view
    // has the wrong type. In both cases the quoted field name only feeds the error message. The
    // single local view is reused for every lookup.
    View view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.diagnosisi_figure_view, "field 'mDiagnosisiFigureView'");
    target.mDiagnosisiFigureView = finder.castView(view, R.id.diagnosisi_figure_view, "field 'mDiagnosisiFigureView'");
    view = finder.findRequiredView(source, R.id.result_txt, "field 'mResultTxt'");
    target.mResultTxt = finder.castView(view, R.id.result_txt, "field 'mResultTxt'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_btn, "field 'mToolbarBtn'");
    target.mToolbarBtn = finder.castView(view, R.id.toolbar_btn, "field 'mToolbarBtn'");
    view = finder.findRequiredView(source, R.id.feedback_content_txt, "field 'mFeedbackContentTxt'");
    target.mFeedbackContentTxt = finder.castView(view, R.id.feedback_content_txt, "field 'mFeedbackContentTxt'");
    view = finder.findRequiredView(source, R.id.audio_list, "field 'mAudioList'");
    target.mAudioList = finder.castView(view, R.id.audio_list, "field 'mAudioList'");
    view = finder.findRequiredView(source, R.id.doctor_advice_linear, "field 'mDoctorAdviceLinear'");
    target.mDoctorAdviceLinear = finder.castView(view, R.id.doctor_advice_linear, "field 'mDoctorAdviceLinear'");
    view = finder.findRequiredView(source, R.id.doctor_result_linear, "field 'mDoctorResultLinear'");
    target.mDoctorResultLinear = finder.castView(view, R.id.doctor_result_linear, "field 'mDoctorResultLinear'");
    view = finder.findRequiredView(source, R.id.result_tab, "field 'mResultTab'");
    target.mResultTab = finder.castView(view, R.id.result_tab, "field 'mResultTab'");
    view = finder.findRequiredView(source, R.id.monitoring_data_view, "field 'mMonitoringDataView'");
    target.mMonitoringDataView = finder.castView(view, R.id.monitoring_data_view, "field 'mMonitoringDataView'");
    view = finder.findRequiredView(source, R.id.doctor_result2_linear, "field 'mDoctorResultLinear2'");
    target.mDoctorResultLinear2 = finder.castView(view, R.id.doctor_result2_linear, "field 'mDoctorResultLinear2'");
    view = finder.findRequiredView(source, R.id.result2_tab, "field 'mResultTab2'");
    target.mResultTab2 = finder.castView(view, R.id.result2_tab, "field 'mResultTab2'");
    view = finder.findRequiredView(source, R.id.monitoring_data2_view, "field 'mMonitoringDataView2'");
    target.mMonitoringDataView2 = finder.castView(view, R.id.monitoring_data2_view, "field 'mMonitoringDataView2'");
    view = finder.findRequiredView(source, R.id.result2_txt, "field 'mResultTxt2'");
    target.mResultTxt2 = finder.castView(view, R.id.result2_txt, "field 'mResultTxt2'");
  }

  /**
   * Nulls exactly the fields that inject set, so the activity stops holding references to the
   * views.
   */
  public void reset(T target)
  {
    target.mToolbar = null;
    target.mDiagnosisiFigureView = null;
    target.mResultTxt = null;
    target.mToolbarTitle = null;
    target.mToolbarBtn = null;
    target.mFeedbackContentTxt = null;
    target.mAudioList = null;
    target.mDoctorAdviceLinear = null;
    target.mDoctorResultLinear = null;
    target.mResultTab = null;
    target.mMonitoringDataView = null;
    target.mDoctorResultLinear2 = null;
    target.mResultTab2 = null;
    target.mMonitoringDataView2 = null;
    target.mResultTxt2 = null;
  }
}
