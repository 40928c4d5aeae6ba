/*
 * Binds LoginActivity's six view fields to the views with the same IDs: the phone and code inputs,
 * both code-request controls, the login button and the root layout. Each lookup uses
 * findRequiredView, which fails with the quoted field name when the layout lacks that ID, and
 * castView returns the field's declared type. reset nulls the same six fields.
 */
package com.alravia.doctor.function.auth.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class LoginActivity$$ViewInjector<T extends com.alravia.doctor.function.auth.activity.LoginActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // phone_number_edit, authentication_code_edit, obtain_code_btn and ok_btn are the same IDs
    // that CheckWhiteNameLoginActivity binds from its own layout.
    view = finder.findRequiredView(source, R.id.phone_number_edit, "field 'mPhoneNumberEdit'");
    target.mPhoneNumberEdit = finder.castView(view, R.id.phone_number_edit, "field 'mPhoneNumberEdit'");
    view = finder.findRequiredView(source, R.id.authentication_code_edit, "field 'mAuthenticationCodeEdit'");
    target.mAuthenticationCodeEdit = finder.castView(view, R.id.authentication_code_edit, "field 'mAuthenticationCodeEdit'");
    view = finder.findRequiredView(source, R.id.obtain_code_btn, "field 'mObtainCodeBtn'");
    target.mObtainCodeBtn = finder.castView(view, R.id.obtain_code_btn, "field 'mObtainCodeBtn'");
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn'");
    target.mOkBtn = finder.castView(view, R.id.ok_btn, "field 'mOkBtn'");
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = finder.castView(view, R.id.root, "field 'mRoot'");
    view = finder.findRequiredView(source, R.id.get_audio_code, "field 'mGetAudioCodeBtn'");
    target.mGetAudioCodeBtn = finder.castView(view, R.id.get_audio_code, "field 'mGetAudioCodeBtn'");
  }

  /**
   * Any field added to inject must also be cleared here.
   */
  @Override public void reset(T target) {
    target.mPhoneNumberEdit = null;
    target.mAuthenticationCodeEdit = null;
    target.mObtainCodeBtn = null;
    target.mOkBtn = null;
    target.mRoot = null;
    target.mGetAudioCodeBtn = null;
  }
}
