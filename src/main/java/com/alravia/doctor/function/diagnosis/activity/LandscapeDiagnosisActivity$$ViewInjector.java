/*
 * Copies the two views the activity's layout must contain into the activity's fields, and clears
 * them again in reset. inject looks up each id in source and casts it to the field's type.
 * findRequiredView fails with the quoted field description when an id is missing, so the layout
 * ids and the fields must stay in step.
 */
package com.alravia.doctor.function.diagnosis.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class LandscapeDiagnosisActivity$$ViewInjector<T extends LandscapeDiagnosisActivity>
        implements ButterKnife.Injector<T>
{
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.diagnosisi_figure_view, "field 'mDiagnosisiFigureView'");
        target.mDiagnosisiFigureView = finder.castView(view, R.id.diagnosisi_figure_view, "field 'mDiagnosisiFigureView'");
        view = finder.findRequiredView(source, R.id.reload_line, "field 'mReloadLine'");
        target.mReloadLine = finder.castView(view, R.id.reload_line, "field 'mReloadLine'");
    }

    @Override
    public void reset(T target)
    {
        target.mDiagnosisiFigureView = null;
        target.mReloadLine = null;
    }
}
