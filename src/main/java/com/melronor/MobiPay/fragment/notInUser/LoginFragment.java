/*
 * Runs the sign-in screen. It checks the email, the password and the choice of consumer or
 * business, then posts a login request with the password passed through
 * Utils.get_SHA_512_SecurePassword. On success it saves the returned profile to Prefs and restarts
 * MainActivity on a screen chosen by account type. onCreateView binds the views, locks the drawer,
 * hides the header and sends every tap to onClick. A login tap runs checkValidation,
 * displayFirebaseRegId and doLogin in that order, and the server reply comes back through
 * handleLoginResponce. checkValidation fills mEmail and mPassword, and doLogin reads them.
 */
package com.melronor.MobiPay.fragment.notInUser;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.JsonObject;
import com.melronor.MobiPay.MainActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.OnComplete;
import com.melronor.MobiPay.helper.Prefs;
import com.melronor.MobiPay.helper.ServerConnection;
import com.melronor.MobiPay.helper.Utils;

import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener {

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
    Unbinder unbinder;
    /**
     * Filled by checkValidation on each login tap and read by doLogin; both stay empty until the
     * first tap.
     */
    String mEmail = "", mPassword = "";
    public boolean isLogin = false;
    /**
     * The constructor sets this, so it points at whichever LoginFragment was built last, not
     * necessarily the one on screen.
     */
    public static LoginFragment instance;

    public LoginFragment() {
        instance = this;
    }

    /**
     * Builds a fragment only when none has been constructed yet. Otherwise it returns the last one
     * built, because nothing here ever clears instance.
     */
    public static synchronized LoginFragment getInstance() {
        if (instance == null) {
            instance = new LoginFragment();
        }
        return instance;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // ButterKnife returns a LoginFragment_ViewBinding here, and it is kept so onDestroy can
        // null the bound fields.
        unbinder = ButterKnife.bind(this, view);

        // The drawer is locked closed and the activity header hidden, and this fragment never
        // undoes either.
        MainActivity.getInstance().drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This call replaces the mode set just above, so the window resizes for the keyboard and
        // also starts with the keyboard hidden.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        Constants.isTransactionHistory = false;

        // All six listeners are this fragment, and onClick tells the views apart by id.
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
                // strip spaces from the email as it is typed
                String text = s.toString().replaceAll(" ", "");
                if (!s.toString().equals(text)) {
                    mEtEmail.setText(text);
                }
                mEtEmail.setSelection(text.length());
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void doLogin() {
        // Only the hashed result goes into the request; mPassword itself is never added to params.
        String password = Utils.get_SHA_512_SecurePassword("", mPassword);
        try {
            JsonObject params = new JsonObject();
            params.addProperty("email", mEmail);
            params.addProperty("password", password);
            // user_type is "0" when consumer is ticked and "1" otherwise. checkValidation has
            // already required one box, so "1" means business.
            if (mCbConsumer.isChecked()) {
                params.addProperty("user_type", "0");//0=>user,1=>business
            } else {
                params.addProperty("user_type", "1");//0=>user,1=>business
            }
            // Whatever displayFirebaseRegId last stored, or an empty string if no id was ever
            // saved.
            params.addProperty("device_token", Prefs.getString("device_token", ""));
            params.addProperty("device_type", Constants.device_type);

            // Only the response text is passed on, and the error argument is not read. A null
            // response leads to the generic failure alert.
            ServerConnection.SendHTTPRequet(getActivity(),ServerConnection.login,params,new OnComplete() {
                @Override
                public void onRequestComplete(Exception error, String response) {
                    handleLoginResponce(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleLoginResponce(String response) {
        // The reply can arrive after the fragment has left its activity, when getActivity and
        // getResources can't be used, so it is dropped.
        if (!isAdded()) return;
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // success and message are both read before branching. A reply missing either key
                // throws JSONException, and the catch shows the generic alert.
                String result = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                if (result.equals("yes")) {
                    // Every profile key is required. If one is missing, the method stops partway,
                    // and the values already written to Prefs stay written.
                    JSONObject jsonDataObject = jsonObject.getJSONObject("data");
                    String user_id = jsonDataObject.getString("user_id");
                    Prefs.putString(Constants.USER_ID, user_id);
                    Prefs.putString(Constants.FIRSTNAME, jsonDataObject.getString("first_name"));
                    Prefs.putString(Constants.LASTNAME, jsonDataObject.getString("last_name"));
                    Prefs.putString(Constants.IMAGE, jsonDataObject.getString("profile_picture"));
                    Prefs.putString(Constants.TAGLINE, jsonDataObject.getString("about"));
                    Prefs.putString(Constants.USERTYPE, jsonDataObject.getString("user_type"));
                    Prefs.putString(Constants.MYBALANCE, jsonDataObject.getString("my_balance"));

                    // A stored type of "0" opens Home. Any other value also stores the business
                    // name, replaces the saved image with business_logo and opens
                    // TransactionHistory. finish() closes the current activity after the new one
                    // is started.
                    if (Prefs.getString(Constants.USERTYPE,"").equals("0")) {//0(user), 1(business user)
                        startActivity(new Intent(getActivity(), MainActivity.class).putExtra("fragment", "Home"));
                        getActivity().finish();
                    } else {
                        Prefs.putString(Constants.IMAGE, jsonDataObject.getString("business_logo"));
                        Prefs.putString(Constants.BUSINESSNAME, jsonDataObject.getString("business_name"));
                        startActivity(new Intent(getActivity(), MainActivity.class).putExtra("fragment", "TransactionHistory"));
                        getActivity().finish();
                    }
                } else {
                    DialogAlert.show_alert_dialog(getActivity(), message);
                    // Only the password is cleared when the login is rejected, so the email stays
                    // for a retry.
                    mEtPassword.setText("");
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
     * The checks run in a fixed order and stop at the first failure, so one tap shows one alert:
     * blank email, invalid email, blank password, then no account type. This method also reads the
     * fields into mEmail and mPassword, so doLogin should only follow a true result.
     */
    private boolean checkValidation() {
        mEmail = mEtEmail.getText().toString();
        mPassword = mEtPassword.getText().toString();
        if (mEmail.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.email_blank_msg));
            return false;
        } else if (!Utils.isValidEmail(mEmail)) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.email_valid_msg));
            return false;
        } else if (mPassword.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.password_blank_msg));
            return false;
        } else if (!mCbConsumer.isChecked() && !mCbBusiness.isChecked()) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.checkbox_msg));
            return false;
        }
        return true;
    }

    /**
     * Copies the id kept in the private "ah_firebase" preferences into Prefs under device_token,
     * where doLogin reads it. When no id is saved, an existing device_token is left as it was.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getActivity().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        String regId = pref.getString("regId", null);
        if (!TextUtils.isEmpty(regId)) {
            Log.v("Firebase Reg Id", ": " + regId);
            Prefs.putString("device_token", regId);
        }else{
            Log.v("Not Received", "Firebase Reg Id is not received yet!");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSignup:
                // Sign-up and forgot-password open only when a connection is present; otherwise
                // this code gives the tap no response.
                if (Utils.isConnectingToInternet(getActivity())) {
                    MainActivity.getInstance().setFragmentBackStack(new RegisterFragment());
                }
                break;
            case R.id.tvForgotPassword:
                if (Utils.isConnectingToInternet(getActivity())) {
                    MainActivity.getInstance().setFragmentBackStack(new ForgotpasswordFragment());
                }
                break;
            case R.id.rlLogin:
                // Only a valid form refreshes the device token and sends the request.
                Utils.hideKeyboard(getActivity());
                if (checkValidation()) {
                    displayFirebaseRegId();
                    doLogin();
                }
                break;
            case R.id.cbConsumer:
                // The CheckBox has already toggled itself when onClick runs, so isChecked is the
                // new state. Ticking consumer unticks business, while unticking leaves both boxes
                // empty, which checkValidation rejects. The background drawable is swapped by hand
                // to match each state.
                if (!mCbConsumer.isChecked()) {
                    mCbConsumer.setChecked(false);
                    mCbConsumer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.uncheckbox));
                } else {
                    mCbConsumer.setChecked(true);
                    mCbConsumer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.checkbox));
                    mCbBusiness.setChecked(false);
                    mCbBusiness.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.uncheckbox));
                }
                break;
            case R.id.cbBusiness:
                // Mirrors the consumer case: ticking business clears consumer.
                if (!mCbBusiness.isChecked()) {
                    mCbBusiness.setChecked(false);
                    mCbBusiness.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.uncheckbox));
                } else {
                    mCbConsumer.setChecked(false);
                    mCbConsumer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.uncheckbox));
                    mCbBusiness.setChecked(true);
                    mCbBusiness.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.checkbox));
                }
                break;
            case R.id.btnBack:
                getActivity().onBackPressed();
                break;
        }
    }


    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, display a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(getActivity());
        // Any result other than SUCCESS returns false, whether a resolution dialog was shown or
        // only a log line written.
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(getActivity(), result,
                        2404).show();
            } else {
                Log.i("GCM", "This device is not supported.");
            }
            return false;
        }
        return true;
    }
}
