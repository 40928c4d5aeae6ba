/*
 * Binds the coupon list activity's four view fields from a layout source through ButterKnife and
 * clears them again. inject looks up each required view by id, casts it to the field's type and
 * assigns it. reset nulls the same four fields, so the activity stops holding its views.
 */
package com.alravia.doctor.function.mine.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.alravia.doctor.R;

/**
 * Field names in the description strings match the activity's fields; R.id.toolbar_btn is bound to
 * scanTv.
 */
public class MineCouponListActivity$$ViewInjector<T extends MineCouponListActivity> implements ButterKnife.Injector<T> {
    /**
     * Each lookup is required, so a missing id makes findRequiredView fail before the cast and
     * assignment.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.toolbar_btn, "field 'scanTv'");
        target.scanTv = finder.castView(view, R.id.toolbar_btn, "field 'scanTv'");
        view = finder.findRequiredView(source, R.id.load_more_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.load_more_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    }

    /**
     * Clears every field set by inject, in the same order.
     */
    @Override public void reset(T target) {
        target.mToolbar = null;
        target.scanTv = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
    }
}
