/*
 * Shows the transaction records filtered by period. The screen has a header line built from the
 * DoctorInfo passed in by the wallet screen, a RecyclerView of records, and a popup menu on the
 * toolbar button that picks the period. newBundle writes the DoctorInfo as JSON, and
 * receiveDataFromPreActivity reads it back. initData sets the default period and the adapter;
 * initComponent lays out the list and the popup and loads page 1. Choosing a period rewrites the
 * shared type field, switches loadType to ReplaceALL and reloads from page 1, so every later page
 * request asks for that period.
 */
package com.alravia.doctor.function.mine.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.activity.base.LoadType;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.recyclerview.BaseAdapterHelper;
import com.zenlelin.library.recyclerview.DividerItemDecoration;
import com.zenlelin.library.recyclerview.QuickAdapter;
import com.zenlelin.library.util.DisplayUtil;
import com.zenlelin.library.util.JsonUtil;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.MineAPI;
import com.alravia.doctor.bean.DoctorInfo;
import com.alravia.doctor.bean.WalletDetails;
import com.alravia.doctor.utils.AlraviaUtil;

import java.util.Arrays;
import java.util.List;

public class MineWalletFilterActivity extends FrameActivity {
	@InjectView(R.id.toolbar)
	Toolbar mToolbar;
	@InjectView(R.id.list)
	RecyclerView mList;
	@InjectView(R.id.toolbar_btn)
	TextView mToolbarBtn;
	@InjectView(R.id.refresh_layout)
	RefreshLayout mRefreshLayout;
	@InjectView(R.id.doctor_info_txt)
	TextView mDoctorInfoTxt;
	/**
	 * Built by initListPopup from initComponent; the toolbar button listener expects it to exist.
	 */
	private ListPopupWindow listPopupWindow;
	private com.zenlelin.library.recyclerview.QuickAdapter<WalletDetails> adapter;
	/**
	 * 交易明细 1->全部 2->近一周 3->近一月 4->近一年
	 */
	private String type;

	/**
	 * Null unless the starting Intent carried extras; initComponent reads it to build the header
	 * text.
	 */
	private DoctorInfo doctorInfo;
	private static final String KEY_DOCTOR_INFO = "key_doctor_info";

