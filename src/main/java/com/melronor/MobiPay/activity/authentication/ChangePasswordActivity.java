/*
 * Lets a signed-in user change their password. onCreate binds the views, hides the keyboard on
 * touches, and sends taps on the back icon and the change button to onClick. A change tap runs
 * checkValidation, which copies the three trimmed fields into the string fields. Only when
 * validation passes does doChangePassword hash the current and new passwords and post them with
 * the stored user id. The reply comes back through handleChangePasswordResponse on the UI thread,
 * which clears the form and shows a dialog. The Unbinder created in onCreate is released in
 * onDestroy.
 */
package com.melronor.MobiPay.activity.authentication;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.melronor.MobiPay.BaseActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.OnComplete;
import com.melronor.MobiPay.helper.Prefs;
import com.melronor.MobiPay.helper.ServerConnection;
import com.melronor.MobiPay.helper.Utils;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.etCurrentPassword)
    EditText mEtCurrentPassword;
    @BindView(R.id.etConfirmPassword)
    EditText mEtNewConfirmPassword;
    @BindView(R.id.etPassword)
    EditText mEtNewPassword;
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.rlChangePassword)
    RelativeLayout mRlChangePassword;
    @BindView(R.id.rlMain)
    LinearLayout mRlMain;
    @BindView(R.id.scrollMain)
    NestedScrollView mScrollMain;
    /**
     * These three strings are filled only by checkValidation, and doChangePassword reads them.
     * Sending must therefore follow a successful validation, or stale or empty values would be
     * hashed.
     */
    String mCurrentPassword = "";
    String mNewConfirmPassword = "";
    String mNewPassword = "";
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_change_password);
        // bind fills every @BindView field, so the listener setup below has to come after this
        // call.
        this.unbinder = ButterKnife.bind(this);
        // the second call replaces the first, so it keeps adjust resize
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.mRlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyboard(ChangePasswordActivity.this);
                // Returning false leaves the touch unconsumed, so the layout's children still get
                // the event after the keyboard is hidden.
                return false;
            }
        });
        this.mScrollMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyboard(ChangePasswordActivity.this);
                // Returning false here as well keeps the scroll view scrolling normally while the
                // keyboard is dismissed.
                return false;
            }
        });
        Constants.isTransactionHistory = false;
        this.mIvBack.setOnClickListener(this);
        this.mRlChangePassword.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unbind the view fields are null. Any server reply that arrives later is therefore
        // guarded by the isDestroyed check in handleChangePasswordResponse.
        this.unbinder.unbind();
    }

    private void doChangePassword() {
        String salt = "";
        // Both passwords go through the same hashing call with the same salt argument, so the same
        // text always yields the same hash. Only the hashes are put in the request, never the
        // typed text.
        String newPasswordHash = Utils.get_SHA_512_SecurePassword(salt, this.mNewPassword);
        String currentPasswordHash = Utils.get_SHA_512_SecurePassword(salt, this.mCurrentPassword);
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("password", currentPasswordHash);
            jsonObject.addProperty("new_password", newPasswordHash);
            // When no user id is stored in Prefs, the request carries the default value given here
            // instead.
            jsonObject.addProperty("user_id", Prefs.getString(Constants.USER_ID, ""));
            // The callback ignores its exception argument and passes on only the response string.
            // A failed request therefore reaches the handler as a null response.
            ServerConnection.SendHTTPRequet(this, ServerConnection.changePassword, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception exception, String response) {
                    ChangePasswordActivity.this.handleChangePasswordResponse(response);
                }
            });
        } catch (Exception e) {
            // This catch covers only errors thrown while the request is built or sent, not
            // anything raised later inside the callback.
            e.printStackTrace();
        }
    }

    private void handleChangePasswordResponse(final String response) {
        // The view and dialog work is posted to the main thread, because the completion callback
        // may run on another thread.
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
                        // getString throws if "success" or "message" is absent or the body is not
                        // JSON. The catch below only prints the error, so no dialog appears in
                        // that case.
                        String success = jsonObject.getString("success");
                        String message = jsonObject.getString("message");
                        // The match is exact. Any other value, including "Yes" or "true", goes to
                        // the error dialog with the server's message.
                        if (success.equals("yes")) {
                            ChangePasswordActivity.this.mEtCurrentPassword.setText("");
                            ChangePasswordActivity.this.mEtNewPassword.setText("");
                            ChangePasswordActivity.this.mEtNewConfirmPassword.setText("");
                            DialogAlert.show_alert_back(ChangePasswordActivity.this, message);
                        } else {
                            DialogAlert.show_alert_dialog(ChangePasswordActivity.this, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null response shows the generic message from resources and empties all
                    // three fields, as success does.
                    DialogAlert.show_alert_dialog(ChangePasswordActivity.this, getResources().getString(R.string.result_null_msg));
                    ChangePasswordActivity.this.mEtCurrentPassword.setText("");
                    ChangePasswordActivity.this.mEtNewPassword.setText("");
                    ChangePasswordActivity.this.mEtNewConfirmPassword.setText("");
                }
            }
        });
    }

    /**
     * The checks run in a fixed order and stop at the first failure, so only one dialog appears.
     * For example, a blank current password combined with a weak new password shows only the
     * current-password message. The method returns true only when all checks pass.
     */
    private boolean checkValidation() {
        this.mCurrentPassword = this.mEtCurrentPassword.getText().toString().trim();
        this.mNewPassword = this.mEtNewPassword.getText().toString().trim();
        this.mNewConfirmPassword = this.mEtNewConfirmPassword.getText().toString().trim();
        if (this.mCurrentPassword.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.currentpassword_blank_msg));
            return false;
        } else if (this.mNewPassword.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.newpassword_blank_msg));
            return false;
        } else if (!Utils.isPasswordValid(this.mNewPassword)) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.password_valid_msg));
            return false;
        } else if (this.mNewConfirmPassword.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.confirm_password_blank_msg));
            return false;
        } else if (this.mNewConfirmPassword.compareTo(this.mNewPassword) == 0) {
            return true;
        } else {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.password_mismatch));
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back icon calls onBackPressed, and the change button hides the keyboard and then
        // validates and sends. Clicks on any other id do nothing.
        if (id != R.id.ivBack) {
            if (id == R.id.rlChangePassword) {
                Utils.hideKeyboard(this);
                if (checkValidation()) {
                    doChangePassword();
                }
            }
        } else {
            onBackPressed();
        }
    }
}
