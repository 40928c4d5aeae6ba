/*
 * Shows a recorded trace full screen so a time window can be picked, reanalysed and diagnosed,
 * either for one fetus or for each of two. A caller builds the extras with one of the static
 * bundle factories, which also set the mode under KEY_TYPE. receiveDataFromPreActivity decodes the
 * extras into fields that the other hooks read. initComponent draws what was passed once the view
 * has a size, and initData fetches the record from the server in the order-based modes. The view's
 * listeners update the shared window, the results and the per-fetus flags, store twin diagnoses in
 * preferences, and open DiagnosisActivity before finishing.
 */
package com.alravia.doctor.function.diagnosis.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.util.JsonUtil;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.Preference;
import com.alravia.doctor.R;
import com.alravia.doctor.api.DiagnosisAPI;
import com.alravia.doctor.bean.AnalyseResult;
import com.alravia.doctor.bean.DiagnosisData;
import com.alravia.doctor.bean.DoctorOrder;
import com.alravia.doctor.bean.DocumentChartData;
import com.alravia.doctor.bean.AlraviaResponse;
import com.alravia.doctor.bean.diagnosis.DiagnosisFileEntity;
import com.alravia.doctor.bean.diagnosis.ReportEntity;
import com.alravia.doctor.utils.NotificationUtil;
import com.alravia.doctor.utils.AlraviaRequest;
import com.alravia.doctor.view.DiagnosisFigureView;
import com.alravia.doctor.view.TipsDialog;

public class LandscapeDiagnosisActivity extends FrameActivity {

    /**
     * Mode values stored under KEY_TYPE. A missing key reads back as 0 through getInt, and that
     * mode builds the order from the loose ids instead of decoding one.
     */
    private final static int TYPE_NO_DATA = 0;

    private final static int TYPE_HAVE_RESULT = 1;

    private final static int TYPE_HAVA_CHART_DATA = 2;

    private final static int TYPE_FORM_RECORD = 3;

    private final static int TYPE_HAVA_ORDER = 4;

    /**
     * Extra keys. Objects travel as JSON strings made by JsonUtil and are decoded in
     * receiveDataFromPreActivity and initComponent.
     */
    private final static String KEY_TYPE = "key_type";

    private final static String KEY_USER_ID = "key_user_id";

    private final static String KEY_DOCUMENT_ID = "key_document_id";

    private final static String KEY_DIAGNOSIS_ID = "key_diagnosis_id";

    private final static String KEY_DOCTOR_ORDER = "key_doctor_order";

    private final static String KEY_DOCUMENT_CHART_DATA = "key_document_chart_data";

    private final static String KEY_DIAGNOSIS_DATA = "key_diagnosis_data";

    private final static String KEY_ANALYSE_RESULT_DATA = "key_analyse_result_data";

    private final static String KEY_ANALYSE_RESULT_DATA2 = "key_analyse_result_data2";

    private DiagnosisData diagnosisData;

    /**
     * Start and end of the selected window, in the same units as documentChartData.getLength().
     * They are set from an analysis result, the cut listener or a fetus pick, and are written into
     * analyseResult as strings before forwarding.
     */
    private int timeStart;

    private int timeEnd;

    private DocumentChartData documentChartData;

    /**
     * Fetus-1 (or single) result; analyseResult2 holds fetus 2. A value from the bundle wins over
     * the server's.
     */
    private AnalyseResult analyseResult;

    private AnalyseResult analyseResult2;

    private int type;

    /**
     * Null until accessFileData succeeds. The fetus-pick buttons redraw only when it is set.
     */
    DiagnosisFileEntity diagnosisFile;

    private String userId;

    private String documentId;

    private String diagnosisId;

    private DoctorOrder order;

    private TipsDialog tipsDialog;

    //是否是双胎
    private boolean isTwins = false;

    /**
     * Set when the matching fetus is picked in showFHRSelect, not when its diagnosis is saved.
     * When both are true, the next twin save resets them and forwards.
     */
    private boolean fhr1IsSave = false;

    private boolean fhr2IsSave = false;

    /**
     * 0 until a fetus is picked, then 1 or 2. It picks the preference key that the save listener
     * writes.
     */
    private int twinsTag = 0;

    /**
     * Kept so initComponent can decode the second result after receiveDataFromPreActivity has run.
     */
    Bundle bundle;

