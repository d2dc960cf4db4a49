/*
 * Shows the terms and conditions in a WebView. When the view is created, it clears a shared static
 * flag and sets up MainActivity's shared header as a titled screen with only a back control. It
 * then asks the server for the terms with an empty JSON body. The reply goes to
 * handleTermsResponce, which loads the returned HTML or shows an alert. This fragment also acts as
 * the click listener for the header's back area, which returns to the previous screen.
 */
package com.melronor.MobiPay.fragment.notInUser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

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

import org.json.JSONObject;

public class TermsConditionsFragment extends Fragment implements View.OnClickListener {

    Unbinder unbinder;

    @BindView(R.id.wvTermsOfUse)
    WebView mWvTermsOfUse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_terms_conditions, container, false);
        // Fills mWvTermsOfUse from the inflated layout before getTerms runs, so the reply has a
        // view to load into.
        unbinder = ButterKnife.bind(this, view);

        // This static flag is shared across screens and is reset every time this view is built.
        Constants.isTransactionHistory = false;
        // The header views belong to MainActivity and outlive each fragment, so every relevant one
        // is set explicitly here rather than left as the previous screen had it.
        MainActivity.getInstance().mRlHeader.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mIvSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mRlSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mEtSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mTvHeaderName.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mTvHeaderName.setText(R.string.termscondition);
        MainActivity.getInstance().mIvMenu.setVisibility(View.GONE);
        MainActivity.getInstance().mRlMenu.setVisibility(View.GONE);
        MainActivity.getInstance().mIvBack.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mRlBack.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mIvBusinessLogo.setVisibility(View.GONE);
        // Replaces whatever back listener the previous screen registered; onClick below handles
        // the tap.
        MainActivity.getInstance().mRlBack.setOnClickListener(this);

        // Runs on each view creation, so coming back to this screen fetches the terms again.
        getTerms();

        return view;
    }

    /**
     * Sends an empty JSON body. The callback ignores the exception argument; a failed request
     * arrives as a null result.
     */
    public void getTerms() {
        try {
            JsonObject jsonObject = new JsonObject();

            ServerConnection.SendHTTPRequet(getContext(), ServerConnection.termsCondition, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception e, String result) {
                    handleTermsResponce(result);
                }
            });
        } catch (Exception e) {
            // An exception thrown while sending the request is only logged; no alert is shown.
            e.printStackTrace();
        }

    }

    /**
     * Expects "success", "message" and "data" keys, with "data" read as a string and parsed again.
     * Content loads only when success is "yes"; otherwise the server's message is shown. Any
     * missing key throws, is logged and shows the generic alert, and leaves the WebView empty. A
     * reply that arrives after the screen is gone is dropped.
     */
    private void handleTermsResponce(String result) {
        // isAdded also guards getActivity and getResources below, which need an attached fragment.
        if (!isAdded()) return;
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // "data" is parsed before success is checked, so a failure reply without a
                // parseable data object shows the generic alert instead of the server's message.
                JSONObject jsonObject1 = new JSONObject(jsonObject.getString(Constants.RESULT));
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");

                // Example: a reply with success "yes" and data "{\"content\":\"<p>Terms</p>\"}"
                // loads <p>Terms</p> into the WebView.
                if (success.equals("yes")) {
                    String content = jsonObject1.getString("content");
                    // Both the base URL and the history URL are empty; the HTML is treated as
                    // UTF-8 text.
                    mWvTermsOfUse.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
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


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound WebView field; a second unbind would throw IllegalStateException from
        // the binding class.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Only rlBack is registered with this listener, through the header setup in onCreateView.
        switch (v.getId()) {
            case R.id.rlBack:
                getActivity().onBackPressed();
                break;
        }
    }
}
