package com.alravia.doctor.function.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class MineSettingActivity$$ViewInjector<T extends MineSettingActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the layout lacks the id, so
    // single_time_set_linelay and every other id listed here must stay in activity_mine_setting.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.single_time_set_linelay, "field 'mSingleTimeSetLinelay'");
    target.mSingleTimeSetLinelay = (LinearLayout) finder.castView(view, R.id.single_time_set_linelay, "field 'mSingleTimeSetLinelay'");
    view = (View) finder.findRequiredView(source, R.id.version_check_linelay, "field 'mVersionCheckLinelay'");
    target.mVersionCheckLinelay = (LinearLayout) finder.castView(view, R.id.version_check_linelay, "field 'mVersionCheckLinelay'");
    view = (View) finder.findRequiredView(source, R.id.feedback_linelay, "field 'mFeedbackLinelay'");
    target.mFeedbackLinelay = (LinearLayout) finder.castView(view, R.id.feedback_linelay, "field 'mFeedbackLinelay'");
    view = (View) finder.findRequiredView(source, R.id.contact_service_linelay, "field 'mContactServiceLinelay'");
    target.mContactServiceLinelay = (LinearLayout) finder.castView(view, R.id.contact_service_linelay, "field 'mContactServiceLinelay'");
    view = (View) finder.findRequiredView(source, R.id.start_txt, "field 'mStartTxt'");
    target.mStartTxt = (TextView) finder.castView(view, R.id.start_txt, "field 'mStartTxt'");
    view = (View) finder.findRequiredView(source, R.id.start_linelay, "field 'mStartLinelay'");
    target.mStartLinelay = (LinearLayout) finder.castView(view, R.id.start_linelay, "field 'mStartLinelay'");
    view = (View) finder.findRequiredView(source, R.id.end_txt, "field 'mEndTxt'");
    target.mEndTxt = (TextView) finder.castView(view, R.id.end_txt, "field 'mEndTxt'");
    view = (View) finder.findRequiredView(source, R.id.end_linelay, "field 'mEndLinelay'");
    target.mEndLinelay = (LinearLayout) finder.castView(view, R.id.end_linelay, "field 'mEndLinelay'");
    view = (View) finder.findRequiredView(source, R.id.status_switch, "field 'mStatusSwitch'");
    target.mStatusSwitch = (Switch) finder.castView(view, R.id.status_switch, "field 'mStatusSwitch'");
    view = (View) finder.findRequiredView(source, R.id.logout_btn, "field 'mLogoutBtn'");
    target.mLogoutBtn = (Button) finder.castView(view, R.id.logout_btn, "field 'mLogoutBtn'");
    view = (View) finder.findRequiredView(source, R.id.version_txt, "field 'mVersionTxt'");
    target.mVersionTxt = (TextView) finder.castView(view, R.id.version_txt, "field 'mVersionTxt'");
    // The quoted name follows the field's spelling, mCurveSwith. Renaming the field means changing
    // both the assignment and this text.
    view = (View) finder.findRequiredView(source, R.id.curve_switch, "field 'mCurveSwith'");
    target.mCurveSwith = (Switch) finder.castView(view, R.id.curve_switch, "field 'mCurveSwith'");
  }

  @Override
  public void reset(T target) {
    // Nulls every field bound in inject so the activity drops its view references. The list must
    // stay in step with inject, one line per bound field.
    target.mToolbar = null;
    target.mSingleTimeSetLinelay = null;
    target.mVersionCheckLinelay = null;
    target.mFeedbackLinelay = null;
    target.mContactServiceLinelay = null;
    target.mStartTxt = null;
    target.mStartLinelay = null;
    target.mEndTxt = null;
    target.mEndLinelay = null;
    target.mStatusSwitch = null;
    target.mLogoutBtn = null;
    target.mVersionTxt = null;
    target.mCurveSwith = null;
  }
}
