/*
 * Copies the three coupon TextViews from an inflated row into a CouponAdapter.ViewHolder and
 * clears them again. ButterKnife runs the constructor on bind, and unbind may be called once per
 * binding.
 */
package com.melronor.MobiPay.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class CouponAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CouponAdapter.ViewHolder target;

    @UiThread
    public CouponAdapter$ViewHolder_ViewBinding(CouponAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is missing or the view
        // is not a TextView.
        target.mTvCoupon = Utils.findRequiredViewAsType(source, R.id.tvCoupon, "field 'mTvCoupon'", TextView.class);
        target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'mTvAmount'", TextView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'mTvStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind throw.
        this.target = null;

        target.mTvCoupon = null;
        target.mTvAmount = null;
        target.mTvStatus = null;
    }
}
