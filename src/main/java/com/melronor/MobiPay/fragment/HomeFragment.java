/*
 * Shows a paged, searchable list of businesses loaded from the server, and sets MainActivity's
 * shared header views for this screen. onResume resets paging and calls getBusinesses, which posts
 * the search text and currentPage and passes the reply to handleBusinessResponse. That handler
 * fills businessPojos, the list given to the adapter, and then either advances currentPage and
 * re-arms loading or stops further loads. The scroll listener calls getBusinesses again near the
 * list's end while loading is true, and the search and cancel actions clear the list and restart
 * from page 1. searchBusiness follows the same pattern with its own page counter, intCurrentPage,
 * and the header's search field.
 */
package com.melronor.MobiPay.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.melronor.MobiPay.adapter.HomeAdapter;
import com.melronor.MobiPay.fragment.notInUser.LoginFragment;
import com.melronor.MobiPay.fragment.notInUser.SuccessFragment;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.OnComplete;
import com.melronor.MobiPay.helper.Prefs;
import com.melronor.MobiPay.helper.ServerConnection;
import com.melronor.MobiPay.helper.Utils;
import com.melronor.MobiPay.pojo.BusinessPojo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeFragment extends Fragment {
    private HomeAdapter businessAdapter;
    @BindView(R.id.rvBusiness)
    RecyclerView mRvBusiness;
    @BindView(R.id.tvNoBusinessFound)
    TextView mTvNoBusinessFound;
    @BindView(R.id.etSearchBusiness)
    EditText mEtSearchBusiness;
    @BindView(R.id.tvCancel)
    TextView mTvCancel;
    /**
     * Page count from the latest successful reply, compared with the page just loaded to decide
     * whether another page exists.
     */
    private int intTotalPage;
    public ArrayList<BusinessPojo> businessPojos;
    String mSearch = "";
    /**
     * Page counter used only by searchBusiness and its reply handler; getBusinesses uses
     * currentPage instead.
     */
    private int intCurrentPage = 1;
    public int visibleItemCount, totalItemCount, pastVisiblesItems;
    LinearLayoutManager layoutManager;
    /**
     * Gate for the scroll listener: true means another page may be requested. The listener clears
     * it as it sends a request, and only a reply reporting more pages sets it again, so scrolling
     * sends at most one request until a reply arrives.
     */
    private boolean loading = true;
    Unbinder unbinder;
    /**
     * Next page getBusinesses asks for, starting at 1; each successful reply that reports more
     * pages increments it.
     */
    public int currentPage = 1;

    /**
     * How many rows before the end the next page is requested. With 10 rows loaded, 5 visible and
     * the first visible at position 3, 5 + 3 + 2 = 10 >= 10, so a load starts.
     */
    public int visibleThreshold = 2;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The header views belong to MainActivity and are shared by screens; this screen shows the
        // title and menu and hides search, coupon, back and logo controls.
        MainActivity.getInstance().mRlHeader.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mTvHeaderName.setText(R.string.businesss);
        MainActivity.getInstance().mIvSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mRlSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mRlAddCoupon.setVisibility(View.GONE);
        MainActivity.getInstance().mIvMenu.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mRlMenu.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mRlBack.setVisibility(View.GONE);
        MainActivity.getInstance().mIvBack.setVisibility(View.GONE);
        MainActivity.getInstance().mIvBusinessLogo.setVisibility(View.GONE);
        // businessPojos is handed to the adapter and is afterwards changed only in place, by clear
        // and addAll, each followed by notifyDataSetChanged.
        businessPojos = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());
        mRvBusiness.setLayoutManager(layoutManager);
        businessAdapter = new HomeAdapter(businessPojos, getActivity(), R.layout.row_business);
        mRvBusiness.setAdapter(businessAdapter);
        mRvBusiness.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    // Only one request is sent per armed state: loading is cleared straight after
                    // the call and set again only by a reply that reports more pages.
                    if (loading) {
                        if ((visibleItemCount + pastVisiblesItems + visibleThreshold) >= totalItemCount) {
                            getBusinesses();
                            loading = false;
                            Log.v("...", "Last Item Wow !");
                        }
                    }
                }
            }
        });

        /*----------------reset values-----------*/
        Constants.isTransactionHistory = false;
        SuccessFragment.getInstance().is_successFrag = true;
        LoginFragment.getInstance().isLogin = true;
        mEtSearchBusiness.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A new search starts over: rows are cleared and the page reset before the
                    // request, so the reply fills an empty list.
                    businessPojos.clear();
                    businessAdapter.notifyDataSetChanged();
                    currentPage = 1;
                    mSearch = mEtSearchBusiness.getText().toString();
                    getBusinesses();
                    Utils.hideKeyboard(getActivity());
                    return true;
                }
                return false;
            }
        });
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is cleared before getBusinesses runs, and getBusinesses reads the
                // field, so this request goes out with empty search text.
                mEtSearchBusiness.getText().clear();
                mSearch = "";
                businessPojos.clear();
                businessAdapter.notifyDataSetChanged();
                currentPage = 1;
                getBusinesses();
                Utils.hideKeyboard(getActivity());
                // getCurrentFocus returns null when no view has focus, hence the check before
                // clearing it.
                if (getActivity().getCurrentFocus() != null)
                    getActivity().getCurrentFocus().clearFocus();
            }
        });
        MainActivity.getInstance().mIvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header search icon toggles between the search field and the title; closing
                // the field also hides the keyboard and empties its text.
                if (MainActivity.getInstance().mEtSearch.getVisibility() == View.GONE) {
                    MainActivity.getInstance().mEtSearch.setVisibility(View.VISIBLE);
                    MainActivity.getInstance().mTvHeaderName.setVisibility(View.GONE);
                } else {
                    Utils.hideKeyboard(getActivity());
                    MainActivity.getInstance().mEtSearch.setVisibility(View.GONE);
                    MainActivity.getInstance().mTvHeaderName.setVisibility(View.VISIBLE);
                    MainActivity.getInstance().mEtSearch.setText("");
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the bound view fields back to null through the ButterKnife binder.
        unbinder.unbind();
    }

    public void getBusinesses() {
        // A stored flag, when set, forces a restart from page 1 and is then cleared, so it takes
        // effect only once.
        if (Prefs.getBoolean(Constants.IS_CLEAR_BACKSTACT, false)) {
            Prefs.putBoolean(Constants.IS_CLEAR_BACKSTACT, false);
            currentPage = 1;
        }

        // The search text is read from the field on every call, so scroll-triggered page loads
        // keep the current search.
        mSearch = mEtSearchBusiness.getText().toString();
        try {
            JsonObject jObj = new JsonObject();
            jObj.addProperty("country_id", "1");
            jObj.addProperty("searchText", mSearch);
            jObj.addProperty("page", currentPage);

            // The callback ignores its exception argument and passes only the response string on,
            // which may be null.
            ServerConnection.SendHTTPRequetWithoutDialog(getContext(), ServerConnection.businesses, jObj, new OnComplete() {
                @Override
                public void onRequestComplete(Exception e, String response) {
                    handleBusinessResponse(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Expects JSON with "success", "message", "total_page" and "data". A missing key or malformed
     * body throws and is caught and printed. The list is left as it was, except that on page 1 a
     * "yes" reply missing total_page or data has already cleared it.
     */
    private void handleBusinessResponse(String response) {
        // A reply that arrives after the user has left this screen has no views to fill.
        if (!isAdded()) return;
        // A null response shows an alert and leaves the list and paging unchanged.
        if (response != null) {
            try {
                JSONObject jObj = new JSONObject(response);
                String mSuccess = jObj.getString("success");
                String mMessage = jObj.getString("message");
                if (mSuccess.equals("yes")) {
                    // On page 1 the list is replaced; later pages, of a search too, are appended.
                    if (currentPage == 1) {
                        businessPojos.clear();
                        intTotalPage = jObj.getInt("total_page");
                    }
                    String mData = jObj.getJSONArray("data").toString();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<BusinessPojo>>() {
                    }.getType();
                    List<BusinessPojo> list = gson.fromJson(mData, listType);
                    businessPojos.addAll(list);
                    intTotalPage = jObj.getInt("total_page");
                    mRvBusiness.setVisibility(View.VISIBLE);
                    mTvNoBusinessFound.setVisibility(View.GONE);
                    businessAdapter.notifyDataSetChanged();
                    // With total_page 3: after page 1 currentPage becomes 2 and loading is true;
                    // after page 3, 3 > 3 fails, so loading stays false and the list stops
                    // loading.
                    if (intTotalPage > currentPage) {
                        currentPage++;
                        loading = true;
                    } else {
                        loading = false;
                    }
                    // After a successful load the keyboard is hidden and the header search field
                    // is closed and emptied.
                    Utils.hideKeyboard(getActivity());
                    MainActivity.getInstance().mEtSearch.setVisibility(View.GONE);
                    MainActivity.getInstance().mTvHeaderName.setVisibility(View.VISIBLE);
                    MainActivity.getInstance().mEtSearch.setText("");
                } else {
                    // A failure while search text is present shows a dialog over the list that the
                    // search cleared. With no search text, the server message replaces the list.
                    if (!mEtSearchBusiness.getText().toString().equals("")) {
                        DialogAlert.show_dialog(getActivity(), getResources().getString(R.string.search_business_not_found));
                    } else {
                        mRvBusiness.setVisibility(View.GONE);
                        mTvNoBusinessFound.setVisibility(View.VISIBLE);
                        mTvNoBusinessFound.setText(mMessage);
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
     * Sends the header search field's text with the stored user id and intCurrentPage; the reply
     * goes to handleSearchBusinessResponse.
     */
    public void searchBusiness() {
        try {
            mSearch = MainActivity.getInstance().mEtSearch.getText().toString();
            JsonObject jObj = new JsonObject();
            jObj.addProperty("user_id", Prefs.getString(Constants.USER_ID, ""));
            jObj.addProperty("searchtext", mSearch);
            jObj.addProperty("page", intCurrentPage);
            ServerConnection.SendHTTPRequet(getContext(), ServerConnection.searchBusiness, jObj, new OnComplete() {
                @Override
                public void onRequestComplete(Exception e, String response) {
                    handleSearchBusinessResponse(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The list is replaced only when intCurrentPage is 1. The more-pages check advances
     * intCurrentPage, the counter searchBusiness sends.
     */
    private void handleSearchBusinessResponse(String response) {
        if (response != null) {
            try {
                JSONObject jObj = new JSONObject(response);
                String mSuccess = jObj.getString("success");
                String mMessage = jObj.getString("message");
                if (mSuccess.equals("yes")) {
                    if (intCurrentPage == 1) {
                        businessPojos.clear();
                        intTotalPage = jObj.getInt("total_page");
                    }
                    String mData = jObj.getJSONArray("data").toString();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<BusinessPojo>>() {
                    }.getType();
                    List<BusinessPojo> list = gson.fromJson(mData, listType);
                    businessPojos.addAll(list);
                    intTotalPage = jObj.getInt("total_page");
                    businessAdapter.notifyDataSetChanged();
                    if (intTotalPage > intCurrentPage) {
                        intCurrentPage++;
                        loading = true;
                    } else {
                        loading = false;
                    }
                } else {
                    // On a "no" reply the server's message is shown in an alert and the list is
                    // left as it was.
                    DialogAlert.show_alert_dialog(getContext(), mMessage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen clears the rows and resets both page counters, so the list
        // reloads from page 1 using whatever text the search field holds.
        businessPojos.clear();
        intCurrentPage = 1;
        currentPage = 1;
        getBusinesses();
    }
}
