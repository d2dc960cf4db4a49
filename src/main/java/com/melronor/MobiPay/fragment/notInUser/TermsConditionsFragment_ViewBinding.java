/*
 * Looks up the fragment's WebView in the inflated layout and assigns it; unbind nulls it again.
 * Because the target reference is cleared on the first unbind, a second call throws
 * IllegalStateException.
 */
package com.melronor.MobiPay.fragment.notInUser;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class TermsConditionsFragment_ViewBinding implements Unbinder {
  private TermsConditionsFragment target;

  public TermsConditionsFragment_ViewBinding(TermsConditionsFragment target, View source) {
    this.target = target;

    // Throws if the layout has no wvTermsOfUse view of type WebView.
    target.mWvTermsOfUse = Utils.findRequiredViewAsType(source, R.id.wvTermsOfUse, "field 'mWvTermsOfUse'", WebView.class);
  }

  @Override
  public void unbind() {
    TermsConditionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWvTermsOfUse = null;
  }
}
