/*
 * Binds the login layout's eight views (email and password fields, consumer and business
 * checkboxes, login row, forgot-password text, sign-up and back buttons) into a LoginFragment's
 * fields, and sets them back to null in unbind. LoginFragment keeps this object from
 * ButterKnife.bind and calls unbind in onDestroy.
 */
package com.melronor.MobiPay.fragment.notInUser;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  public LoginFragment_ViewBinding(LoginFragment target, View source) {
    this.target = target;

    // Each field is looked up by id in source and cast to its class. A missing id or a view of the
    // wrong class throws with the quoted field name, so the layout must hold all eight views.
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'mEtEmail'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'mEtPassword'", EditText.class);
    target.mCbConsumer = Utils.findRequiredViewAsType(source, R.id.cbConsumer, "field 'mCbConsumer'", CheckBox.class);
    target.mCbBusiness = Utils.findRequiredViewAsType(source, R.id.cbBusiness, "field 'mCbBusiness'", CheckBox.class);
    target.mRlLogin = Utils.findRequiredViewAsType(source, R.id.rlLogin, "field 'mRlLogin'", RelativeLayout.class);
    target.mTvForgotPassword = Utils.findRequiredViewAsType(source, R.id.tvForgotPassword, "field 'mTvForgotPassword'", TextView.class);
    target.mBtnSignup = Utils.findRequiredViewAsType(source, R.id.btnSignup, "field 'mBtnSignup'", Button.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'mBtnBack'", Button.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mCbConsumer = null;
    target.mCbBusiness = null;
    target.mRlLogin = null;
    target.mTvForgotPassword = null;
    target.mBtnSignup = null;
    target.mBtnBack = null;
  }
}
