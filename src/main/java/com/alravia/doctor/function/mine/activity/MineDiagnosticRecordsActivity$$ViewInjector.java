/*
 * Binds the diagnostic records activity's toolbar, list and refresh layout fields from a layout
 * source through ButterKnife, and nulls them again in reset. Each view is a required lookup by id,
 * cast to the field's type before it is assigned.
 */
package com.alravia.doctor.function.mine.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.alravia.doctor.R;

public class MineDiagnosticRecordsActivity$$ViewInjector<T extends MineDiagnosticRecordsActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup; it is cast before being stored in the target's
        // field.
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.list, "field 'mList'");
        target.mList = finder.castView(view, R.id.list, "field 'mList'");
        view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
        target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    }

    @Override
    public void reset(T target) {
        // Nulls exactly the three fields that inject sets.
        target.mToolbar = null;
        target.mList = null;
        target.mRefreshLayout = null;
    }
}
