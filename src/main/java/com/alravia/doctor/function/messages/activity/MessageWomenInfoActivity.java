/*
 * Shows one pregnant user's profile and lets the viewer add or remove them as a friend or open a
 * chat with them. The user id arrives in intent extras built by newBundle and is read into userId.
 * On each onResume the profile is requested, and the success callback fills the texts, loads the
 * avatar through Glide and shows exactly one of the add and delete buttons. The buttons read the
 * shared womenlInfo field, which stays null until that first answer, so clicks before it do
 * nothing. Add and delete requests only swap the two buttons on success.
 */
package com.alravia.doctor.function.messages.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.StringUtil;
import com.alravia.doctor.R;
import com.alravia.doctor.api.MessagesAPI;
import com.alravia.doctor.bean.AuthorType;
import com.alravia.doctor.bean.ChatUser;
import com.alravia.doctor.bean.WomenlInfo;
import com.alravia.doctor.utils.AlraviaUtil;

public class MessageWomenInfoActivity extends FrameActivity
{
    /**
     * Used both to write and to read the extra, so newBundle and receiveDataFromPreActivity must
     * keep the same key.
     */
    private static final String KEY_USER_ID = "key_user_id"; //用户ID

    @InjectView(R.id.toolbar) Toolbar mToolbar;
    @InjectView(R.id.avatar_background) ImageView mAvatarBackground; //头像背景
    @InjectView(R.id.name_txt) TextView mNameTxt; //昵称
    @InjectView(R.id.avatar) ImageView mAvatar; //头像
    @InjectView(R.id.birthday_txt) TextView mBirthdayTxt; //生日
    @InjectView(R.id.pre_production_period_txt) TextView mPreProductionPeriodTxt; //预产期
    @InjectView(R.id.send_btn) LinearLayout mSendBtn; //发送按钮
    @InjectView(R.id.add_btn) LinearLayout mAddBtn; //添加按钮
    @InjectView(R.id.delete_btn) LinearLayout mDeleteBtn; //删除按钮

    /**
     * Null when the screen is opened without extras; onResume then never requests the profile, and
     * the placeholder stays.
     */
    private String userId; //用户ID
    /**
     * Replaced on each successful fetch; the add and delete handlers send its id, not userId.
     */
    private WomenlInfo womenlInfo; //孕妇信息

    public static Bundle newBundle(String userId)
    {
        Bundle b = new Bundle();
        b.putString(KEY_USER_ID, userId);
        return b;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_personal_info;
    }

    @Override
    protected void receiveDataFromPreActivity()
    {
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when nothing was put in the intent, so the key cannot be read
        // directly.
        if(extras != null) {
            userId = extras.getString(KEY_USER_ID);
        } else {
            userId = null;
        }
    }

    @Override
    protected void initData()
    {

    }

