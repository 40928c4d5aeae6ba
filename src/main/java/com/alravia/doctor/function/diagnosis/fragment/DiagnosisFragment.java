/*
 * Shows a doctor's incoming orders in three stacked lists (system, unfinished and user), all
 * filled from one paged server query. initData creates the three backing lists and three row
 * adapters, and initComponent attaches the adapters to their list views. onResume, push events,
 * paging and a rejected accept call accessDoctorOrder. It sorts each returned order into a list by
 * status and diagnosis id, refreshes the adapters, stores the unfinished list in preferences and
 * updates the empty image and the count badge. Confirming a row's dialog calls addDoctorOrder,
 * which either resumes or accepts the order and then opens LandscapeDiagnosisActivity.
 */
package com.alravia.doctor.function.diagnosis.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.BaseFragment;
import com.zenlelin.library.activity.base.LoadType;
import com.zenlelin.library.adapter.BaseAdapterHelper;
import com.zenlelin.library.adapter.QuickAdapter;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.ZenlelinUtil;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.view.ListViewForScrollView;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.DiagnosisAPI;
import com.alravia.doctor.bean.DoctorOrder;
import com.alravia.doctor.bean.MessageEvent;
import com.alravia.doctor.function.MainActivity;
import com.alravia.doctor.function.diagnosis.activity.LandscapeDiagnosisActivity;
import com.alravia.doctor.utils.NotificationUtil;
import com.alravia.doctor.utils.AlraviaUtil;
import com.alravia.doctor.view.FirmOrderDialog;

import java.util.ArrayList;
import java.util.List;

public class DiagnosisFragment extends BaseFragment {

    /**
     * Holds user orders: status 0 with a diagnosis id other than "0".
     */
    @InjectView(R.id.list)
    ListViewForScrollView mList;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    /**
     * Holds system orders: status 0 with diagnosis id "0".
     */
    @InjectView(R.id.system_list)
    ListViewForScrollView mSystemList;
    /**
     * Holds unfinished orders: status 1 or 3.
     */
    @InjectView(R.id.uncomplete_list)
    ListViewForScrollView mUncompleteList;
    /** 空数据显示图 */
    @InjectView(R.id.empty_img)
    ImageView mEmptyImg;

    /**
     * Row adapter for user orders, shown in mList.
     */
    private QuickAdapter<DoctorOrder> adapter;
    private QuickAdapter<DoctorOrder> uncompleteAdapter;
    private QuickAdapter<DoctorOrder> systemAdapter;

    /**
     * Backing lists for the three adapters. They are cleared only on ReplaceALL loads, so other
     * load types keep appending pages.
     */
    private List<DoctorOrder> unCompleteOrderList;
    private List<DoctorOrder> systemOrderList;
    private List<DoctorOrder> userOrderList;

    /**
     * Set by a push event so the next refresh that comes back empty shows a toast. updateCount
     * clears it after any empty result.
     */
    private boolean tips = false;

