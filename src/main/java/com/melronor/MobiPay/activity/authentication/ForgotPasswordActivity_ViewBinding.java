/*
 * Binds ForgotPasswordActivity's e-mail field, reset button, two checkboxes and back icon to their
 * ids, and nulls them again in unbind. Each lookup throws if its view is absent or has another
 * type, so the layout must contain all five ids. Once unbind has cleared the target, any further
 * call throws IllegalStateException.
 */
package com.melronor.MobiPay.activity.authentication;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
    private ForgotPasswordActivity target;

    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity forgotPasswordActivity) {
        // The lookup starts from the window's decor view, so it needs the content view to be set
        // already.
        this(forgotPasswordActivity, forgotPasswordActivity.getWindow().getDecorView());
    }

    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity forgotPasswordActivity, View view) {
        this.target = forgotPasswordActivity;
        forgotPasswordActivity.mEtEmail = Utils.findRequiredViewAsType(view, R.id.etEmail, "field 'mEtEmail'", EditText.class);
        forgotPasswordActivity.mRlResetPassword = Utils.findRequiredViewAsType(view, R.id.rlResetPassword, "field 'mRlResetPassword'", RelativeLayout.class);
        forgotPasswordActivity.mCbConsumer = Utils.findRequiredViewAsType(view, R.id.cbConsumer, "field 'mCbConsumer'", CheckBox.class);
        forgotPasswordActivity.mCbBusiness = Utils.findRequiredViewAsType(view, R.id.cbBusiness, "field 'mCbBusiness'", CheckBox.class);
        forgotPasswordActivity.mIvBack = Utils.findRequiredViewAsType(view, R.id.ivBack, "field 'mIvBack'", ImageView.class);
    }

    @Override
    public void unbind() {
        ForgotPasswordActivity forgotPasswordActivity = this.target;
        if (forgotPasswordActivity != null) {
            // Clearing the target first is what sends a repeated unbind to the throw below.
            this.target = null;
            forgotPasswordActivity.mEtEmail = null;
            forgotPasswordActivity.mRlResetPassword = null;
            forgotPasswordActivity.mCbConsumer = null;
            forgotPasswordActivity.mCbBusiness = null;
            forgotPasswordActivity.mIvBack = null;
            return;
        }
        // Reached only when the bindings were already cleared by an earlier unbind.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
