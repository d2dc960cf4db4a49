/*
 * Shows one business's profile screen and lets the user act on it. On view creation it
 * reconfigures the shared MainActivity toolbar, reads the business id from the "Id" argument and
 * posts a detail request. The response handler then fills in the names, images, address, counts
 * and a schedule list built from inflated row layouts. The image URLs from the response are stored
 * in fields for the click handler, which opens full-size pictures, dials the phone number after a
 * CALL_PHONE check, or opens map directions from the current GPS position to the shown address.
 * Clicks made before the response arrives pass empty strings.
 */
package com.melronor.MobiPay.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.melronor.MobiPay.MainActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.activity.ActivityPictureFullView;
import com.melronor.MobiPay.fragment.notInUser.SuccessFragment;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.CurrentLocationApi;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.GpsTracker;
import com.melronor.MobiPay.helper.OnComplete;
import com.melronor.MobiPay.helper.ServerConnection;
import com.melronor.MobiPay.helper.Utils;
import com.melronor.MobiPay.pojo.BusinessPojo;
import com.melronor.MobiPay.view.CircleTransform;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single onClick dispatches by view id for the eight views bound here and for the activity's
 * back button.
 */
public class BusinessDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * ButterKnife fills these fields in onCreateView, and they are valid only until unbind in
     * onDestroyView.
     */
    @BindView(R.id.ivOwnerImage)
    CircleImageView mIvOwnerImage;
    @BindView(R.id.tvOwnerName)
    TextView mTvOwnerName;
    @BindView(R.id.tvCity)
    TextView mTvCity;
    @BindView(R.id.ivPhone)
    ImageView mIvPhone;
    @BindView(R.id.ivMap)
    ImageView mIvMap;
    @BindView(R.id.llPhone)
    LinearLayout mLlPhone;
    @BindView(R.id.llMap)
    LinearLayout mLlMap;
    @BindView(R.id.tvPhonenumber)
    TextView mTvPhonenumber;
    @BindView(R.id.tvAddress)
    TextView mTvAddress;
    @BindView(R.id.tvDuration)
    TextView mTvDuration;
    @BindView(R.id.tvWithdrawCount)
    TextView mTvWithdrawCount;
    @BindView(R.id.tvTransferCount)
    TextView mTvTransferCount;
    @BindView(R.id.rlAllDetails)
    RelativeLayout mRlAllDetails;
    @BindView(R.id.ivBusinessBanner)
    ImageView mIvBusinessBanner;
    @BindView(R.id.tvBusinessSchedule)
    TextView mTvBusinessSchedule;
    @BindView(R.id.llSchedule)
    LinearLayout mLlSchedule;
    @BindView(R.id.ivBusinessCode)
    ImageView mIvBusinessCode;
    @BindView(R.id.rlBusinessSchedule)
    RelativeLayout mRlBusinessSchedule;
    Unbinder unbinder;

    String mLatitude = "";
    String mLongitude = "";
    String mBusinessname = "";

    /**
     * Stays "" when the fragment has no arguments, and is then sent as an empty business_id.
     */
    String mBusinessId = "";

    /**
     * Recreated in every onCreateView, so a rebuilt view does not receive schedule rows left from
     * an earlier response.
     */
    public ArrayList<BusinessPojo.BusinessSchedule> businessScheduleArrayList;

    /**
     * Each URL is set only when the response carries a non-empty value. Otherwise it keeps its
     * previous content, which starts as "".
     */
    String mOwnerPicture = "", mBusinessBanner = "", mBusinessCode = "";

    /**
     * The constructor assigns instance, so instance refers to the most recently constructed
     * fragment until that one is destroyed. getInstance creates one only when none exists.
     */
    public static BusinessDetailFragment instance;

    public static synchronized BusinessDetailFragment getInstance() {
        if (instance == null) {
            instance = new BusinessDetailFragment();
        }
        return instance;
    }

    public BusinessDetailFragment() {
        instance = this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_business_details, container, false);
        // The binding must happen before any bound view is used below.
        unbinder = ButterKnife.bind(this, rootView);

        Constants.isTransactionHistory = false;

        // These toolbar changes stay in force after this screen is left, until another screen sets
        // the views again.
        MainActivity.getInstance().mIvSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mRlSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mEtSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mIvMenu.setVisibility(View.GONE);
        MainActivity.getInstance().mRlAddCoupon.setVisibility(View.GONE);
        MainActivity.getInstance().mRlMenu.setVisibility(View.GONE);
        MainActivity.getInstance().mIvBack.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mRlBack.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mIvBusinessLogo.setVisibility(View.GONE);

        mIvPhone.setOnClickListener(this);
        mIvMap.setOnClickListener(this);
        mLlMap.setOnClickListener(this);
        mLlPhone.setOnClickListener(this);
        mIvOwnerImage.setOnClickListener(this);
        mIvBusinessBanner.setOnClickListener(this);
        mIvBusinessCode.setOnClickListener(this);
        mRlAllDetails.setOnClickListener(this);

        // setOnClickListener replaces whatever listener the activity's back view had, so back taps
        // now reach this fragment's rlBack case.
        MainActivity.getInstance().mRlBack.setOnClickListener(this);

        SuccessFragment.getInstance().is_successFrag = true;

        // A fresh list pairs with the fresh layout inflated above, so appending in the response
        // handler starts from empty.
        businessScheduleArrayList = new ArrayList<>();


        if (getArguments() != null) {
            mBusinessId = getArguments().getString("Id");
        }

        // The request runs on every view creation, including a return from the back stack, so the
        // data is fetched again each time.
        getBusinessDetail();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visibility is set here. The header text comes from the response handler.
        MainActivity.getInstance().mTvHeaderName.setVisibility(View.VISIBLE);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is cleared only while it still points at this fragment, so a newer
        // fragment assigned by its constructor keeps its entry.
        if (instance == this) {
            instance = null;
        }
    }

    private void getBusinessDetail() {
        try {

            JsonObject jsonObject = new JsonObject();
            // The country id is fixed at "1" for every request.
            jsonObject.addProperty("country_id", "1");
            jsonObject.addProperty("business_id", mBusinessId);

            // The handler decides from the result alone, and a null result leads to the generic
            // error alert.
            ServerConnection.SendHTTPRequet(getActivity(), ServerConnection.businessesDetail, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception error, String result) {
                    handleBusinessDetailResponse(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleBusinessDetailResponse(final String res) {
        // The response callback is switched to the UI thread before views are touched. A response
        // that arrives after the screen was left is dropped.
        if (!isAdded()) {
            return;
        }
        // getActivity is non-null here because of the isAdded check above.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (res != null) {
                    try {
                        JSONObject mainObj = new JSONObject(res);

                        // getString throws JSONException for any missing key. The catch below then
                        // shows an error, and views filled before the failing key keep their new
                        // values and the rest keep their old ones.
                        String message = mainObj.getString("message");
                        // Only the exact text "yes" counts as success, and any other value shows
                        // the server's message instead.
                        String success = mainObj.getString("success");

                        if (success.equals("yes")) {
                            JSONObject jsonObject = mainObj.getJSONObject("data");

                            String mFirstName = jsonObject.getString("first_name");
                            String mLastName = jsonObject.getString("last_name");

                            String countryId = jsonObject.getString("country_id");

                            String profilePicture = jsonObject.getString("profile_picture");

                            String businessName = jsonObject.getString("business_name");
                            String businessLogo = jsonObject.getString("business_logo");
                            mLatitude = jsonObject.getString("latitude");
                            mLongitude = jsonObject.getString("longitude");
                            String telephone = jsonObject.getString("telephone");
                            String businessBanner = jsonObject.getString("business_banner");
                            String address = jsonObject.getString("address");
                            String qrCodeImage = jsonObject.getString("qr_code_image");
                            String mCity = jsonObject.getString("city");
                            String mTotalTimeToJoin = jsonObject.getString("total_time_to_join");
                            String mTotalWithdrawCount = jsonObject.getString("total_withdrawal_count");
                            String mTotalTransferCount = jsonObject.getString("total_transfer_count");
                            String mAddress2 = jsonObject.getString("address_one");
                            String mState = jsonObject.getString("state");
                            String mZipCode = jsonObject.getString("zip_code");

                            // This value is stored, but the header is filled directly from
                            // businessName on the next line.
                            mBusinessname = businessName;

                            MainActivity.getInstance().mTvHeaderName.setText(businessName);


                            // The business logo, not the profile picture, goes into the round
                            // owner image, and a placeholder shows while it loads.
                            if (businessLogo != null && !businessLogo.equals("")) {
                                mOwnerPicture = businessLogo;
                                Picasso.with(getActivity()).load(businessLogo).placeholder(R.drawable.profile_placeholder).transform(new CircleTransform())
                                        .into(mIvOwnerImage);
                            } else {
                                Picasso.with(getActivity()).load(R.drawable.profile_placeholder).transform(new CircleTransform()).into(mIvOwnerImage);
                            }

                            if (businessBanner != null && !businessBanner.equals("")) {
                                mBusinessBanner = businessBanner;
                                Picasso.with(getActivity()).load(businessBanner).placeholder(R.drawable.placeholder_image)
                                        .into(mIvBusinessBanner);
                            } else {
                                Picasso.with(getActivity()).load(R.drawable.placeholder_image).into(mIvBusinessBanner);
                            }

                            if (qrCodeImage != null && !qrCodeImage.equals("")) {
                                mBusinessCode = qrCodeImage;
                                // The background is cleared only when a code image exists, and the
                                // placeholder branch keeps the layout's background.
                                mIvBusinessCode.setBackgroundColor(Color.TRANSPARENT);
                                Picasso.with(getActivity()).load(qrCodeImage).placeholder(R.drawable.placeholder_image)
                                        .into(mIvBusinessCode);
                            } else {
                                Picasso.with(getActivity()).load(R.drawable.placeholder_image).into(mIvBusinessCode);
                            }

                            mTvOwnerName.setText(mFirstName + " " + mLastName);
                            // The country name and the "+507 " dialing prefix are fixed text.
                            // onClick later strips this text back into the number to dial.
                            mTvCity.setText(mCity + ", Panama");
                            mTvPhonenumber.setText("+507 " + telephone);

                            // Both address fields are tested for the literal "null" because a JSON
                            // null read through getString arrives as that text. The address shows
                            // if either line is usable, but all five parts are still joined. An
                            // address "A" with an empty address_one and city "C" gives "A ,  , C ,
                            // zip , state".
                            if ((address != null && !address.equals("null") && !address.equals(""))
                                    || (mAddress2 != null && !mAddress2.equals("null") && !mAddress2.equals("")))

                            {
                                mTvAddress.setText(address + " , " + mAddress2 + " , " + mCity + " , " + mZipCode + " , " + mState);
                            } else {
                                mTvAddress.setVisibility(View.GONE);
                            }

                            // Empty values fall back to placeholders: "-" for the duration and "0"
                            // for both counts.
                            if (!mTotalTimeToJoin.equals("")) {
                                mTvDuration.setText(mTotalTimeToJoin);
                            } else {
                                mTvDuration.setText("-");
                            }

                            if (mTotalWithdrawCount.equals("")) {
                                mTvWithdrawCount.setText("0");
                            } else {
                                mTvWithdrawCount.setText(mTotalWithdrawCount);
                            }

                            if (mTotalTransferCount.equals("")) {
                                mTvTransferCount.setText("0");
                            } else {
                                mTvTransferCount.setText(mTotalTransferCount);
                            }

                            // getJSONArray throws if business_schedule is missing or is not an
                            // array, which ends in the generic alert in the catch below.
                            JSONArray jsonArray = jsonObject.getJSONArray("business_schedule");
                            String scheduleJson = jsonArray.toString();
                            Gson gson = new Gson();

                            // The TypeToken subclass keeps the element type
                            // List<BusinessSchedule>, which Gson needs because generic types are
                            // erased at runtime.
                            List<BusinessPojo.BusinessSchedule> schedules = gson.fromJson(
                                    scheduleJson,
                                    new TypeToken<List<BusinessPojo.BusinessSchedule>>() {
                                    }.getType());

                            // addAll appends, so the schedule relies on the fresh list created in
                            // onCreateView.
                            businessScheduleArrayList.addAll(schedules);

                            // With no entries, both the schedule title and its container are
                            // hidden.
                            if (businessScheduleArrayList.size() > 0) {
                                setSchedule();
                            } else {
                                mTvBusinessSchedule.setVisibility(View.GONE);
                                mRlBusinessSchedule.setVisibility(View.GONE);
                            }
                        } else {
                            DialogAlert.show_alert_dialog(getActivity(), message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any parse failure, including a missing key, shows the generic message
                        // rather than the server's text.
                        DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
                    }
                } else {
                    DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
                }
            }
        });
    }

    /**
     * The request passes the activity to ActivityCompat.requestPermissions, so the result is
     * delivered to the activity's onRequestPermissionsResult and not to this fragment's.
     */
    public static final int MY_PERMISSIONS_REQUEST_CALL = 99;

    /**
     * Returns true only when the permission is already granted. Otherwise it starts the system
     * request whether or not a rationale is suggested and returns false, so the tap that triggered
     * it does not dial, and the user must tap again after granting.
     */
    public boolean checkCallPermission() {

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL);
            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * Inflates one row per schedule entry and appends it to mLlSchedule without removing existing
     * children. It therefore relies on being called once per created view.
     */
    public void setSchedule() {
        mTvBusinessSchedule.setVisibility(View.VISIBLE);
        mRlBusinessSchedule.setVisibility(View.VISIBLE);
        for (int i = 0; i < businessScheduleArrayList.size(); i++) {

            String mDay = businessScheduleArrayList.get(i).getDay();
            String mTime = businessScheduleArrayList.get(i).getTime();


            // Inflating with a null parent drops the row root's XML layout params, which is why
            // WRAP_CONTENT params are set on the next lines.
            View scheduleView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_business_schedule, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            scheduleView.setLayoutParams(lp);

            TextView mTvDay = (TextView) scheduleView.findViewById(R.id.tvDay);
            TextView mTvTime = (TextView) scheduleView.findViewById(R.id.tvTime);

            mTvDay.setText(mDay);

            // An empty time shows "-". A null time goes to setText as is, and TextView shows it as
            // empty text.
            if (mTime != null && mTime.equals("")) {
                mTvTime.setText("-");
            } else {
                mTvTime.setText(mTime);
            }
            mLlSchedule.setOrientation(LinearLayout.VERTICAL);
            mLlSchedule.addView(scheduleView);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivOwnerImage:
                // The "picture" extra carries the stored URL, which is "" when the response had no
                // image or has not arrived.
                startActivity(new Intent(getActivity(), ActivityPictureFullView.class).putExtra("picture", mOwnerPicture));
                break;
            case R.id.ivBusinessBanner:
                startActivity(new Intent(getActivity(), ActivityPictureFullView.class).putExtra("picture", mBusinessBanner));
                break;
            case R.id.ivBusinessCode:
                startActivity(new Intent(getActivity(), ActivityPictureFullView.class).putExtra("picture", mBusinessCode));
                break;
            case R.id.rlBack:
                // This case fires from MainActivity's back view, whose listener was set to this
                // fragment in onCreateView.
                getActivity().onBackPressed();
                break;
            case R.id.ivPhone:
            case R.id.llPhone:

                // From Android M on, CALL_PHONE is a runtime permission. Below that it is granted
                // at install, so the call starts directly.
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                // The pattern removes parentheses and hyphens, and the next line removes spaces.
                // For example, "+507 (12) 34-56" becomes "+507123456".
                String number = mTvPhonenumber.getText().toString().replaceAll("[()-]", "");
                number = number.replaceAll(" ", "");

                if (currentapiVersion >= android.os.Build.VERSION_CODES.M) {
                    // When the permission is missing, the system request starts and nothing is
                    // dialed on this tap.
                    if (checkCallPermission()) {
                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + number));
                        try {
                            // startActivity for ACTION_CALL can throw, for example when nothing
                            // handles the intent, and that shows the generic alert instead of
                            // crashing.
                            startActivity(callIntent);
                        } catch (Exception ex) {
                            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
                        }
                    }
                } else {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:" + number));
                    try {
                        startActivity(callIntent);
                    } catch (Exception ex) {
                        DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
                    }
                }
                break;
            case R.id.ivMap:
            case R.id.llMap:

                // The start address is the current GPS fix turned into text. The destination is
                // the displayed address text. Both are encoded into the URL query. The address
                // lookups wait on the network, so they run off the UI thread, and the map opens
                // only if the screen is still shown.
                if (Utils.isConnectingToInternetWithoutAlert(getActivity())) {
                    // The GPS reading is taken on the UI thread at click time, and the values are
                    // copied into final locals for the worker thread.
                    GpsTracker mGPSObj = new GpsTracker(getActivity());
                    final double mGPSLat = mGPSObj.getLatitude();
                    final double mGPSlong = mGPSObj.getLongitude();
                    final String mDestination = mTvAddress.getText().toString();
                    // The activity is captured here so the worker thread does not call getActivity
                    // after the fragment may have been detached.
                    final Activity activity = getActivity();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String mUserAddress = getAddresFromLatLong(mGPSLat, mGPSlong);

                            // Uri.encode escapes spaces, commas and the newlines that the Geocoder
                            // fallback inserts between address lines.
                            String address = "http://maps.google.com/maps?saddr=" + Uri.encode(mUserAddress)
                                    + "&daddr="
                                    + Uri.encode(mDestination);
                            final Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(address));
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // isAdded guards against opening the map after the user has
                                    // already left the screen while the lookup ran.
                                    if (isAdded()) {
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    // No connection means no map, and an alert explains that both internet and GPS
                    // are needed.
                    DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.map_without_internetgps));
                }
                break;
        }
    }

    /**
     * Turns coordinates into an address line. It first runs CurrentLocationApi and waits on it
     * with get(), which blocks the calling thread, so onClick calls it off the UI thread. If that
     * yields nothing it falls back to Geocoder, and it returns "" when both fail, or when the
     * screen was left before the fallback.
     */
    private String getAddresFromLatLong(double mLatitude, double mLongitude) {
        String mSourceAddress = "", countryCode = "";
        ArrayList<String> getAddresfromLatLong = new ArrayList<>();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        builder.detectFileUriExposure();

        try {
            getAddresfromLatLong.clear();
            // get() blocks until the lookup finishes. A null result makes addAll throw
            // NullPointerException, which the catch below absorbs, leaving the address "".
            getAddresfromLatLong.addAll(new CurrentLocationApi().execute(mLatitude, mLongitude).get());

            // Both checks together require at least two entries, the address and then a country
            // code. A single entry is treated as no result.
            if (getAddresfromLatLong.size() > 0 && getAddresfromLatLong.size() > 1) {

                mSourceAddress = getAddresfromLatLong.get(0);
                countryCode = getAddresfromLatLong.get(1);

            } else {
                mSourceAddress = "";
            }
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        String code = "";
        // The Geocoder fallback runs only when the first lookup produced nothing usable.
        if (mSourceAddress.equals("")) {

            try {
                Geocoder gCoder = new Geocoder(getActivity(), Locale.getDefault());
                // Up to five matches are requested, but only the first one is used.
                List<Address> addresses = gCoder.getFromLocation(mLatitude, mLongitude, 5);
                if (addresses != null) {
                    // An empty list makes get(0) throw, and the catch-all below leaves the address
                    // as "".
                    Address returnedAddress = addresses.get(0);
                    StringBuilder strReturnedAddress = new StringBuilder("");

                    // The loop bound is inclusive and each line gets a trailing newline, so two
                    // lines give "L0\nL1\n". A maximum index of -1 yields "".
                    for (int j = 0; j <= returnedAddress.getMaxAddressLineIndex(); j++) {
                        strReturnedAddress.append(returnedAddress.getAddressLine(j)).append("\n");
                    }
                    mSourceAddress = strReturnedAddress.toString();
                    code = returnedAddress.getPostalCode();
                }
            } catch (Exception e) {
                // Any Geocoder failure, including network errors, leaves mSourceAddress as it was,
                // which is "" on this path.
                e.printStackTrace();
            }
        }
        return mSourceAddress;

    }
}
