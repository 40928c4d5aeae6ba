/*
 * Binds four views of a SearchArticleActivity through ButterKnife. inject finds each view as
 * required by its resource id in the source, casts it to the field's type and stores it on the
 * target; the string such as "field 'mList'" names the field if a view is missing or has the wrong
 * type.
 */
package com.alravia.doctor.function.community.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.zenlelin.library.view.refreshlayout.RefreshLayout;
import com.alravia.doctor.R;

public class SearchArticleActivity$$ViewInjector<T extends SearchArticleActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_img, "field 'mBackImg'");
    target.mBackImg = finder.castView(view, R.id.back_img, "field 'mBackImg'");
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mSearchEdit'");
    target.mSearchEdit = finder.castView(view, R.id.search_edit, "field 'mSearchEdit'");
    view = finder.findRequiredView(source, R.id.list, "field 'mList'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
  }

  /**
   * Must clear every field that inject sets, so a new field needs a line in both methods.
   */
  @Override public void reset(T target) {
    target.mBackImg = null;
    target.mSearchEdit = null;
    target.mList = null;
    target.mRefreshLayout = null;
  }
}
