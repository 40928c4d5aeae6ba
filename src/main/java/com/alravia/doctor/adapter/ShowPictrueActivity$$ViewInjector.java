/*
 * Binds the activity's view pager and indicator text view by resource id: inject looks up each
 * required view in the source and casts it into the target's field, and reset clears both fields
 * back to null.
 */
package com.alravia.doctor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class ShowPictrueActivity$$ViewInjector<T extends ShowPictrueActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'indicatorTv'");
        target.indicatorTv = finder.castView(view, R.id.indicator, "field 'indicatorTv'");
    }

    @Override public void reset(T target) {
        target.viewPager = null;
        target.indicatorTv = null;
    }
}
