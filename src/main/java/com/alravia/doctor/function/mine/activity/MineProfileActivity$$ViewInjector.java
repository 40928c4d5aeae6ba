package com.alravia.doctor.function.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class MineProfileActivity$$ViewInjector<T extends MineProfileActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the layout lacks this id, so every id
    // here must exist in the layout.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.avatar_linelay, "field 'mAvatarLinelay'");
    target.mAvatarLinelay = (LinearLayout) finder.castView(view, R.id.avatar_linelay, "field 'mAvatarLinelay'");
    view = (View) finder.findRequiredView(source, R.id.name_linelay, "field 'mNameLinelay'");
    target.mNameLinelay = (LinearLayout) finder.castView(view, R.id.name_linelay, "field 'mNameLinelay'");
    view = (View) finder.findRequiredView(source, R.id.region_linelay, "field 'mRegionLinelay'");
    target.mRegionLinelay = (LinearLayout) finder.castView(view, R.id.region_linelay, "field 'mRegionLinelay'");
    view = (View) finder.findRequiredView(source, R.id.age_linelay, "field 'mAgeLinelay'");
    target.mAgeLinelay = (LinearLayout) finder.castView(view, R.id.age_linelay, "field 'mAgeLinelay'");
    view = (View) finder.findRequiredView(source, R.id.hospital_linelay, "field 'mHospitalLinelay'");
    target.mHospitalLinelay = (LinearLayout) finder.castView(view, R.id.hospital_linelay, "field 'mHospitalLinelay'");
    view = (View) finder.findRequiredView(source, R.id.name_txt, "field 'mNameEdt'");
    target.mNameEdt = (EditText) finder.castView(view, R.id.name_txt, "field 'mNameEdt'");
    view = (View) finder.findRequiredView(source, R.id.region_txt, "field 'mRegionTxt'");
    target.mRegionTxt = (TextView) finder.castView(view, R.id.region_txt, "field 'mRegionTxt'");
    view = (View) finder.findRequiredView(source, R.id.age_txt, "field 'mAgeEdt'");
    target.mAgeEdt = (EditText) finder.castView(view, R.id.age_txt, "field 'mAgeEdt'");
    view = (View) finder.findRequiredView(source, R.id.hospital_txt, "field 'mHospitalTxt'");
    target.mHospitalTxt = (TextView) finder.castView(view, R.id.hospital_txt, "field 'mHospitalTxt'");
    view = (View) finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = (ImageView) finder.castView(view, R.id.avatar, "field 'mAvatar'");
  }

  @Override
  public void reset(T target) {
    // Clears every bound field so the target no longer holds references to its views. Add a
    // matching line whenever a field is added to inject.
    target.mToolbar = null;
    target.mAvatarLinelay = null;
    target.mNameLinelay = null;
    target.mRegionLinelay = null;
    target.mAgeLinelay = null;
    target.mHospitalLinelay = null;
    target.mNameEdt = null;
    target.mRegionTxt = null;
    target.mAgeEdt = null;
    target.mHospitalTxt = null;
    target.mAvatar = null;
  }
}
