/*
 * Phone-and-code login screen. initData loads the last saved "phone_number", and initComponent
 * prefills it and builds the countdown helper from the two code-request controls. Both
 * code-request controls go through obtainCodeValidation and then obtainCode, differing only in the
 * type string. The login button goes through loginValidation and then login, which delegates to
 * AlraviaUtil and opens CheckWhiteNameLoginActivity for the test account or MainActivity
 * otherwise. The loading dialog is shown before each request and hidden in every callback and in
 * onDestroy.
 */
package com.alravia.doctor.function.auth.activity;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.http.GsonRequest;
import com.zenlelin.library.http.JsonResponse;
import com.zenlelin.library.util.LogUtil;
import com.zenlelin.library.util.Preference;
import com.zenlelin.library.util.StringUtil;
import com.alravia.doctor.R;
import com.alravia.doctor.api.AuthAPI;
import com.alravia.doctor.function.MainActivity;
import com.alravia.doctor.utils.AlraviaContants;
import com.alravia.doctor.utils.ObtainCodeTimer;
import com.alravia.doctor.utils.AlraviaUtil;

/**
 * 登录页
 */
public class LoginActivity extends FrameActivity {

    @InjectView(R.id.phone_number_edit)
    EditText mPhoneNumberEdit;
    @InjectView(R.id.authentication_code_edit)
    EditText mAuthenticationCodeEdit;
    @InjectView(R.id.obtain_code_btn)
    Button mObtainCodeBtn;
    @InjectView(R.id.ok_btn)
    Button mOkBtn;
    @InjectView(R.id.root)
    RelativeLayout mRoot;
    @InjectView(R.id.get_audio_code)
    TextView mGetAudioCodeBtn;

