/*
 * Binds the forgot-password layout's email field, reset-password row, consumer and business
 * checkboxes and back icon into a ForgotpasswordFragment's fields, and clears them again in
 * unbind. The constructor must run against the inflated view before the fragment uses those
 * fields.
 */
package com.melronor.MobiPay.fragment.notInUser;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class ForgotpasswordFragment_ViewBinding implements Unbinder {
  private ForgotpasswordFragment target;

  public ForgotpasswordFragment_ViewBinding(ForgotpasswordFragment target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id or the view is of another class, and
    // the quoted field name appears in the message.
    target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'mEtEmail'", EditText.class);
    target.mRlResetPassword = Utils.findRequiredViewAsType(source, R.id.rlResetPassword, "field 'mRlResetPassword'", RelativeLayout.class);
    target.mCbConsumer = Utils.findRequiredViewAsType(source, R.id.cbConsumer, "field 'mCbConsumer'", CheckBox.class);
    target.mCbBusiness = Utils.findRequiredViewAsType(source, R.id.cbBusiness, "field 'mCbBusiness'", CheckBox.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    ForgotpasswordFragment target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtEmail = null;
    target.mRlResetPassword = null;
    target.mCbConsumer = null;
    target.mCbBusiness = null;
    target.mIvBack = null;
  }
}
