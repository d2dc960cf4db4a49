package com.melronor.MobiPay.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.melronor.MobiPay.MainActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.activity.ScannerActivity;
import com.melronor.MobiPay.activity.SuccessActivity;
import com.melronor.MobiPay.adapter.RechargeHistoryAdapter;
import com.melronor.MobiPay.adapter.TransferHistoryAdapter;
import com.melronor.MobiPay.adapter.WithdrawHistoryAdapter;
import com.melronor.MobiPay.fragment.notInUser.SuccessFragment;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.OnComplete;
import com.melronor.MobiPay.helper.Prefs;
import com.melronor.MobiPay.helper.ServerConnection;
import com.melronor.MobiPay.helper.Utils;
import com.melronor.MobiPay.pojo.RechargeHistoryPojo;
import com.melronor.MobiPay.pojo.TransferHistoryPojo;
import com.melronor.MobiPay.pojo.WithdrawHistoryPojo;
import com.melronor.MobiPay.view.TypefaceSpan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import static android.app.Activity.RESULT_OK;
import static com.melronor.MobiPay.fragment.TransactionFragment.isProfile;
import static com.melronor.MobiPay.helper.Constants.MYBALANCE;
import static com.melronor.MobiPay.helper.Constants.USERTYPE;
import static com.melronor.MobiPay.helper.Constants.USER_ID;
import static com.melronor.MobiPay.helper.Constants.isTransactionHistory;
import static com.melronor.MobiPay.helper.Constants.tab_pos;

/**
 * One onClick switch serves every form button, QR field and the menu icon, because onCreateView
 * registers each of them with this as the listener; mBtnRTW instead gets its own anonymous
 * listener in each mode that sets one.
 */
public class TransactionHistoryFragment extends Fragment implements View.OnClickListener {

    Unbinder unbinder;
    /**
     * Static handle to the most recently constructed fragment, written by the constructor;
     * getInstance hands it to callers instead of building a new object.
     */
    public static TransactionHistoryFragment instance;
    @BindView(R.id.rlRecharge)
    public RelativeLayout mRlRecharge;
    @BindView(R.id.btnRTW)
    public Button mBtnRTW;
    @BindView(R.id.rlMenu)
    public RelativeLayout mRlMenu;
    @BindView(R.id.etQrCode)
    public EditText mEtQrCode;
    @BindView(R.id.lnQrCode)
    public LinearLayout mLnQrCode;
    @BindView(R.id.tvOr)
    public TextView mTvOr;
    @BindView(R.id.rlTransfer)
    public RelativeLayout mRlTransfer;
    @BindView(R.id.rlWithdraw)
    public RelativeLayout mRlWithdraw;
    /**
     * Filter sent as "type" with transfer history requests: "" for the Debited tab and "1" for
     * Credited. getTransferHistory stores its argument here, so the scroll listener and
     * onActivityResult keep loading the tab the user is on.
     */
    String type = "";

    @BindView(R.id.rvTransactionHistory)
    public RecyclerView mRvTransactionHistory;
    @BindView(R.id.rvRechargeHistory)
    public RecyclerView mRvRechargeHistory;
    @BindView(R.id.lnNumberQrCode)
    LinearLayout mLnNumberQrCode;
    @BindView(R.id.etNumber)
    EditText mEtNumber;
    @BindView(R.id.tvNoHistoryFound)
    TextView mTvNoHistoryFound;
    @BindView(R.id.rlNoHistoryFound)
    RelativeLayout mRlNoHistoryFound;
    @BindView(R.id.rlRechargeLayout)
    public RelativeLayout mRlRechargeLayout;
    @BindView(R.id.rlTransferLayout)
    public RelativeLayout mRlTransferLayout;
    @BindView(R.id.rlWithdrawLayout)
    public RelativeLayout mRlWithdrawLayout;
    @BindView(R.id.etQrCode2)
    EditText mEtQrCode2;
    @BindView(R.id.etWithdrawAmount)
    EditText mEtWithdrawAmount;
    /**
     * history is the mode from the "history" argument and decides both the onCreateView setup and
     * what Try Again resends. mNumber, mQRCode, mWithdrawAmount, mEmail and mAmount are filled by
     * the checkValidation methods and then read by the submit methods, so validation has to run
     * first. mIsScan is "true" when the screen opens with a scanned business to withdraw to.
     */
    String history = "", mNumber = "", mQRCode = "", mWithdrawAmount = "", mEmail = "", mAmount = "", mBusinessname = "", mIsScan = "";
    @BindView(R.id.lnQrCode2)
    public LinearLayout mLnQrCode2;
    @BindView(R.id.etBusinessQrCode)
    public EditText mEtBusinessQrCode;
    @BindView(R.id.tvBusinessName)
    public TextView mTvBusinessName;
    @BindView(R.id.etAmount)
    EditText mEtAmount;
    @BindView(R.id.etEmail)
    EditText mEtEmail;
    @BindView(R.id.rvWithdrawHistory)
    public RecyclerView mRvWithdrawHistory;
    /**
     * Each of the three lists is shared with its adapter from setRecyclerView. The handlers clear
     * and append to these same objects and then call notifyDataSetChanged, so the fields must
     * never be pointed at new lists.
     */
    public ArrayList<RechargeHistoryPojo> rechargeHistoryPojos;
    private RechargeHistoryAdapter rechargeHistoryAdapter;
    public ArrayList<WithdrawHistoryPojo> withdrawHistoryPojos;
    private WithdrawHistoryAdapter withdrawHistoryAdapter;
    public ArrayList<TransferHistoryPojo> transferHistoryPojos;
    private TransferHistoryAdapter transferHistoryAdapter;
    @BindView(R.id.ivBusinessLogo)
    public ImageView mIvBusinessLogo;
    String mBusinessLogo = "";
    @BindView(R.id.tvBalance)
    public TextView mTvBalance;
    @BindView(R.id.tvName)
    public TextView mTvName;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    /**
     * Gate read by all three scroll listeners: a next page is requested only while this is true. A
     * listener sets it false as soon as it asks, so repeated scroll events at the bottom do not
     * resend. A handler sets it true again only when total_page shows that more pages remain.
     */
    private boolean loading = true;
    /**
     * Scratch values, overwritten by whichever list's scroll listener ran last.
     */
    public int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * One layout manager per list; each scroll listener reads its counts from its own manager,
     * never from another list's.
     */
    LinearLayoutManager layoutManagerRecharge;
    LinearLayoutManager layoutManagerWithdraw;
    LinearLayoutManager layoutManager;
    /**
     * Next page to request, counted from 1, with one counter for all three lists. On page 1 a
     * handler clears its list and reads total_page; each successful page then advances the counter
     * while pages remain. Tab changes and success results reset it to 1.
     */
    private int intCurrentPage = 1;
    /**
     * Page count from the server's "total_page". It is read only from a page 1 response and
     * compared with intCurrentPage after every page.
     */
    private int intTotalPage;
    public int currentPage = 1;

    public TransactionHistoryFragment() {
        instance = this;
    }

