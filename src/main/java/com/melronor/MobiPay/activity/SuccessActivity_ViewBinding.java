/*
 * Fills the ten @BindView fields of SuccessActivity with views looked up by id, and sets them back
 * to null on unbind. SuccessActivity gets this binding through ButterKnife.bind(this) in onCreate
 * and releases it with unbind in onDestroy. A lookup throws when its id is missing from the layout
 * or the view has a different type.
 */
package com.melronor.MobiPay.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class SuccessActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind; a second call then fails.
   */
  private SuccessActivity target;

  public SuccessActivity_ViewBinding(SuccessActivity target) {
    // The decor view holds activity_success, which onCreate sets just before binding.
    this(target, target.getWindow().getDecorView());
  }

  public SuccessActivity_ViewBinding(SuccessActivity target, View source) {
    this.target = target;

    target.mTvSuccessMessage = Utils.findRequiredViewAsType(source, R.id.tvSuccessMessage, "field 'mTvSuccessMessage'", TextView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'mTvAmount'", TextView.class);
    target.mTvtransaction = Utils.findRequiredViewAsType(source, R.id.tvtransaction, "field 'mTvtransaction'", TextView.class);
    target.mTvNameCode = Utils.findRequiredViewAsType(source, R.id.tvNameCode, "field 'mTvNameCode'", TextView.class);
    target.mTvTimeDate = Utils.findRequiredViewAsType(source, R.id.tvTimeDate, "field 'mTvTimeDate'", TextView.class);
    target.mTvTransactionId = Utils.findRequiredViewAsType(source, R.id.tvTransactionId, "field 'mTvTransactionId'", TextView.class);
    target.mRlView = Utils.findRequiredViewAsType(source, R.id.rlView, "field 'mRlView'", RelativeLayout.class);
    // rlBack, ivBack and rlMenu are looked up in the same decor view, so they belong to this
    // activity's own window.
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rlBack, "field 'mRlBack'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mRlMenu = Utils.findRequiredViewAsType(source, R.id.rlMenu, "field 'mRlMenu'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind throws instead of quietly nulling the fields again.
    this.target = null;

    target.mTvSuccessMessage = null;
    target.mTvAmount = null;
    target.mTvtransaction = null;
    target.mTvNameCode = null;
    target.mTvTimeDate = null;
    target.mTvTransactionId = null;
    target.mRlView = null;
    target.mRlBack = null;
    target.mIvBack = null;
    target.mRlMenu = null;
  }
}
