/*
 * Binds CheckWhiteNameLoginActivity's four view fields to the views with matching IDs in its
 * layout, and clears them again. inject fetches each view with findRequiredView, which fails with
 * the quoted field description if the ID is absent, then casts it to the field's type. reset sets
 * all four back to null.
 */
package com.alravia.doctor.function.auth.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.alravia.doctor.R;

public class CheckWhiteNameLoginActivity$$ViewInjector<T extends com.alravia.doctor.function.auth.activity.CheckWhiteNameLoginActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone_number_edit, "field 'mPhoneEt'");
    target.mPhoneEt = finder.castView(view, R.id.phone_number_edit, "field 'mPhoneEt'");
    view = finder.findRequiredView(source, R.id.authentication_code_edit, "field 'mAuthCodeEt'");
    target.mAuthCodeEt = finder.castView(view, R.id.authentication_code_edit, "field 'mAuthCodeEt'");
    view = finder.findRequiredView(source, R.id.obtain_code_btn, "field 'mGetAuthCodeBtn'");
    target.mGetAuthCodeBtn = finder.castView(view, R.id.obtain_code_btn, "field 'mGetAuthCodeBtn'");
    view = finder.findRequiredView(source, R.id.ok_btn, "field 'mLoginBtn'");
    target.mLoginBtn = finder.castView(view, R.id.ok_btn, "field 'mLoginBtn'");
  }

  /**
   * Nulls each field bound in inject, so a field added to the activity needs a line in both
   * methods.
   */
  @Override public void reset(T target) {
    target.mPhoneEt = null;
    target.mAuthCodeEt = null;
    target.mGetAuthCodeBtn = null;
    target.mLoginBtn = null;
  }
}
