/*
 * Shows one stored diagnosis record. It reads a DocumentInfo passed as JSON in the launching
 * intent, fetches the record's chart and analysis data through DiagnosisAPI, and draws them in a
 * DiagnosisFigureView along with result panels, tabbed MonitoringDataViews and a list of voice
 * notes. initComponent picks one of two requests based on documentInfo.isFromHistory(). Both
 * success callbacks fill the shared fields twins, documentChartData, analyseResult,
 * analyseResult2, report and report2, which the expand callback and tab listeners read later,
 * whatever has arrived by then. receiveDataFromPreActivity must set documentInfo, and initData
 * must build audioAdapter, before initComponent and initListener use them.
 */
package com.alravia.doctor.function.mine.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.recyclerview.BaseAdapterHelper;
import com.zenlelin.library.recyclerview.DividerItemDecoration;
import com.zenlelin.library.recyclerview.MyLinearLayoutManager;
import com.zenlelin.library.recyclerview.OnItemClickListener;
import com.zenlelin.library.recyclerview.QuickAdapter;
import com.zenlelin.library.util.DisplayUtil;
import com.zenlelin.library.util.JsonUtil;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.DiagnosisAPI;
import com.alravia.doctor.bean.AnalyseResult;
import com.alravia.doctor.bean.AudioData;
import com.alravia.doctor.bean.DocumentChartData;
import com.alravia.doctor.bean.DocumentInfo;
import com.alravia.doctor.bean.diagnosis.DiagnosisFileEntity;
import com.alravia.doctor.bean.diagnosis.ReportEntity;
import com.alravia.doctor.function.diagnosis.activity.DiagnosticReportImageActivity;
import com.alravia.doctor.function.diagnosis.activity.LandscapeDiagnosisActivity;
import com.alravia.doctor.utils.AudioFileUtil;
import com.alravia.doctor.utils.ConfigUtil;
import com.alravia.doctor.utils.MediaPlayerUtil;
import com.alravia.doctor.utils.AlraviaRequest;
import com.alravia.doctor.view.DiagnosisFigureView;
import com.alravia.doctor.view.MonitoringDataView;

import java.util.List;

