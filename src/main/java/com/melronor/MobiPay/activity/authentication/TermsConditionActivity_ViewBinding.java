/*
 * Binds the web view, back area, back image, menu area and header text of a TermsConditionActivity
 * from its layout, and nulls them on unbind. The one-argument constructor searches the activity's
 * window decor view, so setContentView must come first. The binding keeps the activity reachable
 * until unbind, and a second unbind throws.
 */
package com.melronor.MobiPay.activity.authentication;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class TermsConditionActivity_ViewBinding implements Unbinder {
    private TermsConditionActivity target;

    @UiThread
    public TermsConditionActivity_ViewBinding(TermsConditionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TermsConditionActivity_ViewBinding(TermsConditionActivity target, View source) {
        this.target = target;

        // A missing id or a view of a different class makes the lookup throw an
        // IllegalStateException quoting the field description.
        target.mWvTermsOfUse = Utils.findRequiredViewAsType(source, R.id.wvTermsOfUse, "field 'mWvTermsOfUse'", WebView.class);
        target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rlBack, "field 'mRlBack'", RelativeLayout.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
        target.mRlMenu = Utils.findRequiredViewAsType(source, R.id.rlMenu, "field 'mRlMenu'", RelativeLayout.class);
        target.mtvHeaderName = Utils.findRequiredViewAsType(source, R.id.tvHeaderName, "field 'mtvHeaderName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TermsConditionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any repeat call stops at the null check.
        this.target = null;

        target.mWvTermsOfUse = null;
        target.mRlBack = null;
        target.mIvBack = null;
        target.mRlMenu=null;
        target.mtvHeaderName=null;
    }
}
