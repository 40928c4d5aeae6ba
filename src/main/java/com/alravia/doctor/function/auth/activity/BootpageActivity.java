/*
 * Shows a splash screen and, after a fixed delay, opens the guide, main or login screen depending
 * on stored preferences. initComponent picks the destination into the type field from the
 * "first_in" flag and the stored "doctor_info" object, then posts pageJump to a Handler. onDestroy
 * clears that Handler so the jump does not fire once the activity is gone. initData only runs
 * SafetyUtil on fixed sample values and logs the output.
 */
package com.alravia.doctor.function.auth.activity;

import android.os.Handler;

import com.zenlelin.library.activity.base.FrameActivity;
import com.zenlelin.library.util.LogUtil;
import com.alravia.doctor.R;
import com.alravia.doctor.bean.DoctorInfo;
import com.alravia.doctor.function.MainActivity;
import com.alravia.doctor.utils.SafetyUtil;

public class BootpageActivity extends FrameActivity {

    private static final int TYPE_LOGIN = 0;
    private static final int TYPE_MAIN = 1;
    private static final int TYPE_FIRST_IN = 2;
    private static final long DELAY_MILLIS = 3000L;
    /**
     * Set in initComponent before the delayed post is made, so pageJump reads the value chosen
     * there.
     */
    private int type;
    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bootpage;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {
        String encrypt = "423333333";
        String decrypt = "IhYpaT9rFkVWHF9IfMphYw==";
        // The results are only logged; neither value feeds the choice of the next screen.
        byte[] encryptData = SafetyUtil.encrypt(encrypt.getBytes());
        LogUtil.i(TAG,"加密后："+new String(encryptData));
        String decryptData = SafetyUtil.decrypt(decrypt);
        LogUtil.i(TAG,"解密后："+decryptData);
    }

    @Override
    protected void initComponent() {
        boolean isFirstIn = preference.getBoolean("first_in");
        // A false "first_in" takes priority, so the guide opens even when a doctor_info object is
        // stored.
        if(!isFirstIn){
            type = TYPE_FIRST_IN;
        }else if(preference.getObject("doctor_info", DoctorInfo.class) != null){
            type = TYPE_MAIN;
        }else{
            type = TYPE_LOGIN;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageJump();
            }
        }, DELAY_MILLIS);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this Handler, including the
        // delayed pageJump, so no screen opens after the user leaves during the 3000 ms wait.
        handler.removeCallbacksAndMessages(null);
    }

    private void pageJump(){
        switch (type){
            case TYPE_LOGIN:
                openActivity(LoginActivity.class);
                break;

            case TYPE_MAIN:
                openActivity(MainActivity.class);
                break;

            case TYPE_FIRST_IN:
                openActivity(GuideActivity.class);
                break;
        }
    }
}
