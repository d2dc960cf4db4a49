/*
 * Binds the coupon RecyclerView and the empty-state TextView of a CouponListFragment from its
 * inflated layout, and nulls both on unbind; the ButterKnife utility throws if an id is missing or
 * of the wrong class.
 */
package com.melronor.MobiPay.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class CouponListFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws IllegalStateException.
   */
  private CouponListFragment target;

  public CouponListFragment_ViewBinding(CouponListFragment target, View source) {
    this.target = target;

    target.mRvCoupon = Utils.findRequiredViewAsType(source, R.id.rvCoupon, "field 'mRvCoupon'", RecyclerView.class);
    target.mTvNoCoupon = Utils.findRequiredViewAsType(source, R.id.tvNoCoupon, "field 'mTvNoCoupon'", TextView.class);
  }

  @Override
  public void unbind() {
    CouponListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCoupon = null;
    target.mTvNoCoupon = null;
  }
}