    /**
     * Builds extras for TYPE_HAVE_RESULT: the order's ids and JSON plus chart, analysis and an
     * existing diagnosis. The order and its getGravidaDTO() must be non-null, as in every
     * order-based factory.
     */
    public static Bundle newBundle(DoctorOrder order, DocumentChartData chartData, AnalyseResult result, DiagnosisData diagnosisData) {
        Bundle b = new Bundle();
        b.putString(KEY_USER_ID, order.getGravidaDTO().getId());
        b.putString(KEY_DOCUMENT_ID, order.getDocumentId());
        b.putString(KEY_DIAGNOSIS_ID, order.getDiagnosisid());
        b.putString(KEY_DOCTOR_ORDER, JsonUtil.toJson(order));
        b.putString(KEY_DIAGNOSIS_DATA, JsonUtil.toJson(diagnosisData));
        b.putString(KEY_DOCUMENT_CHART_DATA, JsonUtil.toJson(chartData));
        b.putString(KEY_ANALYSE_RESULT_DATA, JsonUtil.toJson(result));
        b.putInt(KEY_TYPE, TYPE_HAVE_RESULT);
        return b;
    }

    /**
     * Builds extras for TYPE_HAVA_CHART_DATA. It carries no diagnosis, so diagnosisData stays null
     * after decoding.
     */
    public static Bundle newBundle(DoctorOrder order, DocumentChartData chartData, AnalyseResult result) {
        Bundle b = new Bundle();
        b.putString(KEY_USER_ID, order.getGravidaDTO().getId());
        b.putString(KEY_DOCUMENT_ID, order.getDocumentId());
        b.putString(KEY_DIAGNOSIS_ID, order.getDiagnosisid());
        b.putString(KEY_DOCTOR_ORDER, JsonUtil.toJson(order));
        b.putString(KEY_DOCUMENT_CHART_DATA, JsonUtil.toJson(chartData));
        b.putString(KEY_ANALYSE_RESULT_DATA, JsonUtil.toJson(result));
        b.putInt(KEY_TYPE, TYPE_HAVA_CHART_DATA);
        return b;
    }

    /**
     * Builds extras for TYPE_FORM_RECORD, which has no order and only views the record. It carries
     * the ids, the chart, the fetus-1 result and, under KEY_ANALYSE_RESULT_DATA2, the fetus-2
     * result that initComponent decodes.
     */
    public static Bundle recordBundle(String userid, String docId, DocumentChartData chartData, AnalyseResult result, AnalyseResult result2) {
        Bundle b = new Bundle();
        b.putString(KEY_USER_ID, userid);
        b.putString(KEY_DOCUMENT_ID, docId);
        b.putString(KEY_DOCUMENT_CHART_DATA, JsonUtil.toJson(chartData));
        b.putString(KEY_ANALYSE_RESULT_DATA, JsonUtil.toJson(result));
        b.putString(KEY_ANALYSE_RESULT_DATA, JsonUtil.toJson(result));
        b.putString(KEY_ANALYSE_RESULT_DATA2, JsonUtil.toJson(result2));
        b.putInt(KEY_TYPE, TYPE_FORM_RECORD);
        return b;
    }

    /**
     * Record variant with one result; KEY_ANALYSE_RESULT_DATA2 is absent from these extras.
     */
    public static Bundle recordBundle(String userid, String docId, DocumentChartData chartData, AnalyseResult result) {
        Bundle b = new Bundle();
        b.putString(KEY_USER_ID, userid);
        b.putString(KEY_DOCUMENT_ID, docId);
        b.putString(KEY_DOCUMENT_CHART_DATA, JsonUtil.toJson(chartData));
        b.putString(KEY_ANALYSE_RESULT_DATA, JsonUtil.toJson(result));
        b.putInt(KEY_TYPE, TYPE_FORM_RECORD);
        return b;
    }

    /**
     * Builds extras for TYPE_HAVA_ORDER: only the ids and the order. All chart data then comes
     * from accessFileData.
     */
    public static Bundle newBundle(DoctorOrder order) {
        Bundle b = new Bundle();
        b.putString(KEY_USER_ID, order.getGravidaDTO().getId());
        b.putString(KEY_DOCUMENT_ID, order.getDocumentId());
        b.putString(KEY_DIAGNOSIS_ID, order.getDiagnosisid());
        b.putString(KEY_DOCTOR_ORDER, JsonUtil.toJson(order));
        b.putInt(KEY_TYPE, TYPE_HAVA_ORDER);
        return b;
    }

    @InjectView(R.id.diagnosisi_figure_view)
    DiagnosisFigureView mDiagnosisiFigureView;

