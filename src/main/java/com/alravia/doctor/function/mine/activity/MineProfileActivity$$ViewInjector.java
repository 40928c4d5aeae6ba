/*
 * Binds the profile screen's views to the fields of a MineProfileActivity as a ButterKnife
 * injector. inject looks up each view in the source by its resource id, casts it to the field's
 * declared type and assigns it to the target. reset sets the same eleven fields back to null. Each
 * description string names the target field and is passed to the finder with every lookup and
 * cast.
 */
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
    // One local is reused for every lookup, since each view is assigned to its field straight
    // after it is found.
    View view;
    // findRequiredView fails rather than returning null when the id is missing from the source, so
    // every one of these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.avatar_linelay, "field 'mAvatarLinelay'");
    target.mAvatarLinelay = finder.castView(view, R.id.avatar_linelay, "field 'mAvatarLinelay'");
    view = finder.findRequiredView(source, R.id.name_linelay, "field 'mNameLinelay'");
    target.mNameLinelay = finder.castView(view, R.id.name_linelay, "field 'mNameLinelay'");
    view = finder.findRequiredView(source, R.id.region_linelay, "field 'mRegionLinelay'");
    target.mRegionLinelay = finder.castView(view, R.id.region_linelay, "field 'mRegionLinelay'");
    view = finder.findRequiredView(source, R.id.age_linelay, "field 'mAgeLinelay'");
    target.mAgeLinelay = finder.castView(view, R.id.age_linelay, "field 'mAgeLinelay'");
    view = finder.findRequiredView(source, R.id.hospital_linelay, "field 'mHospitalLinelay'");
    target.mHospitalLinelay = finder.castView(view, R.id.hospital_linelay, "field 'mHospitalLinelay'");
    // The name_txt id fills the field mNameEdt, which is declared as an EditText, so the cast
    // works only if the layout's view at that id is an EditText.
    view = finder.findRequiredView(source, R.id.name_txt, "field 'mNameEdt'");
    target.mNameEdt = finder.castView(view, R.id.name_txt, "field 'mNameEdt'");
    view = finder.findRequiredView(source, R.id.region_txt, "field 'mRegionTxt'");
    target.mRegionTxt = finder.castView(view, R.id.region_txt, "field 'mRegionTxt'");
    // Like the name row, age_txt fills the EditText field mAgeEdt, so the age text is editable in
    // place.
    view = finder.findRequiredView(source, R.id.age_txt, "field 'mAgeEdt'");
    target.mAgeEdt = finder.castView(view, R.id.age_txt, "field 'mAgeEdt'");
    view = finder.findRequiredView(source, R.id.hospital_txt, "field 'mHospitalTxt'");
    target.mHospitalTxt = finder.castView(view, R.id.hospital_txt, "field 'mHospitalTxt'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
  }

  @Override
  public void reset(T target) {
    // Clears exactly the eleven fields that inject set, so the target keeps no references to the
    // views afterwards.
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
