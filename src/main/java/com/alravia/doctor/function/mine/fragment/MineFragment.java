/*
 * Shows the signed-in doctor's nickname, score and avatar on the personal page, and sends each
 * tapped row to its own screen. The generated injector binds the views, and initComponent and
 * initListener rely on that binding having already happened. onResume refills the header from the
 * DoctorInfo object stored under the preference key doctor_info each time the page comes back. A
 * single onClick switches on the view id for every registered view, and onDestroyView clears the
 * bindings.
 */
package com.alravia.doctor.function.mine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenlelin.library.activity.base.BaseFragment;
import com.zenlelin.library.util.ZenlelinUtil;
import com.zenlelin.library.util.LogUtil;
import com.alravia.doctor.R;
import com.alravia.doctor.bean.DoctorInfo;
import com.alravia.doctor.function.mine.activity.MineCouponListActivity;
import com.alravia.doctor.function.mine.activity.MineDiagnosticRecordsActivity;
import com.alravia.doctor.function.mine.activity.MineProfileActivity;
import com.alravia.doctor.function.mine.activity.MineSettingActivity;
import com.alravia.doctor.function.mine.activity.MineWalletActivity;
import com.alravia.doctor.function.mine.activity.ViewScoreActivity;
import com.alravia.doctor.utils.AlraviaUtil;
import com.alravia.doctor.view.RatingView;

/**
 * 我的主页
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These fields stay package-private because the generated injector assigns them directly; each
     * id must exist in fragment_mine or injection fails.
     */
    @InjectView(R.id.mine_profile_img)
    ImageView mMineProfileImg;
    @InjectView(R.id.mine_name_txt)
    TextView mMineNameTxt;
    @InjectView(R.id.rating_view)
    RatingView mRatingView;
    @InjectView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @InjectView(R.id.setting_img)
    ImageView mSettingImg;
    @InjectView(R.id.mine_wallet_linelay)
    LinearLayout mMineWalletLinelay;
    @InjectView(R.id.diagnostic_records_linelay)
    LinearLayout mDiagnosticRecordsLinelay;
    @InjectView(R.id.mine_collection_linelay)
    LinearLayout mMineCollectionLinelay;
    @InjectView(R.id.mine_article_linelay)
    LinearLayout mMineArticleLinelay;
    @InjectView(R.id.mine_function_linelay)
    LinearLayout mMineFunctionLinelay;
    @InjectView(R.id.mine_settting_linelay)
    LinearLayout mMineSettingLinelay;

    private DoctorInfo doctorInfo;

    public static MineFragment getInstance() {
        return new MineFragment();
    }

    /**
     * Reading the preference on every resume, not once, lets a newer doctor_info saved while
     * another screen was open show on return. If nothing is stored under doctor_info, the views
     * keep whatever they showed before.
     */
    @Override
    public void onResume() {
        super.onResume();

        doctorInfo = preference.getObject("doctor_info", DoctorInfo.class);
        if (doctorInfo != null) {
            mMineNameTxt.setText(doctorInfo.getNickname());

            mRatingView.setRating(doctorInfo.getScore());
            AlraviaUtil.loadAvatar(getActivity(),doctorInfo.getAvatar(),mMineProfileImg);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void receiveDataFromPreActivity() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Uses the title and rating views, so it must run after injection has filled them.
     */
    @Override
    protected void initComponent() {
        mToolbarTitle.setText("个人主页");
        mRatingView.setImg(R.drawable.my_icon_ostars_high, R.drawable.my_icon_ostars_mid, R.drawable.my_icon_ostars_low, 48);
        // Caps the rating scale at 5, the range in which getScore is drawn as stars.
        mRatingView.setMaxRating(5.0F);
    }

    /**
     * All eight clickable views share this fragment as listener, so onClick needs a case for each
     * of these ids; the toolbar title and setting_img get no listener here.
     */
    @Override
    protected void initListener() {
        mMineProfileImg.setOnClickListener(this);
        mDiagnosticRecordsLinelay.setOnClickListener(this);
        mMineWalletLinelay.setOnClickListener(this);
        mMineCollectionLinelay.setOnClickListener(this);
        mMineArticleLinelay.setOnClickListener(this);
        mMineFunctionLinelay.setOnClickListener(this);
        mMineSettingLinelay.setOnClickListener(this);
        mRatingView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through with no effect. Six cases start an activity through
        // openActivityNotClose with null extras.
        switch (v.getId()) {
            case R.id.mine_profile_img:
                openActivityNotClose(MineProfileActivity.class, null);
                break;
            case R.id.rating_view:
                openActivityNotClose(ViewScoreActivity.class, null);
                break;
            case R.id.diagnostic_records_linelay:
                openActivityNotClose(MineDiagnosticRecordsActivity.class, null);
                break;
            case R.id.mine_wallet_linelay:
                openActivityNotClose(MineWalletActivity.class, null);
                break;
            //功能页面webView
            case R.id.mine_function_linelay:
                // The page address is built per doctor by appending the doctor_id preference, and
                // it is logged before the web view opens with the title 功能 and an empty last
                // argument.
                String url = "http://clouddoc.example/index.php/bbmanage/mdocument/"+ preference.getString("doctor_id");
                LogUtil.i(TAG, "webView-----" + url);
                ZenlelinUtil.openWebViewActivity(getActivity(), "功能", url, "");
                break;
            //优惠券
            case R.id.mine_collection_linelay:
                openActivityNotClose(MineCouponListActivity.class, null);
                break;
            // The article row opens nothing; it only shows a not-yet-available toast.
            case R.id.mine_article_linelay:
                showToast("该功能尚未开放，敬请期待");
                break;
            case R.id.mine_settting_linelay:
                openActivityNotClose(MineSettingActivity.class, null);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected fields after the base class tears down its view, so this fragment
        // keeps no view of the old layout.
        ButterKnife.reset(this);
    }
}
