/*
 * Receipt screen shown after a recharge, withdraw or transfer. onCreateView shows the shared
 * header with only the menu icon, reads six string arguments and fills the labels and header title
 * for the kind named by "fragment". The back key is swallowed while this view has focus. A static
 * instance field, set by the constructor and by getInstance, gives other code access to the
 * fragment.
 */
package com.melronor.MobiPay.fragment.notInUser;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melronor.MobiPay.MainActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.helper.Constants;

public class SuccessFragment extends Fragment implements View.OnClickListener{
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
    Unbinder unbinder;

    /**
     * Stay empty when no arguments are given, in which case no branch below matches and the labels
     * keep their layout text.
     */
    String mFragment="";
    String mAmount="";
    String mcodeName="";
    String mTime="";
    String mDate="";
    String mTransactionId="";
    /**
     * Every constructor call overwrites this, so it holds the most recently created
     * SuccessFragment, which may not be the one on screen.
     */
    public static SuccessFragment instance;
    /**
     * Not set in this class; when true, the fragment pops the back stack as soon as its view is
     * created.
     */
    public boolean is_successFrag = false;

    /**
     * Returns the existing instance, creating one only when none has been constructed yet.
     */
    public static synchronized SuccessFragment getInstance() {
        if (instance == null) {
            instance = new SuccessFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_success, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Cleared each time this view is created, as the register screen also does.
        Constants.isTransactionHistory=false;

        // Header shown with only the menu icon; search, title, back and logo are hidden.
        MainActivity.getInstance().mRlHeader.setVisibility(View.VISIBLE);

        //for header hide show
        MainActivity.getInstance().mRlSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mIvSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mEtSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mTvHeaderName.setVisibility(View.GONE);

        MainActivity.getInstance().mRlMenu.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mIvMenu.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mRlBack.setVisibility(View.GONE);
        MainActivity.getInstance().mIvBack.setVisibility(View.GONE);
        MainActivity.getInstance().mIvBusinessLogo.setVisibility(View.GONE);

        if(getArguments()!=null){
            mFragment=getArguments().getString("fragment");
            mAmount=getArguments().getString("amount");
            mcodeName=getArguments().getString("codename");
            mTime=getArguments().getString("time");
            mDate=getArguments().getString("date");
            mTransactionId=getArguments().getString("transactionid");
        }

        // The three branches differ only in texts. With fragment "Withdraw", amount "25" and
        // transactionid "123", the amount reads "$25" and the id line reads "TXN ID : 123"; time
        // and date are joined as "time, date".
        if(mFragment.equals("Recharge")){
            MainActivity.getInstance().mTvHeaderName.setText(R.string.rechargebalance);
            mTvtransaction.setText(R.string.coupon_code);
            mTvSuccessMessage.setText(getResources().getString(R.string.recharge_msg));
            mTvAmount.setText("$"+mAmount);
            mTvNameCode.setText(mcodeName);
            mTvTimeDate.setText(mTime+", "+mDate);
            mTvTransactionId.setText("TXN ID : "+mTransactionId);
        }else if(mFragment.equals("Withdraw")){
            MainActivity.getInstance().mTvHeaderName.setText(R.string.withdrawbalance);
            mTvtransaction.setText(R.string.withdraw_to);
            mTvSuccessMessage.setText(getResources().getString(R.string.withdraw_msg));
            mTvAmount.setText("$"+mAmount);
            mTvNameCode.setText(mcodeName);
            mTvTimeDate.setText(mTime+", "+mDate);
            mTvTransactionId.setText("TXN ID : "+mTransactionId);
        }else if(mFragment.equals("Transfer")){
            MainActivity.getInstance().mTvHeaderName.setText(R.string.transferbalance);
            mTvtransaction.setText(R.string.transfer_to);
            mTvSuccessMessage.setText(getResources().getString(R.string.transfer_msg));
            mTvAmount.setText("$"+mAmount);
            mTvNameCode.setText(mcodeName);
            mTvTimeDate.setText(mTime+", "+mDate);
            mTvTransactionId.setText("TXN ID : "+mTransactionId);
        }
        if (is_successFrag){
            // popBackStack is asynchronous, so this view is still returned and attached before the
            // pop takes effect.
            getFragmentManager().popBackStack();
        }
        // The view must be focusable in touch mode and hold focus, or its key listener never
        // receives the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Consume the back key press so this screen cannot be left with it
        view.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // Only the down event is consumed; the matching up event returns false.
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                    {
                        return true;
                    }

                    return false;
                }
                return false;
            }
        } );

        return view;
    }

    /**
     * Registers each new fragment as the shared instance.
     */
    public SuccessFragment() {
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