public class DiagnosticRecordActivity extends FrameActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.diagnosisi_figure_view)
    DiagnosisFigureView mDiagnosisiFigureView;

    @InjectView(R.id.result_txt)
    TextView mResultTxt;

    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @InjectView(R.id.toolbar_btn)
    TextView mToolbarBtn;
    @InjectView(R.id.feedback_content_txt)
    TextView mFeedbackContentTxt;

    @InjectView(R.id.audio_list)
    RecyclerView mAudioList;
    @InjectView(R.id.doctor_advice_linear)
    LinearLayout mDoctorAdviceLinear;
    @InjectView(R.id.doctor_result_linear)
    LinearLayout mDoctorResultLinear;
    @InjectView(R.id.result_tab)
    TabLayout mResultTab;
    @InjectView(R.id.monitoring_data_view)
    MonitoringDataView mMonitoringDataView;

    @InjectView(R.id.doctor_result2_linear)
    LinearLayout mDoctorResultLinear2;
    @InjectView(R.id.result2_tab)
    TabLayout mResultTab2;
    @InjectView(R.id.monitoring_data2_view)
    MonitoringDataView mMonitoringDataView2;
    @InjectView(R.id.result2_txt)
    TextView mResultTxt2;

    /**
     * Bundle key under which newBundle stores the JSON form of the DocumentInfo and
     * receiveDataFromPreActivity reads it back.
     */
    private static final String KEY_DOCUMENT_INFO="key_document_info";


    /**
     * Record being shown. It is set from the intent, and the later hooks and both request
     * callbacks read it.
     */
    private DocumentInfo documentInfo;

    /**
     * Result texts for the first and second series, copied from documentInfo only when it is not
     * from history. accessHisFileData puts them into mResultTxt and mResultTxt2.
     */
    private String resultMsg1;
    private String resultMsg2;

    /**
     * Value of getTwins() from the last response. The value "2" makes the expand callback pass
     * both series' analyses.
     */
    private String twins;
    /**
     * Chart series shared by both request callbacks and handed to the landscape screen. It is
     * created on the first response and refilled by later ones.
     */
    private DocumentChartData documentChartData;
    /**
     * Analysis results of the first and second series. The tab listeners and the expand callback
     * read them, so they stay null until a response sets them.
     */
    private AnalyseResult analyseResult;
    private AnalyseResult analyseResult2;

    /**
     * Adapter of voice notes. Only accessHisFileData adds items, and convert sizes each row.
     */
    private QuickAdapter<AudioData> audioAdapter;
    /**
     * Criteria reports behind the diagnosis-result tab of each MonitoringDataView. Only
     * accessHisFileData sets them.
     */
    private ReportEntity report;
    private ReportEntity report2;
    /**
     * Lower and upper bounds for a voice-note row's width, computed in initData with
     * DisplayUtil.dip2px from 80 and 350.
     */
    private int minAudioW;
    private int maxAudioW;
    /**
     * Background colors for the result texts, chosen by comparing a document result with the
     * ConfigUtil result codes.
     */
    private int normalColor;
    private int untypicalColor;
    private int abnormalColor;
    private ConfigUtil configUtil;

    /**
     * Packs a DocumentInfo for starting this activity by putting its JSON string under
     * KEY_DOCUMENT_INFO. receiveDataFromPreActivity turns it back into an object.
     */
    public static Bundle newBundle(DocumentInfo documentInfo){
        Bundle bundle=new Bundle();
        bundle.putString(KEY_DOCUMENT_INFO,JsonUtil.toJson(documentInfo));
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diagnostic_record;
    }

    @Override
    protected void receiveDataFromPreActivity() {
        // With no extras, documentInfo and both result texts keep their defaults. For a
        // non-history record, both result messages are kept for accessHisFileData to display.
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            documentInfo=JsonUtil.fromJson(bundle.getString(KEY_DOCUMENT_INFO),DocumentInfo.class);
            if(!documentInfo.isFromHistory()){
                resultMsg1=documentInfo.getDocumentResultMsg();
                resultMsg2=documentInfo.getDocumentResultMsg2();
            }
        }
    }

    /**
     * Builds the values and the adapter that initComponent and initListener rely on, so it has to
     * run before them.
     */
    @Override
    protected void initData() {
        configUtil = ConfigUtil.getInstance();
        minAudioW= DisplayUtil.dip2px(this,80);
        maxAudioW= DisplayUtil.dip2px(this,350);
        normalColor=getResources().getColor(R.color.diagnostic_background_normal);
        untypicalColor=getResources().getColor(R.color.diagnostic_background_untypical);
        abnormalColor=getResources().getColor(R.color.diagnostic_background_abnormal);
        audioAdapter=new QuickAdapter<AudioData>(this,R.layout.item_advice_audio) {
            @Override
            protected void convert(BaseAdapterHelper helper, AudioData item) {
                LinearLayout audioLine= helper.getView(R.id.audio_line);
                helper.setText(R.id.audio_length_txt,item.getTime()+"'")
                        .setImageResource(R.id.audio_img,R.drawable.audio_1);
                // The row width grows by ten per unit of item time above minAudioW and is capped
                // at maxAudioW. For example, with minAudioW 160 and maxAudioW 700, a time of 30
                // gives 460, while a time of 60 gives 760, which is cut to 700.
                int width=item.getTime()*10+minAudioW;
                if(width>maxAudioW){
                    width=maxAudioW;
                }
                // The existing layout params are edited and set back, so the row is laid out again
                // with the new width.
                ViewGroup.LayoutParams p=audioLine.getLayoutParams();
                p.width=width;
                audioLine.setLayoutParams(p);
            }
        };
    }

    @Override
    protected void initComponent() {
        // The figure's width and height are only known after layout. The listener removes itself
        // on its first call, so setSize runs once with the measured size instead of on every later
        // layout pass.
        ViewTreeObserver vto = mDiagnosisiFigureView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mDiagnosisiFigureView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mDiagnosisiFigureView.setSize(mDiagnosisiFigureView.getWidth(),mDiagnosisiFigureView.getHeight());
            }
        });

        mDiagnosisiFigureView.setSmallFigureView();
        mAudioList.setAdapter(audioAdapter);
        mAudioList.setLayoutManager(new MyLinearLayoutManager(this));
        mAudioList.addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL, R.drawable.mode_mine_diagnostic_records_divider));
        // A non-history record shows the doctor panels and both tab rows and loads through
        // accessHisFileData. A history record hides them, gets an empty toolbar title and loads
        // through accessFileData.
        if(!documentInfo.isFromHistory()){
            setToolbar(mToolbar,"诊断报告");
            mDoctorAdviceLinear.setVisibility(View.VISIBLE);
            mDoctorResultLinear.setVisibility(View.VISIBLE);
            mResultTab.setVisibility(View.VISIBLE);
            mMonitoringDataView.setVisibility(View.VISIBLE);
            mDoctorResultLinear2.setVisibility(View.VISIBLE);
            mResultTab2.setVisibility(View.VISIBLE);
            mMonitoringDataView2.setVisibility(View.VISIBLE);

            accessHisFileData(documentInfo.getUserId(), documentInfo.getDocumentId(), documentInfo.getDiagnosisId());
        }else{
            setToolbar(mToolbar,"");
            mDoctorAdviceLinear.setVisibility(View.GONE);
            mDoctorResultLinear.setVisibility(View.GONE);
            mResultTab.setVisibility(View.GONE);
            mMonitoringDataView.setVisibility(View.GONE);
            mDoctorResultLinear2.setVisibility(View.GONE);
            mResultTab2.setVisibility(View.GONE);
            mMonitoringDataView2.setVisibility(View.GONE);
            accessFileData(documentInfo.getUserId(), documentInfo.getDocumentId(), documentInfo.getDiagnosisId());
        }
        // Both tab rows get the same two tabs with index 0 selected. Indexes 0 and 1 are the cases
        // handled by the tab listeners in initListener.
        mResultTab.addTab(mResultTab.newTab().setText(getString(R.string.diagnosis_result)),true);
        mResultTab.addTab(mResultTab.newTab().setText(getString(R.string.data_analysis)),false);
        mResultTab2.addTab(mResultTab2.newTab().setText(getString(R.string.diagnosis_result)),true);
        mResultTab2.addTab(mResultTab2.newTab().setText(getString(R.string.data_analysis)),false);
    }

    @Override
    protected void initListener() {
        // Only non-history records get a toolbar button action. It opens the report image screen
        // for the same documentInfo without closing this one.
        if(!documentInfo.isFromHistory()){
            setToolbarBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivityNotClose(DiagnosticReportImageActivity.class,
                            DiagnosticReportImageActivity.newBundle(documentInfo));
                }
            });
        }

        mDiagnosisiFigureView.setExpandListener(new DiagnosisFigureView.ExpandListener() {
            @Override
            public void OnExpandListener() {
                Bundle bundle;
                // With twins "2", the second series' analysis is passed along as well. The chart
                // data and results are whatever the callbacks have stored so far, so they can
                // still be null if the figure is expanded before a response arrives.
                if ("2".equals(twins)) {
                    bundle = LandscapeDiagnosisActivity.recordBundle(documentInfo.getUserId(),
                            documentInfo.getDocumentId(), documentChartData, analyseResult, analyseResult2);
                } else {
                    bundle = LandscapeDiagnosisActivity.recordBundle(documentInfo.getUserId(),
                            documentInfo.getDocumentId(), documentChartData, analyseResult);
                }
                openActivityNotClose(LandscapeDiagnosisActivity.class,bundle);
            }
        });
        audioAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ImageView imageView= view.findViewById(R.id.audio_img);
                // Each click sets a fresh animation drawable on the tapped row's icon. The player
                // gets that ImageView together with the file name stored in the tapped AudioData.
                AnimationDrawable animationDrawable= (AnimationDrawable) getResources().getDrawable(R.drawable.audio_animation);
                imageView.setImageDrawable(animationDrawable);
                MediaPlayerUtil.getInstance().startPlaying(audioAdapter.getData().get(position).getFileName(),
                        imageView);
                animationDrawable.start();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mResultTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Index 0 fills the view from report's criteria and index 1 from analyseResult.
                // Both fields are set asynchronously, so choosing a tab before the data arrives
                // changes nothing.
                switch (tab.getPosition()) {
                    case 0://诊断结果
                        if(report!=null){
                            mMonitoringDataView.setData(
                                    report.getCriteriaNSTFHR(),
                                    report.getCriteriaNSTVar(),
                                    report.getCriteriaNSTDec(),
                                    report.getCriteriaNSTOAcc(),
                                    report.getCriteriaCSTToco());

                        }
                        break;
                    case 1://数据解析
                        if(analyseResult!=null) {
                            mMonitoringDataView.setAnalyseData(analyseResult);
                        }
                        break;
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mResultTab2.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Same mapping as the first tab row, but using report2 and analyseResult2, which
                // are only set when the response has twins "2".
                switch (tab.getPosition()) {
                    case 0://诊断结果
                        if(report2!=null){
                            mMonitoringDataView2.setData(
                                    report2.getCriteriaNSTFHR(),
                                    report2.getCriteriaNSTVar(),
                                    report2.getCriteriaNSTDec(),
                                    report2.getCriteriaNSTOAcc(),
                                    report2.getCriteriaCSTToco());

                        }
                        break;
                    case 1://数据解析
                        if(analyseResult2!=null) {
                            mMonitoringDataView2.setAnalyseData(analyseResult2);
                        }
                        break;
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Loads the record when it is from history. It shows a loading dialog, requests the file data,
     * and on success fills documentChartData and the figure view. On failure it only logs and
     * hides the dialog. Unlike accessHisFileData, it sets no report, result text, feedback text or
     * voice note.
     */
    private void accessFileData(String userId, String documentId, String diagnosisId) {
        showLoadingDialog();
        DiagnosisAPI.getInstance().accessFileData(userId, documentId, diagnosisId, new AlraviaRequest.GsonListener<com.alravia.doctor.bean.AlraviaResponse>() {
            @Override
            public void onSuccessResponse(com.alravia.doctor.bean.AlraviaResponse response) {
                LogUtil.i(TAG, "accessFileData()---" + response.toString());
                DiagnosisFileEntity diagnosisFile = response.getObjectToClass(DiagnosisFileEntity.class);
                twins = diagnosisFile.getTwins();

                // Reuses the chart holder if an earlier response created it, so each response
                // overwrites its series.
                if (documentChartData == null) {
                    documentChartData = new DocumentChartData();
                }
                documentChartData.setData1(diagnosisFile.getFHRInfo().getFhr1().getFHRList());
                documentChartData.setData2(diagnosisFile.getFMPList());
                documentChartData.setData3(diagnosisFile.getTOCOList());
                // Heart rate comes from data1, contraction from data3 and marks from data2,
                // matching the setters just above.
                mDiagnosisiFigureView.addFetalHeartRateEntry(documentChartData.getData1(), 0);
                mDiagnosisiFigureView.addUnterineContractionEntry(documentChartData.getData3(), 0);
                mDiagnosisiFigureView.addFetalMarkEntry(documentChartData.getData2());
                // Twin records also add the second heart-rate series and its analysis. When the
                // record is from history, only the figure receives that analysis; otherwise the
                // second-series panels are shown again.
                if ("2".equals(diagnosisFile.getTwins())) {
                    documentChartData.setDataFHR2(diagnosisFile.getFHRInfo().getFhr2().getFHRList());
                    mDiagnosisiFigureView.addFetalHeartRateEntry2(documentChartData.getDataFHR2(), 0);

                    analyseResult2 = diagnosisFile.getFHRInfo().getFhr2().getResult();
                    if (!documentInfo.isFromHistory()) {
                        mDoctorResultLinear2.setVisibility(View.VISIBLE);
                        mResultTab2.setVisibility(View.VISIBLE);

                        mMonitoringDataView2.setVisibility(View.VISIBLE);
                    } else {
                        mDiagnosisiFigureView.setAnalyseDataFHR2(analyseResult2);
                    }
                } else {
                    // Single-series records hide the second-series views and also the first result
                    // panel.
                    mDoctorResultLinear2.setVisibility(View.GONE);
                    mResultTab2.setVisibility(View.GONE);
                    mMonitoringDataView2.setVisibility(View.GONE);
                    mDoctorResultLinear.setVisibility(View.GONE);
                }
                // A result that is already held is kept, so here analyseResult comes only from the
                // first response that sets it.
                if (analyseResult == null) {
                    analyseResult = diagnosisFile.getFHRInfo().getFhr1().getResult();
                }
                mDiagnosisiFigureView.setAnalyseData(analyseResult);

                // The time line is reset to the first series' analysis span after that analysis
                // has been set on the figure.
                mDiagnosisiFigureView.resetTimeLine(analyseResult.getStart(), analyseResult.getEnd());
                hideLoadingDialog();
            }

            @Override
            public void onFailResponse(com.alravia.doctor.bean.AlraviaResponse response) {
                LogUtil.e(TAG, "accessFileData()---" + response.toString());
                hideLoadingDialog();
            }
        });
    }
    /**
     * 获取历史数据
     * @param userId
     * @param documentId
     * @param diagnosisId
     */
    private void accessHisFileData(String userId, String documentId, String diagnosisId) {
        // The dialog is hidden as soon as any success response arrives, so each early return below
        // leaves it closed.
        showLoadingDialog();
        DiagnosisAPI.getInstance().getDiagnosisHisData(userId, documentId, diagnosisId, new AlraviaRequest.GsonListener<com.alravia.doctor.bean.AlraviaResponse>() {
            @Override
            public void onSuccessResponse(com.alravia.doctor.bean.AlraviaResponse response) {
                hideLoadingDialog();
                LogUtil.i(TAG, "accessFileData()---" + response.toString());
                DiagnosisFileEntity diagnosisFile = response.getObjectToClass(DiagnosisFileEntity.class);
                // A missing body, FHRInfo or first series ends the callback with a toast before
                // any view changes. When the third check fails, twins and documentChartData have
                // already been set.
                if(diagnosisFile==null){
                    showToast("数据解析错误");
                    return;
                }
                if(diagnosisFile.getFHRInfo()==null){
                    showToast("数据解析错误");
                    return;
                }
                twins = diagnosisFile.getTwins();

                if (documentChartData == null) {
                    documentChartData = new DocumentChartData();
                }
                if(diagnosisFile.getFHRInfo().getFhr1()==null){
                    showToast("数据解析错误");
                    return;
                }
                // Unlike in accessFileData, the first analysis is always replaced by the new
                // response here.
                analyseResult=diagnosisFile.getFHRInfo().getFhr1().getResult();
                // Checks the document result against the normal, untypical and abnormal codes in
                // that order, and leaves the background unchanged if none match. For example, a
                // result equal to getUntypicalResult() gets untypicalColor.
                if(documentInfo.getDocumentResult()==configUtil.getNormalResult()){
                    mResultTxt.setBackgroundColor(normalColor);
                }else if(documentInfo.getDocumentResult()==configUtil.getUntypicalResult()){
                    mResultTxt.setBackgroundColor(untypicalColor);
                }else if(documentInfo.getDocumentResult()==configUtil.getAbnormalRestult()){
                    mResultTxt.setBackgroundColor(abnormalColor);
                }
                mResultTxt.setText(resultMsg1);
                // The feedback text comes from the response, while mResultTxt shows resultMsg1
                // from the intent.
                mFeedbackContentTxt.setText(diagnosisFile.getResultText());
                documentChartData.setData1(diagnosisFile.getFHRInfo().getFhr1().getFHRList());
                documentChartData.setData2(diagnosisFile.getFMPList());
                documentChartData.setData3(diagnosisFile.getTOCOList());
                mDiagnosisiFigureView.addFetalHeartRateEntry(documentChartData.getData1(), 0);
                mDiagnosisiFigureView.addUnterineContractionEntry(documentChartData.getData3(), 0);
                mDiagnosisiFigureView.addFetalMarkEntry(documentChartData.getData2());
                mDiagnosisiFigureView.setAnalyseData(analyseResult);

                // For twin records, the second series, its analysis and its report feed the figure
                // and the second monitoring view, and mResultTxt2 always gets resultMsg2. Its
                // background is only set when the record is not from history.
                if ("2".equals(diagnosisFile.getTwins())) {
                    documentChartData.setDataFHR2(diagnosisFile.getFHRInfo().getFhr2().getFHRList());
                    mDiagnosisiFigureView.addFetalHeartRateEntry2(documentChartData.getDataFHR2(),0);
                    if(!documentInfo.isFromHistory()){
                        mDoctorResultLinear2.setVisibility(View.VISIBLE);
                        mResultTab2.setVisibility(View.VISIBLE);
                        mMonitoringDataView2.setVisibility(View.VISIBLE);
                        if(documentInfo.getDocumentResult2()==configUtil.getNormalResult()){
                            mResultTxt2.setBackgroundColor(normalColor);
                        }else if(documentInfo.getDocumentResult2()==configUtil.getUntypicalResult()){
                            mResultTxt2.setBackgroundColor(untypicalColor);
                        }else if(documentInfo.getDocumentResult2()==configUtil.getAbnormalRestult()){
                            mResultTxt2.setBackgroundColor(abnormalColor);
                        }
                    }
                    mResultTxt2.setText(resultMsg2);
                    analyseResult2=diagnosisFile.getFHRInfo().getFhr2().getResult();
                    report2=diagnosisFile.getFHRInfo().getFhr2().getReport();
                    mMonitoringDataView2.setData(
                            report2.getCriteriaNSTFHR(),
                            report2.getCriteriaNSTVar(),
                            report2.getCriteriaNSTDec(),
                            report2.getCriteriaNSTOAcc(),
                            report2.getCriteriaCSTToco());
                    mDiagnosisiFigureView.setAnalyseDataFHR2(analyseResult2);
                }else{
                    // Only single-series records reset the time line here.
                    mDiagnosisiFigureView.resetTimeLine(analyseResult.getStart(), analyseResult.getEnd());
                    mDoctorResultLinear2.setVisibility(View.GONE);
                    mResultTab2.setVisibility(View.GONE);
                    mMonitoringDataView2.setVisibility(View.GONE);
                    mDoctorResultLinear.setVisibility(View.GONE);

                }

                // report is set after the twin branch. It fills the first monitoring view now and
                // feeds its result tab later.
                report=diagnosisFile.getFHRInfo().getFhr1().getReport();
                mMonitoringDataView.setData(
                        report.getCriteriaNSTFHR(),
                        report.getCriteriaNSTVar(),
                        report.getCriteriaNSTDec(),
                        report.getCriteriaNSTOAcc(),
                        report.getCriteriaCSTToco());

                // getResultVoice holds a JSON list of strings. Each entry is base64 audio that is
                // decoded into its own file.
                if (!StringUtil.isEmpty(diagnosisFile.getResultVoice())) {
                    List<String> voiceList = JsonUtil.fromJson(diagnosisFile.getResultVoice(), new TypeToken<List<String>>() {
                    });
                    if(voiceList!=null&&voiceList.size()!=0){
                        for(int i=0;i<=voiceList.size()-1;i++){
                            // The file name is the document id, then the user id, then the index.
                            // For document "12", user "34" and index 0, that gives "12_34_0".
                            String file = documentInfo.getDocumentId()+"_"+documentInfo.getUserId()+"_"+i;
                            // When a file with that name already exists, it is reused and the
                            // entry is not decoded again.
                            if(AudioFileUtil.getInstance().isExists(file)){//本地存在不用再base64解码了
                            }else{
                                AudioFileUtil.getInstance().decoderBase64File(voiceList.get(i), file);
                            }

                            // Each note is appended with a duration read from its file, so another
                            // successful response would append the same notes again.
                            audioAdapter.add(new AudioData(MediaPlayerUtil.getInstance().getAudioTime(file), file));
                        }
                    }
                }

                hideLoadingDialog();
            }

            @Override
            public void onFailResponse(com.alravia.doctor.bean.AlraviaResponse response) {
                LogUtil.e(TAG, "accessFileData()---" + response.toString());
                hideLoadingDialog();
            }
        });
    }
}
