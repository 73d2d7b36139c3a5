/*
 * Connects SignupFragment's e-mail field, password field, sign-up button and "already" link to
 * views in the inflated layout, and releases them on unbind. Each lookup requires the id to exist
 * in source with the declared view type. unbind nulls the stored target before clearing the four
 * fields, so the binding can be released only once.
 */
package com.quadazo.otpevents.ui.fragments.signin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadazo.otpevents.R;

public class SignupFragment_ViewBinding implements Unbinder {
  /**
   * This field holds the fragment between binding and unbind; null means the bindings have already
   * been cleared.
   */
  private SignupFragment target;

  @UiThread
  public SignupFragment_ViewBinding(SignupFragment target, View source) {
    this.target = target;

    // These four assignments reach the fragment's package-visible fields, which is why those
    // fields cannot be private.
    target.editMail = Utils.findRequiredViewAsType(source, R.id.editMail, "field 'editMail'", EditText.class);
    target.editPass = Utils.findRequiredViewAsType(source, R.id.editPass, "field 'editPass'", EditText.class);
    target.btnSignup = Utils.findRequiredViewAsType(source, R.id.btnSignup, "field 'btnSignup'", Button.class);
    target.tvAlready = Utils.findRequiredViewAsType(source, R.id.tvAlready, "field 'tvAlready'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignupFragment target = this.target;
    // A repeated unbind fails here with an exception rather than clearing fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editMail = null;
    target.editPass = null;
    target.btnSignup = null;
    target.tvAlready = null;
  }
}
