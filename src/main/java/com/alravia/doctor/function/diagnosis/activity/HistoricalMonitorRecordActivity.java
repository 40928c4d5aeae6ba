/*
 * Shows one user's monitoring records as a paged list, under a header with the user's name, age,
 * pregnancy week and avatar. The user id arrives through the extras built by newBundle. initData
 * caches three result colours and builds the row adapter. initComponent attaches that adapter,
 * then requests page 1 of records and the personal info, but only when an id is present.
 * getPagedData requests later pages with the same id. Tapping a row opens DiagnosticRecordActivity
 * for that record, and tapping the header opens MessageWomenInfoActivity for the user.
 */
package com.alravia.doctor.function.diagnosis.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.recyclerview.BaseAdapterHelper;
import com.zenlelin.library.recyclerview.DividerItemDecoration;
import com.zenlelin.library.recyclerview.MyLinearLayoutManager;
import com.zenlelin.library.recyclerview.OnItemClickListener;
import com.zenlelin.library.recyclerview.QuickAdapter;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.DiagnosisAPI;
import com.alravia.doctor.api.WomanAPI;
import com.alravia.doctor.bean.DocumentInfo;
import com.alravia.doctor.bean.HistoricalArchive;
import com.alravia.doctor.bean.AlraviaResponse;
import com.alravia.doctor.bean.WomenlInfo;
import com.alravia.doctor.function.messages.activity.MessageWomenInfoActivity;
import com.alravia.doctor.function.mine.activity.DiagnosticRecordActivity;
import com.alravia.doctor.utils.ConfigUtil;
import com.alravia.doctor.utils.AlraviaRequest;

import java.util.List;

public class HistoricalMonitorRecordActivity extends FrameActivity {

