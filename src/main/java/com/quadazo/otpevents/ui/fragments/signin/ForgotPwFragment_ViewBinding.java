/*
 * Connects ForgotPwFragment's button and e-mail field to views in the inflated layout, and clears
 * them again. The constructor looks up each id in source as the required type. unbind releases the
 * target and nulls both fields.
 */
package com.quadazo.otpevents.ui.fragments.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadazo.otpevents.R;

public class ForgotPwFragment_ViewBinding implements Unbinder {
  private ForgotPwFragment target;

  @UiThread
  public ForgotPwFragment_ViewBinding(ForgotPwFragment target, View source) {
    this.target = target;

    target.btnSendForgotPw = Utils.findRequiredViewAsType(source, R.id.btnSendForgotPw, "field 'btnSendForgotPw'", Button.class);
    target.editMail = Utils.findRequiredViewAsType(source, R.id.editMail, "field 'editMail'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPwFragment target = this.target;
    // Because target is nulled below, a second unbind call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSendForgotPw = null;
    target.editMail = null;
  }
}
