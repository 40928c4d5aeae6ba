/*
 * Binds the views of MineWalletActivity's layout to its annotated fields and clears them again.
 * inject finds seven views by resource id in the given source and casts each one to its field's
 * type. reset sets the same seven fields back to null. ButterKnife's Finder raises an error that
 * names the field when a required view is absent or has the wrong type, so every id here must
 * exist in the inflated layout.
 */
package com.alravia.doctor.function.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlelin.library.view.ListViewForScrollView;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.alravia.doctor.R;

public class MineWalletActivity$$ViewInjector<T extends MineWalletActivity> implements ButterKnife.Injector<T> {
    /**
     * Each pair of calls first finds the view, then casts it into the target field. The quoted
     * field name only feeds the error message, so a renamed field in the activity also needs this
     * text changed.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.total_revenue_txt, "field 'mTotalRevenueTxt'");
        target.mTotalRevenueTxt = finder.castView(view, R.id.total_revenue_txt, "field 'mTotalRevenueTxt'");
        view = finder.findRequiredView(source, R.id.not_arrival, "field 'mNotArrival'");
        target.mNotArrival = finder.castView(view, R.id.not_arrival, "field 'mNotArrival'");
        view = finder.findRequiredView(source, R.id.already_mentioned, "field 'mAlreadyMentioned'");
        target.mAlreadyMentioned = finder.castView(view, R.id.already_mentioned, "field 'mAlreadyMentioned'");
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    /**
     * Drops every view reference that inject set, so the activity holds no views from the old
     * layout.
     */
    @Override public void reset(T target) {
        target.mToolbar = null;
        target.mTotalRevenueTxt = null;
        target.mNotArrival = null;
        target.mAlreadyMentioned = null;
        target.mList = null;
        target.mScrollView = null;
        target.mRefreshLayout = null;
    }
}
