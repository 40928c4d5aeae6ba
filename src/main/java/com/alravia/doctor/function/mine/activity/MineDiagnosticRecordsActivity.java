/*
 * Shows diagnosis records grouped by user, loaded page by page. initComponent wires the list,
 * shows the loading dialog and requests page 1; after that the base class asks for further pages
 * through getPagedData. Each response is folded into the groups in data, with idList tracking
 * which user each group belongs to. The inherited loadType decides whether a response first clears
 * the groups. The inherited totalPage is set from the response.
 */
package com.alravia.doctor.function.mine.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.activity.base.LoadType;
import com.zenlelin.library.recyclerview.DividerItemDecoration;
import com.zenlelin.library.recyclerview.QuickAdapter;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.DiagnosisAPI;
import com.alravia.doctor.bean.DiagnosisRecord;
import com.alravia.doctor.bean.AlraviaResponse;
import com.alravia.doctor.function.mine.adapter.DiagnosticRecordsAdapter;
import com.alravia.doctor.utils.AlraviaRequest;

import java.util.ArrayList;
import java.util.List;

public class MineDiagnosticRecordsActivity extends FrameActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.list)
    RecyclerView mList;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;

    /**
     * Parallel lists: idList.get(i) is the user id whose records are in data.get(i), so they must
     * be added to and cleared together.
     */
    private List<List<DiagnosisRecord>> data;
    private QuickAdapter<List<DiagnosisRecord>> adapter;
    private List<String> idList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_diagnostic_records;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        data = new ArrayList<>();
        idList = new ArrayList<>();
        adapter = new DiagnosticRecordsAdapter(this, R.layout.item_mine_diagnostic_records);
    }

    @Override
    protected void initComponent() {
        setToolbar(mToolbar);
        setRefreshLayout(mRefreshLayout);
        mList.setAdapter(adapter);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.mode_mine_diagnostic_records_divider));
        showLoadingDialog();
        // Page numbering starts at 1.
        getDiagnosisList(1);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Called by the base class for paging and delegates to the same request as the first load.
     */
    @Override
    protected void getPagedData(int pageNumber) {
        getDiagnosisList(pageNumber);
    }

    private void getDiagnosisList(final int page) {
        DiagnosisAPI.getInstance().getDiagnosisList(String.valueOf(page), new AlraviaRequest.GsonListener<AlraviaResponse>() {
            @Override
            public void onSuccessResponse(AlraviaResponse response) {
                hideLoadingDialog();
                LogUtil.i(TAG, "getDiagnosisList()---" + response.toString());
                // A ReplaceALL load drops all earlier groups, so this response rebuilds them from
                // scratch; other loads keep them.
                if (loadType == LoadType.ReplaceALL) {
                    data.clear();
                    idList.clear();
                }
                List<DiagnosisRecord> list = response.getObjectToClass(new TypeToken<List<DiagnosisRecord>>() {
                });
                // Groups records by user id in order of first appearance. For example, ids A, B, A
                // give idList [A, B] and data [[A1, A2], [B1]]. A later page with A again appends
                // to A's existing group instead of adding a new row. Lookup uses contains and
                // indexOf, so it is linear in the number of groups.
                for (DiagnosisRecord item : list) {
                    String id = item.getUserid();
                    if (idList.contains(id)) {
                        data.get(idList.indexOf(id)).add(item);
                    } else {
                        //添加新id，并在data中新建一个元素
                        idList.add(id);
                        List<DiagnosisRecord> temp = new ArrayList<>();
                        temp.add(item);
                        data.add(temp);
                    }
                }
                // totalPage holds the response's total.
                totalPage = response.getTotal();
                if (list.size() != 0) {
                    // data holds every group so far, not just this page, so the adapter is emptied
                    // before it is given the whole grouped list.
                    adapter.clear();
                    getPageDateCompleted(page, adapter, data);
                } else {
                    // An empty page ends paging with a toast and stops the indicator here. A full
                    // reload that comes back empty also empties the list, as data was cleared.
                    showToast("没有更多了");
                    if (loadType == LoadType.ReplaceALL) {
                        adapter.clear();
                    }
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailResponse(AlraviaResponse response) {
                // Failure logs, hides the loading dialog, toasts a parse error and stops the
                // indicator, leaving data as it was.
                LogUtil.e(TAG, "getDiagnosisList()---" + response.toString());
                hideLoadingDialog();
                showToast("数据解析发生错误");
                refreshLayout.setRefreshing(false);
            }
        });
    }

}
