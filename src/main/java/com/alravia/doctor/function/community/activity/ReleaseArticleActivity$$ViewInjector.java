/*
 * Binds the six views that ReleaseArticleActivity's injected fields use. For each id, inject finds
 * the view in the source, which must contain it, then casts it to the field's declared type and
 * assigns it to the target. reset sets the same six fields back to null. inject has to run before
 * the activity touches these fields, and reset has to run after the layout is dropped.
 */
package com.alravia.doctor.function.community.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class ReleaseArticleActivity$$ViewInjector<T extends com.alravia.doctor.function.community.activity.ReleaseArticleActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails instead of yielding null when the id is missing, and the quoted field name
    // is included in the error message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.class_btn, "field 'mClassBtn'");
    target.mClassBtn = finder.castView(view, R.id.class_btn, "field 'mClassBtn'");
    view = finder.findRequiredView(source, R.id.article_image, "field 'mArticleImage'");
    target.mArticleImage = finder.castView(view, R.id.article_image, "field 'mArticleImage'");
    view = finder.findRequiredView(source, R.id.article_title, "field 'mArticleTitle'");
    target.mArticleTitle = finder.castView(view, R.id.article_title, "field 'mArticleTitle'");
    view = finder.findRequiredView(source, R.id.article_content, "field 'mArticleContent'");
    target.mArticleContent = finder.castView(view, R.id.article_content, "field 'mArticleContent'");
    view = finder.findRequiredView(source, R.id.images_layout, "field 'mImagesLayout'");
    target.mImagesLayout = finder.castView(view, R.id.images_layout, "field 'mImagesLayout'");
  }

  /**
   * Clearing the fields releases the activity's references to the toolbar, the category button,
   * the add-image view, both text fields and the thumbnail row.
   */
  @Override public void reset(T target) {
    target.mToolbar = null;
    target.mClassBtn = null;
    target.mArticleImage = null;
    target.mArticleTitle = null;
    target.mArticleContent = null;
    target.mImagesLayout = null;
  }
}
