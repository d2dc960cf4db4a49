/*
 * Looks up each view of the registration screen by id under a root view and stores it in the
 * matching field of a RegisterActivity, then clears those fields again on unbind. The one-argument
 * constructor uses the activity's window decor view as the root, so the activity's content view
 * must already be set when it runs. The binding holds the activity until unbind is called, and a
 * second unbind call throws.
 */
package com.melronor.MobiPay.activity.authentication;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melronor.MobiPay.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        this(target,target.getWindow().getDecorView());
    }
    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target,View source){
        this.target=target;
        // Each lookup throws an IllegalStateException naming the quoted field when the id is
        // absent under the root or the view is not of the given class. A layout change must
        // therefore keep every id and view type listed here.
        target.mEtFirstname=Utils.findRequiredViewAsType(source,R.id.etFirstname,"field 'mEtFirstname'", EditText.class);
        target.mEtLastname=Utils.findRequiredViewAsType(source,R.id.etLastname,"field 'mEtLastname'", EditText.class);
        target.mEtEmail=Utils.findRequiredViewAsType(source,R.id.etEmail,"field 'mEtEmail'", EditText.class);
        target.mEtPassword=Utils.findRequiredViewAsType(source,R.id.etPassword,"field 'mEtPassword'", EditText.class);
        target.mEtConfirmPassword=Utils.findRequiredViewAsType(source, R.id.etConfirmPassword,"field 'mEtConfirmPassword'", EditText.class);
        target.mEtPhonenumber=Utils.findRequiredViewAsType(source,R.id.etPhonenumber,"field 'mEtPhonenumber'", EditText.class);
        target.mRlRegister=Utils.findRequiredViewAsType(source,R.id.rlRegister,"field 'mRlRegister'", RelativeLayout.class);
        target.mTvtermscondition=Utils.findRequiredViewAsType(source,R.id.tvtermscondition,"field 'mTvtermscondition'", TextView.class);
        target.mIvBack=Utils.findRequiredViewAsType(source,R.id.ivBack,"field 'mIvBack'", ImageView.class);
        target.mRlMain=Utils.findRequiredViewAsType(source,R.id.rlMain,"field 'mRlMain'", LinearLayout.class);
        target.mScrollMain=Utils.findRequiredViewAsType(source,R.id.scrollMain,"field 'mScrollMain'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target=this.target;
        if(target==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the reference before clearing the fields makes any later unbind stop at the
        // null check above instead of clearing them a second time.
        this.target=null;
        target.mEtFirstname=null;
        target.mEtLastname=null;
        target.mEtEmail=null;
        target.mEtPassword=null;
        target.mEtConfirmPassword=null;
        target.mEtPhonenumber=null;
        target.mRlRegister=null;
        target.mTvtermscondition=null;
        target.mIvBack=null;
        target.mRlMain=null;
        target.mScrollMain=null;
    }
}