    @Override
    protected void initComponent()
    {
        setToolbar(mToolbar);

        // The default avatar drawable is blurred with the same argument 12 as the loaded avatar
        // later, so the header looks alike before and after loading.
        Bitmap placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.avatar);
        try {
            mAvatarBackground.setImageBitmap(AlraviaUtil.getInstance().fastblur(this, placeholder, 12));
        } catch (Exception e) {
            mAvatarBackground.setImageResource(R.drawable.avatar);
        }
    }

    @Override
    protected void initListener()
    {
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //信息尚未加载
                if(womenlInfo == null) {
                    return;
                }
                addFriend(womenlInfo.getId());
            }
        });

        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the add button: nothing is sent before the profile has loaded.
                if(womenlInfo == null) {
                    return;
                }
                deleteFriend(womenlInfo.getId());
            }
        });

        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chat account the click is silently ignored; the ChatUser is tagged
                // GRAVIDA to match the type sent to the server.
                if(womenlInfo != null && !StringUtil.isEmpty(womenlInfo.getEmchat())) {
                    ChatUser chatUser = new ChatUser(womenlInfo.getId(), womenlInfo.getEmchat(),
                            womenlInfo.getNickname(), womenlInfo.getAvatar(), AuthorType.GRAVIDA);
                    openActivityNotClose(AlraviaChartActivity.class, AlraviaChartActivity.newBundle(chatUser));
                }
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        //访问个人信息
        if(userId != null) {
            // Runs on every resume, not only on first start, so returning from the chat screen
            // reloads the profile and the friend state.
            accessPersonalInfo(userId);
        }
    }

    /**
     * 访问个人信息
     */
    private void accessPersonalInfo(String userId)
    {
        MessagesAPI.getInstance().getFriendDetail(userId, "GRAVIDA",
                new GsonRequest.GsonListener<JsonResponse>() {
                    @Override
                    public void onSuccessResponse(JsonResponse jsonResponse) {
                        LogUtil.i(TAG, "accessPersonalInfo()---" + jsonResponse.toString());
                        // The screen was left before the answer came: Glide refuses a destroyed
                        // activity.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
                            return;
                        }

                        //成功
                        womenlInfo = jsonResponse.getObjectToClass(WomenlInfo.class);

                        //昵称
                        mNameTxt.setText(womenlInfo.getNickname());
                        //生日
                        mBirthdayTxt.setText(womenlInfo.getBirthday());
                        //预产期
                        mPreProductionPeriodTxt.setText(womenlInfo.getExpected());
                        //头像
                        Glide.with(MessageWomenInfoActivity.this).load(womenlInfo.getAvatar())
                                .asBitmap().into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                //头像
                                mAvatar.setImageBitmap(resource);

                                //背景
                                try {
                                    mAvatarBackground.setImageBitmap(AlraviaUtil.getInstance().fastblur(MessageWomenInfoActivity.this, resource, 12));
                                } catch (Exception e) {
                                    // If blurring throws, the unblurred avatar is used as the
                                    // background.
                                    mAvatarBackground.setImageBitmap(resource);
                                }
                            }
                        });

                        //是否为好友
                        if(womenlInfo.isFriend()) {
                            mDeleteBtn.setVisibility(View.VISIBLE);
                            mAddBtn.setVisibility(View.GONE);
                        } else {
                            mAddBtn.setVisibility(View.VISIBLE);
                            mDeleteBtn.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailResponse(JsonResponse jsonResponse) {
                        // A failed request is only logged; the screen keeps whatever it showed
                        // before.
                        LogUtil.e(TAG, "accessPersonalInfo()---" + jsonResponse.toString());
                    }
                });
    }

    /**
     * 添加好友
     */
    private void addFriend(String userId)
    {
        // Uses the same GRAVIDA type as the profile request; the id comes from the loaded profile.
        MessagesAPI.getInstance().addFriend(userId, "GRAVIDA",
                new GsonRequest.GsonListener<JsonResponse>() {
                    @Override
                    public void onSuccessResponse(JsonResponse jsonResponse) {
                        LogUtil.i(TAG, "addFriend()---" + jsonResponse.toString());

                        //成功
                        showToast("添加好友成功");

                        //删除好友按钮
                        mDeleteBtn.setVisibility(View.VISIBLE);
                        mAddBtn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailResponse(JsonResponse jsonResponse) {
                        // Failure is only logged, so both buttons keep their state and the user
                        // may retry.
                        LogUtil.e(TAG, "addFriend()---" + jsonResponse.toString());
                    }
                });
    }

    /**
     * 删除好友
     */
    private void deleteFriend(String userId)
    {
        MessagesAPI.getInstance().deleteFriend(userId, "GRAVIDA",
                new GsonRequest.GsonListener<JsonResponse>() {
                    @Override
                    public void onSuccessResponse(JsonResponse jsonResponse) {
                        LogUtil.i(TAG, "deleteFriend()---" + jsonResponse.toString());

                        //成功
                        showToast("删除好友成功");

                        //添加好友按钮
                        mAddBtn.setVisibility(View.VISIBLE);
                        mDeleteBtn.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailResponse(JsonResponse jsonResponse) {
                        LogUtil.e(TAG, "deleteFriend()---" + jsonResponse.toString());
                    }
                });
    }
}
