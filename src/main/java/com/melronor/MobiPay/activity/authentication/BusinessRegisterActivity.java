/*
 * Collects a business owner's sign-up details, checks them, posts them as a multipart request, and
 * on success stores the returned user data and opens the main screen. A tap on the register button
 * runs checkValidation, which copies the trimmed input into the string fields, then
 * displayFirebaseRegId, which copies the stored push token into Prefs, then registerBusiness,
 * which reads those fields and hands the reply to handleRegisterResponce. The request therefore
 * depends on validation having run first. Touch and editor listeners hide the keyboard, and a
 * layout listener hides the register button while the keyboard is open.
 */
package com.melronor.MobiPay.activity.authentication;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.melronor.MobiPay.BaseActivity;
import com.melronor.MobiPay.MainActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.fragment.notInUser.SuccessFragment;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.Prefs;
import com.melronor.MobiPay.helper.ServerConnection;
import com.melronor.MobiPay.helper.Utils;

import org.json.JSONObject;

public class BusinessRegisterActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.etBusinessname)
    EditText mEtBusinessname;
    @BindView(R.id.etBusinessAddress)
    EditText mEtBusinessAddress;
    @BindView(R.id.etLastname)
    EditText mEtLastname;
    @BindView(R.id.etFirstname)
    EditText mEtFirstname;
    @BindView(R.id.etPhonenumber)
    EditText mEtPhonenumber;
    @BindView(R.id.etEmail)
    EditText mEtEmail;
    @BindView(R.id.etConfirmPassword)
    EditText mEtConfirmPassword;
    @BindView(R.id.etPassword)
    EditText mEtPassword;
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.rlRegister)
    RelativeLayout mRlRegister;
    @BindView(R.id.rlMain)
    LinearLayout mRlMain;
    @BindView(R.id.svView)
    ScrollView mSvView;
    @BindView(R.id.tvtermscondition)
    TextView mTvtermscondition;
    @BindView(R.id.etAddressone)
    EditText mEtAddressone;
    @BindView(R.id.etCity)
    EditText mEtCity;
    @BindView(R.id.etState)
    EditText mEtState;
    @BindView(R.id.etZipcode)
    EditText mEtZipcode;
    @BindView(R.id.etTagLine)
    EditText mEtTagLine;
    /**
     * Trimmed copies of the inputs, written by checkValidation and read by registerBusiness;
     * mEmail, mPassword, mConfirmPass and mPhone stay null until validation has run once.
     */
    private String mFirstname = "";
    private String mLastname = "";
    private String mEmail;
    private String mPassword;
    private String mConfirmPass;
    private String mPhone;
    private String mCurrent_logo = "";
    private String mBusinessName = "";
    private String mBusinessPhone = "";
    private String mBusinessAddress = "";
    private String mAddressOne = "";
    private String mCity = "";
    private String mState = "";
    private String mZipcode = "";
    private String mTagLine = "";
    private String mMyBalance = "";
    /**
     * Released in onDestroy, which nulls the bound views.
     */
    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_register);
        // Must follow setContentView, and must precede the listener setup below, because the bound
        // fields are null until this call.
        unbinder = ButterKnife.bind(this);
        mRlRegister.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvtermscondition.setOnClickListener(this);

        // Let the multi-line address field scroll inside the ScrollView
        mEtBusinessAddress.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asking the parent not to intercept keeps the ScrollView from taking the drag
                // while the finger is on the address field; on ACTION_UP the parent may intercept
                // again. ACTION_MASK strips the pointer index so the comparison works for
                // multi-touch events too.
                if (v.getId() == R.id.etBusinessAddress) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves the event to the EditText itself, so focus, cursor and
                // text scrolling still work.
                return false;
            }
        });
        // Any touch on the background hides the keyboard; false lets the touch continue to its
        // normal handling.
        mRlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utils.hideKeyboard(BusinessRegisterActivity.this);
                return false;
            }
        });

        // A view keeps one touch listener, so the identical listener set further down replaces
        // this one; both hide the keyboard and return false.
        mSvView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(BusinessRegisterActivity.this);
                return false;
            }
        });


        // Sets this flag on the shared SuccessFragment instance each time the screen is created.
        SuccessFragment.getInstance().is_successFrag = true;
        String accept_terms = getResources().getString(R.string.terms_condition);
        SpannableString ss = new SpannableString(accept_terms);

        // The span's click only hides the keyboard.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                Utils.hideKeyboard(BusinessRegisterActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Colours the linked words with the success colour and removes the default link
                // underline.
                ds.setColor(getResources().getColor(R.color.sucess_msg));
                ds.setUnderlineText(false);
            }
        };
        // Marks characters 15 to 25 of the terms text (end index 26 is exclusive); if the string
        // resource gets shorter than 26 characters setSpan throws, so the offsets must follow any
        // change to that text.
        ss.setSpan(clickableSpan, 15, 26, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvtermscondition.setText(ss);
        // Without LinkMovementMethod the TextView does not deliver clicks to the span.
        mTvtermscondition.setMovementMethod(LinkMovementMethod.getInstance());

        // The zip code is the last field; Done closes the keyboard, and false keeps the editor's
        // default action handling.
        mEtZipcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Utils.hideKeyboard(BusinessRegisterActivity.this);
                }
                return false;
            }
        });

        // This is the touch listener that stays in effect on the ScrollView.
        mSvView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(BusinessRegisterActivity.this);
                return false;
            }
        });


        // Runs on every layout pass of the view tree, including each keyboard show and hide, so it
        // must stay cheap.
        mSvView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Example: root height 2000 px and visible frame bottom 1200 px give 800 px, over
                // the 300 px threshold, so the keyboard counts as open; with only a 100 px
                // navigation bar below the frame, 100 < 300 counts as closed.
                Rect r = new Rect();
                mSvView.getWindowVisibleDisplayFrame(r);
                int screenHeight = mSvView.getRootView().getHeight();

                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;

                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mRlRegister.setVisibility(View.GONE);
                } else {
                    // The button returns 150 ms after a closed-keyboard layout; each such layout
                    // pass posts another runnable, which only sets VISIBLE again. The Handler
                    // binds to the main thread's looper because layout callbacks run there.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The screen may have been closed, and its views unbound, meanwhile.
                            if (mRlRegister != null)
                                mRlRegister.setVisibility(View.VISIBLE);
                        }
                    }, 150);
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, views are null; the delayed runnable above checks for that before touching
        // the button.
        unbinder.unbind();
    }

    /**
     * Hashes the password read by checkValidation, then sends all fields if a connection is
     * available; with no connection the method returns without a request or a message.
     */
    public void registerBusiness() {
        String email_access_token = "";
        final String secured_pass = Utils.get_SHA_512_SecurePassword(email_access_token, mPassword);
        if (Utils.isConnectingToInternet(BusinessRegisterActivity.this)) {
            // The blocking progress dialog stays up until the callback below dismisses it.
            final ProgressDialog dialog = ProgressDialog.show(BusinessRegisterActivity.this, null, getResources().getString(R.string.please_wait));
            // Multipart POST; user_type "1" matches the USERTYPE stored on success, and
            // device_token is whatever displayFirebaseRegId last placed in Prefs, or empty.
            Ion.with(BusinessRegisterActivity.this)
                    .load("POST", ServerConnection.registerBusiness)
                    .setMultipartParameter("business_name", mBusinessName)
                    .setMultipartParameter("telephone", mPhone)
                    .setMultipartParameter("address", mBusinessAddress)
                    .setMultipartParameter("first_name", mFirstname)
                    .setMultipartParameter("email", mEmail)
                    .setMultipartParameter("password", secured_pass)
                    .setMultipartParameter("user_type", "1")
                    .setMultipartParameter("device_token", Prefs.getString("device_token", ""))
                    .setMultipartParameter("device_type", Constants.device_type)
                    .setMultipartParameter("latitude", "0")
                    .setMultipartParameter("longitude", "0")
                    .setMultipartParameter("first_name", mFirstname)
                    .setMultipartParameter("last_name", mLastname)
                    .setMultipartParameter("country_id", "1")
                    .setMultipartParameter("address_one", mAddressOne)
                    .setMultipartParameter("city", mCity)
                    .setMultipartParameter("state", mState)
                    .setMultipartParameter("zip_code", mZipcode)
                    .setMultipartParameter("about", mTagLine)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            try {
                                // Dismissing after the window is gone can throw
                                // IllegalArgumentException, which is caught so the response is
                                // still handled.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (IllegalArgumentException ex) {

                            }
                            try {
                                // When the request fails, Ion passes the exception in e and a null
                                // result, which handleRegisterResponce answers with the generic
                                // alert.
                                handleRegisterResponce(result);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
        }

    }

    /**
     * Expects JSON with "success", "message" and, on "yes", a "data" object holding user_id,
     * first_name, last_name, business_logo and business_name. Any missing key or malformed body
     * throws JSONException and ends in the generic alert; because "message" is read before
     * "success" is checked, a "yes" reply without it also takes that path.
     */
    private void handleRegisterResponce(String result) {

        if (result != null) {
            try {
                JSONObject job = new JSONObject(result);
                String success = job.getString("success");
                String message = job.getString("message");
                if (success.equals("yes")) {
                    JSONObject mObjdata = job.getJSONObject("data");
                    String userId = mObjdata.getString("user_id");
                    String firstName = mObjdata.getString("first_name");
                    String lastName = mObjdata.getString("last_name");
                    // Saves the new session in Prefs; the user type is fixed at "1", matching the
                    // request.
                    Prefs.putString(Constants.USER_ID, userId);
                    Prefs.putString(Constants.FIRSTNAME, firstName);
                    Prefs.putString(Constants.LASTNAME, lastName);
                    Prefs.putString(Constants.USERTYPE, "1");
                    Prefs.putString(Constants.IMAGE, mObjdata.getString("business_logo"));
                    Prefs.putString(Constants.BUSINESSNAME, mObjdata.getString("business_name"));
                    // The flags clear the existing task, so back from the main screen does not
                    // return here; the extra sends "TransactionHistory" under the key "fragment".
                    startActivity(new Intent(BusinessRegisterActivity.this, MainActivity.class)
                            .putExtra("fragment", "TransactionHistory")
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    finish();
                } else {
                    DialogAlert.show_alert_dialog(BusinessRegisterActivity.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
                DialogAlert.show_alert_dialog(BusinessRegisterActivity.this, getResources().getString(R.string.result_null_msg));
            }
        } else {
            DialogAlert.show_alert_dialog(BusinessRegisterActivity.this, getResources().getString(R.string.result_null_msg));
        }
    }

    /**
     * Copies the push registration id from the "ah_firebase" preferences into Prefs under
     * "device_token"; when none is stored, the previous Prefs value, or the empty default, is what
     * the request sends.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        if (!TextUtils.isEmpty(regId)) {
            Log.v("Firebase Reg Id", ": " + regId);
            Prefs.putString("device_token", regId);
        } else {
            Log.v("Not Received", "Firebase Reg Id is not received yet!");
        }
    }

    /**
     * Refreshes every string field from its input, then tests them in a fixed order and stops at
     * the first failure, showing one alert and returning false. Example: a blank business name and
     * an invalid email show only the business-name message. The order also differs from the
     * layout, e.g. the tag line is checked before the address fields.
     */
    private boolean checkValidation() {
        mBusinessName = mEtBusinessname.getText().toString().trim();
        mBusinessAddress = mEtBusinessAddress.getText().toString().trim();
        mEmail = mEtEmail.getText().toString().trim();
        mFirstname = mEtFirstname.getText().toString().trim();
        mLastname = mEtLastname.getText().toString().trim();
        mPassword = mEtPassword.getText().toString().trim();
        mConfirmPass = mEtConfirmPassword.getText().toString().trim();
        mPhone = mEtPhonenumber.getText().toString().trim();
        mAddressOne = mEtAddressone.getText().toString().trim();
        mCity = mEtCity.getText().toString().trim();
        mState = mEtState.getText().toString().trim();
        mZipcode = mEtZipcode.getText().toString().trim();
        mTagLine = mEtTagLine.getText().toString().trim();

        if (mBusinessName.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.businessname_blank_msg));
            return false;
        } else if (mFirstname.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.firstname_blank_msg));
            return false;
        } else if (mLastname.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.lastname_blank_msg));
            return false;
        } else if (mEmail.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.email_blank_msg));
            return false;
        } else if (!Utils.isValidEmail(mEmail)) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.email_valid_msg));
            return false;
        } else if (mPassword.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.password_blank_msg));
            return false;
        } else if (!Utils.isPasswordValid(mPassword)) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.password_valid_msg));
            return false;
        } else if (mConfirmPass.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.confirm_password_blank_msg));
            return false;
        } else if (mConfirmPass.compareTo(mPassword) != 0) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.password_mismatch));
            return false;
        } else if (mPhone.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.phonenumber_blank_msg));
            return false;
        } else if (mTagLine.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.tagline_blank_msg));
            return false;
        } else if (mBusinessAddress.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.businessaddress_blank_msg));
            return false;
        } else if (mAddressOne.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.businessaddress_one_blank_msg));
            return false;
        } else if (mCity.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.business_city_blank_msg));
            return false;
        } else if (mState.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.business_state_blank_msg));
            return false;
        } else if (mZipcode.equals("")) {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.business_zipcode_blank_msg));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View view) {
        // Routes the three clickable views registered in onCreate.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.rlRegister:
                Utils.hideKeyboard(this);
                // Validation must run first because it fills the fields registerBusiness sends,
                // and the token copy must precede the request so device_token is current.
                if (checkValidation()) {

                    displayFirebaseRegId();
                    registerBusiness();
                }
                break;
            case R.id.tvtermscondition:
                startActivity(new Intent(BusinessRegisterActivity.this, TermsConditionActivity.class));
                break;
        }
    }
}