    public static DiagnosisFragment getInstance() {
        return new DiagnosisFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_diagnosis;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initComponent() {
        setRefreshLayout(mRefreshLayout);

        mList.setAdapter(adapter);
        mSystemList.setAdapter(systemAdapter);
        mUncompleteList.setAdapter(uncompleteAdapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

        // Each list is created only while null, so a repeated initData keeps the orders already
        // collected.
        if (unCompleteOrderList == null) {
            unCompleteOrderList = new ArrayList<DoctorOrder>();
        }
        if (systemOrderList == null) {
            systemOrderList = new ArrayList<DoctorOrder>();
        }
        if (userOrderList == null) {
            userOrderList = new ArrayList<DoctorOrder>();
        }

        // System
        if (systemAdapter == null) {
            // Each adapter is built only once. All three share the row layout and differ in their
            // header label, in the button styling of unfinished rows, and in the isContinue flag
            // passed to addDoctorOrder.
            systemAdapter = new QuickAdapter<DoctorOrder>(getActivity(), R.layout.item_diagnosis_request) {
                @Override
                protected void convert(BaseAdapterHelper helper, final DoctorOrder item) {
                    // The header label shows only on the first row, so the list reads as one
                    // titled section. Other rows hide it explicitly because row views can be
                    // reused.
                    if (helper.getPosition() == 0) {
                        helper.setText(R.id.label_txt, "系统订单");
                        helper.setVisible(R.id.label_txt, true);
                    } else {
                        helper.setVisible(R.id.label_txt, false);
                    }

                    // 是否双胞胎
                    if ("2".equals(item.getTwins())) {
                        // Only the exact string "2" shows the twins marker. Any other value,
                        // including null, hides it, and calling equals on the literal avoids a
                        // null dereference.
                        helper.setVisible(R.id.twins_tv, true);
                    } else {
                        helper.setVisible(R.id.twins_tv, false);
                    }

                    // Status text is age, two spaces, then weeks "+" days. For example, age 28,
                    // week 32 and day 4 give "28  32+4".
                    helper.setText(R.id.real_time_txt, item.getDatetime())
                            .setText(R.id.hospital_txt, item.getHospitalName())
                            .setText(R.id.name_txt, item.getGravidaDTO().getNickname())
                            .setText(R.id.status_txt, item.getGravidaDTO().getAge() + "  " + item.getGravidaDTO().getWeeks() + "+" + item.getGravidaDTO().getDays())
                            .setOnClickListener(R.id.ok_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 确认交流
                                    FirmOrderDialog firmOrderDialog = new FirmOrderDialog(getActivity());
                                    // The dialog message carries age and weeks but not days.
                                    // Confirming accepts the order as a new one (isContinue
                                    // false).
                                    firmOrderDialog.setMessage(item.getGravidaDTO().getNickname(),
                                            item.getGravidaDTO().getAge() + "  " + item.getGravidaDTO().getWeeks())
                                            .setAvatar(item.getGravidaDTO().getAvatar())
                                            .setPositiveButton(new FirmOrderDialog.OnClickListener() {
                                                @Override
                                                public void onClick() {
                                                    addDoctorOrder(item, false);
                                                }
                                            }).show();
                                }
                            })
                            .setOnClickListener(R.id.avatar, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 查看高清大图
                                    ZenlelinUtil.openDisplayPhotoActivity(getActivity(), item.getGravidaDTO().getAvatar(), R.drawable.avatar);
                                }
                            });

                    // 显示头像
                    ImageView civ = helper.getView(R.id.avatar);
                    AlraviaUtil.loadAvatar(context, item.getGravidaDTO().getAvatar(), civ);
                }
            };
        }

        // Uncomplete
        if (uncompleteAdapter == null) {
            uncompleteAdapter = new QuickAdapter<DoctorOrder>(getActivity(), R.layout.item_diagnosis_request) {
                @Override
                protected void convert(BaseAdapterHelper helper, final DoctorOrder item) {
                    // Same binding as the system adapter apart from the label, the button styling
                    // and the isContinue flag.
                    if (helper.getPosition() == 0) {
                        helper.setText(R.id.label_txt, "未完成订单");
                        helper.setVisible(R.id.label_txt, true);
                    } else {
                        helper.setVisible(R.id.label_txt, false);
                    }

                    // 是否双胞胎
                    if ("2".equals(item.getTwins())) {
                        helper.setVisible(R.id.twins_tv, true);
                    } else {
                        helper.setVisible(R.id.twins_tv, false);
                    }

                    helper.setText(R.id.real_time_txt, item.getDatetime())
                            .setText(R.id.hospital_txt, item.getHospitalName())
                            .setText(R.id.name_txt, item.getGravidaDTO().getNickname())
                            .setText(R.id.status_txt, item.getGravidaDTO().getAge() + "  " + item.getGravidaDTO().getWeeks() + "+" + item.getGravidaDTO().getDays())
                            .setOnClickListener(R.id.ok_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 确认交流
                                    FirmOrderDialog firmOrderDialog = new FirmOrderDialog(getActivity());
                                    firmOrderDialog.setMessage(item.getGravidaDTO().getNickname(),
                                            item.getGravidaDTO().getAge() + "  " + item.getGravidaDTO().getWeeks())
                                            .setAvatar(item.getGravidaDTO().getAvatar())
                                            .setPositiveButton(new FirmOrderDialog.OnClickListener() {
                                                @Override
                                                public void onClick() {
                                                    // Unfinished orders are resumed rather than
                                                    // accepted, so the flag is true.
                                                    addDoctorOrder(item, true);
                                                }
                                            }).show();
                                }
                            })
                            .setOnClickListener(R.id.avatar, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 查看高清大图
                                    ZenlelinUtil.openDisplayPhotoActivity(getActivity(), item.getGravidaDTO().getAvatar(), R.drawable.avatar);
                                }
                            });

                    // Runs after the shared binding and overrides the button's text and
                    // background, so every unfinished row shows the continue label on green.
                    helper.setText(R.id.ok_btn, "继续诊断")
                            .setBackgroundRes(R.id.ok_btn, R.drawable.button_bg_green);

                    // 显示头像
                    ImageView civ = helper.getView(R.id.avatar);
                    AlraviaUtil.loadAvatar(context, item.getGravidaDTO().getAvatar(), civ);
                }
            };
        }

        // User
        if (adapter == null) {
            // Same binding as the system adapter except for the header label.
            adapter = new QuickAdapter<DoctorOrder>(getActivity(), R.layout.item_diagnosis_request) {
                @Override
                protected void convert(BaseAdapterHelper helper, final DoctorOrder item) {
                    if (helper.getPosition() == 0) {
                        helper.setText(R.id.label_txt, "用户订单");
                        helper.setVisible(R.id.label_txt, true);
                    } else {
                        helper.setVisible(R.id.label_txt, false);
                    }

                    // 是否双胞胎
                    if ("2".equals(item.getTwins())) {
                        helper.setVisible(R.id.twins_tv, true);
                    } else {
                        helper.setVisible(R.id.twins_tv, false);
                    }

                    helper.setText(R.id.real_time_txt, item.getDatetime())
                            .setText(R.id.hospital_txt, item.getHospitalName())
                            .setText(R.id.name_txt, item.getGravidaDTO().getNickname())
                            .setText(R.id.status_txt, item.getGravidaDTO().getAge() + "  " + item.getGravidaDTO().getWeeks() + "+" + item.getGravidaDTO().getDays())
                            .setOnClickListener(R.id.ok_btn, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 确认交流
                                    FirmOrderDialog firmOrderDialog = new FirmOrderDialog(getActivity());
                                    firmOrderDialog.setMessage(item.getGravidaDTO().getNickname(),
                                            item.getGravidaDTO().getAge() + "  " + item.getGravidaDTO().getWeeks())
                                            .setAvatar(item.getGravidaDTO().getAvatar())
                                            .setPositiveButton(new FirmOrderDialog.OnClickListener() {
                                                @Override
                                                public void onClick() {
                                                    addDoctorOrder(item, false);
                                                }
                                            }).show();
                                }
                            })
                            .setOnClickListener(R.id.avatar, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 查看高清大图
                                    ZenlelinUtil.openDisplayPhotoActivity(getActivity(), item.getGravidaDTO().getAvatar(), R.drawable.avatar);
                                }
                            });

                    // 显示头像
                    ImageView civ = helper.getView(R.id.avatar);
                    AlraviaUtil.loadAvatar(context, item.getGravidaDTO().getAvatar(), civ);
                }
            };
        }
    }

    @Override
    protected void getPagedData(int pageNumber) {
        // The base class handles the page first, then the orders for that page are fetched.
        super.getPagedData(pageNumber);
        accessDoctorOrder(pageNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 in replace mode, so the lists reflect status changes made
        // while another screen was open.
        loadType = LoadType.ReplaceALL;
        accessDoctorOrder(1);
    }

    /**
     * 分页查询医生订单：状态1、3为未完成订单，状态0按诊断ID分为系统订单和用户订单
     */
    protected void accessDoctorOrder(final int pageNumber) {
        DiagnosisAPI.getInstance().accessDoctorOrder(String.valueOf(pageNumber), new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "accessDoctorOrder()---" + jsonResponse.toString());
                // Replace mode empties all three lists before sorting. In any other mode the new
                // page is appended to what is already held.
                if (loadType == LoadType.ReplaceALL) {
                    unCompleteOrderList.clear();
                    systemOrderList.clear();
                    userOrderList.clear();
                }

                List<DoctorOrder> temp = jsonResponse.getObjectToClass(new TypeToken<List<DoctorOrder>>() {
                });
                for (DoctorOrder item : temp) {
                    // Status 1 or 3 goes to unfinished. Status 0 is split by diagnosis id: "0"
                    // goes to system, anything else goes to user. Any other status is dropped. For
                    // example, status 0 with id "57" lands in the user list.
                    if (item.getStatus() == 1 || item.getStatus() == 3) {
                        unCompleteOrderList.add(item);
                        continue;
                    }
                    if (item.getStatus() == 0) {
                        if ("0".equals(item.getDiagnosisid())) {
                            systemOrderList.add(item);
                        } else {
                            userOrderList.add(item);
                        }
                    }
                }

                // Each adapter receives its whole accumulated list, not just this page's items.
                uncompleteAdapter.replaceAll(unCompleteOrderList);
                systemAdapter.replaceAll(systemOrderList);
                adapter.replaceAll(userOrderList);

                // The unfinished list is stored under "diagnosising_order". addDoctorOrder writes
                // the same key after a successful accept.
                preference.putObject("diagnosising_order", unCompleteOrderList);
                // The page count is taken from this response before completion is reported for
                // pageNumber.
                totalPage = jsonResponse.getTotalPage();
                getPageDateCompleted(pageNumber);
                updateCount();
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                LogUtil.e(TAG, "accessDoctorOrder()---" + jsonResponse.toString());
                // On failure, completion is reported with page 0 and the lists and adapters are
                // left unchanged.
                getPageDateCompleted(0);
            }
        });
    }

    /**
     * 接收订单或继续诊断
     */
    private void addDoctorOrder(final DoctorOrder doctorOrder, final boolean isContinue) {
        // Continuing sets the order's server status to DIAGNOSISING. Accepting sends the pregnant
        // user's id together with the order id. Either way, success opens the diagnosis screen
        // with the order.
        if (isContinue) {
            DiagnosisAPI.getInstance().updateOrderStatus(doctorOrder.getId(), DiagnosisAPI.ORDER_STATUS_DIAGNOSISING,
                    new GsonRequest.GsonListener<JsonResponse>() {
                        @Override
                        public void onSuccessResponse(JsonResponse jsonResponse) {
                            LogUtil.i(TAG, "addDoctorOrder()---" + jsonResponse.toString());
                            openActivityNotClose(LandscapeDiagnosisActivity.class, LandscapeDiagnosisActivity.newBundle(doctorOrder));
                        }

                        @Override
                        public void onFailResponse(JsonResponse jsonResponse) {
                            LogUtil.e(TAG, "addDoctorOrder()---" + jsonResponse.toString());
                            showToast("继续诊断失败，请重试");
                        }
                    });
        } else {
            DiagnosisAPI.getInstance().addDoctorOrder(doctorOrder.getGravidaDTO().getId(), doctorOrder.getId(),
                    new GsonRequest.GsonListener<JsonResponse>() {
                        @Override
                        public void onSuccessResponse(JsonResponse jsonResponse) {
                            LogUtil.i(TAG, "addDoctorOrder()---" + jsonResponse.toString());
                            // The accepted order is appended and persisted locally. The list views
                            // themselves change only on the next accessDoctorOrder, such as the
                            // reload in onResume.
                            unCompleteOrderList.add(doctorOrder);
                            preference.putObject("diagnosising_order", unCompleteOrderList);

                            Bundle bundle = LandscapeDiagnosisActivity.newBundle(doctorOrder);
                            openActivityNotClose(LandscapeDiagnosisActivity.class, bundle);
                        }

                        @Override
                        public void onFailResponse(JsonResponse jsonResponse) {
                            LogUtil.e(TAG, "addDoctorOrder()---" + jsonResponse.toString());
                            // Any failure code except 400 is treated as the request already being
                            // handled, and page 1 is reloaded in replace mode so the stale row
                            // goes away. Code 400 shows a network failure message instead.
                            if (jsonResponse.getCode() != 400) {
                                showToast("该诊断请求已处理");
                                loadType = LoadType.ReplaceALL;
                                accessDoctorOrder(1);
                            } else {
                                showToast("网络连接失败");
                            }
                        }
                    });
        }
    }

    private void updateCount() {
        // The badge count totals all three adapters. For example, 2 user + 0 system + 1 unfinished
        // gives 3.
        int count = adapter.getCount() + systemAdapter.getCount() + uncompleteAdapter.getCount();
        if (count == 0) {
            // The view fields are checked for null before use.
            if (mEmptyImg != null) {
                mEmptyImg.setVisibility(View.VISIBLE);
            }

            // The toast appears only when this refresh followed a push. tips is cleared on every
            // empty result so the message is not repeated. Notification 0 is also cancelled when
            // nothing remains.
            if (tips) {
                showToast("该诊断请求已处理");
            }
            tips = false;
            // getActivity() is checked for null before it is used.
            if (getActivity() != null) {
                NotificationUtil.getInstance().notificationCancel(getActivity().getApplicationContext(), 0);
            }
        } else {
            if (mEmptyImg != null) {
                mEmptyImg.setVisibility(View.GONE);
            }
        }

        // The host is cast to MainActivity to set the badge, so this fragment must be hosted by
        // MainActivity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setDiagnosisMsgToast(count);
        }
    }

    /**
     * 推送
     */
    public void onEventMainThread(MessageEvent.OrderEvent event) {
        // A push reloads page 1 in replace mode. tips is set right after the request starts, and
        // updateCount reads it when the response arrives.
        loadType = LoadType.ReplaceALL;
        accessDoctorOrder(1);

        tips = true;
    }
}
