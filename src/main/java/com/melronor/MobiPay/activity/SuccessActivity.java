/*
 * Shows a confirmation for a finished recharge, withdrawal or transfer, then closes itself.
 * onCreate reads the amount, name or code, time, date and transaction id from the intent and picks
 * labels by the "fragment" extra. It also sets the header title through MainActivity's shared
 * instance. After 1500 ms, or when rlBack is clicked, it returns RESULT_OK with an empty "result"
 * extra and finishes. The back key is swallowed while rlView has focus.
 */
package com.melronor.MobiPay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melronor.MobiPay.BaseActivity;
import com.melronor.MobiPay.MainActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.helper.Constants;

public class SuccessActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tvSuccessMessage)
    TextView mTvSuccessMessage;
    @BindView(R.id.tvAmount)
    TextView mTvAmount;
    @BindView(R.id.tvtransaction)
    TextView mTvtransaction;
    @BindView(R.id.tvNameCode)
    TextView mTvNameCode;
    @BindView(R.id.tvTimeDate)
    TextView mTvTimeDate;
    @BindView(R.id.tvTransactionId)
    TextView mTvTransactionId;
    @BindView(R.id.rlView)
    RelativeLayout mRlView;


    @BindView(R.id.ivBack)
    public ImageView mIvBack;
    @BindView(R.id.rlBack)
    public RelativeLayout mRlBack;


    @BindView(R.id.rlMenu)
    public RelativeLayout mRlMenu;

    /**
     * These defaults last only when getIntent() is null. getStringExtra replaces them with null
     * for any extra that is absent.
     */
    String mFragment = "";
    String mAmount = "";
    String mcodeName = "";
    String mTime = "";
    String mDate = "";
    String mTransactionId = "";

    /**
     * Set by each constructor call, so it points to the SuccessActivity created most recently.
     */
    public static SuccessActivity instance;
    Unbinder unbinder;

    public SuccessActivity() {
        instance = this;
    }

    /**
     * Returns the current instance, or constructs one directly when none is set.
     */
    public static synchronized SuccessActivity getInstance() {
        if (null == instance) {
            instance = new SuccessActivity();
        }
        return instance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);

        unbinder = ButterKnife.bind(this);

        Constants.isTransactionHistory = false;

        if (getIntent() != null) {
            mFragment = getIntent().getStringExtra("fragment");
            mAmount = getIntent().getStringExtra("amount");
            mcodeName = getIntent().getStringExtra("codename");
            mTime = getIntent().getStringExtra("time");
            mDate = getIntent().getStringExtra("date");
            mTransactionId = getIntent().getStringExtra("transactionid");
        }


        // Example: "Withdraw" with amount "12.50" and id "T100" gives the withdrawbalance header,
        // the withdraw_to label, "$12.50" and "TXN ID : T100". Any other value leaves the labels
        // as the layout defines them.
        if (mFragment.equals("Recharge")) {
            // Needs MainActivity's shared instance to exist with its header view bound.
            MainActivity.getInstance().mTvHeaderName.setText(R.string.rechargebalance);
            mTvtransaction.setText(R.string.coupon_code);
            mTvSuccessMessage.setText(getResources().getString(R.string.recharge_msg));
            mTvAmount.setText("$" + mAmount);
            mTvNameCode.setText(mcodeName);
            mTvTimeDate.setText(mTime + ", " + mDate);
            mTvTransactionId.setText("TXN ID : " + mTransactionId);

        } else if (mFragment.equals("Withdraw")) {
            MainActivity.getInstance().mTvHeaderName.setText(R.string.withdrawbalance);
            mTvtransaction.setText(R.string.withdraw_to);
            mTvSuccessMessage.setText(getResources().getString(R.string.withdraw_msg));
            mTvAmount.setText("$" + mAmount);
            mTvNameCode.setText(mcodeName);
            mTvTimeDate.setText(mTime + ", " + mDate);
            mTvTransactionId.setText("TXN ID : " + mTransactionId);

        } else if (mFragment.equals("Transfer")) {
            MainActivity.getInstance().mTvHeaderName.setText(R.string.transferbalance);
            mTvtransaction.setText(R.string.transfer_to);
            mTvSuccessMessage.setText(getResources().getString(R.string.transfer_msg));
            mTvAmount.setText("$" + mAmount);
            mTvNameCode.setText(mcodeName);
            mTvTimeDate.setText(mTime + ", " + mDate);
            mTvTransactionId.setText("TXN ID : " + mTransactionId);
        }


        // The Handler is created on the main thread, so the auto-close runs there after 1500 ms.
        // It gives the same result as the back button.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent();
                i.putExtra("result", "");
                setResult(RESULT_OK, i);
                finish();
            }
        }, 1500);


        // rlView takes focus so that its key listener gets key events. Returning true for a
        // back-key ACTION_DOWN swallows it, which leaves the timer and rlBack as the ways out.
        mRlView.setFocusableInTouchMode(true);
        mRlView.requestFocus();
        mRlView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                }
                return false;
            }
        });

        // Shows the back control and hides the menu in the header.
        mIvBack.setVisibility(View.VISIBLE);
        mRlBack.setVisibility(View.VISIBLE);
        mRlMenu.setVisibility(View.GONE);

        mRlBack.setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        // The static reference is cleared only if it still points to this object, so a newer
        // instance keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }


    @Override
    public void onClick(View v) {
        // rlBack is the only view registered with this listener.
        if (v.getId() == R.id.rlBack) {
            Intent i = new Intent();
            i.putExtra("result", "");
            setResult(RESULT_OK, i);
            finish();
        }
    }
}
