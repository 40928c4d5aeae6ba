/*
 * Shows the monitoring chart and one or two diagnosis results for a doctor order, and lets the
 * doctor confirm and save the result, chat with the patient, open history, profile or a share
 * page, or switch to the landscape diagnosis screen. Callers build the launch extras with one of
 * the newBundle overloads, and receiveDataFromPreActivity unpacks them into fields. In the twins
 * case the results come from stored preferences instead of the extras. initComponent and
 * initListener then use those fields to draw the chart, label the results and wire the clicks. The
 * type field picks between the result flow and the chart-only flow, and a non-null diagnosisData2
 * selects the two-result layout throughout.
 */
package com.alravia.doctor.function.diagnosis.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.adapter.BaseAdapterHelper;
import com.zenlelin.library.adapter.QuickAdapter;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.DisplayUtil;
import com.zenlelin.library.util.ZenlelinUtil;
import com.zenlelin.library.util.JsonUtil;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;
import com.alravia.doctor.R;
import com.alravia.doctor.api.DiagnosisAPI;
import com.alravia.doctor.bean.AnalyseResult;
import com.alravia.doctor.bean.AuthorType;
import com.alravia.doctor.bean.ChatUser;
import com.alravia.doctor.bean.DiagnosisData;
import com.alravia.doctor.bean.DoctorOrder;
import com.alravia.doctor.bean.DocumentChartData;
import com.alravia.doctor.bean.ResultData;
import com.alravia.doctor.bean.AlraviaResponse;
import com.alravia.doctor.function.messages.activity.MessageWomenInfoActivity;
import com.alravia.doctor.function.messages.activity.AlraviaChartActivity;
import com.alravia.doctor.utils.AlraviaRequest;
import com.alravia.doctor.view.DiagnosisFigureView;
import com.alravia.doctor.view.MonitoringDataView;
import com.alravia.doctor.view.TipsDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DiagnosisActivity extends FrameActivity {
	/**
	 * Keys for the serialised extras. The twins overload and the reader also use the literal keys
	 * "twins", "start_time" and "end_time".
	 */
	private static final String KEY_DOCTOR_ORDER = "key_doctor_order";
	private static final String KEY_DOCUMENT_CHART_DATA = "key_document_chart_data";
	private static final String KEY_ANALYSE_RESULT_DATA = "key_analyse_result_data";
	private static final String KEY_DIAGNOSIS_DATA = "key_diagnosis_data";
	private static final String KEY_TYPE = "key_type";

	/**
	 * TYPE_HAVE_RESULT means the extras carry a finished diagnosis, and TYPE_HAVA_CHART_DATA means
	 * they carry only chart and analysis data. Bundle.getInt returns 0 for a missing key, so
	 * extras without a type are treated as TYPE_HAVE_RESULT.
	 */
	private static final int TYPE_HAVE_RESULT = 0;
	private static final int TYPE_HAVA_CHART_DATA = 1;

	@InjectView(R.id.toolbar)Toolbar mToolbar;
	@InjectView(R.id.toolbar_btn)ImageView mToolbarBtn;
	@InjectView(R.id.diagnosis_figure_view)DiagnosisFigureView mDiagnosisiFigureView;
	@InjectView(R.id.result_tab)TabLayout mTab;
	@InjectView(R.id.monitoring_data_view)MonitoringDataView mMonitoringDataView;
	@InjectView(R.id.interrogation)LinearLayout mInterrogation;
	@InjectView(R.id.write_advice)LinearLayout mWriteAdvice;
	@InjectView(R.id.doctor_result_linear)LinearLayout resultLinear;
	@InjectView(R.id.doctor_result2_linear)LinearLayout resultLinear2;
	@InjectView(R.id.result_txt)TextView mResultTv;
	@InjectView(R.id.result2_txt)TextView mResult2Tv;
	@InjectView(R.id.result2_tab)TabLayout mTab2;
	@InjectView(R.id.monitoring_data2_view)MonitoringDataView mMonitoringDataView2;

	/**
	 * Background colours for the result labels, loaded in initData and picked by the text match in
	 * initComponent.
	 */
	private int normalColor;
	private int untypicalColor;
	private int abnormalColor;
	private DoctorOrder order;
	private int type;
	/**
	 * The second-slot fields analyseResult2 and diagnosisData2 are filled only in the twins branch
	 * of receiveDataFromPreActivity. Elsewhere they stay null, and the null checks on
	 * diagnosisData2 choose the one-result layout.
	 */
	private AnalyseResult analyseResult;
	private AnalyseResult analyseResult2;
	private DocumentChartData documentChartData;
	private DiagnosisData diagnosisData;
	private DiagnosisData diagnosisData2;
	/**
	 * Built by initListPopup. The toolbar click handler set in initListener calls it directly, so
	 * it must exist before the first click.
	 */
	private ListPopupWindow listPopupWindow;
	private TipsDialog tipsDialog;
	/**
	 * Copied from the order when the extras are read. userId is the gravida's id and is used for
	 * chat, history, profile, the share page and the save request.
	 */
	private String userId;
	private String documentId;
	private String diagnosisId;

	/**
	 * isTwins mirrors the "twins" extra. startTime and endTime are set only in the twins branch,
	 * and savaArchivesResult uses them in place of the analyseResult bounds.
	 */
	boolean isTwins;
	String startTime;
	String endTime;

	/**
	 * Result flow for a single heart. All four objects are stored as JSON strings, and "twins" is
	 * false, so the reader takes the analysis and the diagnosis from these same extras.
	 */
	public static Bundle newBundle(DoctorOrder order, DocumentChartData documentChartData, AnalyseResult analyseResult, DiagnosisData diagnosisData) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_DOCTOR_ORDER, JsonUtil.toJson(order));
		bundle.putString(KEY_DOCUMENT_CHART_DATA, JsonUtil.toJson(documentChartData));
		bundle.putString(KEY_ANALYSE_RESULT_DATA, JsonUtil.toJson(analyseResult));
		bundle.putString(KEY_DIAGNOSIS_DATA, JsonUtil.toJson(diagnosisData));
		bundle.putInt(KEY_TYPE, TYPE_HAVE_RESULT);
		bundle.putBoolean("twins", false);
		return bundle;
	}

	/**
	 * Result flow for twins. No analysis or diagnosis is stored here; the reader loads both pairs
	 * from preferences. Start and end travel as strings and are later parsed with Integer.valueOf,
	 * so they must hold decimal integers.
	 */
	public static Bundle newBundle(DoctorOrder order, DocumentChartData documentChartData, String startTime, String endTime) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_DOCTOR_ORDER, JsonUtil.toJson(order));
		bundle.putString(KEY_DOCUMENT_CHART_DATA, JsonUtil.toJson(documentChartData));
		bundle.putBoolean("twins", true);
		bundle.putString("start_time",startTime);
		bundle.putString("end_time",endTime);
		bundle.putInt(KEY_TYPE, TYPE_HAVE_RESULT);
		return bundle;
	}


	/**
	 * Chart-only flow. No "twins" key is written, and Bundle.getBoolean then returns false. No
	 * diagnosis is stored either, so diagnosisData stays null and the result labels are left
	 * unset.
	 */
	public static Bundle newBundle(DoctorOrder order, DocumentChartData documentChartData, AnalyseResult analyseResult) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_DOCTOR_ORDER, JsonUtil.toJson(order));
		bundle.putString(KEY_DOCUMENT_CHART_DATA, JsonUtil.toJson(documentChartData));
		bundle.putString(KEY_ANALYSE_RESULT_DATA, JsonUtil.toJson(analyseResult));
		bundle.putInt(KEY_TYPE, TYPE_HAVA_CHART_DATA);
		return bundle;
	}

	@Override protected int getLayoutId() {
		return R.layout.activity_diagnosis;
	}

	/**
	 * Reads the type first, then the order. userId, documentId and diagnosisId all come from the
	 * order, so the order extra must be present whenever extras exist. The twins and single
	 * branches change the visibility of injected views, so the views must already be bound when
	 * this runs. With no extras at all, every field keeps its default and type stays 0.
	 */
	@Override protected void receiveDataFromPreActivity() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			isTwins = bundle.getBoolean("twins");

			type = bundle.getInt(KEY_TYPE);
			order = JsonUtil.fromJson(bundle.getString(KEY_DOCTOR_ORDER), DoctorOrder.class);
			userId = order.getGravidaDTO().getId();
			documentId = order.getDocumentId();
			diagnosisId = order.getDiagnosisid();
			if (type == TYPE_HAVA_CHART_DATA) {
				documentChartData = JsonUtil.fromJson(bundle.getString(KEY_DOCUMENT_CHART_DATA), DocumentChartData.class);
				analyseResult = JsonUtil.fromJson(bundle.getString(KEY_ANALYSE_RESULT_DATA), AnalyseResult.class);
			} else if (type == TYPE_HAVE_RESULT) {
				documentChartData = JsonUtil.fromJson(bundle.getString(KEY_DOCUMENT_CHART_DATA), DocumentChartData.class);
				// The twins data is read from preferences under fixed keys, so whatever launched
				// this screen must have stored analyseResult1, analyseResult2, fhr1_diagnosisData
				// and fhr2_diagnosisData first.
				if (bundle.getBoolean("twins")) {
					analyseResult = preference.getObject("analyseResult1", AnalyseResult.class);
					analyseResult2 = preference.getObject("analyseResult2", AnalyseResult.class);
					diagnosisData = JsonUtil.fromJson(preference.getString("fhr1_diagnosisData"), DiagnosisData.class);
					diagnosisData2 = JsonUtil.fromJson(preference.getString("fhr2_diagnosisData"), DiagnosisData.class);
					// Both result rows are shown. The second row's tabs and detail panel start
					// hidden until the row is tapped.
					resultLinear.setVisibility(View.VISIBLE);
					resultLinear2.setVisibility(View.VISIBLE);
					mMonitoringDataView2.setVisibility(View.GONE);
					mTab2.setVisibility(View.GONE);
					startTime = bundle.getString("start_time");
					endTime = bundle.getString("end_time");
				} else {
					analyseResult = JsonUtil.fromJson(bundle.getString(KEY_ANALYSE_RESULT_DATA), AnalyseResult.class);
					diagnosisData = JsonUtil.fromJson(bundle.getString(KEY_DIAGNOSIS_DATA), DiagnosisData.class);
					// With a single result, the whole second row and its detail panel are hidden.
					resultLinear2.setVisibility(View.GONE);
					mMonitoringDataView2.setVisibility(View.GONE);
					mTab2.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * The colours must be loaded before initComponent labels the results. The dialog's negative
	 * button only closes it.
	 */
	@Override protected void initData() {
		normalColor = getResources().getColor(R.color.diagnostic_background_normal);
		untypicalColor = getResources().getColor(R.color.diagnostic_background_untypical);
		abnormalColor = getResources().getColor(R.color.diagnostic_background_abnormal);

		tipsDialog = new TipsDialog(this).setMessage("\u8bca\u65ad\u8fd8\u6ca1\u5b8c\u6210\uff0c\u662f\u5426\u786e\u5b9a\u5173\u95ed").setNegativeButton("\u53d6\u6d88", null).setPositiveButton("\u786e\u5b9a", new TipsDialog.OnClickListener() {
			@Override public void onClick() {
				// The positive button marks the order with ORDER_STATUS_ABNORMAL. Both callbacks
				// only log, so the outcome never reaches the user.
				DiagnosisAPI.getInstance().updateOrderStatus(order.getId(), DiagnosisAPI.ORDER_STATUS_ABNORMAL,
						new GsonRequest.GsonListener<JsonResponse>() {
							@Override public void onSuccessResponse(JsonResponse jsonResponse) {
								LogUtil.i(TAG, "updateOrderStatus()---" + jsonResponse.toString());
							}

							@Override public void onFailResponse(JsonResponse jsonResponse) {
								LogUtil.e(TAG, "updateOrderStatus()---" + jsonResponse.toString());
							}
						});
				// finish runs straight after the request is sent and does not wait for the
				// response.
				DiagnosisActivity.this.finish();
			}
		});
	}

	@Override protected void initComponent() {
		setToolbar(mToolbar, R.drawable.diagnosis_bar_more);

		// Width and height are zero before layout, so sizing and filling the chart waits for the
		// first global layout. The listener removes itself first, so this runs once.
		ViewTreeObserver viewTreeObserver = mDiagnosisiFigureView.getViewTreeObserver();
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override public void onGlobalLayout() {
				mDiagnosisiFigureView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mDiagnosisiFigureView.setSize(mDiagnosisiFigureView.getWidth(), mDiagnosisiFigureView.getHeight());
				// Old data sets are cleared so the chart is never drawn twice over. Series 1 is
				// the first heart rate, data2 the marks and data3 the contractions, all at scale
				// 1.0.
				mDiagnosisiFigureView.lineData().getDataSets().clear();
				if (documentChartData != null) {
					mDiagnosisiFigureView.resetTimeLine(analyseResult.getStart(), analyseResult.getEnd());
					mDiagnosisiFigureView.addFetalHeartRateEntry(documentChartData.getData1(), 1.0F);
					// A second heart-rate series takes the place of the analysis overlay; the
					// overlay is drawn only when there is no second series and analyseResult is
					// non-null.
					if (documentChartData.getDataFHR2() != null) {
						mDiagnosisiFigureView.addFetalHeartRateEntry2(documentChartData.getDataFHR2(), 1.0F);
					} else if (analyseResult != null) {
						mDiagnosisiFigureView.setAnalyseData(analyseResult);
					}
					mDiagnosisiFigureView.addFetalMarkEntry(documentChartData.getData2());
					mDiagnosisiFigureView.addUnterineContractionEntry(documentChartData.getData3(), 1.0F);
				} else {
					showToast("\u56fe\u8868\u6570\u636e\u5f02\u5e38");
				}
			}
		});
		mDiagnosisiFigureView.setVisibleHandleRel(View.GONE);

		// Each tab layout gets two tabs, with the first one selected. Position 0 is the result and
		// position 1 is the analysis, which matches the switch in the tab listeners.
		mTab.addTab(mTab.newTab().setText(getString(R.string.diagnosis_result)), true);
		mTab.addTab(mTab.newTab().setText(getString(R.string.data_analysis)), false);
		mTab2.addTab(mTab2.newTab().setText(getString(R.string.diagnosis_result)), true);
		mTab2.addTab(mTab2.newTab().setText(getString(R.string.data_analysis)), false);

		// The chart-only bundle carries no diagnosis, so there is no result to label.
		if (diagnosisData != null) {
			// The label shows getDiagnosis. Its background is picked by substring: the first
			// escaped fragment gives normalColor, the second gives untypicalColor, and anything
			// else gives abnormalColor. The checks run in order, so a text containing both
			// fragments is coloured normal. A null diagnosis leaves the background as it was.
			if (diagnosisData.getDiagnosisResult() == 0) { // normal NST
				mResultTv.setText("\u6b63\u5e38NST");
			}
			mResultTv.setText(diagnosisData.getDiagnosis());
			if (diagnosisData.getDiagnosis() != null) {
				if (diagnosisData.getDiagnosis().contains("\u6b63\u5e38")) {
					mResultTv.setBackgroundColor(normalColor);
				} else if (diagnosisData.getDiagnosis().contains("\u4e0d\u5178\u578b")) {
					mResultTv.setBackgroundColor(untypicalColor);
				} else {
					mResultTv.setBackgroundColor(abnormalColor);
				}
			}
		}

		// Same labelling for the second result, which is present only in the twins flow.
		if (diagnosisData2 != null) {
			if (diagnosisData2.getDiagnosisResult() == 0) { // normal NST
				mResult2Tv.setText("\u6b63\u5e38NST");
			}
			mResult2Tv.setText(diagnosisData2.getDiagnosis());
			if (diagnosisData2.getDiagnosis() != null) {
				if (diagnosisData2.getDiagnosis().contains("\u6b63\u5e38")) {
					mResult2Tv.setBackgroundColor(normalColor);
				} else if (diagnosisData2.getDiagnosis().contains("\u4e0d\u5178\u578b")) {
					mResult2Tv.setBackgroundColor(untypicalColor);
				} else {
					mResult2Tv.setBackgroundColor(abnormalColor);
				}

			}
		}
		mDiagnosisiFigureView.setSmallFigureView();
		initListPopup(mToolbarBtn);
		// The result flow fills the detail panels from the diagnoses. The chart-only flow calls
		// the no-argument setResultData on both panels.
		if (type == TYPE_HAVE_RESULT) {
			refreshDiagnosisResult();
		} else {
			mMonitoringDataView.setResultData();
			mMonitoringDataView2.setResultData();
		}
	}

	@Override protected void initListener() {
		// Toggles the popup built by initListPopup, so a second tap closes it.
		setToolbarImgListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (listPopupWindow.isShowing()) {
					listPopupWindow.dismiss();
				} else {
					listPopupWindow.show();
				}
			}
		});

		// Switches to the landscape screen with the same data, picking the newBundle overload that
		// matches type. This screen then finishes, so it is not kept behind.
		mDiagnosisiFigureView.setExpandListener(new DiagnosisFigureView.ExpandListener() {
			@Override public void OnExpandListener() {
				if (type == TYPE_HAVE_RESULT) {
					openActivityNotClose(LandscapeDiagnosisActivity.class,
							LandscapeDiagnosisActivity.newBundle(order, documentChartData, analyseResult, diagnosisData));
				} else {
					openActivityNotClose(LandscapeDiagnosisActivity.class,
							LandscapeDiagnosisActivity.newBundle(order, documentChartData, analyseResult));
				}
				finish();
			}
		});

		mInterrogation.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Chat opens only when the gravida has a non-empty emchat id; otherwise the tap
				// does nothing.
				DoctorOrder.GravidaDTOEntity gravidaDTO = order.getGravidaDTO();
				if (!StringUtil.isEmpty(gravidaDTO.getEmchat())) {
					ChatUser user =
							new ChatUser(userId, gravidaDTO.getEmchat(), gravidaDTO.getNickname(), gravidaDTO.getAvatar(), AuthorType.GRAVIDA);
					openActivityNotClose(AlraviaChartActivity.class, AlraviaChartActivity.newBundle(user));
				}
			}
		});

		mWriteAdvice.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// In the chart-only flow there is no diagnosis yet, so the dialog offers to
				// continue in the landscape screen and then finishes this one.
				if (type != TYPE_HAVE_RESULT) {
					new TipsDialog(DiagnosisActivity.this).setMessage("\u60a8\u5c1a\u672a\u5b8c\u6210\u8bca\u65ad\uff0c\u662f\u5426\u7ee7\u7eed\u8bca\u65ad\uff1f").setNegativeButton("\u53d6\u6d88", null)
							.setPositiveButton("\u7ee7\u7eed\u8bca\u65ad", new TipsDialog.OnClickListener() {
								@Override public void onClick() {
									if (type == TYPE_HAVE_RESULT) {
										openActivityNotClose(LandscapeDiagnosisActivity.class,
												LandscapeDiagnosisActivity.newBundle(order, documentChartData, analyseResult, diagnosisData));
									} else {
										openActivityNotClose(LandscapeDiagnosisActivity.class,
												LandscapeDiagnosisActivity.newBundle(order, documentChartData, analyseResult));
									}
									finish();
								}
							}).show();
				} else {
					// In the result flow the doctor is shown the diagnosis text, both lines in the
					// twins case, and confirming sends the save request.
					TipsDialog dialog = new TipsDialog(DiagnosisActivity.this);
					String message;
					if (diagnosisData2 != null) {
						message = "\u60a8\u7684\u8bca\u65ad\u7ed3\u8bba\u662f\uff1a\n\u80ce\u5fc31\uff1a" + diagnosisData.getDiagnosis() + "\n\u80ce\u5fc32\uff1a" + diagnosisData2.getDiagnosis() + "\n\u662f\u5426\u786e\u8ba4\u8bca\u65ad\u7ed3\u679c\uff1f";
					} else {
						message = "\u60a8\u7684\u8bca\u65ad\u7ed3\u8bba\u662f\uff1a" + diagnosisData.getDiagnosis() + "\n\u662f\u5426\u786e\u8ba4\u8bca\u65ad\u7ed3\u679c\uff1f";
					}
					dialog.setMessage(message).setNegativeButton("\u53d6\u6d88", null).setPositiveButton("\u786e\u8ba4", new TipsDialog.OnClickListener() {
						@Override public void onClick() {
							savaArchivesResult(userId, documentId, diagnosisId);
						}
					}).show();
				}

			}
		});

		mTab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override public void onTabSelected(TabLayout.Tab tab) {
				// Tab 0 redraws the result panels from the diagnoses in the result flow, or resets
				// them to the no-argument state otherwise. Tab 1 shows the analysis and is skipped
				// when analyseResult is null.
				switch (tab.getPosition()) {
					case 0:
						if (type == TYPE_HAVE_RESULT) {
							refreshDiagnosisResult();
						} else {
							mMonitoringDataView.setResultData();
						}
						break;
					case 1:
						if (analyseResult != null) {
							mMonitoringDataView.setAnalyseData(analyseResult);
						}
						break;
				}
			}

			@Override public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		// The listener for the second result's tabs, using the same positions as the first.
		mTab2.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override public void onTabSelected(TabLayout.Tab tab) {
				switch (tab.getPosition()) {
					case 0:
						if (type == TYPE_HAVE_RESULT) {
							refreshDiagnosisResult();
						} else {
							mMonitoringDataView2.setResultData();
						}
						break;
					case 1:
						if (analyseResult != null) {
							mMonitoringDataView2.setAnalyseData(analyseResult2);
						}
						break;
				}
			}

			@Override public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override public void onTabReselected(TabLayout.Tab tab) {
			}
		});

		// The second detail panel always starts hidden. In the twins layout the first panel is
		// hidden as well, so both rows start collapsed and are opened by tapping.
		mTab2.setVisibility(View.GONE);
		mMonitoringDataView2.setVisibility(View.GONE);
		if (diagnosisData2 != null) {
			mTab.setVisibility(View.GONE);
			mMonitoringDataView.setVisibility(View.GONE);
		}

		resultLinear.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// isShown is true only when the view and all of its ancestors are visible, so the
				// row tap flips the tabs and the panel together.
				if (mTab.isShown()) {
					mTab.setVisibility(View.GONE);
					mMonitoringDataView.setVisibility(View.GONE);
				} else {
					mTab.setVisibility(View.VISIBLE);
					mMonitoringDataView.setVisibility(View.VISIBLE);
				}
			}
		});

		resultLinear2.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (mTab2.isShown()) {
					mTab2.setVisibility(View.GONE);
					mMonitoringDataView2.setVisibility(View.GONE);
				} else {
					mTab2.setVisibility(View.VISIBLE);
					mMonitoringDataView2.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Sends the confirmed diagnosis. Each result becomes a ResultData, with dataindex 1 and 2 for
	 * the second heart, and both use the analyseResult start and end. analyseResult and
	 * diagnosisData must be non-null here. The loading dialog is hidden in both callbacks.
	 */
	private void savaArchivesResult(String userId, String documentId, String diagnosisId) {
		showLoadingDialog();
		List<ResultData> dataEntity = new ArrayList<>();
		ResultData data = new ResultData(analyseResult.getStart(), analyseResult.getEnd(), diagnosisData.getBaselineSelected(),
				diagnosisData.getAccelerationSelected(), diagnosisData.getDecelerationSelected(), diagnosisData.getVariationSelected(),
				diagnosisData.getUterineContractionSelected(), diagnosisData.getResult());
		data.setDataindex(1);
		dataEntity.add(data);

		if (diagnosisData2 != null) {
			ResultData resultDataEntity = new ResultData(analyseResult.getStart(), analyseResult.getEnd(), diagnosisData2.getBaselineSelected(),
					diagnosisData2.getAccelerationSelected(), diagnosisData2.getDecelerationSelected(), diagnosisData2.getVariationSelected(),
					diagnosisData2.getUterineContractionSelected(), diagnosisData2.getResult());
			resultDataEntity.setDataindex(2);
			dataEntity.add(resultDataEntity);
		}

		String start;
		String end;
		// In the twins flow the range comes from the launch strings. Otherwise the analyseResult
		// bounds are turned into strings and parsed back by Integer.valueOf, so either way start
		// and end must be decimal integers.
		if(isTwins){
			start = startTime;
			end = endTime;
		}else{
			start = String.valueOf(analyseResult.getStart());
			end = String.valueOf(analyseResult.getEnd());
		}

		DiagnosisAPI.getInstance().savaArchivesResult(String.valueOf(userId), documentId, diagnosisId,
				Integer.valueOf(start), Integer.valueOf(end),
				dataEntity, new AlraviaRequest.GsonListener<AlraviaResponse>() {
					@Override public void onSuccessResponse(AlraviaResponse response) {
						hideLoadingDialog();
						LogUtil.i(TAG, "savaArchivesResult()---" + response.toString());
						// On success the advice screen opens without this one finishing.
						// key_is_twins starts false and is set to true, with the second diagnosis
						// added as JSON, only when diagnosisData2 exists.
						Bundle bundle = DoctorAdviceActivity.newBundle(order, diagnosisData);
						bundle.putBoolean("key_is_twins", false);
						if (diagnosisData2 != null) {
							bundle.putBoolean("key_is_twins", true);
							bundle.putString("key_diagnosis2_data", JsonUtil.toJson(diagnosisData2));
						}
						openActivityNotClose(DoctorAdviceActivity.class, bundle);
					}

					@Override public void onFailResponse(AlraviaResponse response) {
						hideLoadingDialog();
						LogUtil.e(TAG, "savaArchivesResult()---" + response.toString());
						// On failure the user sees a toast and stays on this screen, so they can
						// confirm again.
						showToast("\u4fdd\u5b58\u8bca\u65ad\u7ed3\u679c\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
					}
				});
	}

	/**
	 * Only logs the change and delegates to the superclass.
	 */
	@Override public void onConfigurationChanged(Configuration newConfig) {
		LogUtil.i(TAG, "changed");
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Pushes baseline, variation, deceleration, acceleration and contraction in that argument
	 * order. diagnosisData must be non-null; this is called only when type is TYPE_HAVE_RESULT.
	 */
	private void refreshDiagnosisResult() {
		mMonitoringDataView.setResultData(diagnosisData.getBaseline(), diagnosisData.getVariation(), diagnosisData.getDeceleration(),
				diagnosisData.getAcceleration(), diagnosisData.getUterineContraction());
		if (diagnosisData2 != null) {
			mMonitoringDataView2.setResultData(diagnosisData2.getBaseline(), diagnosisData2.getVariation(), diagnosisData2.getDeceleration(),
					diagnosisData2.getAcceleration(), diagnosisData2.getUterineContraction());
		}
	}

	/**
	 * Popup menu anchored to the toolbar button. Items are handled by position: 0 opens history, 1
	 * opens the profile, 2 shows only a toast, and 3 opens a share page in a web view.
	 */
	public void initListPopup(View view) {
		final String[] items = new String[] { "\u5386\u53f2\u76d1\u6d4b\u8bb0\u5f55", "\u67e5\u770b\u4e2a\u4eba\u8d44\u6599", "\u7acb\u5373\u8054\u7cfb", "\u8f6c\u53d1" };
		listPopupWindow = new ListPopupWindow(this);
		listPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabbar_right_bomb_box));
		QuickAdapter<String> adapter = new QuickAdapter<String>(this, R.layout.item_popup_diagnosis, Arrays.asList(items)) {
			@Override protected void convert(BaseAdapterHelper helper, String item) {
				helper.setText(R.id.menu_txt, item);
			}
		};
		listPopupWindow.setAdapter(adapter);
		listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				switch (position) {
					case 0:
						openActivityNotClose(HistoricalMonitorRecordActivity.class, HistoricalMonitorRecordActivity.newBundle(userId));
						break;
					case 1:
						openActivityNotClose(MessageWomenInfoActivity.class, MessageWomenInfoActivity.newBundle(userId));
						break;
					case 2:
						showToast("\u8be5\u529f\u80fd\u5c1a\u672a\u5f00\u653e");
						break;
					case 3:
						// The share page address is built from userId, documentId, the doctor_id
						// stored in preferences and the order's serial number.
						String url = "http://doctor-portal.example/index.php/bbmanage/sendto/" + userId + "/" + documentId + "/" + preference.getString(
								"doctor_id") + "/" + order.getSn();
						LogUtil.i(TAG, url);
						ZenlelinUtil.openWebViewActivity(DiagnosisActivity.this, "\u8f6c\u53d1", url,"");
						break;
				}
				// The popup closes after any item is tapped.
				listPopupWindow.dismiss();
			}
		});

		listPopupWindow.setAnchorView(view);
		listPopupWindow.setHorizontalOffset(0);
		// A small upward offset keeps the popup near the anchor. The width is 115dp turned into
		// pixels, and modal makes the popup take touches until it is dismissed.
		listPopupWindow.setVerticalOffset(-15);
		listPopupWindow.setWidth(DisplayUtil.dip2px(this, 115));
		listPopupWindow.setModal(true);
	}

	/**
	 * Back does not call super; it opens the confirm dialog, whose positive button marks the order
	 * and finishes.
	 */
	@Override public void onBackPressed() {
		tipsDialog.show();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The toolbar's home button goes through the same dialog as back. Any other item falls
			// through to the superclass.
			case android.R.id.home:
				tipsDialog.show();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}


}
