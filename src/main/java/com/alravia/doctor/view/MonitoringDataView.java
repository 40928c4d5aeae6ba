/*
 * Shows five monitoring results (baseline, variation, deceleration, acceleration and uterine
 * contraction) in a RelativeLayout that inflates view_monitoring_data into itself. The constructor
 * inflates the layout and then calls ButterKnife.inject to fill the annotated fields, so the
 * setters only work once construction has finished. The setters take their text from different
 * sources: integer codes mapped through the ConfigUtil singleton, an AnalyseResult, or ready-made
 * strings. They also differ in whether the uterine-contraction row ends up shown, hidden or left
 * as it was.
 */
package com.alravia.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alravia.doctor.R;
import com.alravia.doctor.bean.AnalyseResult;
import com.alravia.doctor.utils.ConfigUtil;

public class MonitoringDataView extends RelativeLayout {

    @InjectView(R.id.baseline_txt)
    TextView mBaselineTxt;
    @InjectView(R.id.variation_txt)
    TextView mVariationTxt;
    @InjectView(R.id.deceleration_txt)
    TextView mDecelerationTxt;
    @InjectView(R.id.acceleration_txt)
    TextView mAccelerationTxt;
    @InjectView(R.id.uterineContraction_txt)
    TextView mUterineContractionTxt;
    @InjectView(R.id.uterineContraction_rel)
    RelativeLayout mUterineContractionRel;

    public MonitoringDataView(Context context) {
        this(context, null);
    }

    public MonitoringDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonitoringDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's children directly to this view,
        // and inject must follow so the fields refer to those children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_monitoring_data, this);
        ButterKnife.inject(this, view);

    }

    /**
     * Each int is turned into display text by the matching ConfigUtil lookup, and the contraction
     * row is forced visible because this setter fills it.
     */
    public void setData(int baseline, int variation, int deceleration, int acceleration, int uterineContraction) {
        mBaselineTxt.setText(ConfigUtil.getInstance().getBaseline(baseline));
        mVariationTxt.setText(ConfigUtil.getInstance().getVariation(variation));
        mDecelerationTxt.setText(ConfigUtil.getInstance().getDeceleration(deceleration));
        mAccelerationTxt.setText(ConfigUtil.getInstance().getAccelerationTerm(acceleration));
        mUterineContractionTxt.setText(ConfigUtil.getInstance().getUterineContraction(uterineContraction));
        mUterineContractionRel.setVisibility(View.VISIBLE);
    }

    /**
     * A null result leaves every text and the row unchanged; otherwise four texts come from the
     * result and the contraction row is hidden, since its text is not set here.
     */
    public void setAnalyseData(AnalyseResult analyseData) {
        if (analyseData != null) {
            mBaselineTxt.setText(analyseData.getBase());
            mVariationTxt.setText(analyseData.getVarcount());
            mDecelerationTxt.setText(analyseData.getDecount());
            mAccelerationTxt.setText(analyseData.getAccount());
            mUterineContractionRel.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the same fixed placeholder message in all five texts but does not touch the contraction
     * row's visibility, so the row stays as the previous setter left it.
     */
    public void setResultData() {
        mBaselineTxt.setText("暂无诊断结果");
        mVariationTxt.setText("暂无诊断结果");
        mDecelerationTxt.setText("暂无诊断结果");
        mAccelerationTxt.setText("暂无诊断结果");
        mUterineContractionTxt.setText("暂无诊断结果");
    }

    public void setResultData(String baseline, String variation, String deceleration, String acceleration, String uterineContraction) {
        mUterineContractionRel.setVisibility(View.VISIBLE);
        mBaselineTxt.setText(baseline);
        mVariationTxt.setText(variation);
        mDecelerationTxt.setText(deceleration);
        mAccelerationTxt.setText(acceleration);
        mUterineContractionTxt.setText(uterineContraction);
    }
}
