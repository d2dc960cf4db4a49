/*
 * Connects a TransactionFragment to its tab strip, pager and page indicator by looking up each one
 * by id under the given root and casting it. unbind clears the three fields again. unbind can run
 * only once; after that the stored target is null and another call throws IllegalStateException.
 */
package com.melronor.MobiPay.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.view.CirclePageIndicator;

public class TransactionFragment_ViewBinding implements Unbinder {
    private TransactionFragment target;

    public TransactionFragment_ViewBinding(TransactionFragment target, View source) {
        this.target = target;

        // A missing id or a wrong view class makes the lookup throw, so the layout must contain
        // all three views.
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    }

    @Override
    public void unbind() {
        TransactionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.indicator = null;
    }
}
