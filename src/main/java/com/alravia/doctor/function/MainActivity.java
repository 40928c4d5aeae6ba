/*
 * Runs the app's main screen: a four-tab bottom bar over one fragment container, plus two
 * unread-count badges and start-up work. initData sends the device position to the server, tags
 * crash reports with the stored doctor_id, starts push and binds its client id, and checks the app
 * version, opening a dialog only for a forced update. Each tab switch follows the same order:
 * reSetBar, then highlight one tab, then replaceFragment. This order holds whether the switch
 * comes from a click or from the key_type extra read in onResume, which onNewIntent keeps current.
 * Back must be pressed twice within 1.5 seconds to finish.
 */
package com.alravia.doctor.function;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.Preference;
import com.zenlelin.library.util.StringUtil;
import com.igexin.sdk.PushManager;
import com.alravia.doctor.BuildConfig;
import com.alravia.doctor.R;
import com.alravia.doctor.api.AuthAPI;
import com.alravia.doctor.bean.MessageEvent;
import com.alravia.doctor.bean.VersionInfo;
import com.alravia.doctor.function.diagnosis.fragment.DiagnosisFragment;
import com.alravia.doctor.function.messages.fragment.MessagesFragment;
import com.alravia.doctor.function.mine.fragment.MineFragment;
import com.alravia.doctor.utils.LocationUtil;
import com.alravia.doctor.view.UpdateDialog;
import com.tencent.bugly.crashreport.CrashReport;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页
 */
public class MainActivity extends FrameActivity implements View.OnClickListener {
    /**
     * Extra key read in onResume, where the values DIAGNOSIS and MESSAGES pick a tab. DIAGNOSIS,
     * MESSAGES and MINE also serve as fragment tags in replaceFragment.
     */
    private static final String KEY_TYPE= "key_type";
    private static final String DIAGNOSIS = "diagnosis";
    private static final String MESSAGES = "messages";
    private static final String COMMUNITY = "community";
    private static final String MINE = "mine";
    /**
     * Filled by MainActivity$$ViewInjector, which writes these fields directly, so they cannot be
     * private.
     */
    @InjectView(R.id.diagnosis_img) ImageView mDiagnosisImg;
    @InjectView(R.id.diagnosis_txt) TextView mDiagnosisTxt;
    @InjectView(R.id.diagnosis_linelay) RelativeLayout mDiagnosisLinelay;
    @InjectView(R.id.message_img) ImageView mMessageImg;
    @InjectView(R.id.message_txt) TextView mMessageTxt;
    @InjectView(R.id.message_linelay) RelativeLayout mMessageLinelay;
    @InjectView(R.id.community_img) ImageView mCommunityImg;
    @InjectView(R.id.community_txt) TextView mCommunityTxt;
    @InjectView(R.id.community_linelay) RelativeLayout mCommunityLinelay;
    @InjectView(R.id.mine_img) ImageView mMineImg;
    @InjectView(R.id.mine_txt) TextView mMineTxt;
    @InjectView(R.id.mine_linelay) RelativeLayout mMineLinelay;
    @InjectView(R.id.diagnosis_msg_toast) TextView mDiagnosisMsgToast;
    @InjectView(R.id.emchat_msg_toast) TextView mEmchatMsgToast;

    /** 退出应用的起始标识 */
    private volatile Boolean isExit = false;
    /** 色值 */
    private int colorNormal;
    /**
     * Both colors are 0 until initData reads them, so reSetBar and the tab highlights rely on
     * initData having run.
     */
    private int colorPressed;

