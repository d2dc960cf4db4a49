/*
 * Binds MainActivity's views to its fields and clears them again, following the ButterKnife
 * Unbinder contract. The one-argument constructor uses the window's decor view as the search root
 * and hands off to the two-argument constructor. That constructor looks up each id under the root
 * with findRequiredViewAsType, which fails at once if a view is absent or of the wrong type. The
 * activity's window must therefore already hold its content view when binding runs. unbind nulls
 * the same fields and is valid only once.
 */
package com.melronor.MobiPay;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is reset to null by unbind, which is how a second unbind call is
   * detected.
   */
  private MainActivity target;

  /**
   * Uses the decor view so that the lookups search the whole window hierarchy of the activity.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so one id missing from the inflated layout stops the whole binding
   * instead of leaving a null field.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mIvMenu = Utils.findRequiredViewAsType(source, R.id.ivMenu, "field 'mIvMenu'", ImageView.class);
    target.mRlMenu = Utils.findRequiredViewAsType(source, R.id.rlMenu, "field 'mRlMenu'", RelativeLayout.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rlBack, "field 'mRlBack'", RelativeLayout.class);
    target.mRlAddCoupon = Utils.findRequiredViewAsType(source, R.id.rlAddCoupon, "field 'mRlAddCoupon'", RelativeLayout.class);
    target.mRlHeader = Utils.findRequiredViewAsType(source, R.id.rlHeader, "field 'mRlHeader'", RelativeLayout.class);
    target.mNavdrawer_list = Utils.findRequiredViewAsType(source, R.id.navdrawer_list, "field 'mNavdrawer_list'", FrameLayout.class);
    target.mIvLogout = Utils.findRequiredViewAsType(source, R.id.ivLogout, "field 'mIvLogout'", ImageView.class);
    target.mRlBusinesses = Utils.findRequiredViewAsType(source, R.id.rlBusinesses, "field 'mRlBusinesses'", RelativeLayout.class);
    target.mRlWalttetSummery = Utils.findRequiredViewAsType(source, R.id.rlWalttetSummery, "field 'mRlWalttetSummery'", RelativeLayout.class);
    target.mRlRecharge = Utils.findRequiredViewAsType(source, R.id.rlRecharge, "field 'mRlRecharge'", RelativeLayout.class);
    target.mRlTransfer = Utils.findRequiredViewAsType(source, R.id.rlTransfer, "field 'mRlTransfer'", RelativeLayout.class);
    target.mRlWithdraw = Utils.findRequiredViewAsType(source, R.id.rlWithdraw, "field 'mRlWithdraw'", RelativeLayout.class);
    // The field mRlCoupons takes the view whose id is rlCoupon, so the field name and the id name
    // do not match here.
    target.mRlCoupons = Utils.findRequiredViewAsType(source, R.id.rlCoupon, "field 'mRlCoupons'", RelativeLayout.class);
    target.mRlHistory = Utils.findRequiredViewAsType(source, R.id.rlHistory, "field 'mRlHistory'", RelativeLayout.class);
    target.mTvFullname = Utils.findRequiredViewAsType(source, R.id.tvFullname, "field 'mTvFullname'", TextView.class);
    target.mIvProfilePicture = Utils.findRequiredViewAsType(source, R.id.ivProfilePicture, "field 'mIvProfilePicture'", CircleImageView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'mEtSearch'", EditText.class);
    target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'mIvSearch'", ImageView.class);
    target.mRlSearch = Utils.findRequiredViewAsType(source, R.id.rlSearch, "field 'mRlSearch'", RelativeLayout.class);
    target.mTvHeaderName = Utils.findRequiredViewAsType(source, R.id.tvHeaderName, "field 'mTvHeaderName'", TextView.class);
    target.mTvTagline = Utils.findRequiredViewAsType(source, R.id.tvTagline, "field 'mTvTagline'", TextView.class);
    target.mTvWithdraw = Utils.findRequiredViewAsType(source, R.id.tvWithdraw, "field 'mTvWithdraw'", TextView.class);
    target.mIvBusinessLogo = Utils.findRequiredViewAsType(source, R.id.ivBusinessLogo, "field 'mIvBusinessLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are released, so
    // that a repeated unbind meets a null target and throws.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing each view reference means the activity no longer holds its views through these
    // fields once unbind has run.
    target.mIvMenu = null;
    target.mRlMenu = null;
    target.mIvBack = null;
    target.mRlBack = null;
    target.mRlAddCoupon = null;
    target.mRlHeader = null;
    target.mNavdrawer_list = null;
    target.mIvLogout = null;
    target.mRlBusinesses = null;
    target.mRlWalttetSummery = null;
    target.mRlRecharge = null;
    target.mRlTransfer = null;
    target.mRlWithdraw = null;
    target.mRlCoupons = null;
    target.mRlHistory = null;
    target.mTvFullname = null;
    target.mIvProfilePicture = null;
    target.mEtSearch = null;
    target.mIvSearch = null;
    target.mRlSearch = null;
    target.mTvHeaderName = null;
    target.mTvTagline = null;
    target.mTvWithdraw = null;
    target.mIvBusinessLogo = null;
  }
}
