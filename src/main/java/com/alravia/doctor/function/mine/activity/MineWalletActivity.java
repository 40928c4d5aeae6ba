/*
 * Shows the wallet screen: three balance figures at the top, a paged list of transaction records
 * below, and a toolbar button that opens the filter screen. initData builds the list adapter;
 * initComponent then attaches it and starts two independent requests, one for the balances and one
 * for page 1 of the records. getPagedData sends later page requests from the FrameActivity base
 * into the same record loader. Each record response is marked so that only the first row in a run
 * of equal times shows its time header, and then the page goes to the base class.
 */
package com.alravia.doctor.function.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.activity.base.LoadType;
import com.zenlelin.library.adapter.BaseAdapterHelper;
import com.zenlelin.library.adapter.QuickAdapter;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.view.ListViewForScrollView;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.MineAPI;
import com.alravia.doctor.bean.DoctorInfo;
import com.alravia.doctor.bean.WalletDetails;
import com.alravia.doctor.utils.AlraviaUtil;

import java.util.List;

public class MineWalletActivity extends FrameActivity {
	@InjectView(R.id.toolbar)
	Toolbar mToolbar;
	@InjectView(R.id.total_revenue_txt)
	TextView mTotalRevenueTxt;
	@InjectView(R.id.not_arrival)
	TextView mNotArrival;
	@InjectView(R.id.already_mentioned)
	TextView mAlreadyMentioned;
	@InjectView(R.id.list)
	ListViewForScrollView mList;
	@InjectView(R.id.scroll_view)
	ScrollView mScrollView;
	@InjectView(R.id.refresh_layout)
	RefreshLayout mRefreshLayout;
	/**
	 * Created in initData and attached to mList in initComponent, so initData has to run before
	 * initComponent.
	 */
	private QuickAdapter<WalletDetails> adapter;
	/**
	 * Null until accessDoctorInfo succeeds; the filter button passes whatever it holds at click
	 * time.
	 */
	private DoctorInfo doctorInfo;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mine_wallet;
	}

	@Override
	protected void receiveDataFromPreActivity() {
	}

	@Override
	protected void initData() {
		// Rows use item_transaction_records. isShowTime is set while each response is parsed, and
		// it decides whether the time_txt and stroke views are visible.
		adapter = new QuickAdapter<WalletDetails>(this, R.layout.item_transaction_records) {

			@Override
			protected void convert(BaseAdapterHelper helper, WalletDetails item) {
				// A row that starts a new time group also sets its avatar view to my_icon_wit
				// before the avatar load below runs.
				if (item.isShowTime()) {
					helper.setVisible(R.id.time_txt, true)
							.setVisible(R.id.stroke, true)
							.setImageResource(R.id.avatar, R.drawable.my_icon_wit);
				} else {
					helper.setVisible(R.id.time_txt, false)
							.setVisible(R.id.stroke, false);
				}
				helper.setText(R.id.time_txt, item.getTime())
						//姓名
						.setText(R.id.name_txt, item.getNickname())
						.setText(R.id.status_txt, item.getContent());
				//金额
				TextView temp = helper.getView(R.id.count_txt);
				// The amount is formatted by type: "income" goes through setIncome, "expend"
				// through setWithdrawals, and any other value shows a fixed error text instead of
				// an amount.
				if (item.getType().equals("income")) {
					temp.setText(AlraviaUtil.setIncome(MineWalletActivity.this, item.getAmount()));
				} else if (item.getType().equals("expend")) {
					temp.setText(AlraviaUtil.setWithdrawals(MineWalletActivity.this, item.getAmount()));
				} else {
					temp.setText("类型错误");
				}
				//头像
				AlraviaUtil.loadAvatar(MineWalletActivity.this, item.getAvatar(), helper.getView(R.id.avatar));
			}
		};
	}

	@Override
	protected void initComponent() {
		// The toolbar button text labels the action wired in initListener, which opens the filter
		// screen.
		setToolbar(mToolbar, "筛选");
		setRefreshLayout(mRefreshLayout);
		mList.setAdapter(adapter);

		// The balance request and the records request run independently. The loading dialog covers
		// only the records call, and both of that call's callbacks hide it.
		accessDoctorInfo();
		showLoadingDialog();
		getPersonalAccounts(1);
		// Scrolls the outer ScrollView back to its top after the list has been bound.
		mScrollView.smoothScrollTo(0, 0);
	}

	@Override
	protected void initListener() {
		setToolbarBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivityNotClose(MineWalletFilterActivity.class,
						MineWalletFilterActivity.newBundle(doctorInfo));
			}
		});
	}

	/**
	 * The FrameActivity base calls this when it needs another page; it reuses the loader from the
	 * first load.
	 */
	@Override
	protected void getPagedData(int pageNumber) {
		getPersonalAccounts(pageNumber);
	}

	/**
	 * 获取钱包-交易明细
	 *
	 * @param pageNumber 页码
	 */
	private void getPersonalAccounts(final int pageNumber) {
		// Always asks for type "1", which MineWalletFilterActivity's type list names as all
		// records.
		MineAPI.getInstance().getPersonalAccounts("1", String.valueOf(pageNumber),
				new GsonRequest.GsonListener<JsonResponse>() {
					@Override
					public void onSuccessResponse(JsonResponse jsonResponse) {
						LogUtil.i(TAG, "getPersonalAccounts()---" + jsonResponse.toString());

						List<WalletDetails> temp = jsonResponse.
								getObjectToClass(new TypeToken<List<WalletDetails>>() {
								});

						// 遍历集合,设置是否显示时间(与上一条时间相同则不显示)
						String timeCheck = "";
						// 当是加载更多,并且已经创建数据的时候;去数据源的最后一个时间控件去判断
						if (loadType != LoadType.ReplaceALL &&
								adapter.getData() != null && adapter.getData().size() != 0) {
							timeCheck = adapter.getData()
									.get(adapter.getData().size() - 1)
									.getTime();
						}
						// Example: times A, A, B with no seed mark the first A shown, the second A
						// hidden and B shown. With a seed of A, both A rows are hidden.
						for (WalletDetails item : temp) {
							if (item.getTime().equals(timeCheck)) {
								item.setShowTime(false);
							} else {
								timeCheck = item.getTime();
								item.setShowTime(true);
							}
						}

						// Stores the server's page count in the inherited totalPage before handing
						// the page number, the adapter and the new rows to getPageDateCompleted.
						totalPage = jsonResponse.getTotalPage();
						hideLoadingDialog();
						getPageDateCompleted(pageNumber, adapter, temp);
					}

					@Override
					public void onFailResponse(JsonResponse jsonResponse) {
						// On failure the dialog is hidden and a log line is written; the list
						// keeps the rows it already had.
						hideLoadingDialog();
						LogUtil.e(TAG, "getPersonalAccounts()---" + jsonResponse.toString());
					}
				});
	}

	/**
	 * 获取个人信息跟收益
	 */
	private void accessDoctorInfo() {
		MineAPI.getInstance().accessDoctorInfo(new GsonRequest.GsonListener<JsonResponse>() {
			@Override
			public void onSuccessResponse(JsonResponse jsonResponse) {
				LogUtil.i(TAG, "accessDoctorInfo()---" + jsonResponse.toString());

				// The parsed DoctorInfo is kept for the filter button, and its three amounts fill
				// the header text views.
				doctorInfo = jsonResponse.getObjectToClass(DoctorInfo.class);

				// 总金额
				mTotalRevenueTxt.setText(AlraviaUtil.setMoneySmall(doctorInfo.getTotal(), 32));
				// 未到账
				mNotArrival.setText(AlraviaUtil.setMoneySmall(doctorInfo.getUnaccounted(), 26));
				// 已提现
				mAlreadyMentioned.setText(AlraviaUtil.setMoneySmall(doctorInfo.getAccounted(), 26));
			}

			@Override
			public void onFailResponse(JsonResponse jsonResponse) {
				LogUtil.e(TAG, "accessDoctorInfo()---" + jsonResponse.toString());
				// On failure doctorInfo and the three header views stay as they were, and the user
				// sees a toast.
				showToast("获取个人信息失败");
			}
		});
	}

}
