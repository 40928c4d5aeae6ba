package com.alravia.doctor.function.auth.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class LoginActivity$$ViewInjector<T extends com.alravia.doctor.function.auth.activity.LoginActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.phone_number_edit, "field 'mPhoneNumberEdit'");
    target.mPhoneNumberEdit = (EditText) finder.castView(view, R.id.phone_number_edit, "field 'mPhoneNumberEdit'");
    view = (View) finder.findRequiredView(source, R.id.authentication_code_edit, "field 'mAuthenticationCodeEdit'");
    target.mAuthenticationCodeEdit = (EditText) finder.castView(view, R.id.authentication_code_edit, "field 'mAuthenticationCodeEdit'");
    view = (View) finder.findRequiredView(source, R.id.obtain_code_btn, "field 'mObtainCodeBtn'");
    target.mObtainCodeBtn = (Button) finder.castView(view, R.id.obtain_code_btn, "field 'mObtainCodeBtn'");
    view = (View) finder.findRequiredView(source, R.id.ok_btn, "field 'mOkBtn'");
    target.mOkBtn = (Button) finder.castView(view, R.id.ok_btn, "field 'mOkBtn'");
    view = (View) finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = (RelativeLayout) finder.castView(view, R.id.root, "field 'mRoot'");
    view = (View) finder.findRequiredView(source, R.id.get_audio_code, "field 'mGetAudioCodeBtn'");
    target.mGetAudioCodeBtn = (TextView) finder.castView(view, R.id.get_audio_code, "field 'mGetAudioCodeBtn'");
  }

  @Override public void reset(T target) {
    target.mPhoneNumberEdit = null;
    target.mAuthenticationCodeEdit = null;
    target.mObtainCodeBtn = null;
    target.mOkBtn = null;
    target.mRoot = null;
    target.mGetAudioCodeBtn = null;
  }
}
