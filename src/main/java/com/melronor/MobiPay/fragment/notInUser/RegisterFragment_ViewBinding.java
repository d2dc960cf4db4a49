/*
 * Connects each of RegisterFragment's nine view fields to its view in the inflated layout by id
 * and type, and sets them back to null on unbind. The constructor fails if any id is missing or
 * has the wrong view type. unbind may run only once, since it clears target first and a second
 * call throws IllegalStateException.
 */
package com.melronor.MobiPay.fragment.notInUser;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    target.mEtFirstname = Utils.findRequiredViewAsType(source, R.id.etFirstname, "field 'mEtFirstname'", EditText.class);
    target.mEtLastname = Utils.findRequiredViewAsType(source, R.id.etLastname, "field 'mEtLastname'", EditText.class);
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'mEtEmail'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'mEtPassword'", EditText.class);
    target.mEtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'mEtConfirmPassword'", EditText.class);
    target.mEtPhonenumber = Utils.findRequiredViewAsType(source, R.id.etPhonenumber, "field 'mEtPhonenumber'", EditText.class);
    target.mRlRegister = Utils.findRequiredViewAsType(source, R.id.rlRegister, "field 'mRlRegister'", RelativeLayout.class);
    target.mTvtermscondition = Utils.findRequiredViewAsType(source, R.id.tvtermscondition, "field 'mTvtermscondition'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    RegisterFragment target = this.target;
    // Nulling target before clearing the fields is what makes a second unbind fail instead of
    // repeating silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtFirstname = null;
    target.mEtLastname = null;
    target.mEtEmail = null;
    target.mEtPassword = null;
    target.mEtConfirmPassword = null;
    target.mEtPhonenumber = null;
    target.mRlRegister = null;
    target.mTvtermscondition = null;
    target.mIvBack = null;
  }
}
