/*
 * Binds the view fields of a BusinessRegisterActivity to views in its layout and clears them
 * again. Both constructors end in the two-argument one, which looks up each id under the given
 * root with Butterknife's findRequiredViewAsType and stores the result straight into the
 * activity's fields. If a view is missing or has another type, that call throws, so the layout
 * must hold every id listed. unbind nulls the same fields and drops the target, and a second
 * unbind throws.
 */
package com.melronor.MobiPay.activity.authentication;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class BusinessRegisterActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind. A null value is how unbind tells that the bindings
     * were already cleared.
     */
    private BusinessRegisterActivity target;

    public BusinessRegisterActivity_ViewBinding(BusinessRegisterActivity businessRegisterActivity) {
        // The decor view is the window's root, so any id in the content view can be found from it.
        // Because of this, the lookup only works after the activity has called setContentView.
        this(businessRegisterActivity, businessRegisterActivity.getWindow().getDecorView());
    }

    public BusinessRegisterActivity_ViewBinding(BusinessRegisterActivity businessRegisterActivity, View view) {
        this.target = businessRegisterActivity;
        // The quoted string only names the field in the exception thrown when the id is absent or
        // the view's class does not match.
        businessRegisterActivity.mEtBusinessname = Utils.findRequiredViewAsType(view, R.id.etBusinessname, "field 'mEtBusinessname'", EditText.class);
        businessRegisterActivity.mEtTagLine = Utils.findRequiredViewAsType(view, R.id.etTagLine, "field 'mEtTagLine'", EditText.class);
        businessRegisterActivity.mEtBusinessAddress = Utils.findRequiredViewAsType(view, R.id.etBusinessAddress, "field 'mEtBusinessAddress'", EditText.class);
        businessRegisterActivity.mEtAddressone = Utils.findRequiredViewAsType(view, R.id.etAddressone, "field 'mEtAddressone'", EditText.class);
        businessRegisterActivity.mEtCity = Utils.findRequiredViewAsType(view, R.id.etCity, "field 'mEtCity'", EditText.class);
        businessRegisterActivity.mEtState = Utils.findRequiredViewAsType(view, R.id.etState, "field 'mEtState'", EditText.class);
        businessRegisterActivity.mEtZipcode = Utils.findRequiredViewAsType(view, R.id.etZipcode, "field 'mEtZipcode'", EditText.class);
        businessRegisterActivity.mEtFirstname = Utils.findRequiredViewAsType(view, R.id.etFirstname, "field 'mEtFirstname'", EditText.class);
        businessRegisterActivity.mEtLastname = Utils.findRequiredViewAsType(view, R.id.etLastname, "field 'mEtLastname'", EditText.class);
        businessRegisterActivity.mEtEmail = Utils.findRequiredViewAsType(view, R.id.etEmail, "field 'mEtEmail'", EditText.class);
        businessRegisterActivity.mEtPassword = Utils.findRequiredViewAsType(view, R.id.etPassword, "field 'mEtPassword'", EditText.class);
        businessRegisterActivity.mEtConfirmPassword = Utils.findRequiredViewAsType(view, R.id.etConfirmPassword, "field 'mEtConfirmPassword'", EditText.class);
        businessRegisterActivity.mEtPhonenumber = Utils.findRequiredViewAsType(view, R.id.etPhonenumber, "field 'mEtPhonenumber'", EditText.class);
        businessRegisterActivity.mIvBack = Utils.findRequiredViewAsType(view, R.id.ivBack, "field 'mIvBack'", ImageView.class);
        businessRegisterActivity.mRlRegister = Utils.findRequiredViewAsType(view, R.id.rlRegister, "field 'mRlRegister'", RelativeLayout.class);
        businessRegisterActivity.mTvtermscondition = Utils.findRequiredViewAsType(view, R.id.tvtermscondition, "field 'mTvtermscondition'", TextView.class);
        businessRegisterActivity.mSvView = Utils.findRequiredViewAsType(view, R.id.svView, "field 'mSvView'", ScrollView.class);
        // Although the field is named like a RelativeLayout, it is bound as a LinearLayout. The
        // layout's rlMain view must therefore be a LinearLayout, or this lookup throws.
        businessRegisterActivity.mRlMain = Utils.findRequiredViewAsType(view, R.id.rlMain, "field 'mRlMain'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // The target is read into a local variable so that the field can be cleared before the
        // views are nulled.
        BusinessRegisterActivity businessRegisterActivity = this.target;
        if (businessRegisterActivity != null) {
            // Clearing the target first makes any later unbind call skip this branch and reach the
            // throw below.
            this.target = null;
            businessRegisterActivity.mEtBusinessname = null;
            businessRegisterActivity.mEtTagLine = null;
            businessRegisterActivity.mEtBusinessAddress = null;
            businessRegisterActivity.mEtAddressone = null;
            businessRegisterActivity.mEtCity = null;
            businessRegisterActivity.mEtState = null;
            businessRegisterActivity.mEtZipcode = null;
            businessRegisterActivity.mEtFirstname = null;
            businessRegisterActivity.mEtLastname = null;
            businessRegisterActivity.mEtEmail = null;
            businessRegisterActivity.mEtPassword = null;
            businessRegisterActivity.mEtConfirmPassword = null;
            businessRegisterActivity.mEtPhonenumber = null;
            businessRegisterActivity.mIvBack = null;
            businessRegisterActivity.mRlRegister = null;
            businessRegisterActivity.mTvtermscondition = null;
            businessRegisterActivity.mSvView = null;
            businessRegisterActivity.mRlMain = null;
            return;
        }
        // Reached only when unbind runs after the bindings were already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
