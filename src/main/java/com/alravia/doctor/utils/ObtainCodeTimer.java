/*
 * Runs a 60-second countdown on a verification-code button, disabling it and showing the seconds
 * left on each one-second tick, then re-enabling it, restoring its label and showing the given
 * TextView when time runs out.
 */
package com.alravia.doctor.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ObtainCodeTimer extends CountDownTimer {

    private Button mObtainCodeBtn;
    private TextView mTv;
    public ObtainCodeTimer(Button mObtainCodeBtn,TextView mTv) {
        super(COUNT, COUNTDOWNINTERVAL);
        this.mObtainCodeBtn = mObtainCodeBtn;
        this.mTv = mTv;
    }

    private static int COUNT = 60000;//持续时间
    private static int COUNTDOWNINTERVAL = 1000;//时间间隔

    @Override
    public void onTick(long millisUntilFinished) {
        mObtainCodeBtn.setClickable(false);
        // Integer division truncates, so 59,400 ms left shows 59.
        mObtainCodeBtn.setText(String.valueOf(millisUntilFinished / 1000) + "秒后重发");
    }

    @Override
    public void onFinish() {
        mObtainCodeBtn.setClickable(true);
        mObtainCodeBtn.setText("获取验证码");
        mTv.setVisibility(View.VISIBLE);
    }

}
