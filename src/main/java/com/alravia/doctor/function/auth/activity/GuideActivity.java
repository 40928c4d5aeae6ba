/*
 * Fills FrameActivity's template hooks for the guide screen; only getLayoutId and initListener do
 * work, and the other three are left empty.
 */
package com.alravia.doctor.function.auth.activity;

import android.view.View;

import com.alravia.doctor.R;
import com.alravia.doctor.utils.AlraviaContants;
import com.zenlelin.library.activity.base.FrameActivity;

/**
 * First-run screen: "进入" stores first_in and goes on to the login.
 */
public class GuideActivity extends FrameActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.guide_activity;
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
        findViewById(R.id.enter_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved through the preference field inherited from FrameActivity,
                // before LoginActivity is opened.
                preference.putBoolean(AlraviaContants.FIRST_IN, true);
                openActivity(LoginActivity.class);
            }
        });
    }
}
