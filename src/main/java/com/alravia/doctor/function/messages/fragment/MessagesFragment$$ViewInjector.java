/*
 * Binds MessagesFragment's list, toolbar title and toolbar button. inject finds each view in
 * source by its id, casts it to the field's type and stores it on the target; reset sets the same
 * three fields back to null.
 */
package com.alravia.doctor.function.messages.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class MessagesFragment$$ViewInjector<T extends MessagesFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error that findRequiredView raises when the id is
    // missing from source.
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.toolbar_btn, "field 'mToolbarBtn'");
    target.mToolbarBtn = finder.castView(view, R.id.toolbar_btn, "field 'mToolbarBtn'");
  }

  @Override public void reset(T target) {
    target.mList = null;
    target.mToolbarTitle = null;
    target.mToolbarBtn = null;
  }
}