    /**
     * Key written by newBundle and read by receiveDataFromPreActivity.
     */
    private static final String KEY_USER_ID = "key_user_id";

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.avatar)
    ImageView mAvatar;

    @InjectView(R.id.name_txt)
    TextView mNameTxt;

    @InjectView(R.id.status_txt)
    TextView mStatusTxt;

    @InjectView(R.id.list)
    RecyclerView mList;

    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;

    @InjectView(R.id.user_rel)
    RelativeLayout mUserRel;

    private WomenlInfo womenlInfo;

    private ConfigUtil configUtil;
    /**
     * Cached once in initData so that convert does not look up resources for each row; they match
     * ConfigUtil's normal, untypical and abnormal result codes.
     */
    private int normalColor;
    private int untypicalColor;
    private int abnormalColor;
    private QuickAdapter<HistoricalArchive> adapter;
    private String userId;

    public static Bundle newBundle(String userId) {
        Bundle bundle = new Bundle();

        bundle.putString(KEY_USER_ID, userId);

        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_historical_monitor_record;
    }

    @Override
    protected void receiveDataFromPreActivity() {
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            userId = bundle.getString(KEY_USER_ID);
        } else {
            // A null id makes initComponent and getPagedData skip every request, so the list and
            // header are not filled.
            userId = null;
        }
    }

    @Override
    protected void initData() {
        configUtil = ConfigUtil.getInstance();
        normalColor = getResources().getColor(R.color.diagnostic_background_normal);
        untypicalColor = getResources().getColor(R.color.diagnostic_background_untypical);
        abnormalColor = getResources().getColor(R.color.diagnostic_background_abnormal);

        // Built here because initComponent attaches it and initListener sets its click listener,
        // and both need it to exist already.
        adapter = new QuickAdapter<HistoricalArchive>(this, R.layout.item_mine_diagnostic_records_details) {

            @Override
            protected void convert(BaseAdapterHelper helper, HistoricalArchive item) {
                // Only the value "1" hides the second result; any other value, including null,
                // shows it.
                if ("1".equals(item.getTwins())) {
                    // 不为双胎
                    helper.setVisible(R.id.result2_txt, false);
                } else {
                    helper.setVisible(R.id.result2_txt, true);
                }

                // 结果区分颜色
                // A reused row view drops the colour of the record it showed before, so an empty or
                // unknown code shows no colour, as in a new row.
                helper.getView(R.id.result_txt).setBackgroundResource(0);
                helper.getView(R.id.result2_txt).setBackgroundResource(0);
                // A code gets a colour only when it is present and equals one of ConfigUtil's
                // three codes. For example, if ctgres1 is "2" and getUntypicalResult() returns 2,
                // result_txt gets the untypical colour. A value that matches none keeps the
                // cleared background.
                if (item.getCtgres1() != null && !StringUtil.isEmpty(item.getCtgres1())) {
                    if (Integer.valueOf(item.getCtgres1()) == configUtil.getNormalResult()) {
                        helper.setBackgroundColor(R.id.result_txt, normalColor);
                    } else if (Integer.valueOf(item.getCtgres1()) == configUtil.getUntypicalResult()) {
                        helper.setBackgroundColor(R.id.result_txt, untypicalColor);
                    } else if (Integer.valueOf(item.getCtgres1()) == configUtil.getAbnormalRestult()) {
                        helper.setBackgroundColor(R.id.result_txt, abnormalColor);
                    }
                }
                // The same rule for the second result; it colours result2_txt even when that view
                // is hidden.
                if (item.getCtgres2() != null && !StringUtil.isEmpty(item.getCtgres2())) {
                    if (Integer.valueOf(item.getCtgres2()) == configUtil.getNormalResult()) {
                        helper.setBackgroundColor(R.id.result2_txt, normalColor);
                    } else if (Integer.valueOf(item.getCtgres2()) == configUtil.getUntypicalResult()) {
                        helper.setBackgroundColor(R.id.result2_txt, untypicalColor);
                    } else if (Integer.valueOf(item.getCtgres2()) == configUtil.getAbnormalRestult()) {
                        helper.setBackgroundColor(R.id.result2_txt, abnormalColor);
                    }
                }

                // Each message follows its fixed prefix with no separator, so a message "ok" shows
                // as FHR1ok.
                helper.setText(R.id.result_txt, "FHR1" + item.getResultmsg1())
                        .setText(R.id.result2_txt, "FHR2" + item.getResultmsg2())
                        .setText(R.id.time_txt, item.getDatetime());
            }
        };
    }

    @Override
    protected void initComponent() {
        setToolbar(mToolbar);

        setRefreshLayout(mRefreshLayout);
        mList.setAdapter(adapter);
        mList.setLayoutManager(new MyLinearLayoutManager(this));
        mList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.mode_general_divider));

        // Paging starts at 1 here; getPagedData supplies the later page numbers.
        if (userId != null) {
            accessHistoricalArchivesList(userId, 1);
            accessPersonalInfo(userId);
        }
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped record gives the document and diagnosis ids and both result messages;
                // the user id is this screen's own userId.
                HistoricalArchive historicalArchive = adapter.getItem(position);
                DocumentInfo documentInfo = new DocumentInfo(userId, historicalArchive.getDocumentid(), historicalArchive.getDiagnosisid(),
                        0, historicalArchive.getResultmsg1(), historicalArchive.getResultmsg2(), true);
                Bundle bundle = DiagnosticRecordActivity.newBundle(documentInfo);
                openActivityNotClose(DiagnosticRecordActivity.class, bundle);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        mUserRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header opens the info screen for the same userId that the list was loaded
                // for.
                openActivityNotClose(MessageWomenInfoActivity.class, MessageWomenInfoActivity.newBundle(userId));
            }
        });
    }

    @Override
    protected void getPagedData(int pageNumber) {
        if (userId != null) {
            accessHistoricalArchivesList(userId, pageNumber);
        }
    }

    private void accessHistoricalArchivesList(String userId, final int pageNumber) {
        // pageNumber is final so that the callback can pass it on with the results, which tells
        // the completion step which page the list belongs to.
        DiagnosisAPI.getInstance().accessHistoricalArchivesList(userId, String.valueOf(pageNumber), new AlraviaRequest.GsonListener<AlraviaResponse>() {
            @Override
            public void onSuccessResponse(AlraviaResponse response) {
                LogUtil.i(TAG, "1102  accessHistoricalArchivesList()-----" + response.toString());
                // totalPage is inherited; it is updated from each response's total before that
                // page's records are passed on.
                totalPage = response.getTotal();
                // The anonymous TypeToken subclass keeps the List<HistoricalArchive> element type,
                // which erasure would otherwise drop, so the JSON array parses into a typed list.
                getPageDateCompleted(pageNumber, adapter, response.getObjectToClass(new TypeToken<List<HistoricalArchive>>() {
                }));
            }

            @Override
            public void onFailResponse(AlraviaResponse response) {
                // Failures are only logged; the list keeps the pages it already shows.
                LogUtil.i(TAG, "1102  accessHistoricalArchivesList()-----" + response.toString());
            }
        });
    }


    private void accessPersonalInfo(String userId) {
        // This request uses the library's GsonRequest and JsonResponse types rather than
        // AlraviaRequest, and it parses the result into WomenlInfo before filling the header.
        WomanAPI.getInstance().accessPersonalInfo(userId, new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG + "accessPersonalInfo()---", jsonResponse.toString());
                womenlInfo = jsonResponse.getObjectToClass(WomenlInfo.class);

                mNameTxt.setText(womenlInfo.getNickname());
                // Joins age, weeks and days into one status line, so weeks 30 and days 2 show as
                // 30+2.
                mStatusTxt.setText("年龄：" + womenlInfo.getAge() + "   孕周：" + womenlInfo.getWeeks() + "+" + womenlInfo.getDays());

                // Glide.with(this activity) ties the avatar load to the activity's lifecycle; any
                // exception while starting the load is printed and ignored, and the name and
                // status set above stay in place.
                try {
                    Glide.with(HistoricalMonitorRecordActivity.this)
                            .load(womenlInfo.getAvatar())
                            .centerCrop()
                            .placeholder(R.drawable.avatar)
                            .crossFade()
                            .into(mAvatar);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                // Failure only logs, and the header keeps its layout defaults.
                LogUtil.e(TAG + "accessPersonalInfo()---", jsonResponse.toString());
            }
        });
    }
}
