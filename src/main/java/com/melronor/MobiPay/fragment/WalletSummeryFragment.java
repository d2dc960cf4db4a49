/*
 * Shows a wallet summary screen. When the view is created, it sets up the shared header in
 * MainActivity, hides the recharge row for user type "1", and posts a transaction-summary request
 * with the stored user id. The server's JSON reply comes back through the OnComplete callback and
 * is parsed in handlewalletSummeryResponse, which fills six TextViews with dollar amounts and
 * shows "$0.00" wherever a value is an empty string. ButterKnife.bind fills the view fields in
 * onCreateView and unbind clears them in onDestroyView. The response handler returns early when
 * the fragment is no longer added.
 */
package com.melronor.MobiPay.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import org.json.JSONObject;

public class WalletSummeryFragment extends Fragment {

    @BindView(R.id.tvTotalRecharge)
    TextView mTvTotalRecharge;
    @BindView(R.id.tvMonthlyRecharge)
    TextView mTvMonthlyRecharge;
    @BindView(R.id.tvTotalTransfer)
    TextView mTvTotalTransfer;
    @BindView(R.id.tvMonthlyTransfer)
    TextView mTvMonthlyTransfer;
    @BindView(R.id.tvTotalWithdraw)
    TextView mTvTotalWithdraw;
    @BindView(R.id.tvMonthlyWithdraw)
    TextView mTvMonthlyWithdraw;
    @BindView(R.id.rlRecharge)
    RelativeLayout mRlRecharge;
    /**
     * Handle returned by ButterKnife.bind; onDestroyView calls unbind on it to null the bound view
     * fields.
     */
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet_summery, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The header views belong to the single MainActivity instance, so each screen sets the
        // header state it needs: header visible with this screen's title, menu shown, and search,
        // coupon, back and logo controls hidden.
        MainActivity.getInstance().mRlHeader.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mTvHeaderName.setText(R.string.wallet_summery);
        MainActivity.getInstance().mRlSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mIvSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mRlAddCoupon.setVisibility(View.GONE);

        MainActivity.getInstance().mRlMenu.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mIvMenu.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mRlBack.setVisibility(View.GONE);
        MainActivity.getInstance().mIvBack.setVisibility(View.GONE);
        MainActivity.getInstance().mIvBusinessLogo.setVisibility(View.GONE);
        // Clears the global transaction-history flag, since this screen is not that view.
        Constants.isTransactionHistory = false;

        // Prefs returns "" when no user type is stored, so only an explicit "1" hides the recharge
        // row; any other value leaves it visible.
        if (Prefs.getString(Constants.USERTYPE, "").equals("1")) {
            mRlRecharge.setVisibility(View.GONE);
        }

        // The request is sent only after binding, so the response handler can write into the bound
        // TextViews.
        walletSummery();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; they must not be used after this point.
        unbinder.unbind();
    }

    /**
     * Builds a JSON body with the stored user id ("" if none), country_id "1" and user_type "0",
     * and posts it to the transaction-summary endpoint. The error argument of the callback is not
     * passed on, so the handler judges the outcome only from the result string.
     */
    private void walletSummery() {
        try {
            JsonObject mJsonObject = new JsonObject();
            mJsonObject.addProperty("user_id", Prefs.getString(Constants.USER_ID, ""));
            mJsonObject.addProperty("country_id", "1");
            mJsonObject.addProperty("user_type", "0");
            ServerConnection.SendHTTPRequet(getActivity(), ServerConnection.transactionSummary, mJsonObject, new OnComplete() {

                @Override
                public void onRequestComplete(Exception error, String result) {
                    handlewalletSummeryResponse(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handlewalletSummeryResponse(String res) {
        // Returns silently if the fragment was detached while the request was in flight, since
        // getResources and getActivity below need an attached fragment.
        if (!isAdded()) return;
        if (res != null) {
            try {
                JSONObject json = new JSONObject(res);
                // getString throws JSONException when a key is missing, which falls through to the
                // generic alert in the catch. The same applies to every key read from data, so a
                // reply lacking any one of them shows no amounts at all.
                String message = json.getString("message");
                String success = json.getString("success");

                if (success.equals("yes")) {
                    JSONObject jsonObject = json.getJSONObject("data");
                    String my_balance = jsonObject.getString("my_balance");
                    String total_recharge = jsonObject.getString("total_recharge");
                    String total_transfer = jsonObject.getString("total_transfer");
                    String total_withdrawal = jsonObject.getString("total_withdrawal");
                    String current_month_recharge = jsonObject.getString("current_month_recharge");
                    String current_month_transfer = jsonObject.getString("current_month_transfer");
                    String current_month_withdrawal = jsonObject.getString("current_month_withdrawal");

                    // Each amount is shown as sent with "$" in front, e.g. total_recharge "125.50"
                    // shows "$125.50"; an empty string shows "$0.00" instead.
                    if (!total_recharge.equals("")) {
                        mTvTotalRecharge.setText("$" + total_recharge);
                    } else {
                        mTvTotalRecharge.setText("$0.00");
                    }

                    if (!current_month_recharge.equals("")) {
                        mTvMonthlyRecharge.setText("$" + current_month_recharge);
                    } else {
                        mTvMonthlyRecharge.setText("$0.00");
                    }

                    if (!total_transfer.equals("")) {
                        mTvTotalTransfer.setText("$" + total_transfer);
                    } else {
                        mTvTotalTransfer.setText("$0.00");
                    }

                    if (!current_month_transfer.equals("")) {
                        mTvMonthlyTransfer.setText("$" + current_month_transfer);
                    } else {
                        mTvMonthlyTransfer.setText("$0.00");
                    }

                    // When the month's withdrawal is exactly "0.00", both withdrawal fields follow
                    // the total: total "40.00" shows "$40.00" and "$0.00", while an empty total
                    // shows "$0.00" for both. Any other monthly value, including "", is handled
                    // field by field in the else branch.
                    if (current_month_withdrawal.equals("0.00")) {
                        if (!total_withdrawal.equals("")) {
                            mTvTotalWithdraw.setText("$" + total_withdrawal);
                            mTvMonthlyWithdraw.setText("$" + current_month_withdrawal);
                        } else {
                            mTvTotalWithdraw.setText("$0.00");
                            mTvMonthlyWithdraw.setText("$0.00");
                        }
                    } else {
                        if (!total_withdrawal.equals("")) {
                            mTvTotalWithdraw.setText("$" + total_withdrawal);
                        } else {
                            mTvTotalWithdraw.setText("$0.00");
                        }

                        if (!current_month_withdrawal.equals("")) {
                            mTvMonthlyWithdraw.setText("$" + current_month_withdrawal);
                        } else {
                            mTvMonthlyWithdraw.setText("$0.00");
                        }
                    }
                } else {
                    // Any "success" value other than "yes" shows the server's message as it is.
                    DialogAlert.show_alert_dialog(getActivity(), message);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Malformed JSON or a missing key lands here and shows the generic result-null
                // message.
                DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
            }
        } else {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
        }
    }
}
