/*
 * Binds the seven view fields of ViewScoreActivity by resource id. inject finds each required view
 * in source and casts it into the matching field on target, and reset nulls the same seven fields.
 * Lookups run in field order, and each one is labelled with the field name, so a missing id or a
 * wrong view type fails at the first bad field with that name in the error.
 */
package com.alravia.doctor.function.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlelin.library.view.ListViewForScrollView;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.alravia.doctor.R;

public class ViewScoreActivity$$ViewInjector<T extends ViewScoreActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
        target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
        view = finder.findRequiredView(source, R.id.name, "field 'mName'");
        target.mName = finder.castView(view, R.id.name, "field 'mName'");
        view = finder.findRequiredView(source, R.id.academic_title, "field 'mAcademicTitle'");
        target.mAcademicTitle = finder.castView(view, R.id.academic_title, "field 'mAcademicTitle'");
        view = finder.findRequiredView(source, R.id.introduce, "field 'mIntroduce'");
        target.mIntroduce = finder.castView(view, R.id.introduce, "field 'mIntroduce'");
        // The list id must resolve to a ListViewForScrollView and the refresh id to a
        // RefreshLayout. castView fails on any other view type even when the id exists.
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    /**
     * Keep this list in step with inject. A field set there but not cleared here keeps its view
     * reference after reset.
     */
    @Override
    public void reset(T target) {
        target.mToolbar = null;
        target.mAvatar = null;
        target.mName = null;
        target.mAcademicTitle = null;
        target.mIntroduce = null;
        target.mList = null;
        target.mRefreshLayout = null;
    }
}
