/*
 * Shows the sign-up form, checks its six fields and posts them with Ion to the register endpoint.
 * onCreateView hides the activity header, locks the drawer, styles part of the terms text as a
 * link and strips spaces from the email field as the user types. A tap on the register layout runs
 * checkValidation, which copies the trimmed field values into the m* strings. Only when every
 * check passes do displayFirebaseRegId store any saved token and doRegister send the request, so
 * doRegister depends on those strings being filled first. handleRegisterResponce then saves the
 * new user's id and names to Prefs and reopens MainActivity on Home, or shows an alert.
 */
package com.melronor.MobiPay.fragment.notInUser;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.melronor.MobiPay.MainActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.Prefs;
import com.melronor.MobiPay.helper.ServerConnection;
import com.melronor.MobiPay.helper.Utils;

import org.json.JSONObject;

/**
 * Handles its own register, back and terms clicks through the single onClick below, told apart by
 * view id.
 */
public class RegisterFragment extends Fragment implements View.OnClickListener {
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
    @BindView(R.id.rlRegister)
    RelativeLayout mRlRegister;
    @BindView(R.id.tvtermscondition)
    TextView mTvtermscondition;
    @BindView(R.id.ivBack)
    ImageView mIvBack;

    /**
     * Filled only by checkValidation, so they hold the trimmed values from the latest register tap
     * and stay empty before the first one.
     */
    String mFirstname = "";
    String mLastname = "";
    String mEmail = "";
    String mPassword = "";
    String mConfirmPassword = "";
    String mPhonenumber = "";

    /**
     * Set in onCreateView and released in onDestroy; the fields bound through it are null after
     * that.
     */
    Unbinder unbinder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The register screen runs full-screen: the shared header is hidden and the drawer cannot
        // be opened by swipe.
        MainActivity.getInstance().mRlHeader.setVisibility(View.GONE);

        MainActivity.getInstance().drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Constants.isTransactionHistory=false;

