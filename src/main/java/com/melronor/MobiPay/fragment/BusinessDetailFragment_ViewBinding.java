/*
 * Looks up each view of a business detail layout in an inflated view tree and stores it in the
 * matching field of a BusinessDetailFragment, then sets those fields back to null on unbind. The
 * constructor does all the lookups in one pass from the source view. A missing id, or a view that
 * is not of the expected class, makes the ButterKnife utility throw with the quoted field name in
 * its message. A binding can be cleared only once, because unbind drops its target before
 * clearing.
 */
package com.melronor.MobiPay.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BusinessDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled; a null value marks this binding as already
   * cleared.
   */
  private BusinessDetailFragment target;

  /**
   * Expects the source to be the root of the layout that holds every listed id; the lookups search
   * under this view.
   */
  public BusinessDetailFragment_ViewBinding(BusinessDetailFragment target, View source) {
    this.target = target;

    target.mIvBusinessBanner = Utils.findRequiredViewAsType(source, R.id.ivBusinessBanner, "field 'mIvBusinessBanner'", ImageView.class);
    // The owner image is checked against CircleImageView, so a plain ImageView at this id fails
    // the type check.
    target.mIvOwnerImage = Utils.findRequiredViewAsType(source, R.id.ivOwnerImage, "field 'mIvOwnerImage'", CircleImageView.class);
    target.mTvOwnerName = Utils.findRequiredViewAsType(source, R.id.tvOwnerName, "field 'mTvOwnerName'", TextView.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'mTvCity'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tvDuration, "field 'mTvDuration'", TextView.class);
    target.mIvBusinessCode = Utils.findRequiredViewAsType(source, R.id.ivBusinessCode, "field 'mIvBusinessCode'", ImageView.class);
    target.mTvWithdrawCount = Utils.findRequiredViewAsType(source, R.id.tvWithdrawCount, "field 'mTvWithdrawCount'", TextView.class);
    target.mTvBusinessSchedule = Utils.findRequiredViewAsType(source, R.id.tvBusinessSchedule, "field 'mTvBusinessSchedule'", TextView.class);
    target.mRlBusinessSchedule = Utils.findRequiredViewAsType(source, R.id.rlBusinessSchedule, "field 'mRlBusinessSchedule'", RelativeLayout.class);
    target.mTvTransferCount = Utils.findRequiredViewAsType(source, R.id.tvTransferCount, "field 'mTvTransferCount'", TextView.class);
    target.mIvPhone = Utils.findRequiredViewAsType(source, R.id.ivPhone, "field 'mIvPhone'", ImageView.class);
    target.mIvMap = Utils.findRequiredViewAsType(source, R.id.ivMap, "field 'mIvMap'", ImageView.class);
    target.mTvPhonenumber = Utils.findRequiredViewAsType(source, R.id.tvPhonenumber, "field 'mTvPhonenumber'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'mTvAddress'", TextView.class);
    target.mLlSchedule = Utils.findRequiredViewAsType(source, R.id.llSchedule, "field 'mLlSchedule'", LinearLayout.class);
    target.mLlMap = Utils.findRequiredViewAsType(source, R.id.llMap, "field 'mLlMap'", LinearLayout.class);
    target.mLlPhone = Utils.findRequiredViewAsType(source, R.id.llPhone, "field 'mLlPhone'", LinearLayout.class);
    target.mRlAllDetails = Utils.findRequiredViewAsType(source, R.id.rlAllDetails, "field 'mRlAllDetails'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BusinessDetailFragment target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a later call hits the check
    // above.
    this.target = null;

    // Nulling each field lets the views be collected while the fragment object itself lives on.
    target.mIvBusinessBanner = null;
    target.mIvOwnerImage = null;
    target.mTvOwnerName = null;
    target.mTvCity = null;
    target.mTvDuration = null;
    target.mIvBusinessCode = null;
    target.mTvWithdrawCount = null;
    target.mTvBusinessSchedule = null;
    target.mRlBusinessSchedule = null;
    target.mTvTransferCount = null;
    target.mIvPhone = null;
    target.mIvMap = null;
    target.mTvPhonenumber = null;
    target.mTvAddress = null;
    target.mLlSchedule = null;
    target.mLlMap = null;
    target.mLlPhone = null;
    target.mRlAllDetails = null;
  }
}
