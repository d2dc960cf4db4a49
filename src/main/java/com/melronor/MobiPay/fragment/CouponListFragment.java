/*
 * Shows a scrollable list of coupons and adjusts the shared header of the host activity for this
 * screen. Each resume sends a request: a user whose stored type is "1" gets their business's
 * coupons and the add-coupon button, and any other user gets the coupons they received. Both
 * replies go to one handler, which appends parsed coupons to the list the adapter reads or shows
 * an empty-state text instead. currentPage decides whether the list is cleared first and whether
 * the empty state may replace it. A scroll listener tracks when the last row comes into view and
 * then clears the loading flag.
 */
package com.melronor.MobiPay.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.melronor.MobiPay.MainActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.activity.AddCouponActivity;
import com.melronor.MobiPay.adapter.CouponAdapter;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.OnComplete;
import com.melronor.MobiPay.helper.Prefs;
import com.melronor.MobiPay.helper.ServerConnection;
import com.melronor.MobiPay.helper.Utils;
import com.melronor.MobiPay.pojo.CouponPojo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponListFragment extends Fragment implements View.OnClickListener {

    /**
     * Returned by ButterKnife.bind in onCreateView and used in onDestroy to null the bound view
     * fields.
     */
    Unbinder unbinder;

    @BindView(R.id.rvCoupon)
    RecyclerView mRvCoupon;
    @BindView(R.id.tvNoCoupon)
    TextView mTvNoCoupon;

    LinearLayoutManager layoutManager;
    CouponAdapter mAdapter;
    /**
     * The same list object is given to the adapter, so the handler must mutate it in place;
     * swapping in a new list would leave the adapter showing the old one.
     */
    ArrayList<CouponPojo> arrCoupon;

    /**
     * Starts true and turns false the first time the last row becomes visible during a downward
     * scroll.
     */
    private boolean loading = true;
    public int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Page 1 means a fresh load: the list is cleared before new coupons are added, and an empty or
     * failed reply may replace the list with the empty-state text.
     */
    public int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_coupon_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The header views belong to MainActivity and are reached through its static getInstance,
        // so the activity must already exist when this view is created.
        MainActivity.getInstance().mRlHeader.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mTvHeaderName.setText(R.string.coupons);
        MainActivity.getInstance().mIvSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mRlSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mIvMenu.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mRlMenu.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mRlBack.setVisibility(View.GONE);
        MainActivity.getInstance().mIvBack.setVisibility(View.GONE);
        MainActivity.getInstance().mIvBusinessLogo.setVisibility(View.GONE);
        // This fragment handles clicks on the activity's add-coupon button; see onClick.
        MainActivity.getInstance().mRlAddCoupon.setOnClickListener(this);

        // Only a stored user type of exactly "1" shows the add button; any other value, including
        // the empty default, hides it.
        if (Prefs.getString(Constants.USERTYPE, "").equals("1")){
            MainActivity.getInstance().mRlAddCoupon.setVisibility(View.VISIBLE);
        }else {
            MainActivity.getInstance().mRlAddCoupon.setVisibility(View.GONE);
        }

        arrCoupon = new ArrayList<>();
        // Kept in a field because the scroll listener reads its child, item and position counts.
        layoutManager = new LinearLayoutManager(getActivity());
        mRvCoupon.setLayoutManager(layoutManager);

        mAdapter = new CouponAdapter(arrCoupon, getActivity(), R.layout.row_coupon);
        mRvCoupon.setAdapter(mAdapter);

        mRvCoupon.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls are checked. Example: with 5 rows on screen, the first
                // visible at position 15 and 20 items in total, 5 + 15 >= 20, so the end is
                // reached and loading becomes false.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {

                            loading = false;
                            Log.v("...", "Last Item Wow !");
                        }
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from AddCouponActivity, so the list is
        // refetched; with currentPage at 1 the old rows are cleared first.
        if(Prefs.getString(Constants.USERTYPE, "").equals("1")){
            getCoupon();
        }else {
            getReceivedCoupon();
        }
    }

    private void getCoupon(){

        try {
            JsonObject jsonObject = new JsonObject();
            // The stored user id is sent as the business id; if none is stored the empty default
            // is sent.
            jsonObject.addProperty("business_id", Prefs.getString(Constants.USER_ID, ""));
            ServerConnection.SendHTTPRequet(getContext(), ServerConnection.businessesCouponList, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception e, String response) {

                    // A failed request arrives as a null response and shows the failure text.
                    handleCouponResponse(response);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getReceivedCoupon(){

        try {
            JsonObject jsonObject = new JsonObject();
            // Received coupons are looked up by the same stored user id, sent under the key
            // user_id.
            jsonObject.addProperty("user_id", Prefs.getString(Constants.USER_ID, ""));
            ServerConnection.SendHTTPRequet(getContext(), ServerConnection.userCouponList, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception e, String response) {

                    // Both requests share this handler, so the list and empty-state logic is the
                    // same for either user type.
                    handleCouponResponse(response);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the list from a response holding "success", "message" and a "data" array.
     * Unparsable JSON or a success other than "yes" shows the empty-state text, and a null
     * response the failure text in its place.
     */
    private void handleCouponResponse(String response){
        // A reply that arrives after the user has left this screen has no views to fill.
        if (!isAdded()) return;
        if(response != null) {

            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws if the key is missing, which sends the reply to the catch block
                // and its empty-state text.
                String resSuccess = jsonObject.getString("success");
                // The value is discarded, but a missing "message" key still throws and ends in the
                // catch block.
                jsonObject.getString("message");

                if (resSuccess.equals("yes")) {

                    // Later pages append to the rows already shown instead of replacing them.
                    if (currentPage == 1) {
                        arrCoupon.clear();
                    }

                    JSONArray jsonarray = jsonObject.getJSONArray("data");
                    String data = jsonarray.toString();
                    Gson gson = new Gson();

                    Type cateType = new TypeToken<List<CouponPojo>>() {
                    }.getType();
                    // The TypeToken keeps the generic element type so Gson builds CouponPojo
                    // objects; an empty "data" array gives an empty list, which leaves the list
                    // visible with no rows and the empty-state text hidden.
                    List<CouponPojo> coupons = gson.fromJson(data, cateType);

                    arrCoupon.addAll(coupons);
                    mRvCoupon.setVisibility(View.VISIBLE);
                    mTvNoCoupon.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    Utils.hideKeyboard(getActivity());

                } else {
                    // The empty state replaces the list only on the first page, so rows already
                    // loaded stay visible on later pages.
                    if (currentPage == 1) {
                        mRvCoupon.setVisibility(View.GONE);
                        mTvNoCoupon.setVisibility(View.VISIBLE);
                    }

                    // The empty-state text depends on user type: not found for a business, not
                    // received for any other user.
                    if(Prefs.getString(Constants.USERTYPE, "").equals("1")){
                        mTvNoCoupon.setText(getResources().getString(R.string.coupon_not_found));
                    }else {
                        mTvNoCoupon.setText(getResources().getString(R.string.coupon_not_received));
                    }
                }

            } catch (Exception e) {
                // This catch also covers a missing key or a Gson failure, and it shows the same
                // text as an unsuccessful reply.
                e.printStackTrace();
                if (currentPage == 1) {
                    mRvCoupon.setVisibility(View.GONE);
                    mTvNoCoupon.setVisibility(View.VISIBLE);
                }

                if(Prefs.getString(Constants.USERTYPE, "").equals("1")){
                    mTvNoCoupon.setText(getResources().getString(R.string.coupon_not_found));
                }else {
                    mTvNoCoupon.setText(getResources().getString(R.string.coupon_not_received));
                }
            }
        }else {
            if (currentPage == 1) {
                mRvCoupon.setVisibility(View.GONE);
                mTvNoCoupon.setVisibility(View.VISIBLE);
            }

            // Unlike the cases above, this text is the same for both user types.
            mTvNoCoupon.setText(getResources().getString(R.string.result_null_msg));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulls the view fields bound in onCreateView through the stored unbinder.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        // Only the add-coupon button is handled; clicks from any other view do nothing.
        switch (view.getId()){
            case R.id.rlAddCoupon:
                // The new coupon appears after returning, because onResume fetches the list again.
                startActivity(new Intent(getActivity(), AddCouponActivity.class));
                break;
        }
    }

}
