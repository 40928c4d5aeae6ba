/*
 * A second login step that gates the login on a stored "white_name" flag. The get-code button
 * sends the typed number to MineAPI.checkWhiteList and saves the flag from the reply in
 * preferences. The login button reads that flag and calls AuthAPI.login only when it is true. Any
 * failure, whether local or from the server, shows the same toast and stores null under
 * "doctor_info".
 */
package com.alravia.doctor.function.auth.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.alravia.doctor.R;
import com.alravia.doctor.api.AuthAPI;
import com.alravia.doctor.api.MineAPI;
import com.alravia.doctor.bean.CheckWhiteName;
import com.alravia.doctor.function.MainActivity;

public class CheckWhiteNameLoginActivity extends FrameActivity {
    @InjectView(R.id.phone_number_edit)
    EditText mPhoneEt;
    @InjectView(R.id.authentication_code_edit)
    EditText mAuthCodeEt;
    @InjectView(R.id.obtain_code_btn)
    Button mGetAuthCodeBtn;
    @InjectView(R.id.ok_btn)
    Button mLoginBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check_white_name_login;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {

    }

    @Override
    protected void initListener() {
        mGetAuthCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoadingDialog();
                checkWhiteName(mPhoneEt.getText().toString());
            }
        });

        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the flag last saved by checkWhiteName; if no check has succeeded in this
                // flow, the value is whatever was stored before.
                if(preference.getBoolean("white_name")){
                    // the server checks the code
                    AuthAPI.getInstance().login(mPhoneEt.getText().toString(), mAuthCodeEt.getText().toString(), new GsonRequest.GsonListener<JsonResponse>() {
                        @Override
                        public void onSuccessResponse(JsonResponse response) {
                            openActivity(MainActivity.class);
                        }

                        @Override
                        public void onFailResponse(JsonResponse response) {
                            showToast("验证失败,请重新输入账号或验证码");
                            // With "doctor_info" cleared, BootpageActivity routes to the login
                            // screen on the next start, unless "first_in" is false.
                            preference.putObject("doctor_info", null);
                        }
                    });
                }else{
                    // Same outcome as a server rejection, but no network request is made.
                    showToast("验证失败,请重新输入账号或验证码");
                    preference.putObject("doctor_info", null);
                }
            }
        });

    }

    /**
     * 校验账号
     */
    private void checkWhiteName(String mobile){
        // On success the loading dialog opened by the click handler is hidden and the stored flag
        // is overwritten. On failure the dialog is hidden, the server message is shown, and the
        // stored flag is left unchanged.
        MineAPI.getInstance().checkWhiteList("2", mobile, new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse response) {
                hideLoadingDialog();
                CheckWhiteName checkWhiteName = response.getObjectToClass(CheckWhiteName.class);
                preference.putBoolean("white_name",checkWhiteName.isFlag());
            }

            @Override
            public void onFailResponse(JsonResponse response) {
                hideLoadingDialog();
                showToast(response.getMessage());
            }
        });
    }
}
