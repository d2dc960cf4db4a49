/*
 * Binds ChangePasswordActivity's seven view fields to its layout and clears them. The new-password
 * field is taken from id etPassword and the confirmation from etConfirmPassword, the same ids
 * named in the activity's @BindView annotations. The root layout is bound as a LinearLayout and
 * the scroller as a NestedScrollView, so the layout's views must have those types or the lookups
 * throw. unbind nulls every field, and a second call throws.
 */
package com.melronor.MobiPay.activity.authentication;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    private ChangePasswordActivity target;

    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity changePasswordActivity) {
        // Searches from the window's decor view, so this constructor works only after the
        // activity's content view is set.
        this(changePasswordActivity, changePasswordActivity.getWindow().getDecorView());
    }

    public ChangePasswordActivity_ViewBinding(ChangePasswordActivity changePasswordActivity, View view) {
        this.target = changePasswordActivity;
        changePasswordActivity.mEtCurrentPassword = Utils.findRequiredViewAsType(view, R.id.etCurrentPassword, "field 'mEtCurrentPassword'", EditText.class);
        changePasswordActivity.mEtNewPassword = Utils.findRequiredViewAsType(view, R.id.etPassword, "field 'mEtNewPassword'", EditText.class);
        changePasswordActivity.mEtNewConfirmPassword = Utils.findRequiredViewAsType(view, R.id.etConfirmPassword, "field 'mEtNewConfirmPassword'", EditText.class);
        changePasswordActivity.mRlChangePassword = Utils.findRequiredViewAsType(view, R.id.rlChangePassword, "field 'mRlChangePassword'", RelativeLayout.class);
        changePasswordActivity.mIvBack = Utils.findRequiredViewAsType(view, R.id.ivBack, "field 'mIvBack'", ImageView.class);
        changePasswordActivity.mRlMain = Utils.findRequiredViewAsType(view, R.id.rlMain, "field 'mRlMain'", LinearLayout.class);
        changePasswordActivity.mScrollMain = Utils.findRequiredViewAsType(view, R.id.scrollMain, "field 'mScrollMain'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        ChangePasswordActivity changePasswordActivity = this.target;
        if (changePasswordActivity != null) {
            // Nulling the target before the fields is what makes a repeated unbind fall through to
            // the exception.
            this.target = null;
            changePasswordActivity.mEtCurrentPassword = null;
            changePasswordActivity.mEtNewPassword = null;
            changePasswordActivity.mEtNewConfirmPassword = null;
            changePasswordActivity.mRlChangePassword = null;
            changePasswordActivity.mIvBack = null;
            changePasswordActivity.mRlMain = null;
            changePasswordActivity.mScrollMain = null;
            return;
        }
        // Only a second unbind on the same binding reaches this throw.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
