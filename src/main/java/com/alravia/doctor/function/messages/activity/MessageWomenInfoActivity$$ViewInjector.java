/*
 * Binds the activity's view fields to views found by id in a source, and clears them again. inject
 * looks up each of the nine ids, checks that the view is there and casts it to the field's type,
 * while reset sets the same nine fields back to null.
 */
package com.alravia.doctor.function.messages.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class MessageWomenInfoActivity$$ViewInjector<T extends MessageWomenInfoActivity>
        implements ButterKnife.Injector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails if the id is absent, using the quoted field text in its message.
        // castView then casts to the declared field type, so a layout with the wrong widget type
        // fails here rather than on later use.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");

        view = finder.findRequiredView(source, R.id.avatar_background, "field 'mAvatarBackground'");
        target.mAvatarBackground = finder.castView(view, R.id.avatar_background, "field 'mAvatarBackground'");

        view = finder.findRequiredView(source, R.id.name_txt, "field 'mNameTxt'");
        target.mNameTxt = finder.castView(view, R.id.name_txt, "field 'mNameTxt'");

        view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
        target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");

        view = finder.findRequiredView(source, R.id.birthday_txt, "field 'mBirthdayTxt'");
        target.mBirthdayTxt = finder.castView(view, R.id.birthday_txt, "field 'mBirthdayTxt'");

        view = finder.findRequiredView(source, R.id.pre_production_period_txt, "field 'mPreProductionPeriodTxt'");
        target.mPreProductionPeriodTxt = finder.castView(view, R.id.pre_production_period_txt, "field 'mPreProductionPeriodTxt'");

        view = finder.findRequiredView(source, R.id.send_btn, "field 'mSendBtn'");
        target.mSendBtn = finder.castView(view, R.id.send_btn, "field 'mSendBtn'");

        view = finder.findRequiredView(source, R.id.add_btn, "field 'mAddBtn'");
        target.mAddBtn = finder.castView(view, R.id.add_btn, "field 'mAddBtn'");

        view = finder.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn'");
        target.mDeleteBtn = finder.castView(view, R.id.delete_btn, "field 'mDeleteBtn'");
    }

    @Override
    public void reset(T target)
    {
        // Dropping the references lets the views be released once the target is unbound; any use
        // of these fields after reset sees null.
        target.mToolbar = null;
        target.mAvatarBackground = null;
        target.mNameTxt = null;
        target.mAvatar = null;
        target.mBirthdayTxt = null;
        target.mPreProductionPeriodTxt = null;
        target.mSendBtn = null;
        target.mAddBtn = null;
        target.mDeleteBtn = null;
    }
}