	/**
	 * Stores the DoctorInfo as a JSON string under KEY_DOCTOR_INFO. receiveDataFromPreActivity
	 * parses it back with the same key, so the two must stay in step.
	 */
	public static Bundle newBundle(DoctorInfo doctorInfo) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_DOCTOR_INFO, JsonUtil.toJson(doctorInfo));
		return bundle;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mine_wallet_filter;
	}

	@Override
	protected void receiveDataFromPreActivity() {
		Bundle bundle = getIntent().getExtras();
		// Without extras, doctorInfo is left null.
		if (bundle != null) {
			doctorInfo = JsonUtil.fromJson(bundle.getString(KEY_DOCTOR_INFO)
					, DoctorInfo.class);
		}
	}

	@Override
	protected void initData() {
		// Starts on period "1", which matches the first popup entry and the toolbar text set in
		// initComponent.
		type = "1";

		// Binds rows the same way as the wallet screen, but on the RecyclerView flavour of
		// QuickAdapter. isShowTime comes from the grouping pass in getPersonalAccounts.
		adapter = new com.zenlelin.library.recyclerview.QuickAdapter<WalletDetails>(this, R.layout.item_transaction_records) {

			@Override
			protected void convert(BaseAdapterHelper helper, WalletDetails item) {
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
				if (item.getType().equals("income")) {
					temp.setText(AlraviaUtil.setIncome(MineWalletFilterActivity.this, item.getAmount()));
				} else if (item.getType().equals("expend")) {
					temp.setText(AlraviaUtil.setWithdrawals(MineWalletFilterActivity.this, item.getAmount()));
				} else {
					temp.setText("类型错误");
				}
				//头像
				AlraviaUtil.loadAvatar(MineWalletFilterActivity.this, item.getAvatar(), helper.getView(R.id.avatar));
			}
		};
	}

	@Override
	protected void initComponent() {
		setToolbar(mToolbar, "全部");
		setRefreshLayout(mRefreshLayout);
		// The header joins the three amounts as plain text. For example, a total of 120,
		// unaccounted 20 and accounted 100 gives 总收入¥120  未到账¥20  已提现¥100.
		mDoctorInfoTxt.setText("总收入¥" + doctorInfo.getTotal() + "  未到账¥" +
				doctorInfo.getUnaccounted() + "  已提现¥" + doctorInfo.getAccounted());
		mList.setAdapter(adapter);
		mList.setHasFixedSize(true);
		mList.setLayoutManager(new LinearLayoutManager(this));
		// 添加分隔线
		mList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.mode_general_divider));
		// The popup is anchored to mToolbarBtn and has to exist before the listener set in
		// initListener can show it.
		initListPopup(mToolbarBtn);

		getPersonalAccounts(1);
	}

	@Override
	protected void initListener() {
		setToolbarBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works as a toggle: a second tap on the toolbar button closes an open popup.
				if (listPopupWindow.isShowing()) {
					listPopupWindow.dismiss();
				} else {
					listPopupWindow.show();
				}
			}
		});
	}

	@Override
	protected void getPagedData(int pageNumber) {
		getPersonalAccounts(pageNumber);
	}

	/**
	 * 初始化下拉框
	 *
	 * @param view 弹出popup的anchorView
	 */
	public void initListPopup(View view) {
		// The menu order fixes the period codes: positions 0 to 3 map to types "1" to "4", as
		// listed in the type field's comment.
		final String[] items = {"全部", "近一周", "近一月", "近一年"};

		listPopupWindow = new ListPopupWindow(this);
		listPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabbar_right_bomb_box));
		//setAdapter
		com.zenlelin.library.adapter.QuickAdapter<String> adapter = new com.zenlelin.library.adapter.QuickAdapter<String>(this, R.layout.item_popup_diagnosis, Arrays.asList(items)) {
			@Override
			protected void convert(com.zenlelin.library.adapter.BaseAdapterHelper helper, String item) {
				helper.setText(R.id.menu_txt, item);
			}
		};

		listPopupWindow.setAdapter(adapter);
		listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: tapping 近一月 at position 2 sets type "3", shows 近一月 on the button and
				// reloads page 1.
				switch (position) {
					case 0:
						type = "1";
						break;
					case 1:
						type = "2";
						break;
					case 2:
						type = "3";
						break;
					case 3:
						type = "4";
						break;
				}
				mToolbarBtn.setText(items[position]);
				// ReplaceALL makes the response handler skip seeding its time check from the old
				// rows, since the new page replaces them; loadType is an inherited field.
				loadType = LoadType.ReplaceALL;
				getPersonalAccounts(1);
				listPopupWindow.dismiss();
			}
		});
		listPopupWindow.setAnchorView(view);
		listPopupWindow.setHorizontalOffset(0);
		// Raises the popup 15 pixels above its anchored position, and the width below converts 115
		// dp to pixels.
		listPopupWindow.setVerticalOffset(-15);
		listPopupWindow.setWidth(DisplayUtil.dip2px(this, 115));
		// Modal, so touches go to the popup rather than to the screen behind it.
		listPopupWindow.setModal(true);
	}

	/**
	 * 获取钱包-交易明细
	 *
	 * @param pageNumber 页码
	 */
	private void getPersonalAccounts(final int pageNumber) {
		// Unlike the wallet screen, this method shows the dialog itself on every request,
		// including filter changes and later pages.
		showLoadingDialog();
		// type is read when the request is sent, so a period change applies to this call and to
		// every page requested after it.
		MineAPI.getInstance().getPersonalAccounts(type, String.valueOf(pageNumber),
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
						// Example: incoming times X, X, Y after a last shown time of X hide both X
						// rows and show Y.
						for (WalletDetails item : temp) {
							if (item.getTime().equals(timeCheck)) {
								item.setShowTime(false);
							} else {
								timeCheck = item.getTime();
								item.setShowTime(true);
							}
						}

						// The server's page count goes into the inherited totalPage before the
						// page number and rows are handed to getPageDateCompleted.
						totalPage = jsonResponse.getTotalPage();
						hideLoadingDialog();
						getPageDateCompleted(pageNumber, adapter, temp);
					}

					@Override
					public void onFailResponse(JsonResponse jsonResponse) {
						// A failed request only hides the dialog and logs; the list keeps the rows
						// it had.
						hideLoadingDialog();
						LogUtil.e(TAG, "getPersonalAccounts()---" + jsonResponse.toString());
					}
				});
	}
}