    @InjectView(R.id.reload_line)
    RelativeLayout mReloadLine;

    @Override
    protected boolean isFullscreen() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_landscape_diagnosis;
    }

    @Override
    protected void receiveDataFromPreActivity() {
        // Without extras, every field keeps its default: type stays 0 and order stays null.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt(KEY_TYPE);
            userId = bundle.getString(KEY_USER_ID);
            documentId = bundle.getString(KEY_DOCUMENT_ID);
            diagnosisId = bundle.getString(KEY_DIAGNOSIS_ID);
            // Record mode gets no order. Mode 0 builds one from the loose ids, and the other modes
            // decode the order that was passed.
            if (type != TYPE_FORM_RECORD) {
                if (type == TYPE_HAVA_ORDER || type == TYPE_HAVA_CHART_DATA || type == TYPE_HAVE_RESULT) {
                    order = JsonUtil.fromJson(bundle.getString(KEY_DOCTOR_ORDER), DoctorOrder.class);
                } else {
                    order = new DoctorOrder(userId, documentId, diagnosisId);
                }
                // Cancels notification 0 unless the order id is the string "0". A null id also
                // cancels, since "0".equals(null) is false.
                if (!"0".equals(order.getId()))
                    NotificationUtil.getInstance().notificationCancel(LandscapeDiagnosisActivity.this, 0);
            }
            // Chart-data mode reads only chart and result. Result and record modes also try
            // KEY_DIAGNOSIS_DATA, which the record factories do not put.
            if (type == TYPE_HAVA_CHART_DATA) {
                documentChartData = JsonUtil.fromJson(bundle.getString(KEY_DOCUMENT_CHART_DATA), DocumentChartData.class);
                analyseResult = JsonUtil.fromJson(bundle.getString(KEY_ANALYSE_RESULT_DATA), AnalyseResult.class);
            } else if (type == TYPE_HAVE_RESULT || type == TYPE_FORM_RECORD) {
                diagnosisData = JsonUtil.fromJson(bundle.getString(KEY_DIAGNOSIS_DATA), DiagnosisData.class);
                documentChartData = JsonUtil.fromJson(bundle.getString(KEY_DOCUMENT_CHART_DATA), DocumentChartData.class);
                analyseResult = JsonUtil.fromJson(bundle.getString(KEY_ANALYSE_RESULT_DATA), AnalyseResult.class);
            }
        }
    }

    @Override
    protected void initData() {
        // Order-based modes fetch the full record. Record mode and mode 0 draw only from the
        // bundle.
        if (type == TYPE_HAVA_ORDER || type == TYPE_HAVA_CHART_DATA || type == TYPE_HAVE_RESULT) {
            accessFileData(userId, documentId, order.getDiagnosisid());
        }
    }

    @Override
    protected void initComponent() {
        tipsDialog = new TipsDialog(this);
        if (type == TYPE_FORM_RECORD) {
            //档案情况只用看，不需要双胎选择
            mDiagnosisiFigureView.setLookMode();
            // Only record mode carries a second result in the bundle; in the other modes
            // analyseResult2 can come from the server.
            analyseResult2 = JsonUtil.fromJson(bundle.getString(KEY_ANALYSE_RESULT_DATA2), AnalyseResult.class);
        } else {
            mDiagnosisiFigureView.setBigFigureView();
        }
        // A passed diagnosis is shown at once, because it does not need the view's size.
        if (diagnosisData != null)
            mDiagnosisiFigureView.getDiagnosisView().setDiagnosisData(diagnosisData);
        ViewTreeObserver vto = mDiagnosisiFigureView.getViewTreeObserver();
        // The figure view has no width or height until it is laid out, so drawing waits for the
        // first global layout. The listener removes itself first, so later layouts do not repeat
        // the drawing.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mDiagnosisiFigureView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mDiagnosisiFigureView.setSize(mDiagnosisiFigureView.getWidth(),mDiagnosisiFigureView.getHeight(),documentId);
                // Null when the bundle had no chart, as in order mode. The chart is then drawn by
                // accessFileData instead.
                if (documentChartData != null) {
                    //添加胎心率数据
                    if (documentChartData.getDataFHR2() != null)//先画二胎在画一胎
                        mDiagnosisiFigureView.addFetalHeartRateEntry2(documentChartData.getDataFHR2(), 0f);
                    mDiagnosisiFigureView.addFetalHeartRateEntry(documentChartData.getData1(), 0f);
                    //添加胎动线
                    mDiagnosisiFigureView.addFetalMarkEntry(documentChartData.getData2());
                    //添加宫缩数据
                    mDiagnosisiFigureView.addUnterineContractionEntry(documentChartData.getData3(), 0f);
                    // The passed result sets both the timeline and the window fields, so a save
                    // without any cut forwards the analysed range.
                    if (analyseResult != null) {
                        mDiagnosisiFigureView.setAnalyseData(analyseResult);
                        timeStart = analyseResult.getStart();
                        timeEnd = analyseResult.getEnd();
                        mDiagnosisiFigureView.resetTimeLine(analyseResult.getStart(), analyseResult.getEnd());
                    }
                    // Only record mode overlays the fetus-2 analysis here.
                    if (type == TYPE_FORM_RECORD && analyseResult2 != null) {
                        mDiagnosisiFigureView.setAnalyseDataFHR2(analyseResult2);
                    }
                }
            }
        });
    }

    @Override
    protected void initListener() {
        mDiagnosisiFigureView.setSaveListener(new DiagnosisFigureView.SaveListener() {
            @Override
            public void OnSaveListener(DiagnosisData data) {
                // The window is copied into the fetus-1 result first, so forwarded results carry
                // the latest cut. analyseResult must already be non-null when the view fires a
                // save.
                analyseResult.setStart(String.valueOf(timeStart));
                analyseResult.setEnd(String.valueOf(timeEnd));
                if (isTwins) {
                    mDiagnosisiFigureView.getDiagnosisFigurePopView().setVisibility(View.GONE);
                    // twinsTag chooses the key. With tag 0, nothing is stored.
                    if (twinsTag == 1) {
                        preference.putString("fhr1_diagnosisData", JsonUtil.toJson(data));
                    }
                    if (twinsTag == 2) {
                        preference.putString("fhr2_diagnosisData", JsonUtil.toJson(data));
                    }
                    // Trace: pick fetus 1 and save, which takes the first branch and reopens the
                    // dialog; then pick fetus 2 and save, so both flags are true, the last toast
                    // shows and the activity forwards. Saving before any pick also takes the last
                    // branch, but it does not forward.
                    if (fhr1IsSave && !fhr2IsSave) {
                        showToast("胎心1诊断已保存，选择另一胎心进行诊断");
                        showFHRSelect();
                    } else if (!fhr1IsSave && fhr2IsSave) {
                        showToast("胎心2诊断已保存，选择另一胎心进行诊断");
                        showFHRSelect();
                    } else {
                        showToast("双胎诊断已保存");
                    }
                    // Resets the flags before leaving. DiagnosisActivity gets only the window
                    // strings here, because the per-fetus data is already in preferences.
                    if (fhr1IsSave && fhr2IsSave) {
                        fhr1IsSave = false;
                        fhr2IsSave = false;
                        Bundle b = DiagnosisActivity.newBundle(order, documentChartData, String.valueOf(timeStart), String.valueOf(timeEnd));
                        openActivityNotClose(DiagnosisActivity.class, b);
                        finish();
                    }
                    // Clears the view's selection so that the next pick in the dialog starts
                    // unselected.
                    mDiagnosisiFigureView.setIsSelectFHR(false);
                } else {
                    // Single fetus: the save's diagnosis and the updated result go straight to
                    // DiagnosisActivity.
                    Bundle b = DiagnosisActivity.newBundle(order, documentChartData, analyseResult, data);
                    openActivityNotClose(DiagnosisActivity.class, b);
                    finish();
                }
            }
        });
        mDiagnosisiFigureView.setRefreshListener(new DiagnosisFigureView.RefreshListener() {
            @Override
            public void OnRefreshListener(int time) {
                // Integer division is used only for the toast: time 1480 shows 19 and 1500 shows
                // 20. The raw time is what goes to the server.
                int mm = time / 75;
                showToast("开始分析时间为：" + mm + "分钟");
                doDocumentAnalyse(userId, documentId, order.getDiagnosisid(), time);
            }
        });

        mDiagnosisiFigureView.setOnTwinsListener(new DiagnosisFigureView.OnTwinsListener() {
            @Override
            public void onTwinsListener() {
                showFHRSelect();
            }
        });

        mDiagnosisiFigureView.setCutListener(new DiagnosisFigureView.CutListener() {
            @Override
            public void onCutListener(int start) {
                // The window spans 1500 units from the picked start unless the chart ends first.
                int end = start + 1500;
                // timeEnd follows the clamp. With length 1200 and start 0, the line and timeEnd
                // end at 1199.
                timeStart = start;
                timeEnd = end;
                // Trace with length 3000 and start 2000: end 3500 exceeds 2999, so end and timeEnd
                // both become 2999 and the short-range toast shows.
                if (end > documentChartData.getLength() - 1) {
                    end = documentChartData.getLength() - 1;
                    timeEnd = end;
                    showToast("您选取的数据不足20分钟!");
                }
                mDiagnosisiFigureView.resetTimeLine(start, end);
            }
        });

        mDiagnosisiFigureView.setNarrowListener(new DiagnosisFigureView.NarrowListener() {
            @Override
            public void OnNarrowDataListener(DiagnosisData data1, DiagnosisData data2) {
                // Record mode only closes. Other modes write the window into analyseResult and
                // forward, and twins go through saveDiagnosisData so that a fetus never picked
                // gets the default entry.
                if (type != TYPE_FORM_RECORD) {
                    analyseResult.setStart(String.valueOf(timeStart));
                    analyseResult.setEnd(String.valueOf(timeEnd));
                    if (isTwins) {
                        saveDiagnosisData(data1, data2);
                        Bundle b = DiagnosisActivity.newBundle(order, documentChartData, String.valueOf(timeStart), String.valueOf(timeEnd));
                        openActivityNotClose(DiagnosisActivity.class, b);
                    } else {
                        Bundle b = DiagnosisActivity.newBundle(order, documentChartData, analyseResult, data1);
                        openActivityNotClose(DiagnosisActivity.class, b);
                    }
                }
                // Both narrow paths finish. The save listener's twin branch, by contrast, can keep
                // the activity open.
                finish();
            }

            @Override
            public void OnNarrowNoDataListener() {
                // Like the path above, but with no new data: twins keep the stored entries of
                // picked fetuses, and the single path forwards the diagnosis loaded so far, which
                // may be null.
                if (type != TYPE_FORM_RECORD) {
                    analyseResult.setStart(String.valueOf(timeStart));
                    analyseResult.setEnd(String.valueOf(timeEnd));
                    if (isTwins) {
                        saveDiagnosisData(null, null);
                        Bundle b = DiagnosisActivity.newBundle(order, documentChartData, String.valueOf(timeStart), String.valueOf(timeEnd));
                        openActivityNotClose(DiagnosisActivity.class, b);
                    } else {
                        Bundle b = DiagnosisActivity.newBundle(order, documentChartData, analyseResult, diagnosisData);
                        openActivityNotClose(DiagnosisActivity.class, b);
                    }
                }
                finish();
            }
        });
        // Shows the not-yet-available notice and still asks the server; the reply is only logged.
        mDiagnosisiFigureView.setPlayingListener(new DiagnosisFigureView.PlayingListener() {
            @Override
            public void OnPlayingListener(int time) {
                showToast("该功能尚未开放，敬请期待");
                playOnlineAudio(userId, documentId, time);
            }
        });
        // The row is hidden here and shown again by onFailResponse, so each retry either draws the
        // record or brings the row back.
        mReloadLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mReloadLine.setVisibility(View.GONE);
                accessFileData(userId, documentId, order.getDiagnosisid());
            }
        });
    }

    /**
     * 诊断访问档案
     */
    private void accessFileData(String userId, String orderId, String diagnosisId) {
        // At every call in this class, the second argument is the document id, though the
        // parameter is named orderId.
        showLoadingDialog();
        DiagnosisAPI.getInstance().accessFileData(userId, orderId, diagnosisId, new AlraviaRequest.GsonListener<AlraviaResponse>() {
            @Override
            public void onSuccessResponse(AlraviaResponse response) {
                hideLoadingDialog();
                LogUtil.i(TAG, "accessFileData()---" + response.toString());
                // Empties the chart before the server's lines are added.
                mDiagnosisiFigureView.lineData().getDataSets().clear();
                diagnosisFile = response.getObjectToClass(DiagnosisFileEntity.class);
                // A chart from the bundle is kept, and only its lists are overwritten.
                if (documentChartData == null) {
                    documentChartData = new DocumentChartData();
                }
                documentChartData.setData1(diagnosisFile.getFHRInfo().getFhr1().getFHRList());
                mDiagnosisiFigureView.addFetalHeartRateEntry(documentChartData.getData1(), 0.8f);
                // fhr2 is null for a single fetus. Its result fills analyseResult2 only when none
                // is set yet.
                if (diagnosisFile.getFHRInfo().getFhr2() != null) {
                    documentChartData.setDataFHR2(diagnosisFile.getFHRInfo().getFhr2().getFHRList());
                    mDiagnosisiFigureView.addFetalHeartRateEntry2(documentChartData.getDataFHR2(), 0.8f);
                    if (analyseResult2 == null) {
                        analyseResult2 = diagnosisFile.getFHRInfo().getFhr2().getResult();
                    }
                }
                documentChartData.setData2(diagnosisFile.getFMPList());
                documentChartData.setData3(diagnosisFile.getTOCOList());
                mDiagnosisiFigureView.addUnterineContractionEntry(documentChartData.getData3(), 0.8f);
                mDiagnosisiFigureView.addFetalMarkEntry(documentChartData.getData2());
                // A result from the bundle wins; otherwise the fetus-1 result sets both the window
                // fields and the timeline.
                if (analyseResult == null) {
                    analyseResult = diagnosisFile.getFHRInfo().getFhr1().getResult();
                    timeStart = analyseResult.getStart();
                    timeEnd = analyseResult.getEnd();
                    mDiagnosisiFigureView.resetTimeLine(analyseResult.getStart(), analyseResult.getEnd());
                }
                // Only the string "1" means one fetus. Any other value, null included, takes the
                // twin branch, which reads fhr2.
                if ("1".equals(diagnosisFile.getTwins())) {//单胎
                    ReportEntity report = diagnosisFile.getFHRInfo().getFhr1().getReport();
                    // Without a report, the view keeps whatever diagnosis it already had.
                    if (report != null) {
                        diagnosisData = new DiagnosisData(report.getCriteriaNSTFHR(),
                                report.getCriteriaNSTVar(), report.getCriteriaNSTDec(),
                                report.getCriteriaNSTOAcc(), report.getCriteriaCSTToco());
                        mDiagnosisiFigureView.getDiagnosisView().setDiagnosisData(diagnosisData);
                        mDiagnosisiFigureView.setAnalyseData(analyseResult);
                    }
                    isTwins = false;
                } else {//双胎
                    AnalyseResult result1 = diagnosisFile.getFHRInfo().getFhr1().getResult();
                    AnalyseResult result2 = diagnosisFile.getFHRInfo().getFhr2().getResult();
                    ReportEntity report1 = diagnosisFile.getFHRInfo().getFhr1().getReport();
                    ReportEntity report2 = diagnosisFile.getFHRInfo().getFhr2().getReport();
                    // Twin diagnoses go both to preferences under fixed keys and to the view. Both
                    // results are stored even when report1 is missing.
                    if (report1 != null) {
                        DiagnosisData data1 = new DiagnosisData(report1.getCriteriaNSTFHR(),
                                report1.getCriteriaNSTVar(), report1.getCriteriaNSTDec(),
                                report1.getCriteriaNSTOAcc(), report1.getCriteriaCSTToco());
                        // Fetus 2 may have no report yet; it then gets an empty DiagnosisData, as when picked.
                        DiagnosisData data2 = report2 == null ? new DiagnosisData() : new DiagnosisData(report2.getCriteriaNSTFHR(),
                                report2.getCriteriaNSTVar(), report2.getCriteriaNSTDec(),
                                report2.getCriteriaNSTOAcc(), report2.getCriteriaCSTToco());
                        preference.putString("fhr1_diagnosisData", JsonUtil.toJson(data1));
                        preference.putString("fhr2_diagnosisData", JsonUtil.toJson(data2));
                        mDiagnosisiFigureView.getDiagnosisView().setDiagnosisData(data1);
                        mDiagnosisiFigureView.getDiagnosisView().setDiagnosisData2(data2);
                    }
                    preference.putObject("analyseResult1", result1);
                    preference.putObject("analyseResult2", result2);
                    isTwins = true;
                }
                // The view learns the mode only after all data is in place.
                mDiagnosisiFigureView.setTwins(isTwins);
            }

            @Override
            public void onFailResponse(AlraviaResponse response) {
                hideLoadingDialog();
                LogUtil.e(TAG, "accessFileData()---" + response.toString());
                // On failure nothing is drawn, and this row is the only way to retry.
                mReloadLine.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 开始分析档案接口
     */
    private void doDocumentAnalyse(String userId, String orderId, String diagnosisId, int time) {
        // Reanalyses from the given time. Only a single-fetus reply replaces analyseResult and the
        // view's analysis. Twin replies change nothing, and in no case are timeStart, timeEnd or
        // the timeline moved.
        showLoadingDialog();
        DiagnosisAPI.getInstance().documentAnalyse(userId, orderId, diagnosisId, String.valueOf(time), new AlraviaRequest.GsonListener<AlraviaResponse>() {
            @Override
            public void onSuccessResponse(AlraviaResponse response) {
                hideLoadingDialog();
                DiagnosisFileEntity tempFile;
                LogUtil.i(TAG, "doDocumentAnalyse()---" + response.toString());
                tempFile = response.getObjectToClass(DiagnosisFileEntity.class);
                if (tempFile != null) {
                    if ("1".equals(tempFile.getTwins())) {
                        analyseResult = tempFile.getFHRInfo().getFhr1().getResult();
                        mDiagnosisiFigureView.setAnalyseData(analyseResult);
                    }
                }
            }

            @Override
            public void onFailResponse(AlraviaResponse response) {
                hideLoadingDialog();
                LogUtil.e(TAG, "doDocumentAnalyse()---" + response.toString());
                // Failure only hides the dialog, logs and toasts; the current analysis stays.
                showToast("档案失败");
            }
        });
    }

    //播放在线音频
    private void playOnlineAudio(String userId, String orderId, int time) {
        // No loading dialog is shown, and both outcomes are only logged.
        DiagnosisAPI.getInstance().getDocumentFHR(userId, orderId, String.valueOf(time), new AlraviaRequest.GsonListener<AlraviaResponse>() {
            @Override
            public void onSuccessResponse(AlraviaResponse response) {
                LogUtil.i(TAG, "playOnlineAudio()---" + response.toString());
            }

            @Override
            public void onFailResponse(AlraviaResponse response) {
                LogUtil.e(TAG, "playOnlineAudio()---" + response.toString());
            }
        });
    }

    private void showFHRSelect() {
        // Button colors show which fetus is left. With fetus 1 picked, the cancel text turns
        // color_text_gray and the OK text turns color_dialog_text_three, and the reverse holds for
        // fetus 2. With none or both picked, setBtnTextColor is used instead.
        if (fhr1IsSave && !fhr2IsSave) {
            tipsDialog.setCancelBtnTextColor(getResources().getColor(R.color.color_text_gray));
            tipsDialog.setOkBtnTextColor(getResources().getColor(R.color.color_dialog_text_three));
        } else if (!fhr1IsSave && fhr2IsSave) {
            tipsDialog.setCancelBtnTextColor(getResources().getColor(R.color.color_dialog_text_three));
            tipsDialog.setOkBtnTextColor(getResources().getColor(R.color.color_text_gray));
        } else {
            tipsDialog.setBtnTextColor();
        }
        // The positive button picks fetus 2 and the negative button picks fetus 1.
        tipsDialog.setMessage("选择要诊断的胎心")
                .setPositiveButton("胎心2", new TipsDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // The flag and tag change before anything is drawn, so they change even
                        // when no record has loaded.
                        fhr2IsSave = true;
                        twinsTag = 2;
                        mDiagnosisiFigureView.setIsSelectFHR(true);
                        mDiagnosisiFigureView.setTwinsTag(2);
                        mDiagnosisiFigureView.lineData().getDataSets().clear();
                        if (diagnosisFile != null) {
                            // A result already held is reused and the timeline stays put. Only a
                            // missing result is taken from the file, and only then does the window
                            // move.
                            if (analyseResult2 == null) {
                                analyseResult2 = diagnosisFile.getFHRInfo().getFhr2().getResult();
                                timeStart = analyseResult2.getStart();
                                timeEnd = analyseResult2.getEnd();
                                mDiagnosisiFigureView.resetTimeLine(analyseResult2.getStart(), analyseResult2.getEnd());
                            }
                            // Both fetuses are drawn, the picked one with 1.2f and the other with
                            // 0.2f. The baseline and the marks come only from the picked fetus's
                            // result.
                            mDiagnosisiFigureView.addFetalHeartRateEntry(diagnosisFile.getFHRInfo().getFhr1().getFHRList(), 0.2f);
                            mDiagnosisiFigureView.addFetalHeartRateEntry2(diagnosisFile.getFHRInfo().getFhr2().getFHRList(), 1.2f);
                            mDiagnosisiFigureView.addBaseLineList(analyseResult2.getBaselineList(), 4);
                            mDiagnosisiFigureView.addFetalHeartRateAdd(analyseResult2.getAccelerationmarkList(), 1);
                            mDiagnosisiFigureView.addFetalHeartRateLess(analyseResult2.getDeccelerationmarkList(), 2);
                            Preference.getInstance().putObject("analyseResult2", analyseResult2);
                            // Stores a default entry (正常NST, result 0) as fetus 2's diagnosis
                            // while the view gets an empty DiagnosisData. A later save under tag 2
                            // overwrites the key.
                            DiagnosisData data = new DiagnosisData();
                            data.setDiagnosis("正常NST");
                            data.setResult(0);
                            data.setDiagnosisResult(0);
                            mDiagnosisiFigureView.getDiagnosisView().setDiagnosisData2(new DiagnosisData());
                            mDiagnosisiFigureView.getDiagnosisView().setAnalyseData(analyseResult2);
                            Preference.getInstance().putString("fhr2_diagnosisData", JsonUtil.toJson(data));
                        }
                    }
                })
                .setNegativeButton("胎心1", new TipsDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Mirror of the fetus-2 button, using analyseResult, the fhr1 key and the
                        // opposite weights.
                        fhr1IsSave = true;
                        twinsTag = 1;
                        mDiagnosisiFigureView.setIsSelectFHR(true);
                        mDiagnosisiFigureView.setTwinsTag(1);
                        mDiagnosisiFigureView.lineData().getDataSets().clear();
                        if (diagnosisFile != null) {
                            if (analyseResult == null) {
                                analyseResult = diagnosisFile.getFHRInfo().getFhr1().getResult();
                                timeStart = analyseResult.getStart();
                                timeEnd = analyseResult.getEnd();
                                mDiagnosisiFigureView.resetTimeLine(analyseResult.getStart(), analyseResult.getEnd());
                            }
                            mDiagnosisiFigureView.addFetalHeartRateEntry(diagnosisFile.getFHRInfo().getFhr1().getFHRList(), 1.2f);
                            mDiagnosisiFigureView.addFetalHeartRateEntry2(diagnosisFile.getFHRInfo().getFhr2().getFHRList(), 0.2f);
                            mDiagnosisiFigureView.addBaseLineList(analyseResult.getBaselineList(), 4);
                            mDiagnosisiFigureView.addFetalHeartRateAdd(analyseResult.getAccelerationmarkList(), 1);
                            mDiagnosisiFigureView.addFetalHeartRateLess(analyseResult.getDeccelerationmarkList(), 2);
                            Preference.getInstance().putObject("analyseResult1", analyseResult);
                            DiagnosisData data = new DiagnosisData();
                            data.setDiagnosis("正常NST");
                            data.setResult(0);
                            data.setDiagnosisResult(0);
                            mDiagnosisiFigureView.getDiagnosisView().setDiagnosisData(new DiagnosisData());
                            mDiagnosisiFigureView.getDiagnosisView().setAnalyseData(analyseResult);
                            preference.putString("fhr1_diagnosisData", JsonUtil.toJson(data));
                        }
                    }
                }).show();
    }

    /**
     * The body is empty and does not call super, so the back key does nothing. The activity closes
     * only through the listeners that call finish.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * 保存诊断数据到本地
     */
    private void saveDiagnosisData(DiagnosisData data1, DiagnosisData data2) {
        // For each fetus: if it was picked, the passed data is stored when non-null, and otherwise
        // the earlier entry stays; if it was never picked, the key gets the default 正常NST entry.
        // Trace: only fetus 1 picked and data1 set, so the fhr1 key gets data1 and the fhr2 key
        // the default.
        if (fhr2IsSave) {
            if (data2 != null)
                preference.putString("fhr2_diagnosisData", JsonUtil.toJson(data2));
        } else {
            DiagnosisData data = new DiagnosisData();
            data.setDiagnosis("正常NST");
            data.setResult(0);
            data.setDiagnosisResult(0);
            preference.putString("fhr2_diagnosisData", JsonUtil.toJson(data));
        }
        if (fhr1IsSave) {
            if (data1 != null)
                preference.putString("fhr1_diagnosisData", JsonUtil.toJson(data1));
        } else {
            DiagnosisData data = new DiagnosisData();
            data.setDiagnosis("正常NST");
            data.setResult(0);
            data.setDiagnosisResult(0);
            preference.putString("fhr1_diagnosisData", JsonUtil.toJson(data));
        }
    }

    @Override
    protected void onResume() {
        // Adds nothing to the base class's resume.
        super.onResume();
    }
}
