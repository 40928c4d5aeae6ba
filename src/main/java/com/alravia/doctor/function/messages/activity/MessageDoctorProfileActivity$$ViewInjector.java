/*
 * Binds the views of the doctor profile layout onto the activity's fields, and later clears them.
 * inject looks up twelve ids in source through the ButterKnife Finder, casts each view to its
 * field's declared type and stores it. reset sets those same twelve fields back to null. Each
 * description string names the field being assigned, so an error message points at the field that
 * failed.
 */
package com.alravia.doctor.function.messages.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class MessageDoctorProfileActivity$$ViewInjector<T extends com.alravia.doctor.function.messages.activity.MessageDoctorProfileActivity> implements ButterKnife.Injector<T> {

    /**
     * Every lookup is required. If an id is missing from source, findRequiredView throws and names
     * the field from its description string. castView does the same when the view is not of the
     * field's type. The steps run in order, so a failure leaves the earlier fields set and the
     * later ones untouched.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarIv'");
        target.mAvatarIv = finder.castView(view, R.id.avatar, "field 'mAvatarIv'");
        view = finder.findRequiredView(source, R.id.star, "field 'mStarRb'");
        target.mStarRb = finder.castView(view, R.id.star, "field 'mStarRb'");
        view = finder.findRequiredView(source, R.id.name, "field 'mNameTv'");
        target.mNameTv = finder.castView(view, R.id.name, "field 'mNameTv'");
        view = finder.findRequiredView(source, R.id.job, "field 'mJobTv'");
        target.mJobTv = finder.castView(view, R.id.job, "field 'mJobTv'");
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mLoadMoreLayout'");
        target.mLoadMoreLayout = finder.castView(view, R.id.refresh_layout, "field 'mLoadMoreLayout'");
        view = finder.findRequiredView(source, R.id.send_btn, "field 'mSendBtn'");
        target.mSendBtn = finder.castView(view, R.id.send_btn, "field 'mSendBtn'");
        view = finder.findRequiredView(source, R.id.add_btn, "field 'mAddBtn'");
        target.mAddBtn = finder.castView(view, R.id.add_btn, "field 'mAddBtn'");
        view = finder.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn'");
        target.mDeleteBtn = finder.castView(view, R.id.delete_btn, "field 'mDeleteBtn'");
        view = finder.findRequiredView(source, R.id.doctor_titles, "field 'mDoctorTitles'");
        target.mDoctorTitles = finder.castView(view, R.id.doctor_titles, "field 'mDoctorTitles'");
        view = finder.findRequiredView(source, R.id.doctor_introuce, "field 'mDoctorIntrouce'");
        target.mDoctorIntrouce = finder.castView(view, R.id.doctor_introuce, "field 'mDoctorIntrouce'");
    }

    /**
     * Drops every reference that inject set, in the same order, so the activity no longer holds
     * its views after unbinding.
     */
    @Override public void reset(T target) {
        target.mToolbar = null;
        target.mAvatarIv = null;
        target.mStarRb = null;
        target.mNameTv = null;
        target.mJobTv = null;
        target.mList = null;
        target.mLoadMoreLayout = null;
        target.mSendBtn = null;
        target.mAddBtn = null;
        target.mDeleteBtn = null;
        target.mDoctorTitles = null;
        target.mDoctorIntrouce = null;
    }
}
