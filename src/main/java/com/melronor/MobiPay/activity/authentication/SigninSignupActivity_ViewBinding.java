/*
 * Binds the two buttons, the background image and the portrait and landscape blocks of a
 * SigninSignupActivity from its layout, and nulls those fields on unbind. The one-argument form
 * searches the activity's window decor view, and a second unbind throws.
 */
package com.melronor.MobiPay.activity.authentication;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class SigninSignupActivity_ViewBinding implements Unbinder {
    private SigninSignupActivity target;

    public SigninSignupActivity_ViewBinding(SigninSignupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SigninSignupActivity_ViewBinding(SigninSignupActivity target, View source) {
        this.target = target;
        // Each lookup throws an IllegalStateException naming the quoted field when the id is
        // missing or the view has another class. Both blocks are typed as RelativeLayout here.
        target.mBtnSignup = Utils.findRequiredViewAsType(source, R.id.btnSignup, "field 'mBtnSignup'", Button.class);
        target.mBtnSignin = Utils.findRequiredViewAsType(source, R.id.btnSignin, "field 'mBtnSignin'", Button.class);
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'mIvBg'", ImageView.class);
        target.mLlLandScap = Utils.findRequiredViewAsType(source, R.id.llLandScap, "field 'mLlLandScap'", RelativeLayout.class);
        target.mLlPortrat = Utils.findRequiredViewAsType(source, R.id.llPortrat, "field 'mLlPortrat'", RelativeLayout.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        SigninSignupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared first, so a repeat call is rejected by the check above.
        this.target = null;

        target.mBtnSignup = null;
        target.mBtnSignin = null;
        target.mIvBg = null;
        target.mLlLandScap = null;
        target.mLlPortrat = null;
    }
}
