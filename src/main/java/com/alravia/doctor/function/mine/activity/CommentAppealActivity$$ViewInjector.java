/*
 * Binds the nine views that CommentAppealActivity declares with @InjectView: the toolbar, rating
 * view, author name, comment text, time text, appeal content editor, OK button, appeal-grounds
 * label and avatar. inject finds each view by id in source, casts it to its field's type and
 * assigns it to the target; reset sets the same nine fields back to null.
 */
package com.alravia.doctor.function.mine.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alravia.doctor.R;
import com.alravia.doctor.view.RatingView;

public class CommentAppealActivity$$ViewInjector<T extends CommentAppealActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout that lacks any of these ids makes inject fail at that
   * view, and the quoted field name appears in the resulting error.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    // castView casts to the field's declared type, here the app's RatingView, so the view with id
    // score must be of that class.
    view = finder.findRequiredView(source, R.id.score, "field 'mScore'");
    target.mScore = finder.castView(view, R.id.score, "field 'mScore'");
    view = finder.findRequiredView(source, R.id.name_txt, "field 'mNameTxt'");
    target.mNameTxt = finder.castView(view, R.id.name_txt, "field 'mNameTxt'");
    view = finder.findRequiredView(source, R.id.comment_txt, "field 'mCommentTxt'");
    target.mCommentTxt = finder.castView(view, R.id.comment_txt, "field 'mCommentTxt'");
    view = finder.findRequiredView(source, R.id.time_txt, "field 'mTimeTxt'");
    target.mTimeTxt = finder.castView(view, R.id.time_txt, "field 'mTimeTxt'");
    view = finder.findRequiredView(source, R.id.feedback_content_edit, "field 'mFeedbackContentEdit'");
    target.mFeedbackContentEdit = finder.castView(view, R.id.feedback_content_edit, "field 'mFeedbackContentEdit'");
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn'");
    target.mOkBtn = finder.castView(view, R.id.ok_btn, "field 'mOkBtn'");
    view = finder.findRequiredView(source, R.id.appeal_grounds, "field 'mAppealGrounds'");
    target.mAppealGrounds = finder.castView(view, R.id.appeal_grounds, "field 'mAppealGrounds'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
  }

  /**
   * Clears exactly the fields that inject set, leaving the target with no references to these
   * views.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mScore = null;
    target.mNameTxt = null;
    target.mCommentTxt = null;
    target.mTimeTxt = null;
    target.mFeedbackContentEdit = null;
    target.mOkBtn = null;
    target.mAppealGrounds = null;
    target.mAvatar = null;
  }
}
