/*
 * Shows one doctor's profile and lets the user add or remove the doctor as a friend, open a chat,
 * and page through the doctor's comments. The doctor's id arrives through newBundle's extras and
 * is read in receiveDataFromPreActivity. Every onResume with a non-null id then fetches the
 * profile and the first comment page again. The profile callback stores doctorPersonalInfo, fills
 * the header and picks which friend button shows; the click handlers read that field, so they do
 * nothing until a fetch has succeeded. Later comment pages come through getPagedData into the same
 * request method, whose results go to the base class's getPageDateCompleted together with adapter.
 */
package com.alravia.doctor.function.messages.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.activity.base.LoadType;
import com.zenlelin.library.adapter.BaseAdapterHelper;
import com.zenlelin.library.adapter.QuickAdapter;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;
import com.zenlelin.library.view.ListViewForScrollView;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.google.gson.reflect.TypeToken;
import com.alravia.doctor.R;
import com.alravia.doctor.api.MessagesAPI;
import com.alravia.doctor.api.WomanAPI;
import com.alravia.doctor.bean.AuthorType;
import com.alravia.doctor.bean.ChatUser;
import com.alravia.doctor.bean.DoctorComment;
import com.alravia.doctor.bean.DoctorPersonalInfo;
import com.alravia.doctor.utils.AlraviaUtil;
import com.alravia.doctor.view.RatingView;

import java.util.List;

/**
 * 功能描述：孕妇端，查询医生的详情
 */
public class MessageDoctorProfileActivity extends FrameActivity {
    /**
     * Extras key written by newBundle and read back by receiveDataFromPreActivity; both go through
     * this one constant, so the id survives the hand-over.
     */
    private static final String KEY_USER_ID = "key_user_id";

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;

    @InjectView(R.id.avatar)
    ImageView mAvatarIv;
    @InjectView(R.id.star)
    RatingView mStarRb;
    @InjectView(R.id.name)
    TextView mNameTv;
    @InjectView(R.id.job)
    TextView mJobTv;
    @InjectView(R.id.list)
    ListViewForScrollView mList;
    @InjectView(R.id.refresh_layout)
    RefreshLayout mLoadMoreLayout;
    @InjectView(R.id.send_btn)
    LinearLayout mSendBtn;
    @InjectView(R.id.add_btn)
    LinearLayout mAddBtn;
    @InjectView(R.id.delete_btn)
    LinearLayout mDeleteBtn;

    @InjectView(R.id.doctor_titles)
    TextView mDoctorTitles;
    @InjectView(R.id.doctor_introuce)
    TextView mDoctorIntrouce;

    /**
     * Comment list adapter. It is built in initData and attached to mList in initComponent, so it
     * must exist before initComponent runs. It is also passed to getPageDateCompleted with each
     * page of results.
     */
    private QuickAdapter<DoctorComment> adapter;

    /**
     * Doctor id from the extras. It is null when the activity was started without extras or
     * without this key, and then onResume sends no requests.
     */
    private String userId;
    /**
     * Last profile fetched, or null until the first profile response succeeds; all three button
     * handlers depend on it.
     */
    private DoctorPersonalInfo doctorPersonalInfo;

