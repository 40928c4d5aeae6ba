package com.alravia.doctor.function.messages.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

/**
 * ButterKnife finds this class by the name suffix $$ViewInjector, so renaming the activity
 * requires renaming this class.
 */
public class MessageWomenInfoActivity$$ViewInjector<T extends MessageWomenInfoActivity>
        implements ButterKnife.Injector<T>
{
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView throws if the layout has no such ID. The quoted string only names the
        // field in that error message.
        view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        // castView fails if the view in the layout is not the declared field type.
        target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");

        view = (View) finder.findRequiredView(source, R.id.avatar_background, "field 'mAvatarBackground'");
        target.mAvatarBackground = (ImageView) finder.castView(view, R.id.avatar_background, "field 'mAvatarBackground'");

        view = (View) finder.findRequiredView(source, R.id.name_txt, "field 'mNameTxt'");
        target.mNameTxt = (TextView) finder.castView(view, R.id.name_txt, "field 'mNameTxt'");

        view = (View) finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
        target.mAvatar = (ImageView) finder.castView(view, R.id.avatar, "field 'mAvatar'");

        view = (View) finder.findRequiredView(source, R.id.birthday_txt, "field 'mBirthdayTxt'");
        target.mBirthdayTxt = (TextView) finder.castView(view, R.id.birthday_txt, "field 'mBirthdayTxt'");

        view = (View) finder.findRequiredView(source, R.id.pre_production_period_txt, "field 'mPreProductionPeriodTxt'");
        target.mPreProductionPeriodTxt = (TextView) finder.castView(view, R.id.pre_production_period_txt, "field 'mPreProductionPeriodTxt'");

        view = (View) finder.findRequiredView(source, R.id.send_btn, "field 'mSendBtn'");
        target.mSendBtn = (LinearLayout) finder.castView(view, R.id.send_btn, "field 'mSendBtn'");

        view = (View) finder.findRequiredView(source, R.id.add_btn, "field 'mAddBtn'");
        target.mAddBtn = (LinearLayout) finder.castView(view, R.id.add_btn, "field 'mAddBtn'");

        view = (View) finder.findRequiredView(source, R.id.delete_btn, "field 'mDeleteBtn'");
        target.mDeleteBtn = (LinearLayout) finder.castView(view, R.id.delete_btn, "field 'mDeleteBtn'");
    }

    @Override
    public void reset(T target)
    {
        // After reset the fields are null, so a click or network callback that runs later would
        // dereference null views.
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
