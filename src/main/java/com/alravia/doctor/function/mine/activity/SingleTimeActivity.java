/*
 * Screen with a start row and an end row, where each row opens a single time picker tied to its
 * own TextView. The @InjectView fields are read in initComponent and initListener, so they must be
 * bound before those hooks run. The hooks for incoming data and data loading are left empty.
 */
package com.alravia.doctor.function.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.zenlelin.library.activity.base.FrameActivity;
import com.alravia.doctor.R;
import com.alravia.doctor.utils.AlraviaUtil;

public class SingleTimeActivity extends FrameActivity {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.start_linelay)
    LinearLayout mStartLinelay;
    @InjectView(R.id.end_linelay)
    LinearLayout mEndLinelay;
    @InjectView(R.id.start_txt)
    TextView mStartTxt;
    @InjectView(R.id.end_txt)
    TextView mEndTxt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_time;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initComponent() {
        // Hands the injected toolbar to the base class, so mToolbar must already be bound when
        // this runs.
        setToolbar(mToolbar);
    }

    @Override
    protected void initListener() {
        // Each row passes its own TextView to the shared picker helper, so the start and end
        // values are kept apart only by the view they target. No time value is stored in the
        // activity.
        mStartLinelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlraviaUtil.openSingleTimePickerDialog(SingleTimeActivity.this, mStartTxt);
            }
        });
        mEndLinelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlraviaUtil.openSingleTimePickerDialog(SingleTimeActivity.this, mEndTxt);
            }
        });
    }

}
