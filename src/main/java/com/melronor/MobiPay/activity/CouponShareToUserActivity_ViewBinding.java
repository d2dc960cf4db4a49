/*
 * Binds ten views of a CouponShareToUserActivity to its fields by layout id, and sets them back to
 * null on unbind. The one-argument constructor searches the activity window's decor view, and the
 * two-argument one searches any root view it is given. Each lookup uses
 * Utils.findRequiredViewAsType, which throws when an id is missing or the view has a different
 * type. unbind can run only once.
 */
package com.melronor.MobiPay.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class CouponShareToUserActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only until unbind; a null value means the bindings were already cleared.
   */
  private CouponShareToUserActivity target;

  public CouponShareToUserActivity_ViewBinding(CouponShareToUserActivity target) {
    // The decor view covers the whole window, so this needs the activity's layout to be set
    // already, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public CouponShareToUserActivity_ViewBinding(CouponShareToUserActivity target, View source) {
    this.target = target;

    target.mIvMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'mIvMenu'", ImageView.class);
    target.mRlMenu = Utils.findRequiredViewAsType(source, R.id.rlMenu, "field 'mRlMenu'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rlBack, "field 'mRlBack'", RelativeLayout.class);
    // The layout id is rvUsers, but the field it fills is mRvUser.
    target.mRvUser = Utils.findRequiredViewAsType(source, R.id.rvUsers, "field 'mRvUser'", RecyclerView.class);
    target.mTvNoBusinessFound = Utils.findRequiredViewAsType(source, R.id.tvNoBusinessFound, "field 'mTvNoBusinessFound'", TextView.class);
    target.mEtSearchBusiness = Utils.findRequiredViewAsType(source, R.id.etSearchBusiness, "field 'mEtSearchBusiness'", EditText.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'mTvCancel'", TextView.class);
    target.mTvHeaderName = Utils.findRequiredViewAsType(source, R.id.tvHeaderName, "field 'mTvHeaderName'", TextView.class);
    target.mRlHeader = Utils.findRequiredViewAsType(source, R.id.rlHeader, "field 'mRlHeader'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CouponShareToUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second unbind call fails at the check above.
    this.target = null;

    target.mIvMenu = null;
    target.mRlMenu = null;
    target.mIvBack = null;
    target.mRlBack = null;
    target.mRvUser = null;
    target.mTvNoBusinessFound = null;
    target.mEtSearchBusiness = null;
    target.mTvCancel = null;
    target.mTvHeaderName = null;
    target.mRlHeader = null;
  }
}
