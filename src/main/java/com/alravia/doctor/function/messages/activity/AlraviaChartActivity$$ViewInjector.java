/*
 * Binds the chat screen's views into the activity's annotated fields, in the form of ButterKnife's
 * generated injector. inject looks up each id in the source through the finder, casts the view to
 * the field's declared type and stores it on the target. reset sets the same fields back to null.
 * The description string passed with each lookup names the field in the error the finder raises
 * when a required view is missing or has the wrong type.
 */
package com.alravia.doctor.function.messages.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class AlraviaChartActivity$$ViewInjector<T extends AlraviaChartActivity> implements ButterKnife.Injector<T> {
   /**
    * Every view here is required: findRequiredView fails instead of returning null, so the layout
    * must contain all fourteen ids for injection to finish. Fields are assigned in order, so a
    * failure partway leaves the earlier fields already set on the target.
    */
   @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.toolbar_title, "field 'mToolbarTitle'");
      target.mToolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'mToolbarTitle'");
      view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
      target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
      view = finder.findRequiredView(source, R.id.list, "field 'mList'");
      target.mList = finder.castView(view, R.id.list, "field 'mList'");
      view = finder.findRequiredView(source, R.id.btn_msg_add, "field 'mMsgAddBtn'");
      target.mMsgAddBtn = finder.castView(view, R.id.btn_msg_add, "field 'mMsgAddBtn'");
      view = finder.findRequiredView(source, R.id.message, "field 'mMessageEdt'");
      target.mMessageEdt = finder.castView(view, R.id.message, "field 'mMessageEdt'");
      view = finder.findRequiredView(source, R.id.btn_emoj, "field 'mEmojBtn'");
      target.mEmojBtn = finder.castView(view, R.id.btn_emoj, "field 'mEmojBtn'");
      view = finder.findRequiredView(source, R.id.btn_send, "field 'mSendBtn'");
      target.mSendBtn = finder.castView(view, R.id.btn_send, "field 'mSendBtn'");
      view = finder.findRequiredView(source, R.id.send_picture_btn, "field 'mSendPictureBtn'");
      target.mSendPictureBtn = finder.castView(view, R.id.send_picture_btn, "field 'mSendPictureBtn'");
      view = finder.findRequiredView(source, R.id.send_voice_btn, "field 'mSendVoiceBtn'");
      target.mSendVoiceBtn = finder.castView(view, R.id.send_voice_btn, "field 'mSendVoiceBtn'");
      view = finder.findRequiredView(source, R.id.bottom_tool_rel, "field 'mBottomToolRel'");
      target.mBottomToolRel = finder.castView(view, R.id.bottom_tool_rel, "field 'mBottomToolRel'");
      view = finder.findRequiredView(source, R.id.record_img, "field 'mRecordImg'");
      target.mRecordImg = finder.castView(view, R.id.record_img, "field 'mRecordImg'");
      view = finder.findRequiredView(source, R.id.record_line, "field 'mRecordLine'");
      target.mRecordLine = finder.castView(view, R.id.record_line, "field 'mRecordLine'");
      view = finder.findRequiredView(source, R.id.record_cancel_line, "field 'mRecordCancelLine'");
      target.mRecordCancelLine = finder.castView(view, R.id.record_cancel_line, "field 'mRecordCancelLine'");
      view = finder.findRequiredView(source, R.id.diagnosising_txt, "field 'mDiagnosisingTxt'");
      target.mDiagnosisingTxt = finder.castView(view, R.id.diagnosising_txt, "field 'mDiagnosisingTxt'");
   }

   /**
    * Clears exactly the fields that inject set, dropping the target's references to its views. The
    * views themselves are not touched.
    */
   @Override public void reset(T target) {
      target.mToolbarTitle = null;
      target.mToolbar = null;
      target.mList = null;
      target.mMsgAddBtn = null;
      target.mMessageEdt = null;
      target.mEmojBtn = null;
      target.mSendBtn = null;
      target.mSendPictureBtn = null;
      target.mSendVoiceBtn = null;
      target.mBottomToolRel = null;
      target.mRecordImg = null;
      target.mRecordLine = null;
      target.mRecordCancelLine = null;
      target.mDiagnosisingTxt = null;
   }
}
