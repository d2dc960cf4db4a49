/*
 * Binds twenty-nine views to fields of a TransactionHistoryFragment: the history lists and
 * empty-state message, the name and balance header, and the recharge, transfer and withdraw forms
 * with their inputs and QR code rows. It also binds the business name and logo and a tab strip.
 * The constructor looks up each view by id under the given root and casts it, and unbind nulls the
 * same fields once, after which the binding is spent. Every lookup is required, so whatever layout
 * is passed in must contain all twenty-nine ids, even for forms that are not shown.
 */
package com.melronor.MobiPay.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.melronor.MobiPay.R;

public class TransactionHistoryFragment_ViewBinding implements Unbinder {
    /**
     * Target whose fields are filled. unbind sets it to null to mark the binding as cleared.
     */
    private TransactionHistoryFragment target;

    public TransactionHistoryFragment_ViewBinding(TransactionHistoryFragment target, View source) {
        this.target = target;

        // Each call throws IllegalStateException, with the quoted field name in its message, if
        // the id is absent under source or the view is not the stated class. Binding stops at the
        // first failure, leaving earlier fields set and later ones untouched.
        target.mRvTransactionHistory = Utils.findRequiredViewAsType(source, R.id.rvTransactionHistory, "field 'mRvTransactionHistory'", RecyclerView.class);
        target.mRvRechargeHistory = Utils.findRequiredViewAsType(source, R.id.rvRechargeHistory, "field 'mRvRechargeHistory'", RecyclerView.class);
        target.mRvWithdrawHistory = Utils.findRequiredViewAsType(source, R.id.rvWithdrawHistory, "field 'mRvWithdrawHistory'", RecyclerView.class);
        target.mTvNoHistoryFound = Utils.findRequiredViewAsType(source, R.id.tvNoHistoryFound, "field 'mTvNoHistoryFound'", TextView.class);
        target.mRlNoHistoryFound = Utils.findRequiredViewAsType(source, R.id.rlNoHistoryFound, "field 'mRlNoHistoryFound'", RelativeLayout.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
        target.mTvBalance = Utils.findRequiredViewAsType(source, R.id.tvBalance, "field 'mTvBalance'", TextView.class);
        target.mRlMenu = Utils.findRequiredViewAsType(source, R.id.rlMenu, "field 'mRlMenu'", RelativeLayout.class);
        target.mBtnRTW = Utils.findRequiredViewAsType(source, R.id.btnRTW, "field 'mBtnRTW'", Button.class);
        target.mRlRechargeLayout = Utils.findRequiredViewAsType(source, R.id.rlRechargeLayout, "field 'mRlRechargeLayout'", RelativeLayout.class);
        target.mEtNumber = Utils.findRequiredViewAsType(source, R.id.etNumber, "field 'mEtNumber'", EditText.class);
        // mEtQrCode2 and mEtQrCode, bound further down from etQrCode, are separate views with
        // separate ids.
        target.mEtQrCode2 = Utils.findRequiredViewAsType(source, R.id.etQrCode2, "field 'mEtQrCode2'", EditText.class);
        target.mLnNumberQrCode = Utils.findRequiredViewAsType(source, R.id.lnNumberQrCode, "field 'mLnNumberQrCode'", LinearLayout.class);
        target.mRlRecharge = Utils.findRequiredViewAsType(source, R.id.rlRecharge, "field 'mRlRecharge'", RelativeLayout.class);
        target.mRlTransferLayout = Utils.findRequiredViewAsType(source, R.id.rlTransferLayout, "field 'mRlTransferLayout'", RelativeLayout.class);
        target.mRlTransfer = Utils.findRequiredViewAsType(source, R.id.rlTransfer, "field 'mRlTransfer'", RelativeLayout.class);
        target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'mEtEmail'", EditText.class);
        target.mEtAmount = Utils.findRequiredViewAsType(source, R.id.etAmount, "field 'mEtAmount'", EditText.class);
        target.mRlWithdrawLayout = Utils.findRequiredViewAsType(source, R.id.rlWithdrawLayout, "field 'mRlWithdrawLayout'", RelativeLayout.class);
        target.mEtQrCode = Utils.findRequiredViewAsType(source, R.id.etQrCode, "field 'mEtQrCode'", EditText.class);
        target.mLnQrCode = Utils.findRequiredViewAsType(source, R.id.lnQrCode, "field 'mLnQrCode'", LinearLayout.class);
        target.mLnQrCode2 = Utils.findRequiredViewAsType(source, R.id.lnQrCode2, "field 'mLnQrCode2'", LinearLayout.class);
        target.mTvOr = Utils.findRequiredViewAsType(source, R.id.tvOr, "field 'mTvOr'", TextView.class);
        target.mTvBusinessName = Utils.findRequiredViewAsType(source, R.id.tvBusinessName, "field 'mTvBusinessName'", TextView.class);
        // mEtWithdrawAmount and mEtBusinessQrCode are distinct from mEtAmount and mEtQrCode, so
        // each form has its own inputs.
        target.mEtWithdrawAmount = Utils.findRequiredViewAsType(source, R.id.etWithdrawAmount, "field 'mEtWithdrawAmount'", EditText.class);
        target.mEtBusinessQrCode = Utils.findRequiredViewAsType(source, R.id.etBusinessQrCode, "field 'mEtBusinessQrCode'", EditText.class);
        target.mRlWithdraw = Utils.findRequiredViewAsType(source, R.id.rlWithdraw, "field 'mRlWithdraw'", RelativeLayout.class);
        target.mIvBusinessLogo = Utils.findRequiredViewAsType(source, R.id.ivBusinessLogo, "field 'mIvBusinessLogo'", ImageView.class);
        // The view is found only under source, so this resolves inside the given tree even though
        // TransactionFragment binds a view with the same id name.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        TransactionHistoryFragment target = this.target;
        // Reads and then clears target before any field is touched, so a repeated call throws here
        // instead of nulling a fragment twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these lines every bound field is null, and fragment code that uses them before the
        // next binding sees null.
        target.mRvTransactionHistory = null;
        target.mRvRechargeHistory = null;
        target.mRvWithdrawHistory = null;
        target.mTvNoHistoryFound = null;
        target.mRlNoHistoryFound = null;
        target.mTvName = null;
        target.mTvBalance = null;
        target.mRlMenu = null;
        target.mBtnRTW = null;
        target.mRlRechargeLayout = null;
        target.mEtNumber = null;
        target.mEtQrCode2 = null;
        target.mLnNumberQrCode = null;
        target.mRlRecharge = null;
        target.mRlTransferLayout = null;
        target.mRlTransfer = null;
        target.mEtEmail = null;
        target.mEtAmount = null;
        target.mRlWithdrawLayout = null;
        target.mEtQrCode = null;
        target.mLnQrCode = null;
        target.mLnQrCode2 = null;
        target.mTvOr = null;
        target.mTvBusinessName = null;
        target.mEtWithdrawAmount = null;
        target.mEtBusinessQrCode = null;
        target.mRlWithdraw = null;
        target.mIvBusinessLogo = null;
        target.mTabLayout = null;
    }
}
