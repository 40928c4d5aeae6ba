/*
 * Binds the eleven view fields of MineFragment to the views with matching ids in an inflated
 * layout, and later clears them. inject looks up each id in source through the finder, casts the
 * view to the field's type and assigns it straight to the target's field. That direct assignment
 * works only because those fields are not private and this class shares their package. reset sets
 * the same eleven fields back to null, and the fragment reaches it through ButterKnife.reset in
 * onDestroyView.
 */
package com.alravia.doctor.function.mine.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alravia.doctor.R;
import com.alravia.doctor.view.RatingView;

public class MineFragment$$ViewInjector<T extends MineFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: if the id is absent from source, the finder fails with an error
    // that includes the quoted field description. One missing view in the layout therefore stops
    // the whole injection.
    view = finder.findRequiredView(source, R.id.setting_img, "field 'mSettingImg'");
    target.mSettingImg = finder.castView(view, R.id.setting_img, "field 'mSettingImg'");
    view = finder.findRequiredView(source, R.id.diagnostic_records_linelay, "field 'mDiagnosticRecordsLinelay'");
    target.mDiagnosticRecordsLinelay = finder.castView(view, R.id.diagnostic_records_linelay, "field 'mDiagnosticRecordsLinelay'");
    view = finder.findRequiredView(source, R.id.mine_wallet_linelay, "field 'mMineWalletLinelay'");
    target.mMineWalletLinelay = finder.castView(view, R.id.mine_wallet_linelay, "field 'mMineWalletLinelay'");
    view = finder.findRequiredView(source, R.id.mine_collection_linelay, "field 'mMineCollectionLinelay'");
    target.mMineCollectionLinelay = finder.castView(view, R.id.mine_collection_linelay, "field 'mMineCollectionLinelay'");
    view = finder.findRequiredView(source, R.id.mine_name_txt, "field 'mMineNameTxt'");
    target.mMineNameTxt = finder.castView(view, R.id.mine_name_txt, "field 'mMineNameTxt'");
    view = finder.findRequiredView(source, R.id.rating_view, "field 'mRatingView'");
    target.mRatingView = finder.castView(view, R.id.rating_view, "field 'mRatingView'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
    target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
    view = finder.findRequiredView(source, R.id.mine_profile_img, "field 'mMineProfileImg'");
    target.mMineProfileImg = finder.castView(view, R.id.mine_profile_img, "field 'mMineProfileImg'");
    view = finder.findRequiredView(source, R.id.mine_article_linelay, "field 'mMineArticleLinelay'");
    target.mMineArticleLinelay = finder.castView(view, R.id.mine_article_linelay, "field 'mMineArticleLinelay'");
    view = finder.findRequiredView(source, R.id.mine_function_linelay, "field 'mMineFunctionLinelay'");
    target.mMineFunctionLinelay = finder.castView(view, R.id.mine_function_linelay, "field 'mMineFunctionLinelay'");
    view = finder.findRequiredView(source, R.id.mine_settting_linelay, "field 'mMineSettingLinelay'");
    target.mMineSettingLinelay = finder.castView(view, R.id.mine_settting_linelay, "field 'mMineSettingLinelay'");
  }

  /**
   * Drops every reference that inject set, so the fragment holds no views from a destroyed layout;
   * a later inject fills them again.
   */
  @Override public void reset(T target) {
    target.mSettingImg = null;
    target.mDiagnosticRecordsLinelay = null;
    target.mMineWalletLinelay = null;
    target.mMineCollectionLinelay = null;
    target.mMineNameTxt = null;
    target.mRatingView = null;
    target.mToolbarTitle = null;
    target.mMineProfileImg = null;
    target.mMineArticleLinelay = null;
    target.mMineFunctionLinelay = null;
    target.mMineSettingLinelay = null;
  }
}
