/*
 * Connects HomeFragment's four annotated view fields to the views with matching ids in the
 * inflated layout, and sets them back to null on unbind. HomeFragment gets this binder from
 * ButterKnife.bind and calls unbind from onDestroy.
 */
package com.melronor.MobiPay.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with this id or the view is of
    // another type, so the layout must contain all four views.
    target.mRvBusiness = Utils.findRequiredViewAsType(source, R.id.rvBusiness, "field 'mRvBusiness'", RecyclerView.class);
    target.mTvNoBusinessFound = Utils.findRequiredViewAsType(source, R.id.tvNoBusinessFound, "field 'mTvNoBusinessFound'", TextView.class);
    target.mEtSearchBusiness = Utils.findRequiredViewAsType(source, R.id.etSearchBusiness, "field 'mEtSearchBusiness'", EditText.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // The first unbind clears target, so a second call fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvBusiness = null;
    target.mTvNoBusinessFound = null;
    target.mEtSearchBusiness = null;
    target.mTvCancel = null;
  }
}