        // Only the characters at indexes 15 to 25 of the terms string are styled; setSpan throws
        // IndexOutOfBoundsException if the string is shorter than 26 characters.
        SpannableString span = new SpannableString(getResources().getString(R.string.terms_condition));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                // The span's own click only hides the keyboard.
                Utils.hideKeyboard(getActivity());
            }
            @Override
            public void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                // Gives the linked part the colour from R.color.sucess_msg and removes the default
                // link underline.
                textPaint.setColor(getResources().getColor(R.color.sucess_msg));
                textPaint.setUnderlineText(false);
            }
        };
        span.setSpan(clickableSpan, 15, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvtermscondition.setText(span);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        mTvtermscondition.setMovementMethod(LinkMovementMethod.getInstance());

        //To remove space from email.
        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                String eamilText = editable.toString().replaceAll(" ", "");
                // setText fires afterTextChanged again; this check stops that second pass, which
                // finds no spaces, from setting the text once more.
                if (!editable.toString().equals(eamilText)) {
                    mEtEmail.setText(eamilText);
                }
                // Moves the cursor to the end on each edit, because setText would otherwise leave
                // it at the start.
                mEtEmail.setSelection(eamilText.length());
            }
        });
        mRlRegister.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvtermscondition.setOnClickListener(this);

        // The activity's shared back icon also reports to this fragment's onClick, which acts only
        // if its id matches one of the cases.
        MainActivity.getInstance().mIvBack.setOnClickListener(this);

        return view;
    }

    /**
     * Reads "regId" from the "ah_firebase" preferences and copies it to Prefs "device_token" only
     * when it is non-null and non-empty; otherwise any earlier token stays, and doRegister sends
     * "" if none was ever stored.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getActivity().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        if (!TextUtils.isEmpty(regId)) {
            Log.v("Firebase Reg Id", ": " + regId);
            Prefs.putString("device_token", regId);
        } else {
            Log.v("Not Received", "Firebase Reg Id is not received yet!");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binder throws IllegalStateException if unbind runs a second time.
        unbinder.unbind();
    }

    private void doRegister() {
        // The value sent as "password" is the result of Utils.get_SHA_512_SecurePassword with an
        // empty first argument and the trimmed password.
        String secure_pass = Utils.get_SHA_512_SecurePassword("", mPassword);
        try {
            // The dialog is shown before the request starts and closed in the callback, whatever
            // the outcome.
            final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.please_wait));

            // user_type "0" matches the USERTYPE stored on success, and country_id is always "1".
            Ion.with(getActivity()).load("POST", ServerConnection.register)
                    .setBodyParameter("first_name", mFirstname)
                    .setBodyParameter("last_name", mLastname)
                    .setBodyParameter("email", mEmail)
                    .setBodyParameter("password", secure_pass)
                    .setBodyParameter("telephone", mPhonenumber)
                    .setBodyParameter("user_type", "0")
                    .setBodyParameter("device_token", Prefs.getString("device_token", ""))
                    .setBodyParameter("device_type", Constants.device_type)
                    .setBodyParameter("country_id", "1")
                    .asString().setCallback(new FutureCallback<String>() {
                @Override
                public void onCompleted(Exception e, String result) {
                    try {
                        // dismiss can throw IllegalArgumentException once the dialog's window is
                        // detached, as when the screen was left during the request; that case is
                        // ignored so the response is still handled.
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    } catch (IllegalArgumentException ex) {

                    }
                    try {
                        // Errors raised while handling the response, such as a null activity after
                        // the fragment is detached, are printed rather than thrown.
                        handleRegisterResponce(result);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The response must be JSON with string "success" and "message" fields. When "success" is
     * "yes", data must hold user_id, first_name and last_name. A missing key or bad JSON is
     * printed and shows the generic alert.
     */
    private void handleRegisterResponce(String result) {
        if (result != null) {
            try {
                JSONObject json = new JSONObject(result);
                String success = json.getString("success");
                String message = json.getString("message");

                // Only the exact string "yes" counts as success; any other value shows the
                // server's own message.
                if (success.equals("yes")) {
                    JSONObject dataObj = json.getJSONObject("data");

                    String userId = dataObj.getString("user_id");
                    String firstname = dataObj.getString("first_name");
                    String lastname = dataObj.getString("last_name");

                    Prefs.putString(Constants.USER_ID, userId);
                    Prefs.putString(Constants.FIRSTNAME, firstname);
                    Prefs.putString(Constants.LASTNAME, lastname);
                    // Stored as "0", the same user type the request sent.
                    Prefs.putString(Constants.USERTYPE, "0");

                    // Starts MainActivity again with the extra "fragment" set to "Home".
                    startActivity(new Intent(getActivity(), MainActivity.class).putExtra("fragment", "Home"));
                } else {
                    DialogAlert.show_alert_dialog(getActivity(), message);
                }
            } catch (Exception e) {

                e.printStackTrace();
                DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
            }
        } else {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
        }
    }

    /**
     * Reads all six fields first, then checks them in order: first name, last name, email present
     * and valid, password present and valid, confirmation present and equal, phone present. Only
     * the first failure shows an alert and returns false; with an empty first name and a bad
     * email, only the first-name alert appears. Both passwords are trimmed before the compare, so
     * " abc" and "abc" match.
     */
    private boolean checkValidation() {
        mEmail = mEtEmail.getText().toString().trim();
        mFirstname = mEtFirstname.getText().toString().trim();
        mLastname = mEtLastname.getText().toString().trim();
        mPassword = mEtPassword.getText().toString().trim();
        mConfirmPassword = mEtConfirmPassword.getText().toString().trim();
        mPhonenumber = mEtPhonenumber.getText().toString().trim();

        if (mFirstname.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.firstname_blank_msg));
            return false;
        } else if (mLastname.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.lastname_blank_msg));
            return false;
        } else if (mEmail.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.email_blank_msg));
            return false;
        } else if (!Utils.isValidEmail(mEmail)) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.email_valid_msg));
            return false;
        } else if (mPassword.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.password_blank_msg));
            return false;
        } else if (!Utils.isPasswordValid(mPassword)) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.password_valid_msg));
            return false;
        } else if (mConfirmPassword.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.confirm_password_blank_msg));
            return false;
        } else if ((mConfirmPassword.compareTo(mPassword) != 0)) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.password_mismatch));
            return false;
        } else if (mPhonenumber.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.phonenumber_blank_msg));
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlRegister:
                Utils.hideKeyboard(getActivity());
                // The token is stored before doRegister so the request body can include it.
                if (checkValidation()) {
                    displayFirebaseRegId();
                    doRegister();
                }
                break;

            case R.id.ivBack:
                getActivity().onBackPressed();
                break;
            case R.id.tvtermscondition:
                // Pushes the terms screen on the back stack, so back returns to this form with its
                // fields still filled.
                MainActivity.getInstance().setFragmentBackStack(new TermsConditionsFragment());
                break;
        }
    }

    /**
     * Check the device to make sure it has Google Play Services available. If
     * the error can be resolved by the user, display the resolution dialog.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(getActivity(), resultCode, 2404).show();
            } else {
                Log.i("GCM", "This device is not supported.");
            }
            // Returns false for any result other than SUCCESS; the error dialog is shown only when
            // the user can resolve the problem.
            return false;
        }
        return true;
    }
}
