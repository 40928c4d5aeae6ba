/*
 * Binds each of the thirteen annotated view fields of a DiagnosisActivity to the view with the
 * matching resource id, and clears them again. inject looks up each id in the source through the
 * finder as a required view, then casts it to the field's declared type and writes it straight
 * onto the target. reset sets the same thirteen fields back to null so the activity stops holding
 * its views. Both methods must list the same fields: a field left out of inject stays null, and
 * one left out of reset keeps its view.
 */
package com.alravia.doctor.function.diagnosis.activity;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alravia.doctor.R;
import com.alravia.doctor.view.DiagnosisFigureView;
import com.alravia.doctor.view.MonitoringDataView;

/**
 * The bound type parameter lets one injector serve DiagnosisActivity or a subclass of it. The
 * fields are assigned directly, so they must stay visible from this package and not be private.
 */
public class DiagnosisActivity$$ViewInjector<T extends DiagnosisActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each pair of lines first finds and then casts.
        // The quoted description names the field, so a view that is missing or of the wrong type
        // is reported under that field's name rather than only by its id.
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_btn, "field 'mToolbarBtn'");
        target.mToolbarBtn = finder.castView(view, R.id.toolbar_btn, "field 'mToolbarBtn'");
        view = finder.findRequiredView(source, R.id.diagnosis_figure_view, "field 'mDiagnosisiFigureView'");
        target.mDiagnosisiFigureView = finder.castView(view, R.id.diagnosis_figure_view, "field 'mDiagnosisiFigureView'");
        view = finder.findRequiredView(source, R.id.result_tab, "field 'mTab'");
        target.mTab = finder.castView(view, R.id.result_tab, "field 'mTab'");
        view = finder.findRequiredView(source, R.id.monitoring_data_view, "field 'mMonitoringDataView'");
        target.mMonitoringDataView = finder.castView(view, R.id.monitoring_data_view, "field 'mMonitoringDataView'");
        view = finder.findRequiredView(source, R.id.interrogation, "field 'mInterrogation'");
        target.mInterrogation = finder.castView(view, R.id.interrogation, "field 'mInterrogation'");
        view = finder.findRequiredView(source, R.id.write_advice, "field 'mWriteAdvice'");
        target.mWriteAdvice = finder.castView(view, R.id.write_advice, "field 'mWriteAdvice'");
        view = finder.findRequiredView(source, R.id.doctor_result_linear, "field 'resultLinear'");
        target.resultLinear = finder.castView(view, R.id.doctor_result_linear, "field 'resultLinear'");
        view = finder.findRequiredView(source, R.id.doctor_result2_linear, "field 'resultLinear2'");
        target.resultLinear2 = finder.castView(view, R.id.doctor_result2_linear, "field 'resultLinear2'");
        view = finder.findRequiredView(source, R.id.result_txt, "field 'mResultTv'");
        target.mResultTv = finder.castView(view, R.id.result_txt, "field 'mResultTv'");
        view = finder.findRequiredView(source, R.id.result2_txt, "field 'mResult2Tv'");
        target.mResult2Tv = finder.castView(view, R.id.result2_txt, "field 'mResult2Tv'");
        view = finder.findRequiredView(source, R.id.result2_tab, "field 'mTab2'");
        target.mTab2 = finder.castView(view, R.id.result2_tab, "field 'mTab2'");
        view = finder.findRequiredView(source, R.id.monitoring_data2_view, "field 'mMonitoringDataView2'");
        target.mMonitoringDataView2 = finder.castView(view, R.id.monitoring_data2_view, "field 'mMonitoringDataView2'");
    }

    /**
     * Clears every field that inject assigned, in the same order. After this call any handler that
     * still touches one of these views would meet null.
     */
    @Override
    public void reset(T target) {
        target.mToolbar = null;
        target.mToolbarBtn = null;
        target.mDiagnosisiFigureView = null;
        target.mTab = null;
        target.mMonitoringDataView = null;
        target.mInterrogation = null;
        target.mWriteAdvice = null;
        target.resultLinear = null;
        target.resultLinear2 = null;
        target.mResultTv = null;
        target.mResult2Tv = null;
        target.mTab2 = null;
        target.mMonitoringDataView2 = null;
    }
}
