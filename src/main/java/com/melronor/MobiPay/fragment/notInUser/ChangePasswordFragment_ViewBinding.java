/*
 * Binds ChangePasswordFragment's seven view fields (three EditTexts, two RelativeLayouts, an
 * ImageView and a NestedScrollView) to the views with matching ids in the given layout, and nulls
 * them on unbind.
 */
package com.melronor.MobiPay.fragment.notInUser;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
    private ChangePasswordFragment target;

    public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
        this.target = target;

        target.mEtCurrentPassword = Utils.findRequiredViewAsType(source, R.id.etCurrentPassword, "field 'mEtCurrentPassword'", EditText.class);
        // mEtNewPassword is bound to id etPassword and the confirmation field to
        // etConfirmPassword, so field and id names differ here. A missing id or wrong view type
        // makes findRequiredViewAsType throw with the quoted field name in its message.
        target.mEtNewPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'mEtNewPassword'", EditText.class);
        target.mEtNewConfirmPassword = Utils.findRequiredViewAsType(source, R.id.etConfirmPassword, "field 'mEtNewConfirmPassword'", EditText.class);
        target.mRlChangePassword = Utils.findRequiredViewAsType(source, R.id.rlChangePassword, "field 'mRlChangePassword'", RelativeLayout.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
        target.mRlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'mRlMain'", RelativeLayout.class);
        target.mScrollMain = Utils.findRequiredViewAsType(source, R.id.scrollMain, "field 'mScrollMain'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        ChangePasswordFragment target = this.target;
        // unbind works once; target is nulled next, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtCurrentPassword = null;
        target.mEtNewPassword = null;
        target.mEtNewConfirmPassword = null;
        target.mRlChangePassword = null;
        target.mIvBack = null;
        target.mRlMain = null;
        target.mScrollMain = null;
    }
}
