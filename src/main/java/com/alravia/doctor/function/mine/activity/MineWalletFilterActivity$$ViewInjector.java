/*
 * Binds five views of MineWalletFilterActivity's layout to its annotated fields and clears them
 * again. inject finds each view by id in the source and casts it to its field's type, and reset
 * nulls the same five fields. A missing or mistyped view makes ButterKnife raise an error that
 * quotes the field name given here.
 */
package com.alravia.doctor.function.mine.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.alravia.doctor.R;

public class MineWalletFilterActivity$$ViewInjector<T extends MineWalletFilterActivity> implements ButterKnife.Injector<T> {
    /**
     * mToolbarBtn is bound as a TextView; the activity changes its text and uses it as the popup
     * anchor.
     */
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.toolbar_btn, "field 'mToolbarBtn'");
        target.mToolbarBtn = finder.castView(view, R.id.toolbar_btn, "field 'mToolbarBtn'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
        view = finder.findRequiredView(source, R.id.doctor_info_txt, "field 'mDoctorInfoTxt'");
        target.mDoctorInfoTxt = finder.castView(view, R.id.doctor_info_txt, "field 'mDoctorInfoTxt'");
    }

    /**
     * Clears every field that inject set.
     */
    @Override public void reset(T target) {
        target.mToolbar = null;
        target.mList = null;
        target.mToolbarBtn = null;
        target.mRefreshLayout = null;
        target.mDoctorInfoTxt = null;
    }
}
