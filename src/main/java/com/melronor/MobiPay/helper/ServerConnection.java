/*
 * Builds every server endpoint URL once, when the class loads, from one base address. Static
 * helpers send a request to one of these URLs with a JsonObject body through Ion and pass the raw
 * response text to an OnComplete listener. Each helper first checks for an active network; when
 * there is none, nothing is sent and the listener is never called. Five of the six helpers show a
 * blocking wait dialog, which the response callback dismisses before it passes on the error and
 * result. The helpers differ in HTTP method, timeout, whether the offline check raises an alert,
 * and whether an exception thrown by the listener is caught.
 */
package com.melronor.MobiPay.helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.melronor.MobiPay.R;

/**
 * Holds only static members; the instance returned by getInstance carries no state of its own.
 */
public class ServerConnection {

    /**
     * Created lazily by getInstance and stays null until the first call.
     */
    private static ServerConnection INSTANCE = null;

    /**
     * Read from the mobipay.server system property, with a fallback address. It must end in a
     * slash because path segments are appended directly. It is public and non-final, but
     * reassigning it later changes none of the endpoint strings below, which were already built
     * from it when the class was initialised.
     */
    public static String SERVER_URL = System.getProperty("mobipay.server", "https://wallet-server.example/mobilewallet/");
    /**
     * Every endpoint sits under SERVER_URL plus app/, split into authentication, business and
     * transaction groups; login, for example, resolves to SERVER_URL + "app/authentication/login".
     */
    private static final String BASE_URL = SERVER_URL + "app/";

    private static final String authentication_url = BASE_URL + "authentication/";
    private static final String business_url = BASE_URL + "business/";
    private static final String transaction_url = BASE_URL + "transaction/";

    /**
     * Callers pass these constants as the url argument of the send helpers below.
     */
    public static final String login = authentication_url + "login";
    public static final String register = authentication_url + "registration";
    public static final String forgotPassword = authentication_url + "forgotPassword";
    public static final String changePassword = authentication_url + "changePassword";
    public static final String userInfo = authentication_url + "get_user_detail";
    public static final String updateProfile = authentication_url + "update_profile";
    public static final String logout = authentication_url + "logout";

    public static final String registerBusiness = business_url + "business_registration";
    public static final String updateBusinessScheduleBusiness = business_url + "updateBusinessSchedule";
    public static final String updateBusiness = business_url + "updateBusiness";
    public static final String businesses = business_url + "business_listing";
    public static final String businessesCouponList = business_url + "business_Couponlisting";
    public static final String userCouponList = business_url + "user_Couponlisting";
    public static final String businessesAddCoupon = business_url + "addCoupons";
    public static final String businessesDetail = business_url + "get_business_detail";
    /**
     * Adds no segment, so this is the business group URL itself, ending in its slash.
     */
    public static final String searchBusiness = business_url + "";
    public static final String userListToShareCode = business_url + "user_listing";
    public static final String sendCoupon = business_url + "sendCoupons";

    public static final String rechargeBalance = transaction_url + "rechargeCoupon";
    public static final String withdrawBalance = transaction_url + "withdrawBalance";
    public static final String transferBalance = transaction_url + "transfer_money";

    /**
     * Sits directly under the app path rather than in one of the three groups.
     */
    public static final String termsCondition = BASE_URL + "page/terms";

    public static final String rechargeHistory = transaction_url + "recharge_history";
    public static final String withdrawHistory = transaction_url + "withdraw_history";
    public static final String transferHistory = transaction_url + "transfer_history";
    public static final String transactionSummary = transaction_url + "getTransactionSummary";

    public static final String isQRCodeExist = transaction_url + "isQRCodeExist";
    public static final String isCouponQRCodeExist = transaction_url + "isCouponQRCodeExist";

