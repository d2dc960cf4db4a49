/*
 * Connects SigninSignupFragment's two buttons to their views by id and type, and clears them on
 * unbind. The constructor fails on a missing or wrongly typed id, and a second unbind throws
 * IllegalStateException because target is already null.
 */
package com.melronor.MobiPay.fragment.notInUser;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class SigninSignupFragment_ViewBinding implements Unbinder {
  private SigninSignupFragment target;

  public SigninSignupFragment_ViewBinding(SigninSignupFragment target, View source) {
    this.target = target;

    target.mBtnSignup = Utils.findRequiredViewAsType(source, R.id.btnSignup, "field 'mBtnSignup'", Button.class);
    target.mBtnSignin = Utils.findRequiredViewAsType(source, R.id.btnSignin, "field 'mBtnSignin'", Button.class);
  }

  @Override
  public void unbind() {
    SigninSignupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnSignup = null;
    target.mBtnSignin = null;
  }
}
