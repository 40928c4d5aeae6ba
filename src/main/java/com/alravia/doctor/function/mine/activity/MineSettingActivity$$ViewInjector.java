/*
 * Binds the settings screen's views to the fields of a MineSettingActivity as a ButterKnife
 * injector. inject finds each of thirteen views by resource id in the source, casts it to the
 * field's type and assigns it to the target: the toolbar, five clickable rows, the start and end
 * time labels, the status and curve switches, the logout button and the version label. reset nulls
 * the same thirteen fields. Each lookup carries a description that names the target field.
 */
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
    // The single local holds each found view only until it is cast and stored, then it is reused
    // for the next id.
    View view;
    // findRequiredView fails if the id is absent from the source, so the layout must contain all
    // thirteen views.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.single_time_set_linelay, "field 'mSingleTimeSetLinelay'");
    target.mSingleTimeSetLinelay = finder.castView(view, R.id.single_time_set_linelay, "field 'mSingleTimeSetLinelay'");
    view = finder.findRequiredView(source, R.id.version_check_linelay, "field 'mVersionCheckLinelay'");
    target.mVersionCheckLinelay = finder.castView(view, R.id.version_check_linelay, "field 'mVersionCheckLinelay'");
    view = finder.findRequiredView(source, R.id.feedback_linelay, "field 'mFeedbackLinelay'");
    target.mFeedbackLinelay = finder.castView(view, R.id.feedback_linelay, "field 'mFeedbackLinelay'");
    view = finder.findRequiredView(source, R.id.contact_service_linelay, "field 'mContactServiceLinelay'");
    target.mContactServiceLinelay = finder.castView(view, R.id.contact_service_linelay, "field 'mContactServiceLinelay'");
    // The start and end times each have a label (start_txt, end_txt) and a clickable row
    // (start_linelay, end_linelay). The activity listens on the rows and writes the chosen times
    // into the labels.
    view = finder.findRequiredView(source, R.id.start_txt, "field 'mStartTxt'");
    target.mStartTxt = finder.castView(view, R.id.start_txt, "field 'mStartTxt'");
    view = finder.findRequiredView(source, R.id.start_linelay, "field 'mStartLinelay'");
    target.mStartLinelay = finder.castView(view, R.id.start_linelay, "field 'mStartLinelay'");
    view = finder.findRequiredView(source, R.id.end_txt, "field 'mEndTxt'");
    target.mEndTxt = finder.castView(view, R.id.end_txt, "field 'mEndTxt'");
    view = finder.findRequiredView(source, R.id.end_linelay, "field 'mEndLinelay'");
    target.mEndLinelay = finder.castView(view, R.id.end_linelay, "field 'mEndLinelay'");
    // Cast to Switch, so the view at status_switch must be a Switch for the cast to succeed.
    view = finder.findRequiredView(source, R.id.status_switch, "field 'mStatusSwitch'");
    target.mStatusSwitch = finder.castView(view, R.id.status_switch, "field 'mStatusSwitch'");
    view = finder.findRequiredView(source, R.id.logout_btn, "field 'mLogoutBtn'");
    target.mLogoutBtn = finder.castView(view, R.id.logout_btn, "field 'mLogoutBtn'");
    view = finder.findRequiredView(source, R.id.version_txt, "field 'mVersionTxt'");
    target.mVersionTxt = finder.castView(view, R.id.version_txt, "field 'mVersionTxt'");
    // The curve_switch id fills the field named mCurveSwith, and the description uses that same
    // spelling.
    view = finder.findRequiredView(source, R.id.curve_switch, "field 'mCurveSwith'");
    target.mCurveSwith = finder.castView(view, R.id.curve_switch, "field 'mCurveSwith'");
  }

  @Override
  public void reset(T target) {
    // Clears every field set in inject, thirteen in all, so the target drops its view references.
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
