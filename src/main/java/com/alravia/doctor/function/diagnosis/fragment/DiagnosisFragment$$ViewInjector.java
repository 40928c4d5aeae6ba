/*
 * Binds five views from the fragment's layout onto its list, refresh layout and empty-image
 * fields. inject looks up each ID through the finder as a required view and casts it to the
 * field's type. reset nulls the same five fields so the fragment no longer holds the views. inject
 * must run before the fields are read, and reset belongs where the views are torn down.
 */
package com.alravia.doctor.function.diagnosis.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zenlelin.library.view.ListViewForScrollView;
import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.alravia.doctor.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class DiagnosisFragment$$ViewInjector<T extends DiagnosisFragment> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name goes to the finder with each ID, so a missing view or a wrong type
        // can be reported against the field it was meant for.
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.system_list, "field 'mSystemList'");
        target.mSystemList = finder.castView(view, R.id.system_list, "field 'mSystemList'");
        view = finder.findRequiredView(source, R.id.uncomplete_list, "field 'mUncompleteList'");
        target.mUncompleteList = finder.castView(view, R.id.uncomplete_list, "field 'mUncompleteList'");
        view = finder.findRequiredView(source, R.id.empty_img, "field 'mEmptyImg'");
        target.mEmptyImg = finder.castView(view, R.id.empty_img, "field 'mEmptyImg'");
    }

    @Override
    public void reset(T target) {
        // Clears every field that inject set.
        target.mList = null;
        target.mRefreshLayout = null;
        target.mSystemList = null;
        target.mUncompleteList = null;
        target.mEmptyImg = null;
    }
}
