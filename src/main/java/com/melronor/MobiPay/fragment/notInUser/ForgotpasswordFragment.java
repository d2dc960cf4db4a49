/*
 * Sends a password-reset request for an email address and account type. Spaces are stripped from
 * the email as the user types. The user ticks one of two checkboxes, which the click handler keeps
 * mutually exclusive and restyles with checked or unchecked backgrounds. The reset button
 * validates the email and that a box is ticked, then stores the trimmed email in mEmail for
 * doForgotPassword. doForgotPassword sends it with user_type "0" for consumer or "1" otherwise.
 * The reply is handled on the UI thread, and the form is cleared on success or when no reply
 * arrives.
 */
package com.melronor.MobiPay.fragment.notInUser;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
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
import com.melronor.MobiPay.helper.ServerConnection;
import com.melronor.MobiPay.helper.Utils;

import org.json.JSONObject;

public class ForgotpasswordFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.etEmail)
    EditText mEtEmail;
    @BindView(R.id.cbConsumer)
    CheckBox mCbConsumer;
    @BindView(R.id.cbBusiness)
    CheckBox mCbBusiness;
    @BindView(R.id.rlResetPassword)
    RelativeLayout mRlResetPassword;
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    /**
     * Set by checkValidation and read by doForgotPassword, so it is null until a validated click.
     */
    private String mEmail;
    private Unbinder unbinder;

    public ForgotpasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_forgotpassword, container, false);
        unbinder = ButterKnife.bind(this, view);

        mRlResetPassword.setOnClickListener(this);
        // Clicks on the activity's back icon also reach onClick, where they are matched by view id
        // like the fragment's own views.
        MainActivity.getInstance().mIvBack.setOnClickListener(this);
        mCbConsumer.setOnClickListener(this);
        mCbBusiness.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        Constants.isTransactionHistory = false;

        // Hides the shared header and keeps the drawer closed while this form is shown.
        MainActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        MainActivity.getInstance().drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                String trimmed = value.replaceAll(" ", "");
                if (!s.toString().equals(trimmed)) {
                    mEtEmail.setText(trimmed);
                }
                mEtEmail.setSelection(trimmed.length());
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    private void doForgotPassword() {
        try {
            JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("email", mEmail);
            // Only the consumer box is tested, so any other state sends user_type "1";
            // checkValidation ensures one box is ticked before this runs.
            if (mCbConsumer.isChecked()) {
                mJsonObject.addProperty("user_type", "0");
            } else {
                mJsonObject.addProperty("user_type", "1");
            }
            // The error argument of the callback is not passed on; the handler works from the
            // result string alone.
            ServerConnection.SendHTTPRequet(getActivity(), ServerConnection.forgotPassword, mJsonObject, new OnComplete() {

                @Override
                public void onRequestComplete(Exception error, String result) {
                    handleForgotPasswordResponse(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleForgotPasswordResponse(final String res) {
        // With no activity there is nowhere to post the UI work, so a late reply is ignored.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res != null) {
                    try {
                        JSONObject json = new JSONObject(res);
                        String message = json.getString("message");
                        String success = json.getString("success");

                        // Both outcomes show the server's message; only success also clears the
                        // email and unticks both checkboxes.
                        if (success.equals("yes")) {
                            mEtEmail.setText("");
                            mCbConsumer.setChecked(false);
                            mCbBusiness.setChecked(false);
                            DialogAlert.show_alert_dialog(getActivity(), message);
                        } else {
                            DialogAlert.show_alert_dialog(getActivity(), message);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
                    }
                } else {
                    // A missing reply shows the generic message and also resets the form.
                    DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
                    mEtEmail.setText("");
                    mCbConsumer.setChecked(false);
                    mCbBusiness.setChecked(false);
                }
            }
        });
    }

    /**
     * Returns at the first failure: blank email, then an email rejected by Utils.isValidEmail,
     * then neither box ticked.
     */
    private boolean checkValidation() {
        mEmail = mEtEmail.getText().toString().trim();

        if (mEmail.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.email_blank_msg));

            return false;
        } else if (!Utils.isValidEmail(mEmail)) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.email_valid_msg));

            return false;
        } else if (!mCbConsumer.isChecked() && !mCbBusiness.isChecked()) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.checkbox_msg));

            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlResetPassword:
                Utils.hideKeyboard(getActivity());
                if (checkValidation()) {
                    doForgotPassword();
                }
                break;
            case R.id.ivBack:
                getActivity().onBackPressed();
                break;
            // A CheckBox has already toggled when onClick runs, so isChecked is the new state.
            // Ticking consumer unticks business and swaps both backgrounds; unticking it only
            // restores its own unchecked background.
            case R.id.cbConsumer:
                if (mCbConsumer.isChecked()) {
                    mCbBusiness.setChecked(false);
                    mCbBusiness.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.uncheckbox));
                    mCbConsumer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.checkbox));
                } else {
                    mCbConsumer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.uncheckbox));
                }
                break;
            // Mirror of the consumer case, so at most one box is ticked after any click.
            case R.id.cbBusiness:
                if (mCbBusiness.isChecked()) {
                    mCbConsumer.setChecked(false);
                    mCbConsumer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.uncheckbox));
                    mCbBusiness.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.checkbox));
                } else {
                    mCbBusiness.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.uncheckbox));
                }
                break;
        }
    }
}
