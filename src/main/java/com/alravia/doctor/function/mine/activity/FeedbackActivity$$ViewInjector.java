/*
 * Binds FeedbackActivity's toolbar, feedback text editor and OK button. inject finds each view by
 * id in source, casts it to its field type and assigns it to the target; reset sets those three
 * fields back to null. Every lookup is required, so a missing id makes inject fail.
 */
package com.alravia.doctor.function.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class FeedbackActivity$$ViewInjector<T extends FeedbackActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.feedback_content_edit, "field 'mFeedbackContentEdit'");
    target.mFeedbackContentEdit = finder.castView(view, R.id.feedback_content_edit, "field 'mFeedbackContentEdit'");
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn'");
    target.mOkBtn = finder.castView(view, R.id.ok_btn, "field 'mOkBtn'");
  }

  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mFeedbackContentEdit = null;
    target.mOkBtn = null;
  }
}
