/*
 * Connects CouponActivity's annotated view fields to the views with matching ids, and clears them
 * again. The constructor looks up each view under the given root, and the one-argument form uses
 * the window's decor view as that root. unbind sets every field back to null and detaches the
 * target.
 */
package com.melronor.MobiPay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class CouponActivity_ViewBinding implements Unbinder {
  private CouponActivity target;

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponActivity_ViewBinding(CouponActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has a different type, so
    // the layout must contain all eleven ids before binding.
    target.mTvNameCode = Utils.findRequiredViewAsType(source, R.id.tvNameCode, "field 'mTvNameCode'", TextView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'mTvAmount'", TextView.class);
    target.mTvBusinessName = Utils.findRequiredViewAsType(source, R.id.tvBusinessName, "field 'mTvBusinessName'", TextView.class);
    target.mTvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'mTvReason'", TextView.class);
    target.mIvShare = Utils.findRequiredViewAsType(source, R.id.ivBtnShare, "field 'mIvShare'", ImageView.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.ivBtnClose, "field 'mIvClose'", ImageView.class);
    target.mIvCouponCode = Utils.findRequiredViewAsType(source, R.id.ivCouponCode, "field 'mIvCouponCode'", ImageView.class);
    target.mLlShareView = Utils.findRequiredViewAsType(source, R.id.llShareView, "field 'mLlShareView'", LinearLayout.class);
    target.mLlMainView = Utils.findRequiredViewAsType(source, R.id.llMainView, "field 'mLlMainView'", LinearLayout.class);
    target.mRlViewCoupon = Utils.findRequiredViewAsType(source, R.id.rlViewCoupon, "field 'mRlViewCoupon'", RelativeLayout.class);
    // mViewBlack is declared as a plain View, so only its presence is checked, not its type.
    target.mViewBlack = Utils.findRequiredView(source, R.id.viewBlack, "field 'mViewBlack'");
  }

  @Override
  public void unbind() {
    CouponActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvNameCode = null;
    target.mTvAmount = null;
    target.mTvBusinessName = null;
    target.mTvReason = null;
    target.mIvShare = null;
    target.mIvClose = null;
    target.mIvCouponCode = null;
    target.mLlShareView = null;
    target.mLlMainView = null;
    target.mRlViewCoupon = null;
    target.mViewBlack = null;
  }
}
