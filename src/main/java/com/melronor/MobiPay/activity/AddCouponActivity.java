/*
 * A form where the signed-in business enters an amount and a reason to create a coupon on the
 * server. Clicking generate validates both inputs and copies them into mAmonut and mReason.
 * createCoupon sends them with the stored user id as business_id through ServerConnection.
 * handleAddCouponResponse parses the reply on the UI thread. On "success" equal to "yes" it clears
 * both inputs and shows the server message through show_alert_back; any other reply shows the
 * message in a plain alert.
 */
package com.melronor.MobiPay.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

public class AddCouponActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rlGenerate)
    RelativeLayout mRlGenerate;
    @BindView(R.id.etAmount)
    EditText mEtAmount;
    @BindView(R.id.etReason)
    EditText mEtReason;
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    Unbinder unbinder;
    /**
     * Trimmed copies of the inputs, taken at click time; createCoupon reads these fields, not the
     * EditTexts, so they must be set first.
     */
    String mAmonut = "", mReason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coupon);
        // The binding is kept so onDestroy can release the views; it requires the layout set on
        // the line above.
        unbinder = ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // This call replaces the mode set just before, so the effective mode is hidden keyboard
        // plus adjust-resize.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Clears the static isTransactionHistory flag in Constants whenever this screen opens.
        Constants.isTransactionHistory = false;
        mIvBack.setOnClickListener(this);
        mRlGenerate.setOnClickListener(this);


    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the ButterKnife-bound fields are null, so nothing may touch them once the
        // activity is destroyed.
        unbinder.unbind();
    }


    private void createCoupon() {
        try {
            JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("amount", mAmonut);
            // country_id is always sent as "1", and business_id is the stored USER_ID, or empty
            // when none is saved.
            mJsonObject.addProperty("country_id", "1");
            mJsonObject.addProperty("reason", mReason);
            mJsonObject.addProperty("business_id", Prefs.getString(Constants.USER_ID, ""));
            ServerConnection.SendHTTPRequet(this, ServerConnection.businessesAddCoupon, mJsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception x, final String res) {
                    // The exception argument is not used; only the response text reaches the
                    // handler, and null text is handled there as a failed call.
                    handleAddCouponResponse(res);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleAddCouponResponse(final String res) {
        // View updates are posted to the main thread, so the handler works whichever thread
        // delivers the callback.
        AddCouponActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (res != null) {
                    try {

                        JSONObject mJsonObject = new JSONObject(res);
                        // A reply that is not JSON, or lacks "success" or "message", throws here.
                        // It is only logged, so the user sees no dialog; any value of "success"
                        // other than exactly "yes" counts as failure.
                        String mCreateCoupon = mJsonObject.getString("success");
                        String mResponce = mJsonObject.getString("message");
                        if (mCreateCoupon.equals("yes")) {
                            mEtAmount.getText().clear();
                            mEtReason.getText().clear();
                            DialogAlert.show_alert_back(AddCouponActivity.this, mResponce);
                        } else {
                            DialogAlert.show_alert_dialog(AddCouponActivity.this, mResponce);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no response, only the amount is cleared; the reason stays for another
                    // try.
                    DialogAlert.show_alert_dialog(AddCouponActivity.this, getResources().getString(R.string.result_null_msg));
                    mEtAmount.getText().clear();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.rlGenerate:
                Utils.hideKeyboard(AddCouponActivity.this);
                mAmonut = mEtAmount.getText().toString().trim();
                mReason = mEtReason.getText().toString().trim();
                // Only the empty string and the literal "0" are rejected, so inputs such as "00"
                // or "0.5" pass. The amount is checked before the reason, so with both blank only
                // the amount message is shown.
                if (!mAmonut.equals("") && !mAmonut.equals("0")) {
                    if (!Utils.isStringNull(mReason)) {
                        createCoupon();
                    } else {
                        DialogAlert.show_alert_dialog(AddCouponActivity.this, getResources().getString(R.string.blank_reason));
                    }
                } else {
                    DialogAlert.show_alert_dialog(AddCouponActivity.this, getResources().getString(R.string.blank_amount));
                }

                break;
        }
    }
}
