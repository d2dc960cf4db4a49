/*
 * Runs the consumer sign-up screen. It validates six text fields, posts them as a form to
 * ServerConnection.register through Ion, and on success stores the new user in Prefs and opens
 * MainActivity on Home. A tap on the register area runs checkValidation, which copies trimmed
 * field text into the string fields. It then runs displayFirebaseRegId, which copies a saved push
 * token into Prefs, and doRegister, which reads both. The terms line gets a coloured clickable
 * span, and the click listener on that text opens TermsConditionActivity.
 */
package com.melronor.MobiPay.activity.authentication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.melronor.MobiPay.BaseActivity;
import com.melronor.MobiPay.MainActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.Prefs;
import com.melronor.MobiPay.helper.ServerConnection;
import com.melronor.MobiPay.helper.Utils;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.etFirstname)
    EditText mEtFirstname;

    @BindView(R.id.etLastname)
    EditText mEtLastname;

    @BindView(R.id.etEmail)
    EditText mEtEmail;

    @BindView(R.id.etPassword)
    EditText mEtPassword;

    @BindView(R.id.etConfirmPassword)
    EditText mEtConfirmPassword;

    @BindView(R.id.etPhonenumber)
    EditText mEtPhonenumber;

    @BindView(R.id.tvtermscondition)
    TextView mTvtermscondition;

    @BindView(R.id.rlRegister)
    RelativeLayout mRlRegister;

    @BindView(R.id.ivBack)
    ImageView mIvBack;

    @BindView(R.id.rlMain)
    LinearLayout mRlMain;

    @BindView(R.id.scrollMain)
    NestedScrollView mScrollMain;

    /**
     * Filled by checkValidation and read by doRegister; mConfirmPassword is used only for the
     * match check.
     */
    String mFirstname = "",mLastname = "",mEmail = "",mPassword = "",mConfirmPassword = "",mPhonenumber = "";

    Unbinder unbinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        unbinder = ButterKnife.bind(this);

        // Resets the same static flag in Constants that the login screen resets.
        Constants.isTransactionHistory = false;

        SpannableString spannableString = new SpannableString(getResources().getString(R.string.terms_condition));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // The span's own click only hides the keyboard; the terms screen is opened by the
                // click listener set on the whole TextView.
                Utils.hideKeyboard(RegisterActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colours the span and removes the default link underline.
                ds.setColor(getResources().getColor(R.color.sucess_msg));
                ds.setUnderlineText(false);
            }
        };
        // The span covers offsets 15 up to 26 of the string resource; setSpan throws
        // IndexOutOfBoundsException if the text is shorter than 26 characters, so editing that
        // string means rechecking these offsets.
        spannableString.setSpan(clickableSpan,15, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvtermscondition.setText(spannableString);
        // LinkMovementMethod is required for the ClickableSpan to receive taps at all.
        mTvtermscondition.setMovementMethod(LinkMovementMethod.getInstance());

        mEtEmail.addTextChangedListener(new TextWatcher() {
                                            @Override
                                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                            }

                                            @Override
                                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                                            }

                                            @Override
                                            public void afterTextChanged(Editable s) {
                                                // Same space stripping as on the login screen:
                                                // setText re-runs the watcher once, the second pass
                                                // finds nothing to strip, and the cursor is put at
                                                // the end.
                                                String text = s.toString().replaceAll(" ", "");
                                                if (!s.toString().equals(text)) {
                                                    mEtEmail.setText(text);
                                                }
                                                mEtEmail.setSelection(text.length());
                                            }
                                        }
        );

        mRlRegister.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvtermscondition.setOnClickListener(this);

        mRlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(RegisterActivity.this);
                // Returning false lets the touch continue to the scroll view and the fields.
                return false;
            }
        });

        mScrollMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(RegisterActivity.this);
                return false;
            }
        });
    }


    /**
     * Reads synchronously from the ah_firebase preferences, so any regId found there is in Prefs
     * before doRegister reads device_token. If none is saved, the device_token already in Prefs is
     * kept.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        if (!TextUtils.isEmpty(regId)) {
            Log.v("Firebase Reg Id", ": " + regId);
            Prefs.putString("device_token", regId);
        }
        else {
            Log.v("Not Received", "Firebase Reg Id is not received yet!");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }


    private void doRegister() {

        // The form sends the value returned by Utils.get_SHA_512_SecurePassword, never mPassword
        // itself.
        String encryptedPassword = Utils.get_SHA_512_SecurePassword("", mPassword);

        try {
            // The dialog is shown before the request and dismissed in the callback, which Ion
            // calls on both success and failure.
            final ProgressDialog progressDialog = ProgressDialog.show(RegisterActivity.this, null, getResources().getString(R.string.please_wait));

            // Sent as form body parameters rather than JSON as on the login screen; user_type is
            // fixed at "0" and country_id at "1", so this screen only creates consumer accounts.
            Ion.with(RegisterActivity.this)
                    .load("POST", ServerConnection.register)
                    .setBodyParameter("first_name", mFirstname)
                    .setBodyParameter("last_name", mLastname)
                    .setBodyParameter("email", mEmail)
                    .setBodyParameter("password", encryptedPassword)
                    .setBodyParameter("telephone", mPhonenumber)
                    .setBodyParameter("user_type", "0")
                    .setBodyParameter("device_token", Prefs.getString("device_token", ""))
                    .setBodyParameter("device_type", Constants.device_type)
                    .setBodyParameter("country_id","1")
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            try {
                                // dismiss throws IllegalArgumentException when the dialog's window
                                // is already gone, for example after the activity was destroyed;
                                // that case is swallowed so the response is still handled.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }catch (IllegalArgumentException ex){

                            }
                            try {
                                // Only the result string is passed on and the exception argument
                                // is not read; a null result shows the generic alert.
                                handleRegisterResponce(result);
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The reply has the same shape as the login reply: success must be exactly "yes", and a null
     * result, malformed JSON or a missing key all show result_null_msg.
     */
    private void handleRegisterResponce(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");

                if (success.equals("yes")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String user_id = data.getString("user_id");
                    String firstname = data.getString("first_name");
                    String lastname = data.getString("last_name");

                    // Stores only the id, the names and user type "0"; unlike login, no image,
                    // tagline or balance is written here.
                    Prefs.putString(Constants.USER_ID, user_id);
                    Prefs.putString(Constants.FIRSTNAME, firstname);
                    Prefs.putString(Constants.LASTNAME, lastname);
                    Prefs.putString(Constants.USERTYPE, "0");

                    //user
                      startActivity(new Intent(RegisterActivity.this, MainActivity.class)
                              .putExtra("fragment", "Home")
                              .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } else {
                    // The server's message is shown as is, and the form keeps every entered value.
                    DialogAlert.show_alert_dialog(RegisterActivity.this, message);
                    Log.d("message", message);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                DialogAlert.show_alert_dialog(RegisterActivity.this, getResources().getString(R.string.result_null_msg));
            }
        } else {
            DialogAlert.show_alert_dialog(RegisterActivity.this, getResources().getString(R.string.result_null_msg));
        }
    }

    //validation
    private boolean checkValidation() {
        // All values are trimmed, so spaces at either end of the password are dropped before
        // hashing; "abc123 " and "abc123" count as the same password and as a match.
        mEmail = mEtEmail.getText().toString().trim();
        mFirstname = mEtFirstname.getText().toString().trim();
        mLastname = mEtLastname.getText().toString().trim();
        mPassword = mEtPassword.getText().toString().trim();
        mConfirmPassword = mEtConfirmPassword.getText().toString().trim();
        mPhonenumber = mEtPhonenumber.getText().toString().trim();

        // Checks run in this fixed order and stop at the first failure, whose alert is shown:
        // first name, last name, blank email, email format, blank password, Utils.isPasswordValid,
        // blank confirmation, match, and finally phone.
        if (mFirstname.equals("")) {
            DialogAlert.show_alert_dialog(RegisterActivity.this, getResources().getString(R.string.firstname_blank_msg));
            return false;
        } else if (mLastname.equals("")) {
            DialogAlert.show_alert_dialog(RegisterActivity.this, getResources().getString(R.string.lastname_blank_msg));
            return false;
        } else if (mEmail.equals("")) {
            DialogAlert.show_alert_dialog(RegisterActivity.this, getResources().getString(R.string.email_blank_msg));
            return false;
        } else if (!Utils.isValidEmail(mEmail)) {
            DialogAlert.show_alert_dialog(RegisterActivity.this, getResources().getString(R.string.email_valid_msg));
            return false;
        } else if (mPassword.equals("")) {
            DialogAlert.show_alert_dialog(RegisterActivity.this, getResources().getString(R.string.password_blank_msg));
            return false;
        } else if (!Utils.isPasswordValid(mPassword)) {
            DialogAlert.show_alert_dialog(RegisterActivity.this, getResources().getString(R.string.password_valid_msg));
            return false;
        } else if (mConfirmPassword.equals("")) {
            DialogAlert.show_alert_dialog(RegisterActivity.this, getResources().getString(R.string.confirm_password_blank_msg));
            return false;
        } else if(mConfirmPassword.compareTo(mPassword) !=0 ){
            DialogAlert.show_alert_dialog(RegisterActivity.this, getResources().getString(R.string.password_mismatch));
            return false;
        }else if (mPhonenumber.equals("")) {
            DialogAlert.show_alert_dialog(RegisterActivity.this, getResources().getString(R.string.phonenumber_blank_msg));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rlRegister:
                Utils.hideKeyboard(RegisterActivity.this);
                // checkValidation fills the fields that doRegister reads, and displayFirebaseRegId
                // sets the token it sends, so this order matters.
                if(checkValidation()){
                    displayFirebaseRegId();
                    doRegister();
                }
                break;

            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.tvtermscondition:
                // Opens the terms screen without the connectivity check that the login screen uses
                // before opening other screens.
                startActivity(new Intent(RegisterActivity.this,TermsConditionActivity.class));
                break;
        }
    }
}
