/*
 * Fills the eleven view fields of a RegisterRoleActivity from its layout, and nulls them on
 * unbind. These cover the back image and the business and user choices of both the portrait and
 * landscape blocks. The one-argument form looks the views up under the activity's window decor
 * view, so the layout must already be set. The object keeps the activity reachable until unbind
 * clears the reference, and a second unbind throws.
 */
package com.melronor.MobiPay.activity.authentication;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class RegisterRoleActivity_ViewBinding implements Unbinder {
    private RegisterRoleActivity target;

    public RegisterRoleActivity_ViewBinding(RegisterRoleActivity target) {
        this(target,target.getWindow().getDecorView());
    }
    public RegisterRoleActivity_ViewBinding(RegisterRoleActivity target,View source){
        this.target=target;
        // A missing id or a view of another class makes the lookup throw an IllegalStateException
        // that quotes the field description. Both layout blocks must therefore carry every id
        // listed.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.ivBack,"field 'mIvBack'", ImageView.class);
        target.mIvBusiness = Utils.findRequiredViewAsType(source, R.id.ivBusiness,"field 'mIvBusiness'", ImageView.class);
        target.mBtnBusiness = Utils.findRequiredViewAsType(source, R.id.btnBusiness,"field 'mBtnBusiness'", Button.class);
        target.mIvUser = Utils.findRequiredViewAsType(source, R.id.ivUser,"field 'mIvUser'", ImageView.class);
        target.mBtnUser = Utils.findRequiredViewAsType(source, R.id.btnUser,"field 'mBtnUser'", Button.class);
        target.mLlLandScap = Utils.findRequiredViewAsType(source, R.id.llLandScap,"field 'mLlLandScap'", LinearLayout.class);
        target.mLlPortrat = Utils.findRequiredViewAsType(source, R.id.llPortrat,"field 'mLlPortrat'", LinearLayout.class);
        target.mIvLandBusiness = Utils.findRequiredViewAsType(source, R.id.ivLandBusiness,"field 'mIvLandBusiness'", ImageView.class);
        target.mIvLandUser = Utils.findRequiredViewAsType(source, R.id.ivLandUser,"field 'mIvLandUser'", ImageView.class);
        target.mBtnLandBusiness = Utils.findRequiredViewAsType(source, R.id.btnLandBusiness,"field 'mBtnLandBusiness'", Button.class);
        target.mBtnLandUser = Utils.findRequiredViewAsType(source, R.id.btnLandUser,"field 'mBtnLandUser'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterRoleActivity target=this.target;
        if(target==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference before the fields means a repeat call fails at the null check
        // instead of running again.
        this.target=null;
        target.mIvBack=null;
        target.mIvBusiness=null;
        target.mBtnBusiness=null;
        target.mIvUser=null;
        target.mBtnUser=null;
        target.mLlLandScap=null;
        target.mLlPortrat=null;
        target.mIvLandBusiness=null;
        target.mIvLandUser=null;
        target.mBtnLandBusiness=null;
        target.mBtnLandUser=null;
    }
}
