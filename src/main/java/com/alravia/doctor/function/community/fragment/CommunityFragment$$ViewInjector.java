/*
 * Binds each view the community fragment needs from its layout into the fragment's matching field,
 * and clears those fields again when asked. inject is run against the inflated view so that the
 * fields are set before the fragment uses them, and reset drops them so that the views of a
 * destroyed layout are no longer held.
 */
package com.alravia.doctor.function.community.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlelin.library.view.ListViewForScrollView;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.alravia.doctor.R;
import com.alravia.doctor.view.infiniteindicator.InfiniteIndicatorLayout;

public class CommunityFragment$$ViewInjector<T extends CommunityFragment> implements ButterKnife.Injector<T> {
    /**
     * Each field takes two steps: findRequiredView looks up the id and fails with the quoted field
     * name if it is absent, then castView converts the view to the field's type, again naming the
     * field if the cast fails.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tab, "field 'mTab'");
        target.mTab = finder.castView(view, R.id.tab, "field 'mTab'");
        view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
        target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
        view = finder.findRequiredView(source, R.id.toolbar_btn, "field 'mToolbarBtn'");
        target.mToolbarBtn = finder.castView(view, R.id.toolbar_btn, "field 'mToolbarBtn'");
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.carousel_view, "field 'mCarouselView'");
        target.mCarouselView = finder.castView(view, R.id.carousel_view, "field 'mCarouselView'");
        view = finder.findRequiredView(source, R.id.class_btn, "field 'mClassBtn'");
        target.mClassBtn = finder.castView(view, R.id.class_btn, "field 'mClassBtn'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    /**
     * Nulls the same seven fields that inject set, so no view from a torn-down layout is still
     * reachable through the fragment.
     */
    @Override public void reset(T target) {
        target.mTab = null;
        target.mToolbarTitle = null;
        target.mToolbarBtn = null;
        target.mList = null;
        target.mCarouselView = null;
        target.mClassBtn = null;
        target.mRefreshLayout = null;
    }
}
