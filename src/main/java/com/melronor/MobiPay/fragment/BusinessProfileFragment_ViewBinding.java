/*
 * Looks up the editable fields and controls of a business profile layout and stores each in the
 * matching field of a BusinessProfileFragment, then sets them back to null on unbind. The fields
 * cover the business name, phone, tag line, address parts, one text field per weekday, the owner's
 * names, images, edit controls and a scroll container. All lookups run once in the constructor
 * against the source view. The ButterKnife utility throws if an id is missing or its view is of
 * another class, naming the field in the message. A binding can be cleared only once.
 */
package com.melronor.MobiPay.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class BusinessProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the fields have already been
   * released.
   */
  private BusinessProfileFragment target;

  /**
   * The source must be the root of the inflated profile layout, since every id is looked up
   * beneath it.
   */
  public BusinessProfileFragment_ViewBinding(BusinessProfileFragment target, View source) {
    this.target = target;

    target.mEtBusinessname = Utils.findRequiredViewAsType(source, R.id.etBusinessname, "field 'mEtBusinessname'", EditText.class);
    target.mEtBusinessPhone = Utils.findRequiredViewAsType(source, R.id.etBusinessPhone, "field 'mEtBusinessPhone'", EditText.class);
    target.mEtTagLine = Utils.findRequiredViewAsType(source, R.id.etTagLine, "field 'mEtTagLine'", EditText.class);
    target.mEtBusinessAddress = Utils.findRequiredViewAsType(source, R.id.etBusinessAddress, "field 'mEtBusinessAddress'", EditText.class);
    target.mEtAddressone = Utils.findRequiredViewAsType(source, R.id.etAddressone, "field 'mEtAddressone'", EditText.class);
    target.mEtCity = Utils.findRequiredViewAsType(source, R.id.etCity, "field 'mEtCity'", EditText.class);
    target.mEtState = Utils.findRequiredViewAsType(source, R.id.etState, "field 'mEtState'", EditText.class);
    target.mEtZipcode = Utils.findRequiredViewAsType(source, R.id.etZipcode, "field 'mEtZipcode'", EditText.class);
    // Each weekday from Monday through Sunday gets its own EditText bound from a separate id.
    target.mEtMonday = Utils.findRequiredViewAsType(source, R.id.etMonday, "field 'mEtMonday'", EditText.class);
    target.mEtTuesday = Utils.findRequiredViewAsType(source, R.id.etTuesday, "field 'mEtTuesday'", EditText.class);
    target.mEtWednesday = Utils.findRequiredViewAsType(source, R.id.etWednesday, "field 'mEtWednesday'", EditText.class);
    target.mEtThursday = Utils.findRequiredViewAsType(source, R.id.etThursday, "field 'mEtThursday'", EditText.class);
    target.mEtFriday = Utils.findRequiredViewAsType(source, R.id.etFriday, "field 'mEtFriday'", EditText.class);
    target.mEtSaturday = Utils.findRequiredViewAsType(source, R.id.etSaturday, "field 'mEtSaturday'", EditText.class);
    target.mEtSunday = Utils.findRequiredViewAsType(source, R.id.etSunday, "field 'mEtSunday'", EditText.class);
    target.mEtFirstname = Utils.findRequiredViewAsType(source, R.id.etFirstname, "field 'mEtFirstname'", EditText.class);
    target.mEtLastname = Utils.findRequiredViewAsType(source, R.id.etLastname, "field 'mEtLastname'", EditText.class);
    // The logo is checked against CircleImageView rather than ImageView.
    target.mIvBusinessLogo = Utils.findRequiredViewAsType(source, R.id.ivBusinessLogo, "field 'mIvBusinessLogo'", CircleImageView.class);
    target.mIvChangePassword = Utils.findRequiredViewAsType(source, R.id.ivChangePassword, "field 'mIvChangePassword'", ImageView.class);
    target.mIvEditProfile = Utils.findRequiredViewAsType(source, R.id.ivEditProfile, "field 'mIvEditProfile'", ImageView.class);
    target.mIvEditHour = Utils.findRequiredViewAsType(source, R.id.ivEditHour, "field 'mIvEditHour'", ImageView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    // The balance is bound as an EditText like the other profile fields.
    target.mEtMyBalance = Utils.findRequiredViewAsType(source, R.id.etMyBalance, "field 'mEtMyBalance'", EditText.class);
    target.mRlUpdateProfile = Utils.findRequiredViewAsType(source, R.id.rlUpdateProfile, "field 'mRlUpdateProfile'", RelativeLayout.class);
    target.mIvCoverImage = Utils.findRequiredViewAsType(source, R.id.ivCoverImage, "field 'mIvCoverImage'", ImageView.class);
    target.mTvCover = Utils.findRequiredViewAsType(source, R.id.tvCover, "field 'mTvCover'", TextView.class);
    // Although the name starts with Rl, this id is checked against LinearLayout, so the layout
    // must declare a LinearLayout or a subclass of it there.
    target.mRlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'mRlMain'", LinearLayout.class);
    // The scroll container is checked against the AndroidX NestedScrollView class.
    target.mSvView = Utils.findRequiredViewAsType(source, R.id.svView, "field 'mSvView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    BusinessProfileFragment target = this.target;
    // Repeated unbind calls throw rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before clearing makes any later unbind fail the check above.
    this.target = null;

    // Every field set in the constructor is nulled here so the fragment no longer holds the view
    // tree.
    target.mEtBusinessname = null;
    target.mEtBusinessPhone = null;
    target.mEtTagLine = null;
    target.mEtBusinessAddress = null;
    target.mEtAddressone = null;
    target.mEtCity = null;
    target.mEtState = null;
    target.mEtZipcode = null;
    target.mEtMonday = null;
    target.mEtTuesday = null;
    target.mEtWednesday = null;
    target.mEtThursday = null;
    target.mEtFriday = null;
    target.mEtSaturday = null;
    target.mEtSunday = null;
    target.mEtFirstname = null;
    target.mEtLastname = null;
    target.mIvBusinessLogo = null;
    target.mIvChangePassword = null;
    target.mIvEditProfile = null;
    target.mIvEditHour = null;
    target.mIvBack = null;
    target.mEtMyBalance = null;
    target.mRlUpdateProfile = null;
    target.mIvCoverImage = null;
    target.mTvCover = null;
    target.mRlMain = null;
    target.mSvView = null;
  }
}
