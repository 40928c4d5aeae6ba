/*
 * Settings screen for the doctor. It restores the online and curve switches from preference, then
 * routes row and button clicks through one onClick by view id: time pickers, update check,
 * feedback, a confirm-then-call dialog, and logout. The curve switch writes its preference at
 * once. The status switch sends the new state to the server and stores it only after the server
 * accepts it. Logout clears the cached doctor data, turns off push, closes every activity and
 * opens the login screen.
 */
package com.alravia.doctor.function.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.AppManager;
import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.LogUtil;
import com.igexin.sdk.PushManager;
import com.alravia.doctor.R;
import com.alravia.doctor.api.MineAPI;
import com.alravia.doctor.function.auth.activity.LoginActivity;
import com.alravia.doctor.utils.AlraviaUtil;
import com.alravia.doctor.utils.UpdateUtil;

/**
 * Mine setting
 *
 */
public class MineSettingActivity extends FrameActivity implements View.OnClickListener {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.single_time_set_linelay)
    LinearLayout mSingleTimeSetLinelay;
    @InjectView(R.id.version_check_linelay)
    LinearLayout mVersionCheckLinelay;
    @InjectView(R.id.feedback_linelay)
    LinearLayout mFeedbackLinelay;
    @InjectView(R.id.contact_service_linelay)
    LinearLayout mContactServiceLinelay;
    @InjectView(R.id.start_txt)
    TextView mStartTxt;
    @InjectView(R.id.start_linelay)
    LinearLayout mStartLinelay;
    @InjectView(R.id.end_txt)
    TextView mEndTxt;
    @InjectView(R.id.end_linelay)
    LinearLayout mEndLinelay;
    @InjectView(R.id.status_switch)
    Switch mStatusSwitch;
    @InjectView(R.id.logout_btn)
    Button mLogoutBtn;
    @InjectView(R.id.version_txt)
    TextView mVersionTxt;
    @InjectView(R.id.curve_switch)
    Switch mCurveSwith;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_setting;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        setToolbar(mToolbar);
        // Each switch mirrors its stored boolean.
        if (preference.getBoolean("online_state")) {
            mStatusSwitch.setChecked(true);
        } else {
            mStatusSwitch.setChecked(false);
        }
        if(preference.getBoolean("curve_offsetting")) {
            mCurveSwith.setChecked(true);
        }
        else{
            mCurveSwith.setChecked(false);
        }

        // The version label is set from a fixed string here rather than read at run time.
        mVersionTxt.setText("V 2.0.7.2");
    }

    @Override
    protected void initListener() {
        // These rows and the logout button share this activity's onClick, which tells them apart
        // by view id.
        mContactServiceLinelay.setOnClickListener(this);
        mFeedbackLinelay.setOnClickListener(this);
        mVersionCheckLinelay.setOnClickListener(this);
        mStartLinelay.setOnClickListener(this);
        mEndLinelay.setOnClickListener(this);
        mStatusSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked sends "1" and unchecked sends "0".
                if (isChecked)
                    modifyDoctorStatus("1");
                else
                    modifyDoctorStatus("0");
            }
        });
        mCurveSwith.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored at once with no server call, so the setting takes effect locally only.
                if(!isChecked){
                    preference.putBoolean("curve_offsetting", false);
                }
                else {
                    preference.putBoolean("curve_offsetting", true);
                }
            }
        });
        mLogoutBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_linelay:
                // The picker receives the label it should update with the chosen start time; the
                // end row below works the same way with mEndTxt.
                AlraviaUtil.openSingleTimePickerDialog(MineSettingActivity.this, mStartTxt);
                break;
            case R.id.end_linelay:
                AlraviaUtil.openSingleTimePickerDialog(MineSettingActivity.this, mEndTxt);
                break;
            case R.id.version_check_linelay:
                new UpdateUtil(MineSettingActivity.this).checkUpdate(true);
                break;
            case R.id.feedback_linelay:
                openActivityNotClose(FeedbackActivity.class, null);
                break;
            case R.id.contact_service_linelay:
                // A confirmation dialog comes before dialing. ACTION_CALL places the call
                // directly, which needs the CALL_PHONE permission.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                String msg = "立即拨打客服电话 4000000000";
                builder.setTitle("提示") //设置对话框标题
                        .setMessage(msg) //设置显示的内容
                        .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                // The number is wrapped in a tel: URI, which is what ACTION_CALL
                                // expects.
                                Uri data = Uri.parse("tel:" + "4000000000");
                                intent.setData(data);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case R.id.logout_btn:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * 注销登录
     */
    private void logout() {
        // Server logout comes first, then the cached nickname and profile are cleared and push is
        // turned off. All activities close before the login screen opens, so back navigation
        // cannot return to this session.
        AlraviaUtil.getInstance().logout(false, null, null, null);
        preference.putString("doctor_nick_name", "");
        preference.putObject("doctor_info", null);
        PushManager.getInstance().turnOffPush(getApplicationContext());
        AppManager.getAppManager().finishAllActivity();
        openActivity(LoginActivity.class);
    }


    /**
     * Modify the doctor status
     */
    private void modifyDoctorStatus(String status) {
        // online_state changes only when the server accepts the new status. On failure the switch
        // goes back to the stored state, and its listener sends that state once more.
        MineAPI.getInstance().modifyDoctorStatus(status, new GsonRequest.GsonListener<JsonResponse>() {

            @Override
            public void onSuccessResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "modifyDoctorStatus()---" + jsonResponse.toString());
                if (status == "1") {
                    preference.putBoolean("online_state", true);
                } else if (status == "0") {
                    preference.putBoolean("online_state", false);
                }
            }

            @Override
            public void onFailResponse(JsonResponse jsonResponse) {
                LogUtil.i(TAG, "modifyDoctorStatus()---" + jsonResponse.toString());
                showToast("修改状态失败，请重试");
                mStatusSwitch.setChecked(preference.getBoolean("online_state"));
            }
        });
    }

}
