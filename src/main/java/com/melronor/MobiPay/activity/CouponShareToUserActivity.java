/*
 * Lists users from the server page by page so the current coupon can be sent to one of them, then
 * reports the outcome to the activity that started this one. getUsers posts the search text and
 * page number. handleUserResponse appends the returned users, advances currentPage and re-enables
 * the loading flag while more pages remain. Scrolling near the end, submitting a search or
 * cancelling the search starts a request, and the last two first empty the list and go back to
 * page 1. Tapping a row sends the coupon to that user and finishes with RESULT_OK once the server
 * answers "yes".
 */
package com.melronor.MobiPay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.melronor.MobiPay.BaseActivity;
import com.melronor.MobiPay.MainActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.adapter.UserAdapter;
import com.melronor.MobiPay.fragment.notInUser.LoginFragment;
import com.melronor.MobiPay.fragment.notInUser.SuccessFragment;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.OnClickView;
import com.melronor.MobiPay.helper.OnComplete;
import com.melronor.MobiPay.helper.ServerConnection;
import com.melronor.MobiPay.helper.Utils;
import com.melronor.MobiPay.pojo.UserPojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CouponShareToUserActivity extends BaseActivity {

    @BindView(R.id.rlHeader)
    public RelativeLayout mRlHeader;
    @BindView(R.id.tvHeaderName)
    public TextView mTvHeaderName;
    @BindView(R.id.rlMenu)
    public RelativeLayout mRlMenu;
    @BindView(R.id.ivMenu)
    public ImageView mIvMenu;
    @BindView(R.id.rlBack)
    public RelativeLayout mRlBack;
    @BindView(R.id.ivBack)
    public ImageView mIvBack;

    @BindView(R.id.etSearchBusiness)
    EditText mEtSearchBusiness;

    @BindView(R.id.tvCancel)
    TextView mTvCancel;

    @BindView(R.id.rvUsers)
    RecyclerView mRvUser;
    @BindView(R.id.tvNoBusinessFound)
    TextView mTvNoBusinessFound;

    LinearLayoutManager layoutManager;

    private UserAdapter userAdapter;
    private Unbinder unbinder;
    /**
     * Backs the adapter directly, so every change made here is followed by notifyDataSetChanged.
     */
    public ArrayList<UserPojo> userPojos;
    /**
     * Sent as searchText on each request; the empty string means no filter.
     */
    String mSearch = "";
    /**
     * Page count from the last successful response, compared with currentPage to decide whether
     * more pages exist.
     */
    private int intTotalPage;
    private int intCurrentPage = 1;

    /**
     * Gates scroll-triggered loading. It is set false as soon as a page is requested, so repeated
     * scroll events do not fire duplicate requests, and set true again only when a response shows
     * more pages remain.
     */
    private boolean loading = true;
    String coupon_id = "";

    public int currentPage = 1;
    /**
     * visibleThreshold is how many rows before the end of the list the next page is requested.
     */
    public int pastVisiblesItems, visibleItemCount, totalItemCount, visibleThreshold = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_share_to_user);

        unbinder = ButterKnife.bind(this);

        mRlHeader.setVisibility(View.VISIBLE);
        mTvHeaderName.setText(R.string.user);
        mIvMenu.setVisibility(View.GONE);
        mRlMenu.setVisibility(View.GONE);
        mRlBack.setVisibility(View.VISIBLE);
        mIvBack.setVisibility(View.VISIBLE);

        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                setResult(RESULT_CANCELED, returnIntent);
                finish();
            }
        });

        coupon_id = getIntent().getStringExtra("coupon_id");

        userPojos = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        mRvUser.setLayoutManager(layoutManager);
        // The adapter reports a position that indexes userPojos, because the adapter was built
        // over that same list.
        userAdapter = new UserAdapter(userPojos, this, R.layout.row_business, new OnClickView() {
            @Override
            public void onClickViewListener(int position) {
                UserPojo user = userPojos.get(position);
                sendCodeToUser(user.getId(), user.getCountry_id(), coupon_id);
            }
        });
        mRvUser.setAdapter(userAdapter);

        mRvUser.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can reach the end of the list, so upward scrolls are
                // ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        // Loads once the rows through the last visible one come within two of the
                        // total. For example, with first visible position 14, 5 rows on screen and
                        // 20 in total, 5 + 14 + 2 = 21 is at least 20, so the next page is
                        // requested.
                        if ((visibleItemCount + pastVisiblesItems + visibleThreshold) >= totalItemCount) {
                            getUsers();
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                        }
                    }
                }
            }
        });

        // Resets app-wide state held in Constants and on the SuccessFragment and LoginFragment
        // singletons each time this screen is created.
        Constants.isTransactionHistory = false;
        SuccessFragment.getInstance().is_successFrag = true;
        LoginFragment.getInstance().isLogin = true;

        //==================================== Search Business ===========================================//

        mEtSearchBusiness.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a search and is consumed with true. Any
                // other action returns false so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // The list is emptied and paging restarted before the request, so the results
                    // replace the old list instead of extending it.
                    userPojos.clear();
                    userAdapter.notifyDataSetChanged();
                    currentPage = 1;
                    mSearch = mEtSearchBusiness.getText().toString();
                    getUsers();

                    Utils.hideKeyboard(CouponShareToUserActivity.this);

                    return true;
                }
                return false;
            }
        });

        // Cancel clears the query and reloads page 1 without a filter, then hides the keyboard and
        // takes focus off the search field.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtSearchBusiness.getText().clear();
                mSearch = "";

                userPojos.clear();
                userAdapter.notifyDataSetChanged();
                currentPage = 1;
                getUsers();

                Utils.hideKeyboard(CouponShareToUserActivity.this);

                if (getCurrentFocus() != null) {
                    getCurrentFocus().clearFocus();
                }
            }
        });

        getUsers();
    }

    /**
     * Posts the chosen user's id and country_id together with the coupon id, without a progress
     * dialog, and passes the reply to handleCodeSendResponce.
     */
    private void sendCodeToUser(String id, String country_id, String coupon_id) {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("country_id", country_id);
            jsonObject.addProperty("coupon_id", coupon_id);
            jsonObject.addProperty("user_id", id);

            ServerConnection.SendHTTPRequetWithoutDialog(this, ServerConnection.sendCoupon, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception error, String json) {
                    handleCodeSendResponce(json);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A "yes" reply returns RESULT_OK to CouponActivity, which shows its success toast. Any other
     * value shows the server message, and a null reply shows the generic null-result alert. Parse
     * errors, such as a missing success or message key, are only logged.
     */
    private void handleCodeSendResponce(String json) {
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String strSuccess = jsonObject.getString("success");
                String strMessage = jsonObject.getString("message");
                if (strSuccess.equals("yes")) {
                    Intent returnIntent = new Intent();
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else {
                    DialogAlert.show_alert_dialog(this, strMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.result_null_msg));
        }
    }

    /**
     * The country id sent here is fixed, unlike sendCodeToUser, which sends the selected user's
     * own country.
     */
    private void getUsers() {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("country_id", "1");
            jsonObject.addProperty("searchText", mSearch);
            jsonObject.addProperty("page", currentPage);

            ServerConnection.SendHTTPRequetWithoutDialog(this, ServerConnection.userListToShareCode, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception error, String json) {
                    handleUserResponse(json);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleUserResponse(String json) {
        if (json != null) {
            try {

                JSONObject jsonObject = new JSONObject(json);
                String strSuccess = jsonObject.getString("success");
                String strMessage = jsonObject.getString("message");
                if (strSuccess.equals("yes")) {

                    // total_page is read here and again after the list is parsed, and the later
                    // read is the one the paging check uses.
                    if (currentPage == 1 || !mSearch.equals("")) {
                        intTotalPage = jsonObject.getInt("total_page");
                    }

                    String strDeals = jsonObject.getJSONArray("data").toString();
                    // Gson maps each element of the data array to a UserPojo. The new users are
                    // appended, so rows from earlier pages stay in the list.
                    List<UserPojo> userList = new Gson().fromJson(strDeals, new TypeToken<List<UserPojo>>() {
                    }.getType());
                    userPojos.addAll(userList);
                    intTotalPage = jsonObject.getInt("total_page");

                    mRvUser.setVisibility(View.VISIBLE);
                    mTvNoBusinessFound.setVisibility(View.GONE);

                    userAdapter.notifyDataSetChanged();

                    // More pages remain only while total_page exceeds the page just loaded. For
                    // example, with total_page 3, loading page 1 moves to page 2 and re-enables
                    // loading. After page 3 loads, loading stays false and scrolling stops
                    // requesting.
                    if (intTotalPage > currentPage) {
                        currentPage++;
                        loading = true;

                    } else {
                        loading = false;
                    }
                    Utils.hideKeyboard(this);
                    // Also reaches into the MainActivity instance to hide and clear its search
                    // field and show its header name.
                    MainActivity.getInstance().mEtSearch.setVisibility(View.GONE);
                    MainActivity.getInstance().mTvHeaderName.setVisibility(View.VISIBLE);
                    MainActivity.getInstance().mEtSearch.setText("");
                } else {
                    // With search text entered, a failure shows a dialog over the list that the
                    // search cleared. With an empty search, the list is hidden and the server
                    // message is shown in its place.
                    if (!mEtSearchBusiness.getText().toString().equals("")) {
                        DialogAlert.show_dialog(this, getResources().getString(R.string.search_user_not_found));
                    } else {

                        mRvUser.setVisibility(View.GONE);
                        mTvNoBusinessFound.setVisibility(View.VISIBLE);
                        mTvNoBusinessFound.setText(strMessage);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A null reply shows the generic null-result alert and leaves the list as it was.
            DialogAlert.show_alert_dialog(this, getResources().getString(R.string.result_null_msg));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