    /**
     * Returns the stored instance and constructs one only if none exists yet; an instance made
     * here has no arguments and no view until a host adds it.
     */
    public static synchronized TransactionHistoryFragment getInstance() {
        if (instance == null) {
            instance = new TransactionHistoryFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_transaction_history, container, false);
        // Binding must come before any use of the @BindView fields below; until then those fields
        // are null.
        unbinder = ButterKnife.bind(this, view);
        mRlMenu.setOnClickListener(this);
        // The host activity's shared header is hidden for this screen; its title is set and its
        // menu icon made visible for when it is shown again.
        MainActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        MainActivity.getInstance().mIvSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mEtSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mTvHeaderName.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mTvHeaderName.setText(R.string.transaction_history);
        MainActivity.getInstance().mIvMenu.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mIvBack.setVisibility(View.GONE);
        // Sets shared flags held outside this fragment: the static isTransactionHistory in
        // Constants and is_successFrag on the SuccessFragment singleton.
        isTransactionHistory = true;
        SuccessFragment.getInstance().is_successFrag = true;
        // The lists are created before setRecyclerView so the adapters wrap these instances, and
        // before any request so every handler has a list to clear and fill.
        rechargeHistoryPojos = new ArrayList<>();
        withdrawHistoryPojos = new ArrayList<>();
        transferHistoryPojos = new ArrayList<>();
        mRlRecharge.setOnClickListener(this);
        mLnNumberQrCode.setOnClickListener(this);
        mRlTransfer.setOnClickListener(this);
        mRlWithdraw.setOnClickListener(this);
        mEtQrCode.setOnClickListener(this);
        mLnQrCode.setOnClickListener(this);
        mLnQrCode2.setOnClickListener(this);
        mEtQrCode2.setOnClickListener(this);
        // Tab 0 starts with the selected layout and tab 1 with the plain one, which matches the
        // Debited filter ("") that the Transfer modes load first. Each tab's label lives in the
        // tvTab view of its custom layout and has to be set after that layout is inflated.
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(R.layout.row_custom_select_tab));
        mTabLayout.addTab(mTabLayout.newTab().setCustomView(R.layout.row_custom_tab));
        ((TextView) mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tvTab)).setText("Debited");
        ((TextView) mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.tvTab)).setText("Credited");
        // Selection styling works by swapping whole custom layouts. Each callback hides the tab's
        // current view and sets the other layout, which inflates a fresh view with no label, then
        // relabels it, and does the same for the opposite tab. Only onTabSelected reloads data.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    tab.getCustomView().setVisibility(View.GONE);
                    tab.setCustomView(R.layout.row_custom_select_tab);
                    // The new tab's list starts again from page 1.
                    intCurrentPage = 1;
                    switch (tab.getPosition()) {
                        case 0:
                            ((TextView) tab.getCustomView().findViewById(R.id.tvTab)).setText("Debited");
                            mTabLayout.getTabAt(1).getCustomView().setVisibility(View.GONE);
                            mTabLayout.getTabAt(1).setCustomView(R.layout.row_custom_tab);
                            ((TextView) mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.tvTab)).setText("Credited");
                            type = "";
                            // With intCurrentPage at 1 the handler clears the shared transfer list
                            // before filling it, so entries from the Credited tab do not remain.
                            getTransferHistory(type);
                            break;
                        case 1:
                            ((TextView) tab.getCustomView().findViewById(R.id.tvTab)).setText("Credited");
                            mTabLayout.getTabAt(0).getCustomView().setVisibility(View.GONE);
                            mTabLayout.getTabAt(0).setCustomView(R.layout.row_custom_tab);
                            ((TextView) mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tvTab)).setText("Debited");
                            // Credited filter; getTransferHistory stores it in type, so scrolling
                            // keeps loading Credited pages.
                            type = "1";
                            getTransferHistory(type);
                            break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Gives the tab being left the plain layout and the other tab the selected one.
            // onTabSelected reaches the same end state from the other side, so the result does not
            // depend on which callback runs first.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    tab.getCustomView().setVisibility(View.GONE);
                    tab.setCustomView(R.layout.row_custom_tab);
                    switch (tab.getPosition()) {
                        case 0:
                            ((TextView) tab.getCustomView().findViewById(R.id.tvTab)).setText("Debited");
                            mTabLayout.getTabAt(1).getCustomView().setVisibility(View.GONE);
                            mTabLayout.getTabAt(1).setCustomView(R.layout.row_custom_select_tab);
                            ((TextView) mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.tvTab)).setText("Credited");
                            break;
                        case 1:
                            ((TextView) tab.getCustomView().findViewById(R.id.tvTab)).setText("Credited");
                            mTabLayout.getTabAt(0).getCustomView().setVisibility(View.GONE);
                            mTabLayout.getTabAt(0).setCustomView(R.layout.row_custom_select_tab);
                            ((TextView) mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tvTab)).setText("Debited");
                            break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Tapping the current tab only reapplies the layouts and labels; no request is sent
            // and the page counter stays as it is.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                try {
                    tab.getCustomView().setVisibility(View.GONE);
                    tab.setCustomView(R.layout.row_custom_select_tab);
                    switch (tab.getPosition()) {
                        case 0:
                            ((TextView) tab.getCustomView().findViewById(R.id.tvTab)).setText("Debited");
                            mTabLayout.getTabAt(1).getCustomView().setVisibility(View.GONE);
                            mTabLayout.getTabAt(1).setCustomView(R.layout.row_custom_tab);
                            ((TextView) mTabLayout.getTabAt(1).getCustomView().findViewById(R.id.tvTab)).setText("Credited");
                            break;
                        case 1:
                            ((TextView) tab.getCustomView().findViewById(R.id.tvTab)).setText("Credited");
                            mTabLayout.getTabAt(0).getCustomView().setVisibility(View.GONE);
                            mTabLayout.getTabAt(0).setCustomView(R.layout.row_custom_tab);
                            ((TextView) mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tvTab)).setText("Debited");
                            break;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        // The adapters must exist before any history request, because every handler calls
        // notifyDataSetChanged on them.
        setRecyclerView();
        // Shows the cached balance at once; a successful history response later replaces it with
        // the server's my_balance. An empty cache shows "$0.00".
        if (!Prefs.getString(MYBALANCE, "").equals("")) {
            mTvBalance.setText("$" + Prefs.getString(MYBALANCE, ""));
        } else {
            mTvBalance.setText("$0.00");
        }
        mEtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String trim = editable.toString().replaceAll(" ", "");

                if (!editable.toString().equals(trim)) {
                    mEtEmail.setText(trim);
                }
                mEtEmail.setSelection(trim.length());
            }
        });
        Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        fadeOut.setDuration(800);
        Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        fadeIn.setDuration(800);
        // User type "0" supports the ReCharge, Withdraw and Transfer modes; any other type
        // supports Transaction and Transfer. A "history" value outside its branch's set attaches
        // no listener to mBtnRTW and sends no request from here.
        if (Prefs.getString(USERTYPE, "").equals("0")) {
            mTvName.setText(getResources().getString(R.string.my_wallet_balance));
            if (getArguments() != null) {
                history = getArguments().getString("history");
                mQRCode = getArguments().getString("QRCode");
                mBusinessname = getArguments().getString("businessname");
                mBusinessLogo = getArguments().getString("businessLogo");
                mIsScan = getArguments().getString("isScan");
                // Recharge mode hides the tabs, requests the first page of recharge history, and
                // makes mBtnRTW switch between the coupon form and the list.
                if (history.equals("ReCharge")) {
                    mTabLayout.setVisibility(View.GONE);
                    mBtnRTW.setText(R.string.rechargebalance);
                    getRechargeHistory();
                    // isProfile is a static flag on TransactionFragment. It is set true while this
                    // mode opens on its history list, and set false as soon as mBtnRTW is pressed.
                    isProfile = true;
                    mBtnRTW.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isProfile = false;
                            // A hidden form means the list or the empty panel is showing, so the
                            // tap shows the form, hides the list and the empty panel, and relabels
                            // the button "history". Otherwise the tap goes back: the list is shown
                            // if it was hidden and has items, else the no-history panel.
                            if (mRlRechargeLayout.getVisibility() == View.GONE) {
                                mRlRechargeLayout.setVisibility(View.VISIBLE);
                                if (mRvRechargeHistory.getVisibility() == View.VISIBLE) {
                                    mRvRechargeHistory.setVisibility(View.GONE);
                                    mRlRechargeLayout.setVisibility(View.VISIBLE);
                                    mRlNoHistoryFound.setVisibility(View.GONE);

                                } else {
                                    mRlNoHistoryFound.setVisibility(View.GONE);
                                    mRlRechargeLayout.setVisibility(View.VISIBLE);
                                }
                                mBtnRTW.setText(R.string.history);
                            } else {
                                mBtnRTW.setText(R.string.rechargebalance);
                                // E.g. after a failed first load rechargeHistoryPojos is empty, so
                                // closing the form shows the no-history panel rather than a blank
                                // list.
                                if (mRvRechargeHistory.getVisibility() == View.GONE && rechargeHistoryPojos.size() > 0) {
                                    mRvRechargeHistory.setVisibility(View.VISIBLE);
                                    mRlRechargeLayout.setVisibility(View.GONE);
                                } else {
                                    mRlNoHistoryFound.setVisibility(View.VISIBLE);
                                    mTvNoHistoryFound.setVisibility(View.VISIBLE);
                                    mRlRechargeLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                } else if (history.equals("Withdraw")) {
                    // Withdraw mode for user type "0" hides the tabs and uses the same switch as
                    // recharge, and it also resets the scanned business when the user goes back to
                    // the list.
                    mTabLayout.setVisibility(View.GONE);
                    isProfile = true;
                    // Set before the scan branch, which relabels it "history" when it opens the
                    // form.
                    mBtnRTW.setText(R.string.withdrawbalance);
                    // When opened with isScan "true", the business name, QR code and logo from the
                    // arguments prefill the form, the form is shown at once, and no history
                    // request is made here. The list is filled later, for instance when a
                    // withdrawal succeeds and request 102 returns.
                    if (mIsScan != null && mIsScan.equals("true")) {
                        mTvBusinessName.setText(mBusinessname);
                        mEtBusinessQrCode.setText(mQRCode);
                        mIvBusinessLogo.setVisibility(View.VISIBLE);
                        // Picasso shows the placeholder drawable until the logo URL has loaded.
                        Picasso.with(getActivity())
                                .load(mBusinessLogo)
                                .placeholder(R.drawable.placeholder_image)
                                .into(mIvBusinessLogo);

                        // The form's starting visibility comes from the layout; if it starts
                        // hidden, it is opened with the same steps the button's switch uses.
                        if (mRlWithdrawLayout.getVisibility() == View.GONE) {
                            mRlWithdrawLayout.setVisibility(View.VISIBLE);
                            if (mRvWithdrawHistory.getVisibility() == View.VISIBLE) {
                                mRvWithdrawHistory.setVisibility(View.GONE);
                                mRlWithdrawLayout.setVisibility(View.VISIBLE);
                                mRlNoHistoryFound.setVisibility(View.GONE);

                            } else {
                                mRlNoHistoryFound.setVisibility(View.GONE);
                                mRlWithdrawLayout.setVisibility(View.VISIBLE);
                            }
                            mBtnRTW.setText(R.string.history);
                        }
                    } else {
                        getWithdrawHistory();
                    }

                    mBtnRTW.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isProfile = false;
                            if (mRlWithdrawLayout.getVisibility() == View.GONE) {
                                mRlWithdrawLayout.setVisibility(View.VISIBLE);
                                if (mRvWithdrawHistory.getVisibility() == View.VISIBLE) {
                                    mRvWithdrawHistory.setVisibility(View.GONE);
                                    mRlWithdrawLayout.setVisibility(View.VISIBLE);
                                    mRlNoHistoryFound.setVisibility(View.GONE);

                                } else {
                                    mRlNoHistoryFound.setVisibility(View.GONE);
                                    mRlWithdrawLayout.setVisibility(View.VISIBLE);
                                }
                                mBtnRTW.setText(R.string.history);

                            } else {
                                mBtnRTW.setText(R.string.withdrawbalance);
                                // Going back to the list also resets the withdraw form to its scan
                                // prompt: business name, logo, "or" text and second QR row hidden,
                                // first QR row shown, and the amount field hidden and emptied, so
                                // the next time the form opens it starts with a new scan.
                                mRlWithdrawLayout.setVisibility(View.GONE);
                                if (mRvWithdrawHistory.getVisibility() == View.GONE && withdrawHistoryPojos.size() > 0) {
                                    mRvWithdrawHistory.setVisibility(View.VISIBLE);
                                    mRlWithdrawLayout.setVisibility(View.GONE);
                                } else {
                                    mRlNoHistoryFound.setVisibility(View.VISIBLE);
                                    mTvNoHistoryFound.setVisibility(View.VISIBLE);
                                    mRlWithdrawLayout.setVisibility(View.GONE);
                                }
                                mBusinessLogo = "";
                                mBusinessLogo = "";
                                mQRCode = "";
                                mEtQrCode.getText().clear();
                                mEtWithdrawAmount.getText().clear();
                                mIvBusinessLogo.setVisibility(View.GONE);
                                mTvBusinessName.setVisibility(View.GONE);
                                mTvOr.setVisibility(View.GONE);
                                mLnQrCode2.setVisibility(View.GONE);
                                mLnQrCode.setVisibility(View.VISIBLE);
                                mEtWithdrawAmount.setVisibility(View.GONE);
                                mEtWithdrawAmount.getText().clear();
                            }

                        }
                    });
                } else if (history.equals("Transfer")) {
                    // Transfer mode for user type "0" shows the Debited/Credited tabs with the
                    // list and hides them while the transfer form is open.
                    isProfile = true;
                    mBtnRTW.setText(R.string.transferbalance);
                    type = "";
                    mTabLayout.setVisibility(View.VISIBLE);
                    // "" requests the Debited list, which matches tab 0, the tab selected at
                    // start.
                    getTransferHistory("");
                    mBtnRTW.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isProfile = false;
                            if (mRlTransferLayout.getVisibility() == View.GONE) {
                                mRlTransferLayout.setVisibility(View.VISIBLE);
                                if (mRvTransactionHistory.getVisibility() == View.VISIBLE) {
                                    mRvTransactionHistory.setVisibility(View.GONE);
                                    mRlTransferLayout.setVisibility(View.VISIBLE);
                                    mRlNoHistoryFound.setVisibility(View.GONE);

                                } else {
                                    mRlNoHistoryFound.setVisibility(View.GONE);
                                    mRlTransferLayout.setVisibility(View.VISIBLE);
                                }
                                mTabLayout.setVisibility(View.GONE);
                                mBtnRTW.setText(R.string.history);

                            } else {
                                mTabLayout.setVisibility(View.VISIBLE);
                                mBtnRTW.setText(R.string.transferbalance);
                                mRlTransferLayout.setVisibility(View.GONE);
                                if (mRvTransactionHistory.getVisibility() == View.GONE && transferHistoryPojos.size() > 0) {
                                    mRvTransactionHistory.setVisibility(View.VISIBLE);
                                    mRlTransferLayout.setVisibility(View.GONE);
                                } else {
                                    mRlNoHistoryFound.setVisibility(View.VISIBLE);
                                    mTvNoHistoryFound.setVisibility(View.VISIBLE);
                                    mRlTransferLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }
        } else {
            if (getArguments() != null) {
                // Other user types never see the tabs, so their Transfer mode only ever loads the
                // "" filter.
                mTabLayout.setVisibility(View.GONE);
                history = getArguments().getString("history");
                mQRCode = getArguments().getString("QRCode");
                mBusinessname = getArguments().getString("businessname");
                mBusinessLogo = getArguments().getString("businessLogo");
                mIsScan = getArguments().getString("isScan");
                Log.v("history", ":" + history);
                // Transaction mode loads withdraw history or opens the scanned withdraw form, as
                // the type "0" Withdraw mode does, but it attaches no click listener to mBtnRTW.
                if (history.equals("Transaction")) {
                    mBtnRTW.setText(R.string.withdraw);
                    isProfile = true;
                    if (mIsScan != null && mIsScan.equals("true")) {
                        mTvBusinessName.setText(mBusinessname);
                        mEtBusinessQrCode.setText(mQRCode);

                        mIvBusinessLogo.setVisibility(View.VISIBLE);
                        Picasso.with(getActivity())
                                .load(mBusinessLogo)
                                .placeholder(R.drawable.placeholder_image)
                                .into(mIvBusinessLogo);

                        if (mRlWithdrawLayout.getVisibility() == View.GONE) {
                            mRlWithdrawLayout.setVisibility(View.VISIBLE);
                            if (mRvWithdrawHistory.getVisibility() == View.VISIBLE) {
                                mRvWithdrawHistory.setVisibility(View.GONE);
                                mRlWithdrawLayout.setVisibility(View.VISIBLE);
                                mRlNoHistoryFound.setVisibility(View.GONE);

                            } else {
                                mRlNoHistoryFound.setVisibility(View.GONE);
                                mRlWithdrawLayout.setVisibility(View.VISIBLE);
                            }
                            mBtnRTW.setText(R.string.history);
                        }
                    } else {
                        getWithdrawHistory();
                    }
                    // Runs after the scan branch, so the label ends as withdrawbalance even when
                    // that branch opened the form and set it to "history".
                    mBtnRTW.setText(R.string.withdrawbalance);
                } else if (history.equals("Transfer")) {
                    isProfile = true;
                    mBtnRTW.setText(R.string.transferbalance);
                    mTabLayout.setVisibility(View.GONE);
                    type = "";
                    getTransferHistory("");
                    // Same switch as the type "0" Transfer mode, but with no tab visibility
                    // changes, because the tabs stay hidden for these users.
                    mBtnRTW.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isProfile = false;
                            if (mRlTransferLayout.getVisibility() == View.GONE) {
                                mRlTransferLayout.setVisibility(View.VISIBLE);
                                if (mRvTransactionHistory.getVisibility() == View.VISIBLE) {
                                    mRvTransactionHistory.setVisibility(View.GONE);
                                    mRlTransferLayout.setVisibility(View.VISIBLE);

                                } else {
                                    mRlNoHistoryFound.setVisibility(View.GONE);
                                    mRlTransferLayout.setVisibility(View.VISIBLE);
                                }
                                mBtnRTW.setText(R.string.history);

                            } else {
                                mBtnRTW.setText(R.string.transferbalance);
                                mRlTransferLayout.setVisibility(View.GONE);
                                if (mRvTransactionHistory.getVisibility() == View.GONE && transferHistoryPojos.size() > 0) {
                                    mRvTransactionHistory.setVisibility(View.VISIBLE);
                                    mRlTransferLayout.setVisibility(View.GONE);
                                } else {
                                    mRlNoHistoryFound.setVisibility(View.VISIBLE);
                                    mTvNoHistoryFound.setVisibility(View.VISIBLE);
                                    mRlTransferLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }
        }
        return view;
    }

    /**
     * Each of the three lists gets its own LinearLayoutManager, an adapter over the matching field
     * list, and a scroll listener that requests the next page of its history once the last item
     * comes into view.
     */
    private void setRecyclerView() {
        layoutManagerRecharge = new LinearLayoutManager(getActivity());
        mRvRechargeHistory.setLayoutManager(layoutManagerRecharge);
        rechargeHistoryAdapter = new RechargeHistoryAdapter(getActivity(), R.layout.row_transactionhistroy, rechargeHistoryPojos);
        mRvRechargeHistory.setAdapter(rechargeHistoryAdapter);
        mRvRechargeHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) can start a load; upward scrolls and layout
                // passes with dy 0 are ignored.
                if (dy > 0) {
                    visibleItemCount = layoutManagerRecharge.getChildCount();
                    totalItemCount = layoutManagerRecharge.getItemCount();
                    pastVisiblesItems = layoutManagerRecharge.findFirstVisibleItemPosition();
                    if (loading) {
                        // Fires when the last item is on screen. E.g. with 10 items loaded, 4 on
                        // screen and the first visible at index 6, 4 + 6 = 10 >= 10, so the next
                        // page is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getRechargeHistory();
                            // Cleared after the request is made; the response handler sets it back
                            // to true only if total_page is above the page just loaded.
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                        }
                    }
                }
            }
        });
        layoutManagerWithdraw = new LinearLayoutManager(getActivity());
        mRvWithdrawHistory.setLayoutManager(layoutManagerWithdraw);
        withdrawHistoryAdapter = new WithdrawHistoryAdapter(getActivity(), R.layout.row_transactionhistroy, withdrawHistoryPojos);
        mRvWithdrawHistory.setAdapter(withdrawHistoryAdapter);
        mRvWithdrawHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    visibleItemCount = layoutManagerWithdraw.getChildCount();
                    totalItemCount = layoutManagerWithdraw.getItemCount();
                    pastVisiblesItems = layoutManagerWithdraw.findFirstVisibleItemPosition();
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            getWithdrawHistory();
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                        }
                    }
                }
            }
        });
        layoutManager = new LinearLayoutManager(getActivity());
        mRvTransactionHistory.setLayoutManager(layoutManager);
        transferHistoryAdapter = new TransferHistoryAdapter(getActivity(), R.layout.row_transactionhistroy, transferHistoryPojos);
        mRvTransactionHistory.setAdapter(transferHistoryAdapter);
        mRvTransactionHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // Passes the stored filter, so further pages come from the tab being
                            // viewed.
                            getTransferHistory(type);
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * Posts user_id from prefs, a fixed country_id "1" and the page in intCurrentPage to the
     * recharge history endpoint, and passes the result to handleRechargeHistoryResponse. The
     * caller sets intCurrentPage: 1 to start over, or the value the last handler advanced it to
     * for the next page.
     */
    public void getRechargeHistory() {
        // Every history fetch clears TransactionFragment's isTransfer flag before it sends.
        if (TransactionFragment.getInstance().isTransfer) {
            TransactionFragment.getInstance().isTransfer = false;
        }
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", Prefs.getString(USER_ID, ""));
            jsonObject.addProperty("country_id", "1");
            jsonObject.addProperty("page", intCurrentPage);

            ServerConnection.SendHTTPRequet(getContext(), ServerConnection.rechargeHistory, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception exception, String result) {
                    handleRechargeHistoryResponse(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies one page of recharge history. On "yes", page 1 clears the list and reads total_page;
     * then the "data" array is parsed, appended and sorted with the whole list, the adapter is
     * notified, the recharge list is shown, the other two are hidden, and the page advances. E.g.
     * with total_page 3, after page 1 intCurrentPage is 2 and loading is true; after page 3 the
     * test 3 > 3 fails and loading becomes false. Any other success value shows the no-recharge
     * panel.
     */
    private void handleRechargeHistoryResponse(String res) {
        // A response that arrives after the fragment is detached is dropped, because its resources
        // and views can no longer be used.
        if (!isAdded()) return;
        if (res != null) {
            try {

                JSONObject jsonObj = new JSONObject(res);
                // getString throws JSONException when a key is absent; the catch below then leaves
                // the list and views as they were.
                String success = jsonObj.getString("success");
                String message = jsonObj.getString("message");
                if (success.equals("yes")) {
                    if (intCurrentPage == 1) {
                        rechargeHistoryPojos.clear();
                        intTotalPage = jsonObj.getInt("total_page");
                    }
                    // "data" must be a JSON array; if it is missing or of another kind, an
                    // exception is thrown and this page is skipped without advancing the counter.
                    String data = jsonObj.getJSONArray("data").toString();
                    Type type = new TypeToken<List<RechargeHistoryPojo>>() {
                    }.getType();
                    // The TypeToken keeps the element type, so Gson builds RechargeHistoryPojo
                    // objects for each array entry.
                    List<RechargeHistoryPojo> rechargeHistoryPojo = new Gson().fromJson(data, type);
                    // Pages build up in the list, and Utils.sortRecharge reorders the combined
                    // list after every page, so the shown order follows that sort rather than the
                    // order the pages arrived in.
                    rechargeHistoryPojos.addAll(rechargeHistoryPojo);
                    Utils.sortRecharge(rechargeHistoryPojos);
                    rechargeHistoryAdapter.notifyDataSetChanged();

                    mRvRechargeHistory.setVisibility(View.VISIBLE);

                    mRvWithdrawHistory.setVisibility(View.GONE);
                    mRvTransactionHistory.setVisibility(View.GONE);
                    if (intTotalPage > intCurrentPage) {
                        intCurrentPage += 1;
                        loading = true;
                    } else {
                        loading = false;
                    }

                    // A successful page also refreshes the shown balance and its cached copy from
                    // "my_balance".
                    mTvBalance.setText("$" + jsonObj.getString("my_balance"));
                    Prefs.putString(MYBALANCE, jsonObj.getString("my_balance"));
                } else {
                    mRvRechargeHistory.setVisibility(View.GONE);
                    mRlNoHistoryFound.setVisibility(View.VISIBLE);
                    mTvNoHistoryFound.setVisibility(View.VISIBLE);
                    mTvNoHistoryFound.setText(R.string.no_rechage_found);
                    // With no cached balance the text falls back to "$0.00" and my_balance is not
                    // read. With a cached balance, the response's my_balance must be present, or
                    // the catch below skips the update.
                    if (Prefs.getString(MYBALANCE,"").equals("")) {
                        mTvBalance.setText("$0.00");
                    } else {
                        mTvBalance.setText("$" + jsonObj.getString("my_balance"));
                        Prefs.putString(MYBALANCE, jsonObj.getString("my_balance"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null result shows a DialogAlert message rather than this fragment's Try Again
            // dialog.
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
        }
    }

    /**
     * Same request as recharge history plus user_type from prefs, sent to the withdraw history
     * endpoint and handled by handleWithdrawHistoryResponse.
     */
    public void getWithdrawHistory() {
        if (TransactionFragment.getInstance().isTransfer) {
            TransactionFragment.getInstance().isTransfer = false;
        }
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", Prefs.getString(USER_ID, ""));
            jsonObject.addProperty("country_id", "1");
            jsonObject.addProperty("user_type", Prefs.getString(USERTYPE, ""));
            jsonObject.addProperty("page", intCurrentPage);

            ServerConnection.SendHTTPRequetWithoutInternetPopup(getContext(), ServerConnection.withdrawHistory, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception exception, String result) {
                    handleWithdrawHistoryResponse(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the recharge handler. On success the balance is cached only for user type "0";
     * other types just display it.
     */
    private void handleWithdrawHistoryResponse(String res) {
        // Dropped if the fragment is no longer attached, as in the recharge handler.
        if (!isAdded()) return;
        if (res != null) {
            try {
                JSONObject jsonObj = new JSONObject(res);
                String success = jsonObj.getString("success");
                String message = jsonObj.getString("message");
                if (success.equals("yes")) {
                    if (intCurrentPage == 1) {
                        withdrawHistoryPojos.clear();
                        intTotalPage = jsonObj.getInt("total_page");
                    }
                    String data = jsonObj.getJSONArray("data").toString();
                    Type type = new TypeToken<List<WithdrawHistoryPojo>>() {
                    }.getType();
                    List<WithdrawHistoryPojo> withdrawHistoryPojo = new Gson().fromJson(data, type);
                    withdrawHistoryPojos.addAll(withdrawHistoryPojo);
                    Utils.sortWithdraw(withdrawHistoryPojos);
                    withdrawHistoryAdapter.notifyDataSetChanged();

                    mRvWithdrawHistory.setVisibility(View.VISIBLE);

                    mRvRechargeHistory.setVisibility(View.GONE);
                    mRvTransactionHistory.setVisibility(View.GONE);
                    if (intTotalPage > intCurrentPage) {
                        intCurrentPage += 1;
                        loading = true;
                    } else {
                        loading = false;
                    }
                    if (Prefs.getString(USERTYPE, "").equals("0")) {
                        mTvBalance.setText("$" + jsonObj.getString("my_balance"));
                        Prefs.putString(MYBALANCE, jsonObj.getString("my_balance"));
                    } else {
                        mTvBalance.setText("$" + jsonObj.getString("my_balance"));

                    }
                } else {
                    // On a reply other than "yes", the cached balance is updated from my_balance
                    // whenever a cached value already exists, for every user type.
                    mRvWithdrawHistory.setVisibility(View.GONE);
                    mRlNoHistoryFound.setVisibility(View.VISIBLE);
                    mTvNoHistoryFound.setVisibility(View.VISIBLE);
                    mTvNoHistoryFound.setText(R.string.no_history_found);
                    if (Prefs.getString(MYBALANCE,"").equals("")) {
                        mTvBalance.setText("$0.00");
                    } else {
                        mTvBalance.setText("$" + jsonObj.getString("my_balance"));
                        Prefs.putString(MYBALANCE, jsonObj.getString("my_balance"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
        }
    }

    /**
     * Stores type before anything else so later page loads reuse the filter. The request carries
     * it as "type" along with user_id, country_id "1" and the current page.
     */
    public void getTransferHistory(String type) {
        this.type = type;
        if (TransactionFragment.getInstance().isTransfer) {
            TransactionFragment.getInstance().isTransfer = false;
        }
        // Logs the pref stored under the key String.valueOf(tab_pos); the value does not change
        // the request.
        Log.v("Pos 2", ":" + Prefs.getString(String.valueOf(tab_pos), ""));
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", Prefs.getString(USER_ID, ""));
            jsonObject.addProperty("country_id", "1");
            jsonObject.addProperty("page", intCurrentPage);
            jsonObject.addProperty("type", type);
            ServerConnection.SendHTTPRequetWithoutInternetPopup(getContext(), ServerConnection.transferHistory, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception exception, String result) {
                    handleTransferHistoryResponse(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the recharge handler, but always caches the returned balance.
     */
    private void handleTransferHistoryResponse(String res) {
        if (!isAdded()) return;
        if (res != null) {
            try {
                JSONObject jsonObj = new JSONObject(res);
                String success = jsonObj.getString("success");
                String message = jsonObj.getString("message");
                if (success.equals("yes")) {
                    if (intCurrentPage == 1) {
                        transferHistoryPojos.clear();
                        intTotalPage = jsonObj.getInt("total_page");
                    }
                    String data = jsonObj.getJSONArray("data").toString();
                    Type type = new TypeToken<List<TransferHistoryPojo>>() {
                    }.getType();
                    List<TransferHistoryPojo> transferHistoryPojo = new Gson().fromJson(data, type);
                    transferHistoryPojos.addAll(transferHistoryPojo);
                    Utils.sortTransections(transferHistoryPojos);
                    transferHistoryAdapter.notifyDataSetChanged();

                    mRvTransactionHistory.setVisibility(View.VISIBLE);
                    // Unlike the recharge and withdraw handlers, a successful page here also hides
                    // the no-history panel, so switching from an empty tab to a filled one removes
                    // the message.
                    mRlNoHistoryFound.setVisibility(View.GONE);

                    mRvRechargeHistory.setVisibility(View.GONE);
                    mRvWithdrawHistory.setVisibility(View.GONE);
                    if (intTotalPage > intCurrentPage) {
                        intCurrentPage += 1;
                        loading = true;
                    } else {
                        loading = false;
                    }

                    mTvBalance.setText("$" + jsonObj.getString("my_balance"));
                    Prefs.putString(MYBALANCE, jsonObj.getString("my_balance"));
                } else {
                    mRvTransactionHistory.setVisibility(View.GONE);
                    mRlNoHistoryFound.setVisibility(View.VISIBLE);
                    mTvNoHistoryFound.setVisibility(View.VISIBLE);
                    mTvNoHistoryFound.setText(R.string.no_transfer_history_found);
                    if (Prefs.getString(MYBALANCE,"").equals("")) {
                        mTvBalance.setText("$0.00");
                    } else {
                        mTvBalance.setText("$" + jsonObj.getString("my_balance"));
                        Prefs.putString(MYBALANCE, jsonObj.getString("my_balance"));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
        }
    }


    /**
     * Sends mNumber as "coupon_code". mNumber is only set by checkValidationRecharge, which
     * onClick runs first; Try Again in show_dialog_impl calls this again with the same stored
     * coupon.
     */
    private void RechargeBalance() {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("coupon_code", mNumber);
            jsonObject.addProperty("user_id", Prefs.getString(USER_ID, ""));
            jsonObject.addProperty("country_id", "1");
            ServerConnection.SendHTTPRequet(getActivity(), ServerConnection.rechargeBalance, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception exception, String result) {
                    handleRechargeResponse(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs its work on the UI thread. On "yes" it clears the coupon field, caches the new balance
     * and starts SuccessActivity with request 101 and the transaction details from "data";
     * otherwise it shows the server's message. A null result opens this fragment's dialog, whose
     * Try Again resends the request.
     */
    private void handleRechargeResponse(final String res) {
        // Nothing is done once the fragment has lost its activity, since runOnUiThread needs one.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String message = jsonObject.getString("message");
                        String success = jsonObject.getString("success");
                        if (success.equals("yes")) {
                            mEtNumber.setText("");
                            // mEtNumber is cleared before these reads, so a reply missing any of
                            // these fields leaves the field empty without caching the balance or
                            // opening SuccessActivity.
                            JSONObject jsonObj = jsonObject.getJSONObject("data");
                            String myBalance = jsonObj.getString("my_balance");
                            String amount = jsonObj.getString("amount");
                            String transactionId = jsonObj.getString("transaction_id");
                            String couponCode = jsonObj.getString("coupon_code");
                            String date = jsonObj.getString("transaction_date");
                            String time = jsonObj.getString("transaction_time");
                            Prefs.putString(Constants.MYBALANCE, myBalance);
                            Intent intent = new Intent(getActivity(), SuccessActivity.class);
                            intent.putExtra("fragment", "Recharge");
                            intent.putExtra("amount", amount);
                            intent.putExtra("codename", couponCode);
                            intent.putExtra("time", time);
                            intent.putExtra("date", date);
                            intent.putExtra("transactionid", transactionId);
                            startActivityForResult(intent, 101);
                        } else {
                            DialogAlert.show_alert_dialog(getActivity(), message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
                }
            }
        });
    }

    /**
     * Only RESULT_OK results are handled. 101, 102, 103 and 105 set
     * TransactionFragment.isTransfer, go back to page 1, reload the matching history and show its
     * list; 104 only shows the withdraw list; 106 brings a scanned business into the withdraw
     * form; 107 forwards a scanned coupon result to SuccessActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // getRechargeHistory clears isTransfer again before it sends, so the flag is
                    // false once this case returns; the same happens in 102, 103 and 105.
                    TransactionFragment.getInstance().isTransfer = true;
                    mBtnRTW.setText(R.string.rechargebalance);
                    // Page 1 makes the handler clear the old list and read total_page again before
                    // filling it.
                    intCurrentPage = 1;
                    getRechargeHistory();
                    mRlRechargeLayout.setVisibility(View.GONE);
                    mRvRechargeHistory.setVisibility(View.VISIBLE);
                    break;
                case 102:
                    TransactionFragment.getInstance().isTransfer = true;
                    mBtnRTW.setText(R.string.withdrawbalance);
                    intCurrentPage = 1;
                    getWithdrawHistory();
                    mRlWithdrawLayout.setVisibility(View.GONE);
                    mRvWithdrawHistory.setVisibility(View.VISIBLE);
                    break;
                case 103:
                // Both transfer result codes, 103 for user type "0" and 105 for other types,
                // reload with the current tab filter held in type.
                case 105:
                    TransactionFragment.getInstance().isTransfer = true;
                    mBtnRTW.setText(R.string.transferbalance);
                    intCurrentPage = 1;
                    getTransferHistory(type);
                    mRlTransferLayout.setVisibility(View.GONE);
                    mRvTransactionHistory.setVisibility(View.VISIBLE);
                    break;
                case 104:
                    // Result after a withdrawal by a user whose type is not "0". There is no
                    // reload, so the list shows only the entries loaded before the withdrawal.
                    mBtnRTW.setText(R.string.withdrawbalance);
                    mRlWithdrawLayout.setVisibility(View.GONE);
                    mRvWithdrawHistory.setVisibility(View.VISIBLE);
                    break;
                case 106:
                    // Scanner extras "name", "qr" and "logo" fill the business fields. The form
                    // switches to its scanned state: business details, the second QR row and the
                    // amount field are shown, and the first QR row is hidden.
                    mBusinessname = data.getStringExtra("name");
                    mQRCode = data.getStringExtra("qr");
                    mBusinessLogo = data.getStringExtra("logo");
                    mBtnRTW.setText(R.string.history);
                    mTvBusinessName.setText(mBusinessname);
                    mEtBusinessQrCode.setText(mQRCode);
                    mIvBusinessLogo.setVisibility(View.VISIBLE);
                    mTvBusinessName.setVisibility(View.VISIBLE);
                    mTvOr.setVisibility(View.VISIBLE);
                    mLnQrCode2.setVisibility(View.VISIBLE);
                    mLnQrCode.setVisibility(View.GONE);
                    mEtWithdrawAmount.setVisibility(View.VISIBLE);
                    // An empty logo loads the placeholder drawable directly; a non-empty one is
                    // loaded as a URL, with the placeholder shown until it arrives.
                    if (mBusinessLogo.equals("")) {
                        Picasso.with(getActivity())
                                .load(R.drawable.placeholder_image)
                                .into(mIvBusinessLogo);
                    } else {
                        Picasso.with(getActivity())
                                .load(mBusinessLogo)
                                .placeholder(R.drawable.placeholder_image)
                                .into(mIvBusinessLogo);
                    }
                    // Opens the form if it was hidden, using the same steps as the mBtnRTW switch.
                    if (mRlWithdrawLayout.getVisibility() == View.GONE) {
                        mRlWithdrawLayout.setVisibility(View.VISIBLE);
                        if (mRvWithdrawHistory.getVisibility() == View.VISIBLE) {
                            mRvWithdrawHistory.setVisibility(View.GONE);
                            mRlWithdrawLayout.setVisibility(View.VISIBLE);
                            mRlNoHistoryFound.setVisibility(View.GONE);

                        } else {
                            mRlNoHistoryFound.setVisibility(View.GONE);
                            mRlWithdrawLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
                case 107:
                    // Result of the coupon scan started with request 107. The extras are passed on
                    // unchanged and SuccessActivity is started with 101, so its OK result reloads
                    // recharge history just as a typed coupon does.
                    Intent intent = new Intent(getActivity(), SuccessActivity.class);
                    intent.putExtra("fragment", "Recharge");
                    intent.putExtra("amount", data.getStringExtra("amount"));
                    intent.putExtra("codename", data.getStringExtra("codename"));
                    intent.putExtra("time", data.getStringExtra("time"));
                    intent.putExtra("date", data.getStringExtra("date"));
                    intent.putExtra("transactionid", data.getStringExtra("transactionid"));
                    startActivityForResult(intent, 101);


            }
        }
    }

    /**
     * Reads the coupon field, trimmed, into mNumber; only an empty value is refused, with a
     * dialog.
     */
    private boolean checkValidationRecharge() {
        mNumber = mEtNumber.getText().toString().trim();
        if (mNumber.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.blank_number_msg));
            return false;
        }
        return true;
    }

    /**
     * Sends mQRCode as "qr_code" and mWithdrawAmount as "amount", exactly as entered; both are set
     * by checkValidationWithdraw, which onClick runs first.
     */
    private void withdrawBalance() {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("qr_code", mQRCode);
            jsonObject.addProperty("amount", mWithdrawAmount);
            jsonObject.addProperty("user_id", Prefs.getString(USER_ID, ""));
            jsonObject.addProperty("country_id", "1");
            ServerConnection.SendHTTPRequet(getActivity(), ServerConnection.withdrawBalance, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception exception, String result) {
                    // The scanned business details are cleared when a response comes back,
                    // whatever the outcome; a null result keeps them for Try Again.
                    if (result != null) {
                        mQRCode = "";
                        mBusinessLogo = "";
                        mBusinessname = "";
                    }
                    handleWithdrawrResponse(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On "yes" the withdraw form returns to its scan prompt, the new balance is cached, and
     * SuccessActivity opens with the details from "data": under 102 for user type "0" and 104
     * otherwise, which onActivityResult treats differently. Otherwise the server's message is
     * shown; a null result opens the Try Again dialog.
     */
    private void handleWithdrawrResponse(final String res) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String message = jsonObject.getString("message");
                        String success = jsonObject.getString("success");
                        if (success.equals("yes")) {
                            mEtQrCode.getText().clear();
                            mEtWithdrawAmount.getText().clear();
                            mIvBusinessLogo.setVisibility(View.GONE);
                            mTvBusinessName.setVisibility(View.GONE);
                            mTvOr.setVisibility(View.GONE);
                            mLnQrCode2.setVisibility(View.GONE);
                            mLnQrCode.setVisibility(View.VISIBLE);
                            mEtWithdrawAmount.setVisibility(View.GONE);
                            JSONObject jsonObj = jsonObject.getJSONObject("data");
                            String myBalance = jsonObj.getString("my_balance");
                            String amount = jsonObj.getString("withdrawal_amount");
                            String transactionId = jsonObj.getString("transaction_id");
                            String codeName = jsonObj.getString("business_name");
                            String date = jsonObj.getString("transaction_date");
                            String time = jsonObj.getString("transaction_time");
                            Prefs.putString(Constants.MYBALANCE, myBalance);
                            Intent intent = new Intent(getActivity(), SuccessActivity.class);
                            intent.putExtra("fragment", "Withdraw");
                            intent.putExtra("amount", amount);
                            intent.putExtra("codename", codeName);
                            intent.putExtra("time", time);
                            intent.putExtra("date", date);
                            intent.putExtra("transactionid", transactionId);
                            if (Prefs.getString(USERTYPE, "").equals("0")) {
                                startActivityForResult(intent, 102);
                            } else {
                                startActivityForResult(intent, 104);
                            }

                        } else {
                            DialogAlert.show_alert_dialog(getActivity(), message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
                }
            }
        });
    }


    /**
     * Checks run in order and stop at the first failure: QR code empty, amount empty, then amount
     * exactly "0". The test compares text, so only the exact string "0" is refused; e.g. "0.00"
     * passes and is sent.
     */
    private boolean checkValidationWithdraw() {
        // The code is read from mEtBusinessQrCode, which both scan paths fill, so whatever that
        // field holds at submit time is what is sent.
        mQRCode = mEtBusinessQrCode.getText().toString().trim();
        mWithdrawAmount = mEtWithdrawAmount.getText().toString().trim();
        if (mQRCode.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.qrcode_blank_msg));
            return false;
        } else if (mWithdrawAmount.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.amount_blank_msg));
            return false;
        } else if (mWithdrawAmount.equals("0")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.amount_value_msg));
            return false;
        }
        return true;
    }

    /**
     * Sends the email, the amount and user_type to the transfer endpoint; mEmail and mAmount come
     * from checkValidationTransfer, which onClick runs first.
     */
    private void transferBalance() {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("email", mEmail);
            jsonObject.addProperty("amount", mAmount);
            jsonObject.addProperty("user_id", Prefs.getString(USER_ID, ""));
            jsonObject.addProperty("country_id", "1");
            jsonObject.addProperty("user_type", Prefs.getString(USERTYPE, ""));
            ServerConnection.SendHTTPRequet(getActivity(), ServerConnection.transferBalance, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception exception, String result) {
                    handleTransferResponse(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the withdraw handler, with request 103 for user type "0" and 105 otherwise. A
     * reply other than "yes" shows a fixed user-or-business-not-found string instead of the
     * server's message.
     */
    private void handleTransferResponse(final String res) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String message = jsonObject.getString("message");
                        String success = jsonObject.getString("success");
                        if (success.equals("yes")) {
                            mEtEmail.setText("");
                            mEtAmount.setText("");
                            JSONObject jsonObj = jsonObject.getJSONObject("data");
                            String myBalance = jsonObj.getString("my_balance");
                            String amount = jsonObj.getString("amount");
                            String transactionId = jsonObj.getString("transaction_id");
                            String codeName = jsonObj.getString("transfer_to");
                            String date = jsonObj.getString("transaction_date");
                            String time = jsonObj.getString("transaction_time");
                            Prefs.putString(Constants.MYBALANCE, myBalance);
                            Intent intent = new Intent(getActivity(), SuccessActivity.class);
                            intent.putExtra("fragment", "Transfer");
                            intent.putExtra("amount", amount);
                            intent.putExtra("codename", codeName);
                            intent.putExtra("time", time);
                            intent.putExtra("date", date);
                            intent.putExtra("transactionid", transactionId);
                            if (Prefs.getString(USERTYPE, "").equals("0")) {
                                startActivityForResult(intent, 103);
                            } else {
                                startActivityForResult(intent, 105);
                            }
                        } else {
                            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.user_or_business_not_exist));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
                }
            }
        });
    }

    /**
     * Checks stop at the first failure: email empty, email refused by Utils.isValidEmail, amount
     * empty, then amount exactly "0".
     */
    private boolean checkValidationTransfer() {
        mEmail = mEtEmail.getText().toString().trim();
        mAmount = mEtAmount.getText().toString().trim();
        if (mEmail.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.email_blank_msg));
            return false;
        } else if (!Utils.isValidEmail(mEmail)) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.email_valid_msg));
            return false;
        } else if (mAmount.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.amount_blank_msg));
            return false;
        } else if (mAmount.equals("0")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.amount_value_msg));
            return false;
        }
        return true;
    }

    /**
     * Dialog the three submit handlers show when the server result is null; it offers Try Again as
     * well as Cancel.
     */
    public void show_alert_dialog(Context context, String message) {
        show_dialog_impl(context, message, false);
    }

    /**
     * Every text gets the custom typeface span before the dialog is built. The context is cast to
     * Activity to post onto the UI thread, so callers must pass an Activity. Try Again reads the
     * "history" argument again and resends: ReCharge to RechargeBalance, Withdraw to
     * withdrawBalance, Transfer to transferBalance. Other modes such as Transaction, and a missing
     * argument bundle, only close the dialog.
     */
    private void show_dialog_impl(final Context context, String message, boolean isTrySaveOnEditDialog) {
        final SpannableString spMessage = new SpannableString(message);
        spMessage.setSpan(new TypefaceSpan(context, "SourceSansPro-Regular.ttf"), 0, spMessage.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final SpannableString spButton = new SpannableString(context.getString(android.R.string.cancel));
        spButton.setSpan(new TypefaceSpan(context, "SourceSansPro-Regular.ttf"), 0, spButton.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        final SpannableString spButtonTry = new SpannableString(context.getString(R.string.try_again));
        spButtonTry.setSpan(new TypefaceSpan(context, "SourceSansPro-Regular.ttf"), 0, spButtonTry.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(context)
                        .setMessage(spMessage)

                        .setPositiveButton(spButtonTry, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (getArguments() != null) {
                                    history = getArguments().getString("history");
                                    if (history.equals("ReCharge")) {
                                        RechargeBalance();
                                    } else if (history.equals("Withdraw")) {
                                        withdrawBalance();
                                    } else if (history.equals("Transfer")) {
                                        transferBalance();
                                    }

                                }
                            }
                        })
                        .setNegativeButton(spButton, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

    }

    /**
     * Puts the cached balance back whenever the screen returns, e.g. after SuccessActivity closes,
     * since the submit handlers cache my_balance before starting it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!Prefs.getString(MYBALANCE, "").equals("")) {
            mTvBalance.setText("$" + Prefs.getString(MYBALANCE, ""));
        } else {
            mTvBalance.setText("$0.00");
        }
    }

    /**
     * Submit buttons hide the keyboard and send only when their validation passes; the QR controls
     * need camera permission first.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlRecharge:
                Utils.hideKeyboard(getActivity());
                if (checkValidationRecharge()) {
                    RechargeBalance();
                }
                break;
            // Opens the scanner for a withdraw business, with request 106, only if the camera is
            // already allowed. Otherwise checkPermission asks for it, and the user has to tap
            // again after granting.
            case R.id.etQrCode:
            case R.id.lnQrCode:

                if (checkPermission()) {
                    Utils.hideKeyboard(getActivity());
                    Intent intent = new Intent(getActivity(), ScannerActivity.class);
                    startActivityForResult(intent, 106);
                }
                break;
            case R.id.lnNumberQrCode:
                if (checkPermission()) {
                    Utils.hideKeyboard(getActivity());
                    // The "coupon" extra starts the scanner for a coupon; its result comes back as
                    // request 107.
                    Intent intent = new Intent(getActivity(), ScannerActivity.class).putExtra("coupon","coupon");
                    startActivityForResult(intent, 107);
                }
                break;
            case R.id.rlTransfer:
                Utils.hideKeyboard(getActivity());
                if (checkValidationTransfer()) {
                    transferBalance();
                }
                break;
            case R.id.rlWithdraw:
                Utils.hideKeyboard(getActivity());
                if (checkValidationWithdraw()) {
                    withdrawBalance();
                }
                break;
            // Tapping the scanned QR row drops the shown business and returns the form to the scan
            // prompt, emptying the amount.
            case R.id.etQrCode2:
            case R.id.lnQrCode2:
                mIvBusinessLogo.setVisibility(View.GONE);
                mTvBusinessName.setVisibility(View.GONE);
                mTvOr.setVisibility(View.GONE);
                mLnQrCode2.setVisibility(View.GONE);
                mLnQrCode.setVisibility(View.VISIBLE);
                mEtWithdrawAmount.setVisibility(View.GONE);
                mEtWithdrawAmount.getText().clear();
                break;
            case R.id.rlMenu:
                Utils.hideKeyboard(getActivity());
                MainActivity.getInstance().drawer.openDrawer(Gravity.LEFT);
                // A new toggle and listener are added on every menu tap; each one hides the
                // keyboard once the drawer opens, and removes itself once the drawer closes.
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), MainActivity.getInstance().drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        super.onDrawerOpened(drawerView);
                        if (getActivity() != null) {
                            Utils.hideKeyboard(getActivity());
                        }
                    }

                    @Override
                    public void onDrawerClosed(View drawerView) {
                        super.onDrawerClosed(drawerView);
                        MainActivity.getInstance().drawer.removeDrawerListener(this);
                    }
                };
                MainActivity.getInstance().drawer.addDrawerListener(toggle);
                // Brings the new toggle in line with the drawer's current state; no toolbar was
                // given, so only its drawer callbacks act here.
                toggle.syncState();
                break;
        }
    }


    /**
     * Runtime camera permission is needed only from API 23; older versions grant it at install, so
     * true is returned. Request code 101 goes to the permission-result callback, not to
     * onActivityResult, so it does not clash with the recharge success code.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

}
