/*
 * Requests a password reset for an e-mail address. The user types an address, which has its spaces
 * removed as it is entered, may tick one of two checkboxes that onClick keeps mutually exclusive,
 * and then taps reset. checkValidation trims and checks the address into mEmail, and
 * doForgotPassword then posts the address together with a user_type taken from the consumer box.
 * handleForgotPasswordResponse runs on the UI thread and shows the server's message or a generic
 * one. It resets the form after a success or a null reply.
 */
package com.melronor.MobiPay.activity.authentication;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.melronor.MobiPay.BaseActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.OnComplete;
import com.melronor.MobiPay.helper.ServerConnection;
import com.melronor.MobiPay.helper.Utils;

import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.cbBusiness)
    CheckBox mCbBusiness;
    @BindView(R.id.cbConsumer)
    CheckBox mCbConsumer;
    /**
     * Set only by checkValidation and read by doForgotPassword, so validation must run first.
     */
    private String mEmail;
    @BindView(R.id.etEmail)
    EditText mEtEmail;
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.rlResetPassword)
    RelativeLayout mRlResetPassword;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_forgot_password);
        this.unbinder = ButterKnife.bind(this);
        this.mRlResetPassword.setOnClickListener(this);
        this.mCbConsumer.setOnClickListener(this);
        this.mCbBusiness.setOnClickListener(this);
        this.mIvBack.setOnClickListener(this);
        Constants.isTransactionHistory = false;
        // strip spaces from the e-mail as it is typed
        this.mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String withoutSpaces = editable.toString().replaceAll(" ", "");
                // setText fires afterTextChanged again, and this comparison is what stops the
                // loop. For example, typing "a b@c" sets "ab@c". The re-entered call then finds no
                // spaces and skips setText.
                if (!editable.toString().equals(withoutSpaces)) {
                    ForgotPasswordActivity.this.mEtEmail.setText(withoutSpaces);
                }
                // The cursor is moved to the end on every edit, including the re-entered call, so
                // after any change it sits after the last character.
                ForgotPasswordActivity.this.mEtEmail.setSelection(withoutSpaces.length());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unbinder.unbind();
    }

    private void doForgotPassword() {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("email", this.mEmail);
            // Only a ticked consumer box sends "0". A ticked business box and no ticked box both
            // send the same empty value.
            if (this.mCbConsumer.isChecked()) {
                jsonObject.addProperty("user_type", "0");
            } else {
                jsonObject.addProperty("user_type", "");
            }
            // The exception argument is ignored, so a failed request reaches the handler as a null
            // response.
            ServerConnection.SendHTTPRequet(this, ServerConnection.forgotPassword, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception exception, String response) {
                    ForgotPasswordActivity.this.handleForgotPasswordResponse(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleForgotPasswordResponse(final String response) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The user may have left the screen, and its views been unbound, meanwhile.
                if (isDestroyed()) {
                    return;
                }
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String message = jsonObject.getString("message");
                        // Only an exact "yes" clears the form. Every other value shows the message
                        // and leaves the inputs as they are.
                        if (jsonObject.getString("success").equals("yes")) {
                            ForgotPasswordActivity.this.mEtEmail.setText("");
                            ForgotPasswordActivity.this.mCbConsumer.setChecked(false);
                            ForgotPasswordActivity.this.mCbBusiness.setChecked(false);
                            DialogAlert.show_alert_dialog(ForgotPasswordActivity.this, message);
                        } else {
                            DialogAlert.show_alert_dialog(ForgotPasswordActivity.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A body that cannot be parsed, or lacks "message" or "success", shows the
                        // same generic text as a null reply. Unlike a null reply, it leaves the
                        // form filled.
                        DialogAlert.show_alert_dialog(ForgotPasswordActivity.this, getResources().getString(R.string.result_null_msg));
                    }
                } else {
                    DialogAlert.show_alert_dialog(ForgotPasswordActivity.this, getResources().getString(R.string.result_null_msg));
                    // After a null reply, the address and both checkboxes are reset as well as the
                    // dialog being shown.
                    ForgotPasswordActivity.this.mEtEmail.setText("");
                    ForgotPasswordActivity.this.mCbConsumer.setChecked(false);
                    ForgotPasswordActivity.this.mCbBusiness.setChecked(false);
                }
            }
        });
    }

    private boolean checkValidation() {
        // Trimming here is on top of the watcher, which already removed every space, including
        // inner ones.
        this.mEmail = this.mEtEmail.getText().toString().trim();
        if (this.mEmail.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.email_blank_msg));
            return false;
        } else if (Utils.isValidEmail(this.mEmail)) {
            return true;
        } else {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.email_valid_msg));
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The checks run through cbBusiness, cbConsumer, ivBack and rlResetPassword in turn. A
        // click on any other id falls through and does nothing.
        if (id != R.id.cbBusiness) {
            if (id != R.id.cbConsumer) {
                if (id != R.id.ivBack) {
                    if (id == R.id.rlResetPassword) {
                        Utils.hideKeyboard(this);
                        if (checkValidation()) {
                            doForgotPassword();
                        }
                    }
                } else {
                    onBackPressed();
                }
            } else if (this.mCbConsumer.isChecked()) {
                this.mCbBusiness.setChecked(false);
                this.mCbBusiness.setBackground(ContextCompat.getDrawable(this, R.drawable.uncheckbox));
                this.mCbConsumer.setBackground(ContextCompat.getDrawable(this, R.drawable.checkbox));
            } else {
                // Unticking the consumer box only resets its own drawable and leaves the business
                // box as it was.
                this.mCbConsumer.setBackground(ContextCompat.getDrawable(this, R.drawable.uncheckbox));
            }
        } else if (this.mCbBusiness.isChecked()) {
            this.mCbConsumer.setChecked(false);
            this.mCbConsumer.setBackground(ContextCompat.getDrawable(this, R.drawable.uncheckbox));
            this.mCbBusiness.setBackground(ContextCompat.getDrawable(this, R.drawable.checkbox));
        } else {
            this.mCbBusiness.setBackground(ContextCompat.getDrawable(this, R.drawable.uncheckbox));
        }
    }
}
