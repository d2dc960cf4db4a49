/*
 * Runs the sign-in screen. It collects an email, a password and a consumer or business choice,
 * checks them locally, posts them to ServerConnection.login and routes the user according to the
 * reply. A tap on the login area runs checkValidation, which copies the field text into mEmail and
 * mPassword. It then runs displayFirebaseRegId and doLogin, and doLogin builds the JSON body from
 * those fields and from Prefs. handleLoginResponce writes the returned profile into Prefs and then
 * opens MainActivity. Touches on the background hide the keyboard, and the click handler keeps the
 * two check boxes from both being checked.
 */
package com.melronor.MobiPay.activity.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.JsonObject;
import com.melronor.MobiPay.BaseActivity;
import com.melronor.MobiPay.MainActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.fragment.notInUser.LoginFragment;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.OnComplete;
import com.melronor.MobiPay.helper.Prefs;
import com.melronor.MobiPay.helper.ServerConnection;
import com.melronor.MobiPay.helper.Utils;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.etEmail)
    EditText mEtEmail;

    @BindView(R.id.etPassword)
    EditText mEtPassword;

    @BindView(R.id.cbConsumer)
    CheckBox mCbConsumer;

    @BindView(R.id.cbBusiness)
    CheckBox mCbBusiness;

    @BindView(R.id.rlLogin)
    RelativeLayout mRlLogin;

    @BindView(R.id.tvForgotPassword)
    TextView mTvForgotPassword;

    @BindView(R.id.btnSignup)
    Button mBtnSignup;

    @BindView(R.id.btnBack)
    Button mBtnBack;

    @BindView(R.id.rlMain)
    LinearLayout mRlMain;

    @BindView(R.id.lnMain)
    NestedScrollView mLnMain;

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy; the bound view fields
     * hold views only between those two calls.
     */
    Unbinder unbinder;
    /**
     * Filled by checkValidation from the input fields and read by doLogin, so validation has to
     * run before each login request.
     */
    String mEmail = "";
    String mPassword = "";
    public static LoginFragment instance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        unbinder = ButterKnife.bind(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Resets a shared static flag in Constants each time this screen is created.
        Constants.isTransactionHistory = false;

        // Replaces the mode set a few lines above, so the keyboard starts hidden while the window
        // still resizes for it once it is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mRlLogin.setOnClickListener(this);
        mBtnSignup.setOnClickListener(this);
        mTvForgotPassword.setOnClickListener(this);
        mCbConsumer.setOnClickListener(this);
        mCbBusiness.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        mEtEmail.addTextChangedListener(new TextWatcher() {

                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                String text = s.toString().replaceAll(" ", "");
                                                // setText re-enters this watcher, but the second
                                                // pass finds no spaces, so this equality check ends
                                                // the recursion after one extra call.
                                                if (!s.toString().equals(text)) {
                                                    mEtEmail.setText(text);
                                                }
                                                mEtEmail.setSelection(text.length());

                                            }
                                        }
        );

        mRlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(LoginActivity.this);
                // Returning false leaves the touch unconsumed, so scrolling and the child views
                // still receive it.
                return false;
            }
        });

        mLnMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(LoginActivity.this);
                return false;
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the bound view fields; the binding throws on a second unbind, so this must stay
        // the only call.
        unbinder.unbind();
    }


    private void doLogin() {
        // The typed password is passed through Utils.get_SHA_512_SecurePassword, and only that
        // result goes into the request body.
        String encryptedPassword = Utils.get_SHA_512_SecurePassword("", mPassword);

        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("email", mEmail);
            jsonObject.addProperty("password", encryptedPassword);

            // user_type is "0" only when the consumer box is checked; with business checked, or
            // with neither box checked, the field is sent empty.
            if (mCbConsumer.isChecked()) {
                jsonObject.addProperty("user_type", "0");
            } else {
                jsonObject.addProperty("user_type", "");
            }

            // Reads whatever is stored under device_token at this moment, defaulting to an empty
            // string; the listener in displayFirebaseRegId may not have stored its token yet.
            jsonObject.addProperty("device_token", Prefs.getString("device_token", ""));
            jsonObject.addProperty("device_type", Constants.device_type);

            // The request runs asynchronously and only the result string is handed on;
            // handleLoginResponce reports a null result as a failure.
            ServerConnection.SendHTTPRequet(LoginActivity.this, ServerConnection.login, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception e, String result) {
                    handleLoginResponce(result);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Parses the server reply; a null result, malformed JSON or any missing key ends in the
     * generic result_null_msg alert, and success must equal "yes" exactly for the login to
     * proceed.
     */
    private void handleLoginResponce(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");

                if (success.equals("yes")) {

                    JSONObject data = jsonObject.getJSONObject("data");
                    String user_id = data.getString("user_id");

                    // Profile fields are stored before navigation so MainActivity can read them;
                    // each getString throws if its key is absent, which skips the rest of this
                    // block.
                    Prefs.putString(Constants.USER_ID, user_id);
                    Prefs.putString(Constants.FIRSTNAME, data.getString("first_name"));
                    Prefs.putString(Constants.LASTNAME, data.getString("last_name"));
                    Prefs.putString(Constants.IMAGE, data.getString("profile_picture"));
                    Prefs.putString(Constants.TAGLINE, data.getString("about"));
                    Prefs.putString(Constants.USERTYPE, data.getString("user_type"));
                    Prefs.putString(Constants.MYBALANCE, data.getString("my_balance"));

                    // The type is read back from Prefs, which means the value just taken from the
                    // reply rather than the check box state; "0" opens Home and any other value is
                    // treated as a business account.
                    if (Prefs.getString(Constants.USERTYPE, "").equals("0")) {
                        //user
                        startActivity(new Intent(LoginActivity.this, MainActivity.class)
                                .putExtra("fragment", "Home")
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                        // The clear-task flags already empty the back stack, and finish also ends
                        // this instance so Back cannot return to the login form.
                        finish();
                    } else {
                        //business
                        Prefs.putString(Constants.IMAGE, data.getString("business_logo"));
                        // For business accounts, the IMAGE entry stored above is overwritten with
                        // business_logo and the business name is stored too, before
                        // TransactionHistory opens.
                        Prefs.putString(Constants.BUSINESSNAME, data.getString("business_name"));

                        startActivity(new Intent(LoginActivity.this, MainActivity.class).putExtra("fragment", "TransactionHistory")
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

                        finish();
                    }
                } else {
                    DialogAlert.show_alert_dialog(LoginActivity.this, message);
                // Only the password is cleared after a refused login, so the email stays filled
                // in.
                mEtPassword.setText("");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                DialogAlert.show_alert_dialog(LoginActivity.this, getResources().getString(R.string.result_null_msg));
            }
        } else {
            DialogAlert.show_alert_dialog(LoginActivity.this, getResources().getString(R.string.result_null_msg));
        }
    }


    //validation
    private boolean checkValidation() {
        // Text is taken without trimming; the email watcher has already removed spaces, but the
        // password keeps any it contains.
        mEmail = mEtEmail.getText().toString();
        mPassword = mEtPassword.getText().toString();

        // Checks run in order and stop at the first failure, each with its own alert: blank email,
        // then malformed email, then blank password.
        if (mEmail.equals("")) {
            DialogAlert.show_alert_dialog(LoginActivity.this, getResources().getString(R.string.email_blank_msg));
            return false;
        } else if (!Utils.isValidEmail(mEmail)) {
            DialogAlert.show_alert_dialog(LoginActivity.this, getResources().getString(R.string.email_valid_msg));
            return false;
        } else if (mPassword.equals("")) {
            DialogAlert.show_alert_dialog(LoginActivity.this, getResources().getString(R.string.password_blank_msg));
            return false;
        }
        return true;
    }


    /**
     * Asks Firebase for the instance ID asynchronously. The token is written to device_token only
     * if the task succeeds, and only after this method has returned. A failure is logged and
     * leaves the stored token as it was.
     */
    private void displayFirebaseRegId() {

        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Log.e("Login Screen", "getInstanceId failed", task.getException());
                            return;
                        }

                        // Store the new Instance ID token
                        Prefs.putString("device_token", task.getResult().getToken());

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Dispatches every click listener registered in onCreate by view id.
        switch (view.getId()) {

            case R.id.rlLogin:
                Utils.hideKeyboard(LoginActivity.this);
                // Validation fills mEmail and mPassword, so it must run before doLogin; nothing is
                // sent when it fails.
                if (checkValidation()) {
                    displayFirebaseRegId();
                    doLogin();
                }
                break;

            case R.id.tvForgotPassword:
                // The forgot-password and sign-up screens open only when
                // Utils.isConnectingToInternet returns true; otherwise this handler does nothing
                // further.
                if (Utils.isConnectingToInternet(LoginActivity.this)) {
                    startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
                }
                break;

            case R.id.btnSignup:
                if (Utils.isConnectingToInternet(LoginActivity.this)) {
                    startActivity(new Intent(LoginActivity.this, RegisterRoleActivity.class));
                }
                break;

            case R.id.btnBack:
                onBackPressed();
                break;

            case R.id.cbConsumer:
                // A CheckBox toggles itself before this listener runs, so isChecked already gives
                // the new state. Checking consumer unchecks business and swaps both backgrounds.
                // Unchecking it only redraws consumer, so both boxes can end up unchecked.
                if (mCbConsumer.isChecked()) {
                    mCbConsumer.setChecked(true);
                    mCbConsumer.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.checkbox));

                    mCbBusiness.setChecked(false);
                    mCbBusiness.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.uncheckbox));
                } else {
                    mCbConsumer.setChecked(false);
                    mCbConsumer.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.uncheckbox));
                }
                break;

            case R.id.cbBusiness:

                // Mirrors the consumer case: checking business clears consumer, so at most one box
                // is checked at a time.
                if (mCbBusiness.isChecked()) {

                    mCbConsumer.setChecked(false);
                    mCbConsumer.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.uncheckbox));

                    mCbBusiness.setChecked(true);
                    mCbBusiness.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.checkbox));
                } else {
                    mCbBusiness.setChecked(false);
                    mCbBusiness.setBackground(ContextCompat.getDrawable(LoginActivity.this, R.drawable.uncheckbox));
                }
                break;
        }
    }
}
