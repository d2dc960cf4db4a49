/*
 * Connects SuccessFragment's six TextView fields to their views in the inflated layout by id and
 * type, and sets them back to null on unbind. The constructor fails if any id is missing or is not
 * a TextView. unbind clears target before the fields, so it can run only once, and a second call
 * throws IllegalStateException instead of clearing again.
 */
package com.melronor.MobiPay.fragment.notInUser;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class SuccessFragment_ViewBinding implements Unbinder {
  private SuccessFragment target;

  public SuccessFragment_ViewBinding(SuccessFragment target, View source) {
    this.target = target;

    target.mTvSuccessMessage = Utils.findRequiredViewAsType(source, R.id.tvSuccessMessage, "field 'mTvSuccessMessage'", TextView.class);
    target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'mTvAmount'", TextView.class);
    target.mTvtransaction = Utils.findRequiredViewAsType(source, R.id.tvtransaction, "field 'mTvtransaction'", TextView.class);
    target.mTvNameCode = Utils.findRequiredViewAsType(source, R.id.tvNameCode, "field 'mTvNameCode'", TextView.class);
    target.mTvTimeDate = Utils.findRequiredViewAsType(source, R.id.tvTimeDate, "field 'mTvTimeDate'", TextView.class);
    target.mTvTransactionId = Utils.findRequiredViewAsType(source, R.id.tvTransactionId, "field 'mTvTransactionId'", TextView.class);
  }

  @Override
  public void unbind() {
    SuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line the fragment's labels are null, so code in SuccessFragment must not touch
    // them once onDestroy has run.
    this.target = null;

    target.mTvSuccessMessage = null;
    target.mTvAmount = null;
    target.mTvtransaction = null;
    target.mTvNameCode = null;
    target.mTvTimeDate = null;
    target.mTvTransactionId = null;
  }
}
