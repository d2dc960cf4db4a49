/*
 * Full-screen QR scanner that reads one code, sends it to the server and returns the server's
 * answer to the calling activity as its result. The camera runs from onResume to onPause and stops
 * as soon as a code is decoded. QRCodeExist chooses the request: with a "coupon" extra the code
 * goes out as a balance recharge, and otherwise it is checked as a business QR code. Both response
 * handlers run on the UI thread. When "success" is "yes" they put the data fields into an Intent,
 * call setResult(RESULT_OK) and finish; otherwise they show the server's message in an alert.
 */
package com.melronor.MobiPay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.google.gson.JsonObject;
import com.google.zxing.Result;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.OnComplete;
import com.melronor.MobiPay.helper.Prefs;
import com.melronor.MobiPay.helper.ServerConnection;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONObject;

public class ScannerActivity extends Activity implements ZXingScannerView.ResultHandler {

    /**
     * Created in onCreate. onPause checks it for null, but onResume and handleResult use it
     * without a check.
     */
    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mScannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(mScannerView);
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
    }

    @Override
    public void onResume() {
        super.onResume();
        mScannerView.startCamera();          // Start camera on resume, again after each pause
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mScannerView != null)
            mScannerView.stopCamera();           // Stop camera on pause
    }

    @Override
    public void handleResult(final Result rawResult) {
        // The camera starts again only on the next onResume.
        mScannerView.stopCamera();           // Stop camera once a code has been read

        String qrcode = rawResult.getText();
        QRCodeExist(qrcode);
    }

    /**
     * Builds a JSON body and posts it with ServerConnection.SendHTTPRequet. The callback does not
     * pass on its exception argument, so only the response string reaches the handler, and a null
     * response leads to the result_null_msg alert.
     */
    private void QRCodeExist(String coupon) {
        try {
            // Keep only the part before the first "/n" separator
            if (coupon.contains("/n")) {
                // "ABC /nXYZ" and "ABC/n" give "ABC". "/n" alone splits to no element, so the code
                // becomes "".
                String str[] = coupon.split("/n");
                if (str.length > 0) {
                    // Only codes that contain "/n" are trimmed. A plain code is sent exactly as
                    // scanned.
                    coupon = str[0].trim();
                } else
                    coupon = "";
            }

            // Only the presence of the "coupon" extra matters; its value is never read.
            if (getIntent().hasExtra("coupon")) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("coupon_code", coupon);
                // Sends the stored user id, or the default given here if no id is stored.
                jsonObject.addProperty("user_id", Prefs.getString(Constants.USER_ID, ""));
                // Both request bodies fix country_id to "1".
                jsonObject.addProperty("country_id", "1");

                ServerConnection.SendHTTPRequet(ScannerActivity.this, ServerConnection.rechargeBalance, jsonObject, new OnComplete() {
                    @Override
                    public void onRequestComplete(Exception e, String response) {
                        handleRechargeResponse(response);
                    }
                });

            } else {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("qr_code", coupon);
                jsonObject.addProperty("country_id", "1");

                ServerConnection.SendHTTPRequet(ScannerActivity.this, ServerConnection.isQRCodeExist, jsonObject, new OnComplete() {
                    @Override
                    public void onRequestComplete(Exception e, String response) {
                        handlewQRCodeExistResponse(response);
                    }
                });
            }

        } catch (Exception e) {
            // An exception while building or sending is only printed. The activity stays open with
            // the camera stopped.
            e.printStackTrace();
        }
    }

    /**
     * Called from the request callback, so it switches to the UI thread before it shows dialogs or
     * finishes.
     */
    private void handleRechargeResponse(String res) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != res) {
                    try {
                        JSONObject json = new JSONObject(res);
                        // If the "message" or "success" key is missing, a JSONException is thrown.
                        // The catch below only prints it, so no alert appears and the screen stays
                        // open.
                        String message = String.valueOf(json.getString("message"));
                        if (json.getString("success").equals("yes")) {
                            JSONObject data = json.getJSONObject("data");
                            String mybalance = data.getString("my_balance");
                            String amount = data.getString("amount");
                            String tranactionid = data.getString("transaction_id");
                            String couponcode = data.getString("coupon_code");
                            String transactiondate = data.getString("transaction_date");
                            String transactiontime = data.getString("transaction_time");

                            // The new balance is stored under Constants.MYBALANCE before
                            // returning, so any code that reads that key sees it even before the
                            // caller handles the result.
                            Prefs.putString(Constants.MYBALANCE, mybalance);

                            // These extras use the same keys that SuccessActivity reads from its
                            // intent: amount, codename, time, date and transactionid.
                            Intent intentit = new Intent();
                            intentit.putExtra("amount", amount);
                            intentit.putExtra("my_balance", mybalance);
                            intentit.putExtra("codename", couponcode);
                            intentit.putExtra("time", transactiontime);
                            intentit.putExtra("date", transactiondate);
                            intentit.putExtra("transactionid", tranactionid);

                            setResult(RESULT_OK, intentit);
                            finish();

                        } else
                            DialogAlert.show_alert_back(ScannerActivity.this, message);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    DialogAlert.show_alert_back(ScannerActivity.this, getResources().getString(R.string.result_null_msg));
            }
        });
    }


    /**
     * Same flow as handleRechargeResponse, but for the existence check. It returns the business
     * name, the logo and the server's qr_code.
     */
    private void handlewQRCodeExistResponse(String res) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != res) {
                    try {
                        JSONObject json = new JSONObject(res);
                        String message = String.valueOf(json.getString("message"));
                        if (json.getString("success").equals("yes")) {
                            JSONObject data = json.getJSONObject("data");
                            String qrcode = data.getString("qr_code");
                            String bname = data.getString("business_name");
                            String logo = data.getString("business_logo");
                            Intent intentit = new Intent();

                            intentit.putExtra("name", bname);
                            intentit.putExtra("logo", logo);
                            // This is the qr_code value from the server's reply, not the scanned
                            // text.
                            intentit.putExtra("qr", qrcode);

                            setResult(RESULT_OK, intentit);
                            finish();

                        } else
                            DialogAlert.show_alert_back(ScannerActivity.this, message);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    DialogAlert.show_alert_back(ScannerActivity.this, getResources().getString(R.string.result_null_msg));
            }
        });
    }
}
