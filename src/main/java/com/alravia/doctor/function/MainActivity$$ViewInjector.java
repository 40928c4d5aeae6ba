/*
 * Binds MainActivity's bottom-bar views for ButterKnife: inject looks up each id in the source,
 * casts it to the field's type and stores it in the target, and reset sets the same fourteen
 * fields back to null. The injector assigns the fields directly, so they must stay non-private and
 * in this package. Every new @InjectView field needs a matching lookup-and-cast pair here and a
 * null assignment in reset.
 */
package com.alravia.doctor.function;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class MainActivity$$ViewInjector<T extends com.alravia.doctor.function.MainActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when the id is absent from the layout, so every view bound here must
   * exist. The quoted field description is passed so that it appears in the error message.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.diagnosis_img, "field 'mDiagnosisImg'");
    target.mDiagnosisImg = finder.castView(view, R.id.diagnosis_img, "field 'mDiagnosisImg'");
    view = finder.findRequiredView(source, R.id.diagnosis_txt, "field 'mDiagnosisTxt'");
    target.mDiagnosisTxt = finder.castView(view, R.id.diagnosis_txt, "field 'mDiagnosisTxt'");
    view = finder.findRequiredView(source, R.id.diagnosis_linelay, "field 'mDiagnosisLinelay'");
    target.mDiagnosisLinelay = finder.castView(view, R.id.diagnosis_linelay, "field 'mDiagnosisLinelay'");
    view = finder.findRequiredView(source, R.id.message_img, "field 'mMessageImg'");
    target.mMessageImg = finder.castView(view, R.id.message_img, "field 'mMessageImg'");
    view = finder.findRequiredView(source, R.id.message_txt, "field 'mMessageTxt'");
    target.mMessageTxt = finder.castView(view, R.id.message_txt, "field 'mMessageTxt'");
    view = finder.findRequiredView(source, R.id.message_linelay, "field 'mMessageLinelay'");
    target.mMessageLinelay = finder.castView(view, R.id.message_linelay, "field 'mMessageLinelay'");
    view = finder.findRequiredView(source, R.id.community_img, "field 'mCommunityImg'");
    target.mCommunityImg = finder.castView(view, R.id.community_img, "field 'mCommunityImg'");
    view = finder.findRequiredView(source, R.id.community_txt, "field 'mCommunityTxt'");
    target.mCommunityTxt = finder.castView(view, R.id.community_txt, "field 'mCommunityTxt'");
    view = finder.findRequiredView(source, R.id.community_linelay, "field 'mCommunityLinelay'");
    target.mCommunityLinelay = finder.castView(view, R.id.community_linelay, "field 'mCommunityLinelay'");
    view = finder.findRequiredView(source, R.id.mine_img, "field 'mMineImg'");
    target.mMineImg = finder.castView(view, R.id.mine_img, "field 'mMineImg'");
    view = finder.findRequiredView(source, R.id.mine_txt, "field 'mMineTxt'");
    target.mMineTxt = finder.castView(view, R.id.mine_txt, "field 'mMineTxt'");
    view = finder.findRequiredView(source, R.id.mine_linelay, "field 'mMineLinelay'");
    target.mMineLinelay = finder.castView(view, R.id.mine_linelay, "field 'mMineLinelay'");
    // The two badge TextViews are bound like the tab views, and MainActivity shows or hides them
    // by unread count.
    view = finder.findRequiredView(source, R.id.diagnosis_msg_toast, "field 'mDiagnosisMsgToast'");
    target.mDiagnosisMsgToast = finder.castView(view, R.id.diagnosis_msg_toast, "field 'mDiagnosisMsgToast'");
    view = finder.findRequiredView(source, R.id.emchat_msg_toast, "field 'mEmchatMsgToast'");
    target.mEmchatMsgToast = finder.castView(view, R.id.emchat_msg_toast, "field 'mEmchatMsgToast'");
  }

  /**
   * Clears every injected reference so the target no longer holds views. A field that is added to
   * inject but not here keeps its view.
   */
  @Override public void reset(T target) {
    target.mDiagnosisImg = null;
    target.mDiagnosisTxt = null;
    target.mDiagnosisLinelay = null;
    target.mMessageImg = null;
    target.mMessageTxt = null;
    target.mMessageLinelay = null;
    target.mCommunityImg = null;
    target.mCommunityTxt = null;
    target.mCommunityLinelay = null;
    target.mMineImg = null;
    target.mMineTxt = null;
    target.mMineLinelay = null;
    target.mDiagnosisMsgToast = null;
    target.mEmchatMsgToast = null;
  }
}
