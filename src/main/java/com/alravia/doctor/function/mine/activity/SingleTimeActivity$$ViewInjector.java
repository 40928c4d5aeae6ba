/*
 * Binds the five view fields of SingleTimeActivity by resource id. inject looks up each required
 * view in source and casts it into the matching field on target, and reset sets the same fields
 * back to null. The string passed with each lookup names the field, so the error ButterKnife
 * raises for a missing or wrongly typed view says which field failed.
 */
package com.alravia.doctor.function.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class SingleTimeActivity$$ViewInjector<T extends SingleTimeActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each field takes two steps: findRequiredView fails if the id is absent, then castView
        // fails if the view is not the field's type. The one local view is reused for every field.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.start_linelay, "field 'mStartLinelay'");
        target.mStartLinelay = finder.castView(view, R.id.start_linelay, "field 'mStartLinelay'");
        view = finder.findRequiredView(source, R.id.end_linelay, "field 'mEndLinelay'");
        target.mEndLinelay = finder.castView(view, R.id.end_linelay, "field 'mEndLinelay'");
        view = finder.findRequiredView(source, R.id.start_txt, "field 'mStartTxt'");
        target.mStartTxt = finder.castView(view, R.id.start_txt, "field 'mStartTxt'");
        view = finder.findRequiredView(source, R.id.end_txt, "field 'mEndTxt'");
        target.mEndTxt = finder.castView(view, R.id.end_txt, "field 'mEndTxt'");
    }

    /**
     * reset must clear exactly the fields inject assigns, so adding a field to one method means
     * adding it to the other.
     */
    @Override
    public void reset(T target) {
        target.mToolbar = null;
        target.mStartLinelay = null;
        target.mEndLinelay = null;
        target.mStartTxt = null;
        target.mEndTxt = null;
    }
}
