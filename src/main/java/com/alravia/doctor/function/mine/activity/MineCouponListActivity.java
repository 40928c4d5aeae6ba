/*
 * Lists the doctor's coupons, lets a coupon be given to a phone number, and opens a code scanner
 * from the toolbar. initData creates the list, starts the first coupon request and builds the
 * adapter; initComponent wires the adapter and refresh layout into the views; initListener adds
 * pull-down refresh and the scan button. getMyCouponList shows the refresh indicator, requests the
 * coupons and replaces the adapter contents on success. Giving a coupon away goes from a row
 * button through showDialogDonateCoupon, which checks the number, to donateCoupon, which reloads
 * the list on success. Both request failures go through showRequestToast, which stops the loading
 * dialog and the refresh indicator.
 */
package com.alravia.doctor.function.mine.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.recyclerview.BaseAdapterHelper;
import com.zenlelin.library.recyclerview.DividerItemDecoration;
import com.zenlelin.library.recyclerview.QuickAdapter;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.zenlelin.library.view.refreshlayout.RefreshLayoutDirection;
import com.zenlelin.zbar.CaptureActivity;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.MineAPI;
import com.alravia.doctor.bean.MyCouponList;
import com.alravia.doctor.view.DonateCouponDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields below are assigned by the matching injector, using the ids in their annotations.
 */
public class MineCouponListActivity extends FrameActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.toolbar_btn)
    TextView scanTv;
    @InjectView(R.id.load_more_layout)
    RefreshLayout mRefreshLayout;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Holds the last parsed coupon list; each successful load replaces it with the newly parsed
     * list.
     */
    private List<MyCouponList> datas;
    private QuickAdapter<MyCouponList> adapter;

    /**
     * Request code for the scanner; onActivityResult uses it to tell the scan result apart.
     */
    private static final int SCAN_CODE = 0x200;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_coupon_list;
    }

    @Override
    protected void receiveDataFromPreActivity() {
    }

    @Override
    protected void initData() {
        datas = new ArrayList<>();
        getMyCouponList();
        // Each row shows price, usage limit, promo code, validity range and name, and its donate
        // button passes that row's promo code id to the dialog.
        adapter = new QuickAdapter<MyCouponList>(this, R.layout.item_my_coupon, datas) {
            @Override
            protected void convert(BaseAdapterHelper helper, final MyCouponList item) {
                helper.setText(R.id.coupon_money_tv, item.getPrice())
                        .setText(R.id.coupon_use_condition_tv, item.getLimit() + "可用")
                        .setText(R.id.coupon_code_tv, "优惠码:" + item.getPromoCode())
                        .setText(R.id.coupon_valid_date_tv, "有效期:" + item.getStartTime() + "至" + item.getEndTime())
                        .setText(R.id.coupon_name_tv, item.getName())
                        .setOnClickListener(R.id.donate_btn, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDialogDonateCoupon(String.valueOf(item.getPromoCodeId()));
                            }
                        });
                // Status label: a non-zero status shows "expired" in gray; with status 0, isUsed 0
                // shows "used" in gray and any other isUsed shows "usable" in color c1.
                if (item.getStatus() == 0) {
                    if (item.getIsUsed() == 0) {
                        helper.setText(R.id.coupon_status_tv, "已使用")
                                .setTextColor(R.id.coupon_status_tv, getResources().getColor(R.color.color_text_gray));
                    } else {
                        helper.setText(R.id.coupon_status_tv, "可使用")
                                .setTextColor(R.id.coupon_status_tv, getResources().getColor(R.color.c1));
                    }
                } else {
                    helper.setText(R.id.coupon_status_tv, "已过期")
                            .setTextColor(R.id.coupon_status_tv, getResources().getColor(R.color.color_text_gray));
                }
            }
        };
    }

    @Override
    protected void initComponent() {
        // Toolbar titled "scan" with a code icon; its button is the scanTv view used in
        // initListener.
        setToolbar(mToolbar, "扫一扫", R.drawable.tb_icon_tabbar_code);
        setRefreshLayout(mRefreshLayout);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void initListener() {
        // Only pull-down is enabled; the pull-up callback is left empty, so the list is never
        // paged.
        mRefreshLayout.setDirection(RefreshLayoutDirection.TOP);
        mRefreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                getMyCouponList();
            }

            @Override
            public void onPullUpToRefresh() {
            }
        });
        scanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scanner with no extras; the result comes back in onActivityResult
                // under SCAN_CODE.
                startForResult(null, SCAN_CODE, CaptureActivity.class);
            }
        });
    }

    private void getMyCouponList() {
        // Posting queues the indicator change on the view instead of setting it directly during
        // this call.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        MineAPI.getInstance().getDoctorCouponList(new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "getMyServicePlan1----" + jsonResponse.toString());
                // The parsed list replaces datas, so the adapter gets exactly this response's
                // coupons.
                datas = jsonResponse.getObjectToClass(new TypeToken<List<MyCouponList>>() {
                });
                if (datas == null || datas.size() == 0) {
                    showToast("没有优惠券");
                }
                adapter.replaceAll(datas);
                mRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                // On failure the indicator is stopped inside showRequestToast.
                showRequestToast(jsonResponse);
                LogUtil.i(TAG, "getMyServicePlan0----" + jsonResponse.toString());
            }
        });
    }

    /**
     * 统一处理请求错误对话框，包括请求失败和返回结果错误
     *
     * @param response 请求返回的response
     */
    private void showRequestToast(JsonResponse response) {
        // An empty message is not toasted, but the loading dialog and refresh indicator are still
        // stopped.
        if (!StringUtil.isEmpty(response.getMessage())) {
            showToast(response.getMessage());
        }
        hideLoadingDialog();
        // refreshLayout is the inherited field, checked for null before use.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void showDialogDonateCoupon(final String promoID) {
        new DonateCouponDialog(this)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DonateCouponDialog.OnClickListener() {
                    @Override
                    public void onClick(String mobile) {
                        // The phone number is checked for emptiness first, then for format. Only a
                        // number that passes both shows the loading dialog and starts the request;
                        // that dialog is later hidden by the success handler or by
                        // showRequestToast.
                        if (StringUtil.isEmpty(mobile)) {
                            showToast("手机号不能为空");
                        } else if (!StringUtil.isMobile(mobile)) {
                            showToast("请输入正确的手机号码");
                        } else {
                            showLoadingDialog();
                            donateCoupon(promoID, mobile);
                        }
                    }
                })
                .show();
    }

    private void donateCoupon(String promoID, String mobile) {
        MineAPI.getInstance().donateCoupon(promoID, mobile, new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                hideLoadingDialog();
                // Reloads the whole list after a successful gift, so the given coupon's row
                // reflects its new state.
                getMyCouponList();
                showToast("赠送成功");
                LogUtil.d(TAG, jsonResponse.toString());
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                showRequestToast(jsonResponse);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data is handled; the scan text is read from the
        // "result" extra and only logged.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case SCAN_CODE:
                    String result = data.getExtras().getString("result");
                    LogUtil.i(TAG, "扫描结果-----" + result);
                    break;
            }
        }
    }
}