    /**
     * Re-checks under the class lock, so two threads that both saw null in getInstance still end
     * up with a single instance.
     */
    private static synchronized void createInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ServerConnection();
        }
    }

    /**
     * Unlocked fast path; only a call made while INSTANCE is still null goes through the
     * synchronized createInstance.
     */
    public static ServerConnection getInstance() {
        if (INSTANCE == null)
            createInstance();
        return INSTANCE;
    }

    /**
     * POSTs the JSON body with no timeout set here, so the library's own default applies, and
     * shows the wait dialog while the request runs.
     */
    public static void SendHTTPRequetWithoutTimer(final Context context, String url, JsonObject obj,
                                                  final OnComplete requestCompleteListener) {
        // With no active network the check shows its alert, and this method returns without
        // sending anything or calling the listener.
        if (Utils.isConnectingToInternet(context)) {
            Log.v("url", url + "-" + obj);
            // The dialog is shown before the request starts and held in a final local so the
            // callback can dismiss it.
            final ProgressDialog dialog = ProgressDialog.show(context, null,
                    context.getResources().getString(R.string.please_wait));
            Ion.with(context).load("POST", url)
                    .setJsonObjectBody(obj)
                    .asString()
                    .setCallback(new FutureCallback<String>() {

                        @Override
                        public void onCompleted(Exception e, String result) {
                            try {
                                // The dialog may already be gone, or its activity closed, when the
                                // response arrives. Dismissing it then can throw
                                // IllegalArgumentException, which is swallowed so the listener
                                // still runs.
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (IllegalArgumentException exception) {
                            }
                            try {
                                Log.v("result", "Result = " + result);
                                // The error and result are handed over as received; any exception
                                // thrown by the listener is caught and printed instead of escaping
                                // the callback.
                                requestCompleteListener.onRequestComplete(e, result);
                            } catch (Exception excetion) {
                                excetion.printStackTrace();
                            }

                        }

                    });
        }
    }

    /**
     * POSTs with a timeout that depends on whether a body is given; with a null obj the request
     * goes out as a POST with no body.
     */
    public static void SendHTTPRequet(Context context, String url, JsonObject obj,
                                      final OnComplete requestCompleteListener) {
        if (Utils.isConnectingToInternet(context)) {
            Log.v("url", "url: " + url + " - " + obj);
            final ProgressDialog dialog = ProgressDialog.show(context, null,
                    context.getResources().getString(R.string.please_wait));
            // Ion builder methods return the builder, so the timeout call's result is reassigned
            // before the request is started.
            Builders.Any.B builder = Ion
                    .with(context).load(
                            "POST", url
                    );
            // Only this helper uses the shorter 10 s timeout; the other helpers that set a timeout
            // use 60 s in both branches.
            if (obj != null) {
                builder = builder.setTimeout(10000);
                builder.setJsonObjectBody(obj).asString()
                        .setCallback(new FutureCallback<String>() {

                            @Override
                            public void onCompleted(Exception e, String result) {
                                // Dismissed without the isShowing check or try block used in the
                                // timer-less helper, and exceptions from the listener are not
                                // caught here.
                                dialog.dismiss();
                                Log.v("result", "Result = " + result + " Ex " + e);
                                requestCompleteListener.onRequestComplete(e, result);
                            }

                        });
            } else {
                builder = builder.setTimeout(60000);
                // The bodyless branch hands the listener the same (error, result) pair as the body
                // branch.
                builder.asString().setCallback(new FutureCallback<String>() {

                    @Override
                    public void onCompleted(Exception e, String result) {
                        dialog.dismiss();
                        Log.v("result", "Result = " + result);
                        requestCompleteListener.onRequestComplete(e, result);
                    }
                });
            }
        }
    }

    /**
     * Behaves like SendHTTPRequet except that both branches wait up to 60000 ms; it still shows
     * and dismisses the wait dialog.
     */
    public static void SendHTTPRequetWithoutDialog(Context context, String url, JsonObject obj,
                                                   final OnComplete requestCompleteListener) {
        // Same network check as the other helpers, so going offline raises the alert and the
        // listener is never called.
        if (Utils.isConnectingToInternet(context)) {
            Log.v("url", "url: " + url + " - " + obj);
            final ProgressDialog dialog = ProgressDialog.show(context, null,
                    context.getResources().getString(R.string.please_wait));
            Builders.Any.B builder = Ion
                    .with(context).load(
                            "POST", url
                    );
            if (obj != null) {
                builder = builder.setTimeout(60000);
                builder.setJsonObjectBody(obj).asString()
                        .setCallback(new FutureCallback<String>() {

                            @Override
                            public void onCompleted(Exception e, String result) {
                                dialog.dismiss();
                                Log.v("result", "Result = " + result + " Ex " + e);
                                requestCompleteListener.onRequestComplete(e, result);
                            }

                        });
            } else {
                builder = builder.setTimeout(60000);
                builder.asString().setCallback(new FutureCallback<String>() {

                    @Override
                    public void onCompleted(Exception e, String result) {
                        dialog.dismiss();
                        Log.v("result", "Result = " + result);
                        requestCompleteListener.onRequestComplete(e, result);
                    }
                });
            }
        }
    }

    /**
     * Same request, dialog and 60 s timeouts as the method above; only the network check differs.
     */
    public static void SendHTTPRequetWithoutInternetPopup(Context context, String url, JsonObject obj,
                                                          final OnComplete requestCompleteListener) {
        // Uses the silent check: offline, it returns with no alert and no listener call, so the
        // caller sees no reaction at all.
        if (Utils.isConnectingToInternetWithoutAlert(context)) {
            Log.v("url", "url: " + url + " - " + obj);
            final ProgressDialog dialog = ProgressDialog.show(context, null,
                    context.getResources().getString(R.string.please_wait));
            Builders.Any.B builder = Ion
                    .with(context).load(
                            "POST", url
                    );
            if (obj != null) {
                builder = builder.setTimeout(60000);
                builder.setJsonObjectBody(obj).asString()
                        .setCallback(new FutureCallback<String>() {

                            @Override
                            public void onCompleted(Exception e, String result) {
                                dialog.dismiss();
                                Log.v("result", "Result = " + result + " Ex " + e);
                                requestCompleteListener.onRequestComplete(e, result);
                            }

                        });
            } else {
                builder = builder.setTimeout(60000);
                builder.asString().setCallback(new FutureCallback<String>() {

                    @Override
                    public void onCompleted(Exception e, String result) {
                        dialog.dismiss();
                        Log.v("result", "Result = " + result);
                        requestCompleteListener.onRequestComplete(e, result);
                    }
                });
            }
        }
    }

    /**
     * Sends the POST without any dialog or explicit timeout, so the screen stays usable while the
     * request runs.
     */
    public static void SendHTTPRequetWithoutLoader(final Context context, String url, JsonObject obj,
                                                   final OnComplete requestCompleteListener) {
        if (Utils.isConnectingToInternet(context)) {
            Log.v("url", url + "-" + obj);
            Ion.with(context).load("POST", url)
                    .setJsonObjectBody(obj)
                    .asString()
                    .setCallback(new FutureCallback<String>() {

                        @Override
                        public void onCompleted(Exception e, String result) {
                            try {
                                Log.v("result", "Result = " + result);
                                // Exceptions thrown by the listener are caught and printed here as
                                // well.
                                requestCompleteListener.onRequestComplete(e, result);
                            } catch (Exception excetion) {
                                excetion.printStackTrace();
                            }

                        }
                    });
        }
    }

    /**
     * Issues a GET that carries the JSON object as its body, with the same guarded dialog
     * dismissal and caught listener exceptions as the timer-less POST helper.
     */
    public static void SendHTTPRequetGETMethod(final Context context, String url, JsonObject obj,
                                               final OnComplete requestCompleteListener) {
        if (Utils.isConnectingToInternet(context)) {
            Log.v("url", url + "-" + obj);
            final ProgressDialog dialog = ProgressDialog.show(context, null,
                    context.getResources().getString(R.string.please_wait));
            Ion.with(context).load("GET", url)
                    .setJsonObjectBody(obj)
                    .asString()
                    .setCallback(new FutureCallback<String>() {

                        @Override
                        public void onCompleted(Exception e, String result) {
                            try {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } catch (IllegalArgumentException exception) {
                            }

                            try {
                                Log.v("result", "Result = " + result);
                                requestCompleteListener.onRequestComplete(e, result);
                            } catch (Exception excetion) {
                                excetion.printStackTrace();
                            }

                        }
                    });
        }
    }


}
