/*
 * Lets a signed-in user change their password. The back icon leaves the screen. The change button
 * hides the keyboard and validates the three fields. If they pass, it sends hashed current and new
 * passwords with the stored user id to the change-password endpoint. checkValidation stores the
 * trimmed field values in mCurrentPassword, mNewPassword and mNewConfirmPassword, and
 * doChangePassword reads them, so validation must run before the request is built. The reply is
 * handled on the UI thread: success clears the fields and alerts via show_alert_back, and failure
 * shows the server's or a generic message.
 */
package com.melronor.MobiPay.fragment.notInUser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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

public class ChangePasswordFragment extends Fragment implements View.OnClickListener {

    /**
     * Filled by checkValidation from the trimmed EditText contents; empty until the first
     * validated click.
     */
    String mNewPassword = "";
    String mCurrentPassword = "";
    String mNewConfirmPassword = "";
    @BindView(R.id.etCurrentPassword)
    EditText mEtCurrentPassword;
    @BindView(R.id.etPassword)
    EditText mEtNewPassword;
    @BindView(R.id.etConfirmPassword)
    EditText mEtNewConfirmPassword;
    @BindView(R.id.rlChangePassword)
    RelativeLayout mRlChangePassword;
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.rlMain)
    RelativeLayout mRlMain;
    @BindView(R.id.scrollMain)
    NestedScrollView mScrollMain;
    Unbinder unbinder;

    public ChangePasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Keeps the navigation drawer closed and hides the shared header while this full-screen
        // form is shown.
        MainActivity.getInstance().drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainActivity.getInstance().mRlHeader.setVisibility(View.GONE);

        // The second call replaces the first, leaving resize-on-keyboard together with an
        // initially hidden keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Touching the background or the scroll area hides the keyboard; returning false lets the
        // touch go on to normal handling such as scrolling.
        mRlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(getContext());
                return false;
            }
        });

        mScrollMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(getContext());
                return false;
            }
        });

        Constants.isTransactionHistory = false;
        mIvBack.setOnClickListener(this);
        mRlChangePassword.setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields when the fragment itself is destroyed.
        unbinder.unbind();
    }

    private void doChangePassword() {
        // Both passwords are passed through Utils.get_SHA_512_SecurePassword with "" as its first
        // argument, and only the results go into the request body.
        String newPassword = Utils.get_SHA_512_SecurePassword("", mNewPassword);
        String currentPassword = Utils.get_SHA_512_SecurePassword("", mCurrentPassword);
        try {
            JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("password", currentPassword);
            mJsonObject.addProperty("new_password", newPassword);
            mJsonObject.addProperty("user_id", Prefs.getString(Constants.USER_ID, ""));
            ServerConnection.SendHTTPRequet(getActivity(), ServerConnection.changePassword, mJsonObject, new OnComplete() {

                @Override
                public void onRequestComplete(Exception error, String result) {
                    // Only the result string is forwarded; the error argument is dropped.
                    handleChangePasswordResponse(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleChangePasswordResponse(final String res) {
        // The callback may arrive after the fragment is detached; with no activity there is
        // nowhere to post the work, so the reply is ignored.
        if (getActivity() == null) return;
        // Alerts and EditText updates must run on the main thread, so the handling is posted
        // there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res != null) {
                    try {
                        JSONObject json = new JSONObject(res);
                        String success = json.getString("success");
                        String message = json.getString("message");

                        if (success.equals("yes")) {
                            mEtCurrentPassword.setText("");
                            mEtNewPassword.setText("");
                            mEtNewConfirmPassword.setText("");
                            // Success uses show_alert_back, while every failure path here uses
                            // show_alert_dialog.
                            DialogAlert.show_alert_back(getActivity(), message);
                        } else {
                            DialogAlert.show_alert_dialog(getActivity(), message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
                    }
                } else {
                    // With no reply at all the form is also cleared, unlike a server-side failure,
                    // which keeps the typed values.
                    DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
                    mEtCurrentPassword.setText("");
                    mEtNewPassword.setText("");
                    mEtNewConfirmPassword.setText("");
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own alert: current
     * blank, new blank, new failing Utils.isPasswordValid, confirmation blank, then confirmation
     * different from the new password. Because of trimming, "  abc  " and "abc" count as the same
     * password.
     */
    private boolean checkValidation() {
        mCurrentPassword = mEtCurrentPassword.getText().toString().trim();
        mNewPassword = mEtNewPassword.getText().toString().trim();
        mNewConfirmPassword = mEtNewConfirmPassword.getText().toString().trim();
        if (mCurrentPassword.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.currentpassword_blank_msg));
            return false;
        }

        if (mNewPassword.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.newpassword_blank_msg));

            return false;
        }

        if (!Utils.isPasswordValid(mNewPassword)) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.password_valid_msg));
            return false;
        }

        if (mNewConfirmPassword.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.confirm_password_blank_msg));
            return false;
        }

        // compareTo is zero only for identical strings, so this is a case-sensitive equality
        // check.
        if (mNewConfirmPassword.compareTo(mNewPassword) != 0) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.password_mismatch));
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        // Both clickable views share this listener and are told apart by id.
        switch (v.getId()) {
            case R.id.ivBack:
                getActivity().onBackPressed();
                break;
            case R.id.rlChangePassword:
                Utils.hideKeyboard(getActivity());
                if (checkValidation()) {
                    doChangePassword();
                }
                break;
        }
    }
}