    /**
     * Packs the doctor id under KEY_USER_ID for the Intent that starts this activity. For example,
     * newBundle("42") gives a bundle whose key_user_id entry is "42".
     */
    public static Bundle newBundle(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_USER_ID, userId);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_doctor_profile;
    }

    /**
     * Bundle.getString returns null when the key is absent, so a missing bundle and a missing key
     * both leave userId null.
     */
    @Override
    protected void receiveDataFromPreActivity() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString(KEY_USER_ID);
        } else {
            userId = null;
        }
    }

    /**
     * Each row shows the author's nickname and avatar, the comment text, and the date from
     * getBuyDate. It also shows the score as stars, using the same star image as the header.
     */
    @Override
    protected void initData() {
        adapter = new QuickAdapter<DoctorComment>(this, R.layout.item_doctor_comment) {
            @Override
            protected void convert(BaseAdapterHelper helper, DoctorComment item) {
                helper.setText(R.id.name, item.getAuthor().getNickname())
                        .setText(R.id.comment, item.getContent())
                        .setText(R.id.time, item.getBuyDate());
                RatingView ratingView = helper.getView(R.id.EvaluateRatingBar);
                ratingView.setImg(R.drawable.message_icon_star);
                ratingView.setOnlyRating(item.getScore());
                AlraviaUtil.loadAvatar(MessageDoctorProfileActivity.this, item.getAuthor().getAvatar(), helper.getView(R.id.avatar));
            }
        };
    }

    /**
     * Attaches the adapter created in initData; if initData had not run first, the list would
     * receive null.
     */
    @Override
    protected void initComponent() {
        setToolbar(mToolbar);
        setRefreshLayout(mLoadMoreLayout);
        mList.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile has not loaded, or its request failed.
                if (doctorPersonalInfo == null) {
                    return;
                }
                addFriend(doctorPersonalInfo.getId());
            }
        });
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the add button: with no profile yet, the id to delete is unknown,
                // so the tap is ignored.
                if (doctorPersonalInfo == null) {
                    return;
                }
                deleteFriend(doctorPersonalInfo.getId());
            }
        });
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no profile loaded, or no chat account on it, the tap does nothing.
                if (doctorPersonalInfo != null && !StringUtil.isEmpty(doctorPersonalInfo.getEmchat())) {
                    // The chat partner is built from the stored profile with type DOCTOR. It is
                    // handed to the chat screen through that screen's own newBundle.
                    ChatUser chatUser = new ChatUser(doctorPersonalInfo.getId(), doctorPersonalInfo.getEmchat(), doctorPersonalInfo.getNickname(), doctorPersonalInfo.getAvatar(), AuthorType.DOCTOR);
                    openActivityNotClose(AlraviaChartActivity.class, AlraviaChartActivity.newBundle(chatUser));
                }
            }
        });
    }

    /**
     * Runs on every return to the screen, not only the first start, so the profile, the friend
     * state and the first comment page are fetched fresh each time. The two requests go out side
     * by side and may answer in either order.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (userId != null) {
            accessDoctorPersonalInfo(userId);
            // loadType, a base-class field, is set to ReplaceALL only here, just before the page-1
            // request; getPagedData leaves it as it is.
            loadType = LoadType.ReplaceALL;
            accessDoctorCommentList(userId, 1);
        }
    }

    /**
     * 获取医生的详情
     */
    private void accessDoctorPersonalInfo(String userId) {
        // Asks for the friend detail of userId with type "DOCTOR". On failure only a log line is
        // written, so the header and the stored profile keep their previous values.
        MessagesAPI.getInstance().getFriendDetail(
                userId,
                "DOCTOR",
                new GsonRequest.GsonListener<JsonResponse>() {
                    @Override
                    public void onSuccessResponse(JsonResponse response) {
                        LogUtil.i(TAG, "accessPersonalInfo()---" + response.toString());
                        // The screen was left before the answer came: Glide refuses a destroyed
                        // activity.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                            return;
                        }
                        // Replaces the stored profile, so from here on the click handlers use the
                        // newest id and chat account.
                        doctorPersonalInfo = response.getObjectToClass(DoctorPersonalInfo.class);
                        mNameTv.setText(doctorPersonalInfo.getNickname());//姓名
                        AlraviaUtil.loadAvatar(MessageDoctorProfileActivity.this,doctorPersonalInfo.getAvatar(), mAvatarIv);//头像
                        mJobTv.setText(doctorPersonalInfo.getPost());//岗位
                        mStarRb.setImg(R.drawable.message_icon_star);
                        mStarRb.setOnlyRating(doctorPersonalInfo.getScore());//星级
                        mDoctorTitles.setText(doctorPersonalInfo.getBrTitles());//级别
                        mDoctorIntrouce.setText(doctorPersonalInfo.getIntroduce());//介绍

                        // Exactly one of the two buttons is visible afterwards: isFriend true
                        // shows delete and hides add, and false does the reverse.
                        if (doctorPersonalInfo.isFriend()){
                            mDeleteBtn.setVisibility(View.VISIBLE);
                            mAddBtn.setVisibility(View.GONE);
                        }else {
                            mAddBtn.setVisibility(View.VISIBLE);
                            mDeleteBtn.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailResponse(JsonResponse response) {
                        LogUtil.e(TAG, "accessPersonalInfo()---" + response.toString());
                    }
                }
        );
    }

    /**
     * 添加好友
     *
     * @param friendId 好友的id
     */
    private void addFriend(String friendId) {
        // On success the buttons switch to the friend state at once, without fetching the profile
        // again. doctorPersonalInfo.isFriend keeps its old value until the next onResume reloads
        // it. On failure nothing changes on screen.
        MessagesAPI.getInstance().addFriend(friendId, "DOCTOR", new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse response) {
                LogUtil.i(TAG, "addFriend()---" + response.toString());
                showToast("添加好友成功");
                mDeleteBtn.setVisibility(View.VISIBLE);
                mAddBtn.setVisibility(View.GONE);

            }

            @Override
            public void onFailResponse(JsonResponse response) {
                LogUtil.e(TAG, "addFriend()---" + response.toString());

            }
        });
    }

    /**
     * 删除好友
     *
     * @param friendId 好友的id
     */
    private void deleteFriend(String friendId) {
        // Mirrors addFriend: success shows a toast, shows add and hides delete, while failure only
        // logs. The stored profile's friend flag is likewise left unchanged here.
        MessagesAPI.getInstance().deleteFriend(friendId, "DOCTOR", new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse response) {
                LogUtil.i(TAG, "deleteFriend()---" + response.toString());
                showToast("删除好友成功");
                mAddBtn.setVisibility(View.VISIBLE);
                mDeleteBtn.setVisibility(View.GONE);
            }

            @Override
            public void onFailResponse(JsonResponse response) {
                LogUtil.e(TAG, "deleteFriend()---" + response.toString());
            }
        });
    }

    /**
     * Called with a page number for further pages; it reuses the userId read from the extras.
     */
    @Override
    protected void getPagedData(final int pageNumber) {
        accessDoctorCommentList(userId, pageNumber);
    }

    /**
     * 获取医生的评论
     *
     * @param pageNumber 页码
     */
    private void accessDoctorCommentList(String userId, final int pageNumber) {
        // The page number is sent as a string; onResume asks for page 1, and getPagedData asks for
        // whatever page the base class passes in.
        WomanAPI.getInstance().getDoctorComments(userId, String.valueOf(pageNumber), new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse response) {
                LogUtil.i(TAG, "accessDoctorCommentList()---" + response.toString());
                // totalPage is stored first, so it is already updated by the time
                // getPageDateCompleted runs with the new rows.
                totalPage = response.getTotalPage();
                // The JSON list is parsed into DoctorComment objects through a TypeToken, because
                // the element type of a generic List is otherwise lost at runtime.
                getPageDateCompleted(pageNumber, adapter, response.<DoctorComment>getObjectToClass(new TypeToken<List<DoctorComment>>() {
                }));
            }

            // A failed page only logs, and getPageDateCompleted is not called for it.
            @Override
            public void onFailResponse(JsonResponse response) {
                LogUtil.e(TAG, "accessDoctorCommentList()---" + response.toString());
            }
        });
    }

}