    /**
     * 打开到诊断
     */
    public static Bundle toDiagnosis() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE, DIAGNOSIS);
        return bundle;
    }

    /**
     * 打开到消息
     */
    public static Bundle toMessage() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE, MESSAGES);
        return bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // 获取经纬度
        LocationUtil.getInstance().locationOnce(new LocationUtil.PositionListener() {
            @Override
            public void onCurrentPosittion(final double latitude, final double lontitude) {
                // updateDoctorPointer takes longitude first and latitude second, the reverse of
                // this callback's order. The result is only logged.
                AuthAPI.getInstance().updateDoctorPointer(lontitude, latitude, new GsonRequest.GsonListener<JsonResponse>() {
                    @Override
                    public void onSuccessResponse(JsonResponse jsonResponse) {
                        LogUtil.i(TAG, "updateDoctorPointer()----" + jsonResponse.toString());
                    }

                    @Override
                    public void onFailResponse(JsonResponse jsonResponse) {
                        LogUtil.e(TAG, "updateDoctorPointer()----" + jsonResponse.toString());
                    }
                });
                LogUtil.i(TAG, "当前位置：（" + latitude + "，" + lontitude + "）");
            }
        });
        // 设置bugly用户ID
        if (!StringUtil.isEmpty(Preference.getInstance().getString("doctor_id")))
            CrashReport.setUserId(Preference.getInstance().getString("doctor_id"));
        // 推送
        PushManager.getInstance().initialize(getApplicationContext());
        /** 打开接收开关 */
        PushManager.getInstance().turnOnPush(getApplicationContext());
        // If no client id is available yet, getuiBind sends nothing because it skips empty ids.
        getuiBind(PushManager.getInstance().getClientid(getApplicationContext()));
        colorNormal = getResources().getColor(R.color.color_text_ccc);
        colorPressed = getResources().getColor(R.color.color_main);
        // 检查App版本
        AuthAPI.getInstance().checkVersion(BuildConfig.VERSION_NAME, new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i("UpdateUtil", "checkVersion()---" + jsonResponse.toString());
                // Any response code other than 20001 is parsed as VersionInfo. The dialog opens
                // only when that version is marked forced, so optional updates show nothing.
                if (jsonResponse.getCode() != 20001) {
                    VersionInfo versionInfo = jsonResponse.getObjectToClass(VersionInfo.class);
                    if (versionInfo.isForced()) {
                        forceUpdate(versionInfo);
                    }
                }
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                LogUtil.e("UpdateUtil", "checkVersion()---" + jsonResponse.toString());
            }
        });
    }

    /**
     * 初始化组件
     */
    @Override
    protected void initComponent() {
        // Messages is passed first and Diagnosis second, both with false as the last argument,
        // unlike the later tab switches. Diagnosis is therefore the last fragment placed in the
        // container at start.
        replaceFragment(R.id.container, MessagesFragment.getInstance(), MESSAGES, false);
        replaceFragment(R.id.container, DiagnosisFragment.getInstance(), DIAGNOSIS, false);
    }

    /**
     * Only logs. Whether this is called instead of a restart depends on the configChanges declared
     * for the activity.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.i(TAG, "main changed");
    }

    /**
     * 初始化监听函数
     */
    @Override
    protected void initListener() {
        // The community entry gets a listener too, but onClick only shows a message for it.
        mDiagnosisLinelay.setOnClickListener(this);
        mMessageLinelay.setOnClickListener(this);
        mCommunityLinelay.setOnClickListener(this);
        mMineLinelay.setOnClickListener(this);
    }

    /** 重置 底部导航 */
    protected void reSetBar() {
        mDiagnosisImg.setImageResource(R.drawable.bar_icon_diagnosis);
        mMessageImg.setImageResource(R.drawable.bar_icon_message);
        mCommunityImg.setImageResource(R.drawable.bar_icon_shequ);
        mMineImg.setImageResource(R.drawable.bar_icon_user);
        mDiagnosisTxt.setTextColor(colorNormal);
        mMessageTxt.setTextColor(colorNormal);
        mCommunityTxt.setTextColor(colorNormal);
        mMineTxt.setTextColor(colorNormal);
    }

    /**
     * 设置诊断是未读消息数
     * @param msgNum
     */
    public void setDiagnosisMsgToast(int msgNum) {
        // Zero hides the badge. Any other value, including a negative one, is shown as its decimal
        // text, so 12 shows "12".
        if (msgNum == 0) {
            mDiagnosisMsgToast.setVisibility(View.GONE);
        } else {
            mDiagnosisMsgToast.setVisibility(View.VISIBLE);
            mDiagnosisMsgToast.setText(String.valueOf(msgNum));
        }
    }

    /**
     * 设置环信未读数
     * @param msgNum
     */
    public void setEmchatMagToast(int msgNum) {
        if (msgNum == 0) {
            mEmchatMsgToast.setVisibility(View.GONE);
        } else {
            mEmchatMsgToast.setVisibility(View.VISIBLE);
            mEmchatMsgToast.setText(String.valueOf(msgNum));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Extras are read on every resume and never removed. The tab from the last intent is
        // therefore selected again each time the activity comes back to the front, not only on
        // first launch.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String type = bundle.getString(KEY_TYPE);
            if (DIAGNOSIS.equals(type)) {
                reSetBar();
                mDiagnosisImg.setImageResource(R.drawable.bar_icon_diagnosis_pre);
                mDiagnosisTxt.setTextColor(colorPressed);
                replaceFragment(R.id.container, DiagnosisFragment.getInstance(), DIAGNOSIS);
                // Only the intent route posts OrderEvent. Clicking the diagnosis tab in onClick
                // switches tabs without it.
                EventBus.getDefault().post(new MessageEvent.OrderEvent());
            } else if (MESSAGES.equals(type)) {
                reSetBar();
                // Opening messages clears the chat badge, while the diagnosis badge is left to
                // setDiagnosisMsgToast.
                mEmchatMsgToast.setVisibility(View.GONE);
                mMessageImg.setImageResource(R.drawable.bar_icon_message_pre);
                mMessageTxt.setTextColor(colorPressed);
                replaceFragment(R.id.container, MessagesFragment.getInstance(), MESSAGES);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the following onResume read the new key_type instead of
        // the launch intent's.
        setIntent(intent);
        getIntent().putExtras(intent);
    }

    /** 再点一次退出程序 */
    @Override
    public void onBackPressed() {
        exitBy2Click();
    }

    /**
     * The first press sets isExit, shows a hint and schedules a new Timer to clear the flag after
     * 1500 ms. A press while the flag is set finishes the activity. For example, presses at 0 ms
     * and 1000 ms exit, but presses at 0 ms and 2000 ms only show the hint twice.
     */
    private void exitBy2Click() {
        if(!isExit) {
            isExit = true; // 准备退出
            Toast.makeText(this, R.string.exit_2_click, Toast.LENGTH_SHORT).show();
            // 利用Timer延迟更改状态
            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 1500); // 1.5秒后取消退出状态
        } else {
            finish();
        }
    }

    /**
     * getui回传，保存用户ID和第三方通道的ID
     * @param clientId
     */
    public void getuiBind(String clientId) {
        // An empty client id skips the request entirely.
        if (!StringUtil.isEmpty(clientId)) {
            AuthAPI.getInstance().getuiBind(clientId, new GsonRequest.GsonListener<JsonResponse>() {
                @Override
                public void onSuccessResponse(JsonResponse jsonResponse) {
                    Log.i(TAG, "getuiBind()---" + jsonResponse.toString());
                }

                @Override
                public void onFailResponse(JsonResponse jsonResponse) {
                    Log.e(TAG, "getuiBind()---" + jsonResponse.toString());
                }
            });
        }
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Each tab case repeats the reset, highlight, replace order used in onResume. The
        // community case changes nothing on screen except a toast.
        switch (v.getId()) {
            case R.id.diagnosis_linelay:
                reSetBar();
                mDiagnosisImg.setImageResource(R.drawable.bar_icon_diagnosis_pre);
                mDiagnosisTxt.setTextColor(colorPressed);
                replaceFragment(R.id.container, DiagnosisFragment.getInstance(), DIAGNOSIS);
                break;
            case R.id.message_linelay:
                reSetBar();
                mEmchatMsgToast.setVisibility(View.GONE);
                mMessageImg.setImageResource(R.drawable.bar_icon_message_pre);
                mMessageTxt.setTextColor(colorPressed);
                replaceFragment(R.id.container, MessagesFragment.getInstance(), MESSAGES);
                break;
            case R.id.community_linelay:
                showToast("该功能尚未开放，敬请期待");
                break;
            case R.id.mine_linelay:
                reSetBar();
                mMineImg.setImageResource(R.drawable.bar_icon_user_pre);
                mMineTxt.setTextColor(colorPressed);
                replaceFragment(R.id.container, MineFragment.getInstance(), MINE);
                break;
            default:
                break;
        }
    }

    /**
     * Cancelling finishes this activity, while onOKClicked does nothing here. Whatever happens on
     * OK is left to UpdateDialog, using the URL set below.
     */
    private void forceUpdate(VersionInfo version) {
        UpdateDialog dialog = new UpdateDialog(this);
        dialog.setListener(new UpdateDialog.OnUpdateDialogListener() {
            @Override
            public void onOKClicked() {

            }

            @Override
            public void onCancelClicked() {
                finish();
            }
        });
        dialog.setUrl(version.getFilepath());
        // The content is the version, a fixed heading, a line break, then the release notes from
        // getIntroduce.
        dialog.setContent(version.getVersion() + "更新内容如下：" + "\n" + version.getIntroduce());
        dialog.show();
    }
}
