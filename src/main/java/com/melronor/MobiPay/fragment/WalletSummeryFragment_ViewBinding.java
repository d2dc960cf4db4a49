/*
 * Binds WalletSummeryFragment's seven view fields to the views with matching ids in an inflated
 * layout and clears them again on unbind. The constructor does all the lookups, and unbind drops
 * the target reference so the bindings can be cleared only once.
 */
package com.melronor.MobiPay.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class WalletSummeryFragment_ViewBinding implements Unbinder {
    private WalletSummeryFragment target;

    public WalletSummeryFragment_ViewBinding(WalletSummeryFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not of the given type,
        // and the quoted field name appears in that error.
        target.mTvTotalRecharge = Utils.findRequiredViewAsType(source, R.id.tvTotalRecharge, "field 'mTvTotalRecharge'", TextView.class);
        target.mTvMonthlyRecharge = Utils.findRequiredViewAsType(source, R.id.tvMonthlyRecharge, "field 'mTvMonthlyRecharge'", TextView.class);
        target.mTvTotalTransfer = Utils.findRequiredViewAsType(source, R.id.tvTotalTransfer, "field 'mTvTotalTransfer'", TextView.class);
        target.mTvMonthlyTransfer = Utils.findRequiredViewAsType(source, R.id.tvMonthlyTransfer, "field 'mTvMonthlyTransfer'", TextView.class);
        target.mTvTotalWithdraw = Utils.findRequiredViewAsType(source, R.id.tvTotalWithdraw, "field 'mTvTotalWithdraw'", TextView.class);
        target.mTvMonthlyWithdraw = Utils.findRequiredViewAsType(source, R.id.tvMonthlyWithdraw, "field 'mTvMonthlyWithdraw'", TextView.class);
        target.mRlRecharge = Utils.findRequiredViewAsType(source, R.id.rlRecharge, "field 'mRlRecharge'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        WalletSummeryFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTotalRecharge = null;
        target.mTvMonthlyRecharge = null;
        target.mTvTotalTransfer = null;
        target.mTvMonthlyTransfer = null;
        target.mTvTotalWithdraw = null;
        target.mTvMonthlyWithdraw = null;
        target.mRlRecharge = null;
    }
}
