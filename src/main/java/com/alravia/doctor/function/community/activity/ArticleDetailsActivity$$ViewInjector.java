/*
 * Binds the seventeen views of ArticleDetailsActivity's layout to its fields and later clears
 * them. inject looks up each id in the source with findRequiredView, casts the result to the
 * field's declared type with castView, and assigns it to the target. reset sets the same seventeen
 * fields back to null. inject has to run before any code in the activity reads these fields, or
 * those reads see null.
 */
package com.alravia.doctor.function.community.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class ArticleDetailsActivity$$ViewInjector<T extends ArticleDetailsActivity> implements ButterKnife.Injector<T> {
  /**
   * The quoted text passed with each id names the field in the error, so a missing view or a view
   * of the wrong type makes inject fail instead of leaving the field null.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each pair of lines finds a view and then assigns it,
    // so the order of the pairs does not matter.
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.name_txt, "field 'mNameTxt'");
    target.mNameTxt = finder.castView(view, R.id.name_txt, "field 'mNameTxt'");
    view = finder.findRequiredView(source, R.id.time_txt, "field 'mTimeTxt'");
    target.mTimeTxt = finder.castView(view, R.id.time_txt, "field 'mTimeTxt'");
    view = finder.findRequiredView(source, R.id.article_title_txt, "field 'mArticleTitleTxt'");
    target.mArticleTitleTxt = finder.castView(view, R.id.article_title_txt, "field 'mArticleTitleTxt'");
    view = finder.findRequiredView(source, R.id.article_content_txt, "field 'mArticleContentTxt'");
    target.mArticleContentTxt = finder.castView(view, R.id.article_content_txt, "field 'mArticleContentTxt'");
    view = finder.findRequiredView(source, R.id.article_content_web, "field 'mArticleContentWeb'");
    target.mArticleContentWeb = finder.castView(view, R.id.article_content_web, "field 'mArticleContentWeb'");
    view = finder.findRequiredView(source, R.id.picture_rel, "field 'mPictureRel'");
    target.mPictureRel = finder.castView(view, R.id.picture_rel, "field 'mPictureRel'");
    view = finder.findRequiredView(source, R.id.picture, "field 'mPicture'");
    target.mPicture = finder.castView(view, R.id.picture, "field 'mPicture'");
    view = finder.findRequiredView(source, R.id.toolbar_btn, "field 'mToolbarBtn'");
    target.mToolbarBtn = finder.castView(view, R.id.toolbar_btn, "field 'mToolbarBtn'");
    view = finder.findRequiredView(source, R.id.photo_number_txt, "field 'mPhotoNumberTxt'");
    target.mPhotoNumberTxt = finder.castView(view, R.id.photo_number_txt, "field 'mPhotoNumberTxt'");
    view = finder.findRequiredView(source, R.id.user_type, "field 'mUserType'");
    target.mUserType = finder.castView(view, R.id.user_type, "field 'mUserType'");
    view = finder.findRequiredView(source, R.id.evaluation_edit, "field 'mEvaluationEdit'");
    target.mEvaluationEdit = finder.castView(view, R.id.evaluation_edit, "field 'mEvaluationEdit'");
    view = finder.findRequiredView(source, R.id.collection_img, "field 'mCollectionImg'");
    target.mCollectionImg = finder.castView(view, R.id.collection_img, "field 'mCollectionImg'");
    view = finder.findRequiredView(source, R.id.share_img, "field 'mShareImg'");
    target.mShareImg = finder.castView(view, R.id.share_img, "field 'mShareImg'");
    view = finder.findRequiredView(source, R.id.praised_count_txt, "field 'mPraisedCountTxt'");
    target.mPraisedCountTxt = finder.castView(view, R.id.praised_count_txt, "field 'mPraisedCountTxt'");
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn'");
    target.mOkBtn = finder.castView(view, R.id.ok_btn, "field 'mOkBtn'");
  }

  /**
   * Clears every field that inject assigned, in the same order, so the activity no longer holds
   * its views after unbinding.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mAvatar = null;
    target.mNameTxt = null;
    target.mTimeTxt = null;
    target.mArticleTitleTxt = null;
    target.mArticleContentTxt = null;
    target.mArticleContentWeb = null;
    target.mPictureRel = null;
    target.mPicture = null;
    target.mToolbarBtn = null;
    target.mPhotoNumberTxt = null;
    target.mUserType = null;
    target.mEvaluationEdit = null;
    target.mCollectionImg = null;
    target.mShareImg = null;
    target.mPraisedCountTxt = null;
    target.mOkBtn = null;
  }
}
