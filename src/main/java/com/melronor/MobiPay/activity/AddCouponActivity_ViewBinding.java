/*
 * Binds AddCouponActivity's four views to its fields and clears them again. The one-argument
 * constructor searches the window's decor view. Each id is required, so a missing or wrongly typed
 * view fails binding at once. unbind nulls the same fields and throws if called a second time.
 */
package com.melronor.MobiPay.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class AddCouponActivity_ViewBinding implements Unbinder {
  private AddCouponActivity target;

  public AddCouponActivity_ViewBinding(AddCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddCouponActivity_ViewBinding(AddCouponActivity target, View source) {
    this.target = target;

    target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'mEtAmount'", EditText.class);
    target.mEtReason = Utils.findRequiredViewAsType(source, R.id.etReason, "field 'mEtReason'", EditText.class);
    target.mRlGenerate = Utils.findRequiredViewAsType(source, R.id.rlGenerate, "field 'mRlGenerate'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is read and cleared before the fields are nulled, which makes a second unbind
    // throw instead of silently doing nothing.
    AddCouponActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtAmount = null;
    target.mEtReason = null;
    target.mRlGenerate = null;
    target.mIvBack = null;
  }
}
