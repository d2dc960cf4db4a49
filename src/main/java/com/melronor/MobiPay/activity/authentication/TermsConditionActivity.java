/*
 * Shows the terms and conditions, fetched from the server as HTML, inside a web view under a
 * header with a back control. onCreate inflates and binds the layout, sets up the header and then
 * calls getTerms, which sends the request with an empty JSON body. The reply string goes to
 * handleTermsResponce, which either loads the content or shows a generic alert. Tapping the back
 * area acts like the system back action.
 */
package com.melronor.MobiPay.activity.authentication;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.melronor.MobiPay.BaseActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.OnComplete;
import com.melronor.MobiPay.helper.ServerConnection;

import org.json.JSONObject;

public class TermsConditionActivity extends BaseActivity implements View.OnClickListener {
    Unbinder unbinder;

    @BindView(R.id.wvTermsOfUse)
    WebView mWvTermsOfUse;

    @BindView(R.id.rlBack)
    public RelativeLayout mRlBack;

    @BindView(R.id.ivBack)
    public ImageView mIvBack;

    @BindView(R.id.tvHeaderName)
    TextView mtvHeaderName;

    @BindView(R.id.rlMenu)
    public RelativeLayout mRlMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);
        unbinder= ButterKnife.bind(this);

        // Constants.isTransactionHistory is shared static state, so this write is seen by any code
        // that reads it after this screen opens.
        Constants.isTransactionHistory =false;

        mtvHeaderName.setVisibility(View.VISIBLE);
        mtvHeaderName.setText(R.string.termscondition);

        mIvBack.setVisibility(View.VISIBLE);
        mRlBack.setVisibility(View.VISIBLE);
        // The menu area is hidden and only the back area gets a listener, so the header here
        // offers back navigation only.
        mRlMenu.setVisibility(View.GONE);

        mRlBack.setOnClickListener(this);

        getTerms();
    }

    //terms of condition api
    public void getTerms()
    {
        try
        {
            JsonObject param=new JsonObject();
            // The callback ignores its exception argument and hands on only the result string; a
            // null result leads to the alert.
            ServerConnection.SendHTTPRequet(TermsConditionActivity.this, ServerConnection.termsCondition, param, new OnComplete() {
                @Override
                public void onRequestComplete(Exception ex, String result) {
                    handleTermsResponce(result);
                }
            });

        }
        catch (Exception e)
        {
            // Only an exception thrown while starting the request lands here. It is printed, and
            // no alert appears.
            e.printStackTrace();
        }
    }

    // terms of condition response
    private void handleTermsResponce(String terms_result) {

        // A null reply shows the same generic alert as a failed parse or a reply whose success
        // value is not yes.
        if(terms_result!=null)
        {
            try
            {
                // The reply must hold "success", "message" and "data", and "data" must parse as an
                // object holding "content". Any missing key or bad JSON drops to the catch, which
                // shows the generic alert.
                JSONObject jsonRes=new JSONObject(terms_result);

                // The data value is parsed before success is read, so a reply lacking a parseable
                // data object goes to the catch whatever its success value.
                JSONObject js1=new JSONObject(jsonRes.getString("data"));

                String check=jsonRes.getString("success");

                // fails the parse when the message key is missing
                jsonRes.getString("message");

                // The comparison is case-sensitive, so only the exact string yes loads the terms;
                // for example "Yes" or "no" shows the alert.
                if(check.equals("yes"))
                {
                    // The content is read as a string and then loaded as UTF-8 HTML, with an empty
                    // base URL and an empty history URL.
                    String content=js1.getString("content");

                    // set terms of condition html tag string load in webview
                    mWvTermsOfUse.loadDataWithBaseURL("",content,"text/html","UTF-8","");
                }
                else
                {
                    DialogAlert.show_alert_dialog(TermsConditionActivity.this,getResources().getString(R.string.result_null_msg));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                DialogAlert.show_alert_dialog(TermsConditionActivity.this,getResources().getString(R.string.result_null_msg));
            }
        }
        else
        {
            DialogAlert.show_alert_dialog(TermsConditionActivity.this,getResources().getString(R.string.result_null_msg));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlBack:
                // Back goes through onBackPressed, so the same handling applies as for the system
                // back key.
                onBackPressed();
                break;
        }
    }
}
