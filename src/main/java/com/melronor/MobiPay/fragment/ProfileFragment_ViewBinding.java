/*
 * Binds the views of a ProfileFragment layout to that fragment's fields and later releases them.
 * The constructor looks up eleven views under the given root by id, casts each to its declared
 * type and stores it in the matching field. unbind sets those same fields back to null. The
 * constructor has to run before unbind, and unbind works only once per binding.
 */
package com.melronor.MobiPay.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields this binding fills. unbind sets it to null, which is how a second
     * unbind call is detected.
     */
    private ProfileFragment target;

    public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is missing under source or the view
        // is not of the given class, and the quoted field name appears in the message. Every one
        // of these ids must therefore exist in the layout.
        target.mEtFirstname = Utils.findRequiredViewAsType(source, R.id.etFirstname, "field 'mEtFirstname'", EditText.class);
        target.mEtLastname = Utils.findRequiredViewAsType(source, R.id.etLastname, "field 'mEtLastname'", EditText.class);
        target.mEtEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'mEtEmail'", EditText.class);
        target.mEtPhonenumber = Utils.findRequiredViewAsType(source, R.id.etPhonenumber, "field 'mEtPhonenumber'", EditText.class);
        target.mEtTagLine = Utils.findRequiredViewAsType(source, R.id.etTagLine, "field 'mEtTagLine'", EditText.class);
        target.mIvProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'mIvProfilePic'", CircleImageView.class);
        target.mIvChangePassword = Utils.findRequiredViewAsType(source, R.id.ivChangePassword, "field 'mIvChangePassword'", ImageView.class);
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'mIvBack'", ImageView.class);
        target.mRlUpdateProfile = Utils.findRequiredViewAsType(source, R.id.rlUpdateProfile, "field 'mRlUpdateProfile'", RelativeLayout.class);
        target.mRlMain = Utils.findRequiredViewAsType(source, R.id.rlMain, "field 'mRlMain'", RelativeLayout.class);
        target.mScrollMain = Utils.findRequiredViewAsType(source, R.id.scrollMain, "field 'mScrollMain'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        ProfileFragment target = this.target;
        // A cleared binding cannot be unbound again; the second call fails here before touching
        // any field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtFirstname = null;
        target.mEtLastname = null;
        target.mEtEmail = null;
        target.mEtPhonenumber = null;
        target.mEtTagLine = null;
        target.mIvProfilePic = null;
        target.mIvChangePassword = null;
        target.mIvBack = null;
        target.mRlUpdateProfile = null;
        target.mRlMain = null;
        target.mScrollMain = null;
    }
}