    /**
     * Created in initComponent with both code-request controls, and started only after a code
     * request succeeds.
     */
    private ObtainCodeTimer obtainCodeTimer;
    private String phoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        phoneNumber = preference.getString("phone_number");
    }

    @Override
    protected void initComponent() {
        obtainCodeTimer = new ObtainCodeTimer(mObtainCodeBtn,mGetAudioCodeBtn);
        // Leaves the field untouched when no number was stored.
        if(!StringUtil.isEmpty(phoneNumber)){
            mPhoneNumberEdit.setText(phoneNumber);
        }
    }

    @Override
    protected void initListener() {
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginValidation(mPhoneNumberEdit.getText().toString(), mAuthenticationCodeEdit.getText().toString());
            }
        });

        mObtainCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plain button passes type "1" and the audio-code control below passes "2";
                // both go through the same validation.
                obtainCodeValidation(mPhoneNumberEdit.getText().toString(),"1");
            }
        });
        // AlraviaUtil's phone filters act while the user types, whereas obtainCodeValidation
        // checks the whole number only when a code is requested.
        mPhoneNumberEdit.setFilters(AlraviaUtil.getInstance().getPhoneFilter());

        mGetAudioCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                obtainCodeValidation(mPhoneNumberEdit.getText().toString(),"2");
            }
        });
    }

    /**
     * 获取验证码
     */
    private void obtainCode(String mobile,String type) {
        showLoadingDialog();
        AuthAPI.getInstance().obtainCode(mobile,type, new GsonRequest.GsonListener<JsonResponse>() {
            @Override
            public void onSuccessResponse(JsonResponse response) {
                LogUtil.i(TAG, "obtainCode()---" + response.toString());
                hideLoadingDialog();
                // Because the countdown starts only here, a failed request never starts it.
                obtainCodeTimer.start();// 成功后开始计时
                showToast("验证码有效期为10分钟");
                mAuthenticationCodeEdit.requestFocus();
                // Moves focus to the code field and opens the soft keyboard so the user can type
                // the code straight away.
                InputMethodManager inputManager = (InputMethodManager)mAuthenticationCodeEdit.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mAuthenticationCodeEdit, 0);
            }

            @Override
            public void onFailResponse(JsonResponse response) {
                LogUtil.e(TAG, "obtainCode()---"+response.toString());
                showToast(response.getMessage());
                hideLoadingDialog();
            }
        });
    }

    /**
     * 登录
     */
    private void login(final String mobile, String code) {
        showLoadingDialog();

        // Both branches use identical listeners; "logout_state" only decides whether
        // AlraviaUtil.logout (with true) or AlraviaUtil.login is called with the number and code.
        if(Preference.getInstance().getBoolean("logout_state")){
            AlraviaUtil.getInstance().logout(true,mobile,code, new AlraviaUtil.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    hideLoadingDialog();
                    // On success, a number equal to AlraviaContants.TEST_ACCOUNT_MOBILE goes to
                    // CheckWhiteNameLoginActivity for a further check instead of the main screen.
                    if(mobile.equals(AlraviaContants.TEST_ACCOUNT_MOBILE)){
                        openActivity(CheckWhiteNameLoginActivity.class);
                    }else{
                        openActivity(MainActivity.class);
                    }
                }

                @Override
                public void onLoginFail(String msg, boolean isEmChatLogin) {
                    hideLoadingDialog();
                    showToast(msg);
                    // Even on failure, MainActivity opens when isEmChatLogin is true, after the
                    // toast has shown the message.
                    if(isEmChatLogin)
                        openActivity(MainActivity.class);
                }
            });
        }else{
            AlraviaUtil.getInstance().login(mobile,code, new AlraviaUtil.LoginListener() {
                @Override
                public void onLoginSuccess() {
                    hideLoadingDialog();
                    if(mobile.equals(AlraviaContants.TEST_ACCOUNT_MOBILE)){
                        openActivity(CheckWhiteNameLoginActivity.class);
                    }else{
                        openActivity(MainActivity.class);
                    }
                }

                @Override
                public void onLoginFail(String msg, boolean isEmChatLogin) {
                    hideLoadingDialog();
                    showToast(msg);
                    if(isEmChatLogin)
                        openActivity(MainActivity.class);
                }
            });
        }
    }

    /**
     * Checks only that both fields are non-empty; the number's format is checked only in
     * obtainCodeValidation.
     */
    private void loginValidation(String mobile, String code) {
        if (StringUtil.isEmpty(mobile)) {
            showToast("手机号不能为空");
        } else if (StringUtil.isEmpty(code)) {
            showToast("验证码不能为空");
        } else {
            //调用登录接口
            login(mobile, code);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog that is still showing because a request's callback has not
        // run yet.
        hideLoadingDialog();
    }

    /**
     * An empty number is rejected before the format check, so each case gets its own toast; only a
     * number accepted by StringUtil.isMobile triggers a request.
     */
    private void obtainCodeValidation(String mobile,String type){
        if(StringUtil.isEmpty(mobile)){
            showToast("手机号不能为空");
        }
        else if(!StringUtil.isMobile(mobile)){
            showToast("请输入正确的手机号码");
        }
        else{
            obtainCode(mobile,type);
        }
    };

    /**
     * Scrolls root so that scrollToView stays above the soft keyboard. If the root view's height
     * exceeds the visible frame's bottom by more than 100 px, the keyboard counts as shown, and
     * root scrolls by how far the view's bottom plus 20 px lies below the visible bottom. Example:
     * a root height of 1920 and a visible bottom of 1100 give 820, so the keyboard counts as
     * shown; a view at y 1000 that is 120 tall then scrolls by 1000 + 120 + 20 - 1100 = 40 px.
     * Otherwise the scroll resets to 0.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        root.getWindowVisibleDisplayFrame(rect);
                        int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;

                        if (rootInvisibleHeight > 100) {
                            int[] location = new int[2];
                            scrollToView.getLocationInWindow(location);
                            int srollHeight = (location[1] + scrollToView.getHeight() + 20) - rect.bottom;
                            root.scrollTo(0, srollHeight);
                        } else {
                            //键盘隐藏
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }
}
