/*
 * Shows and edits a business account's profile. When the view is created it fetches the business
 * details from the server, then fills the form, the logo, the cover banner and the seven weekday
 * hour fields, and keeps the schedule list for the hours editor. Tapping update first copies the
 * trimmed form text into the m-prefixed string fields through checkValidation. Only if that passes
 * does editUserProfile send a multipart POST, choosing the request shape by whether a new logo or
 * cover file was picked. Gallery picks and camera captures return through onActivityResult, which
 * records the file path and previews it; the hours editor's return triggers a fresh fetch.
 * mCurrent_logo and mCurrent_Cover hold the last two path segments of the existing images and are
 * sent with every update.
 */
package com.melronor.MobiPay.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;
import com.melronor.MobiPay.MainActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.activity.authentication.BusinessHourActivity;
import com.melronor.MobiPay.activity.authentication.ChangePasswordActivity;
import com.melronor.MobiPay.fragment.notInUser.SuccessFragment;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.OnComplete;
import com.melronor.MobiPay.helper.Permission;
import com.melronor.MobiPay.helper.Prefs;
import com.melronor.MobiPay.helper.ServerConnection;
import com.melronor.MobiPay.helper.Utils;
import com.melronor.MobiPay.pojo.BusinessPojo;
import com.melronor.MobiPay.view.CircleTransform;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BusinessProfileFragment extends Fragment implements View.OnClickListener {
    /**
     * ButterKnife fills these view fields in onCreateView and clears them again in onDestroyView.
     */
    @BindView(R.id.rlMain)
    LinearLayout mRlMain;
    @BindView(R.id.ivEditProfile)
    ImageView mIvEditProfile;
    @BindView(R.id.etBusinessname)
    EditText mEtBusinessname;
    @BindView(R.id.etFirstname)
    EditText mEtFirstname;
    @BindView(R.id.etLastname)
    EditText mEtLastname;
    @BindView(R.id.etMyBalance)
    EditText mEtMyBalance;
    @BindView(R.id.etBusinessPhone)
    EditText mEtBusinessPhone;
    @BindView(R.id.etMonday)
    EditText mEtMonday;
    @BindView(R.id.etTuesday)
    EditText mEtTuesday;
    @BindView(R.id.etWednesday)
    EditText mEtWednesday;
    @BindView(R.id.etThursday)
    EditText mEtThursday;
    @BindView(R.id.etFriday)
    EditText mEtFriday;
    @BindView(R.id.etSaturday)
    EditText mEtSaturday;
    @BindView(R.id.etSunday)
    EditText mEtSunday;
    @BindView(R.id.etAddressone)
    EditText mEtAddressone;
    @BindView(R.id.etCity)
    EditText mEtCity;
    @BindView(R.id.etState)
    EditText mEtState;
    @BindView(R.id.etZipcode)
    EditText mEtZipcode;
    @BindView(R.id.etTagLine)
    EditText mEtTagLine;
    @BindView(R.id.etBusinessAddress)
    EditText mEtBusinessAddress;
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.ivChangePassword)
    ImageView mIvChangePassword;
    @BindView(R.id.rlUpdateProfile)
    RelativeLayout mRlUpdateProfile;
    @BindView(R.id.ivCoverImage)
    ImageView mIvCoverImage;
    @BindView(R.id.ivBusinessLogo)
    CircleImageView mIvBusinessLogo;
    @BindView(R.id.svView)
    NestedScrollView mSvView;
    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * These form values stay empty until checkValidation copies the trimmed EditText contents into
     * them, and editUserProfile sends them as they are, so the two must run in that order.
     */
    private String mFirstname = "";
    private String mLastname = "";
    /**
     * Holds the last two "/"-separated segments of the current logo URL, e.g.
     * "a/b/uploads/logo.png" becomes "uploads/logo.png". It is cleared when the logo is removed.
     */
    private String mCurrent_logo = "";
    /**
     * Holds the same two-segment form for the banner URL; it is rebuilt from each details response
     * and cleared when the cover is removed.
     */
    private String mCurrent_Cover = "";
    private String mBusinessName = "";
    private String mBusinessPhone = "";
    private String mBusinessAddress = "";
    private String mAddressOne = "";
    private String mCity = "";
    private String mState = "";
    private String mZipcode = "";
    private String mTagLine = "";
    private String mMyBalance = "";
    @BindView(R.id.ivEditHour)
    ImageView mIvEditHour;
    @BindView(R.id.tvCover)
    TextView mTvCover;
    /**
     * Camera output targets for the logo and the cover. They are kept in fields because
     * onActivityResult reads the captured file's path from them, not from the returned intent.
     */
    private Uri fileUri, fileUriCover;
    /**
     * Request code for a logo camera capture. The other codes are literals: 2 for a logo gallery
     * pick, 100 for a cover gallery pick, 101 for a cover capture and 102 for the hours editor.
     */
    final int Camera_code = 1;
    /**
     * An empty string means no new file was chosen; editUserProfile picks its request shape from
     * which of the two is empty.
     */
    private String picturePath = "", picturePathCover = "";
    /**
     * Filled from each details response and serialized to JSON as the "array" extra for the hours
     * editor.
     */
    public ArrayList<BusinessPojo.BusinessSchedule> businessScheduleArrayList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, since the fragment manager attaches the returned view
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_business_profile, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Resets a shared flag in Constants that other screens read.
        Constants.isTransactionHistory = false;
        // Registers the fragment's own onClick for each tappable control; the id switch there
        // routes each one.
        mRlUpdateProfile.setOnClickListener(this);
        mIvChangePassword.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvCover.setOnClickListener(this);
        mIvEditProfile.setOnClickListener(this);
        mIvEditHour.setOnClickListener(this);
        // Adjusts the host activity's shared header through its static instance. The search bar,
        // back button and logo are hidden, and the title and menu button are shown with the
        // "profile" title.
        MainActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        MainActivity.getInstance().mIvSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mRlSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mEtSearch.setVisibility(View.GONE);
        MainActivity.getInstance().mTvHeaderName.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mTvHeaderName.setText(R.string.profile);
        MainActivity.getInstance().mIvMenu.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mRlMenu.setVisibility(View.VISIBLE);
        MainActivity.getInstance().mIvBack.setVisibility(View.GONE);
        MainActivity.getInstance().mRlBack.setVisibility(View.GONE);
        MainActivity.getInstance().mIvBusinessLogo.setVisibility(View.GONE);

        // The list must exist before the fetch below, because the response handler clears it and
        // then fills it.
        businessScheduleArrayList = new ArrayList<>();

        // Asynchronous; the fields are filled later, when handleBusinessDetailResponse runs on the
        // UI thread.
        getBusinessDetail();
        // Rebuilds mCurrent_logo from the logo URL saved in Prefs under IMAGE, which
        // handleUserEditProfileResponse updates after a successful save.
        String profile_images = Prefs.getString(Constants.IMAGE, "");
        if (!profile_images.equals("") && !profile_images.equals("null") && profile_images != null) {
            String[] segmentedText = profile_images.split("/");
            // Starts at length-2 so that only the final two segments are joined. For example,
            // "x/y/logos/42.png" splits into four parts and gives "logos/42.png".
            for (int i = segmentedText.length - 2; i < segmentedText.length; i++) {
                if (mCurrent_logo.equals("")) {
                    mCurrent_logo = segmentedText[i];
                } else {
                    mCurrent_logo = mCurrent_logo + "/" + segmentedText[i];
                }
            }
        }
        // Lets the multi-line address field scroll its own text. On each touch it asks the parent
        // not to intercept, and it releases that on ACTION_UP so the outer scroll view works again
        // afterwards.
        mEtBusinessAddress.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.etBusinessAddress) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false leaves the EditText's own touch handling (cursor, selection,
                // scrolling) in place.
                return false;
            }
        });

        // Any touch on the scroll view hides the soft keyboard. Returning false keeps the event
        // flowing, so scrolling still happens.
        mSvView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(getActivity());
                return false;
            }
        });

        // The same keyboard-hiding rule applies to touches on the root layout outside the scroll
        // view.
        mRlMain.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(getActivity());
                return false;
            }
        });

        // Sets a flag on the SuccessFragment singleton that other code reads.
        SuccessFragment.getInstance().is_successFrag = true;

        // The zip code field closes the keyboard on the Done action. Returning false lets the
        // default editor action run as well.
        mEtZipcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Utils.hideKeyboard(getActivity());
                }
                return false;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * Posts a JSON body with a fixed country_id of "1" and the business_id saved under USER_ID in
     * Prefs. The callback's error argument is not examined; only the result string is passed on.
     */
    private void getBusinessDetail() {
        try {
            JsonObject obj = new JsonObject();
            obj.addProperty("country_id", "1");
            obj.addProperty("business_id", Prefs.getString(Constants.USER_ID, ""));
            ServerConnection.SendHTTPRequet(getActivity(), ServerConnection.businessesDetail, obj, new OnComplete() {
                @Override
                public void onRequestComplete(Exception error, String result) {
                    handleBusinessDetailResponse(result);
                }
            });
        } catch (Exception e) {
            // Only prints the trace; no message is shown to the user from this path.
            e.printStackTrace();
        }
    }

    /**
     * Parses the details response and fills the screen. Because it updates views, the work is
     * posted to the activity's UI thread. The outer catch covers getActivity() being null once the
     * fragment is detached.
     */
    private void handleBusinessDetailResponse(final String res) {
        try {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // The message is read before the success check, so both branches can show
                        // it. A missing key throws and reaches the generic error dialog below.
                        String message = jsonObject.getString("message");
                        // The success flag is compared with the exact string "yes"; any other
                        // value is treated as failure.
                        if (jsonObject.getString("success").equals("yes")) {

                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            String first_name = jsonObject1.getString("first_name");
                            String last_name = jsonObject1.getString("last_name");
                            // These two values are discarded, but getString still throws if either
                            // key is absent, so the response must contain them.
                            jsonObject1.getString("country_id");
                            jsonObject1.getString("profile_picture");
                            String business_name = jsonObject1.getString("business_name");
                            String business_logo = jsonObject1.getString("business_logo");
                            String business_banner = jsonObject1.getString("business_banner");
                            String my_balance = jsonObject1.getString("my_balance");
                            String telephone = jsonObject1.getString("telephone");
                            String about = jsonObject1.getString("about");
                            String address = jsonObject1.getString("address");
                            String address_one = jsonObject1.getString("address_one");
                            String city = jsonObject1.getString("city");
                            String state = jsonObject1.getString("state");
                            String zip_code = jsonObject1.getString("zip_code");

                            // A non-empty logo URL is loaded by Glide with a circle crop, and the
                            // placeholder covers both loading and errors. An empty one shows the
                            // placeholder through Picasso with the project's CircleTransform.
                            if (business_logo != null && !business_logo.equals("")) {
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.transform(new CircleCrop())
                                        .placeholder(R.drawable.profileplaceholderimg)
                                        .error(R.drawable.profileplaceholderimg);
                                Glide.with(getActivity())
                                        .load(business_logo)
                                        .apply(requestOptions)
                                        .into(mIvBusinessLogo);
                            } else {
                                Picasso.with(getActivity())
                                        .load(R.drawable.profileplaceholderimg)
                                        .transform(new CircleTransform())
                                        .into(mIvBusinessLogo);
                            }

                            // A non-empty banner URL is loaded by Glide with the header image as
                            // placeholder and fallback. Otherwise Picasso shows the header image.
                            if (business_banner != null && !business_banner.equals("")) {
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.placeholder(R.drawable.headerimage)
                                        .error(R.drawable.headerimage);
                                Glide.with(getActivity())
                                        .load(business_banner)
                                        .apply(requestOptions)
                                        .into(mIvCoverImage);

                                if (!business_banner.equals("") && !business_banner.equals("null") && business_banner != null) {
                                    String[] segmentedText = business_banner.split("/");
                                    // Reset before joining, so a second fetch (for example after
                                    // the hours editor) does not append to the previous value.
                                    mCurrent_Cover = "";
                                    for (int i = segmentedText.length - 2; i < segmentedText.length; i++) {
                                        if (mCurrent_Cover.equals("")) {
                                            mCurrent_Cover = segmentedText[i];
                                        } else {
                                            mCurrent_Cover = mCurrent_Cover + "/" + segmentedText[i];
                                        }
                                    }
                                }
                            } else {
                                Picasso.with(getActivity())
                                        .load(R.drawable.headerimage)
                                        .into(mIvCoverImage);
                            }

                            // Fills the form from the response; checkValidation later reads these
                            // same fields back.
                            mEtBusinessname.setText(business_name);
                            mEtFirstname.setText(first_name);
                            mEtLastname.setText(last_name);
                            mEtMyBalance.setText(my_balance);
                            mEtBusinessPhone.setText(telephone);
                            mEtBusinessAddress.setText(address);
                            mEtAddressone.setText(address_one);
                            mEtCity.setText(city);
                            mEtState.setText(state);
                            mEtZipcode.setText(zip_code);
                            mEtTagLine.setText(about);

                            // Converts the business_schedule array back to text so that Gson can
                            // bind it into BusinessSchedule objects.
                            String res = jsonObject1.getJSONArray("business_schedule").toString();
                            GsonBuilder gsonBuilderz = new GsonBuilder();
                            Gson gsonz = gsonBuilderz.create();
                            List<BusinessPojo.BusinessSchedule> schedules = gsonz.fromJson(res, new TypeToken<List<BusinessPojo.BusinessSchedule>>() {
                            }.getType());
                            // Clears the list before adding, so a refetch replaces the schedule
                            // instead of duplicating it.
                            businessScheduleArrayList.clear();
                            businessScheduleArrayList.addAll(schedules);

                            // Puts each entry into the field for its day. Day names must match the
                            // English names exactly, including case, and entries with a null or
                            // unknown day are skipped. An empty time is shown as " - ", and if a
                            // day appears twice the later entry wins.
                            for (int i = 0; i < businessScheduleArrayList.size(); i++) {
                                if (businessScheduleArrayList.get(i).getDay() != null && businessScheduleArrayList.get(i).getDay().equals("Monday")) {
                                    if (businessScheduleArrayList.get(i).getTime().equals("")) {
                                        mEtMonday.setText(" - ");
                                    } else {
                                        mEtMonday.setText(businessScheduleArrayList.get(i).getTime());
                                    }
                                } else if (businessScheduleArrayList.get(i).getDay() != null && businessScheduleArrayList.get(i).getDay().equals("Tuesday")) {
                                    if (businessScheduleArrayList.get(i).getTime().equals("")) {
                                        mEtTuesday.setText(" - ");
                                    } else {
                                        mEtTuesday.setText(businessScheduleArrayList.get(i).getTime());
                                    }
                                } else if (businessScheduleArrayList.get(i).getDay() != null && businessScheduleArrayList.get(i).getDay().equals("Wednesday")) {
                                    if (businessScheduleArrayList.get(i).getTime().equals("")) {
                                        mEtWednesday.setText(" - ");
                                    } else {
                                        mEtWednesday.setText(businessScheduleArrayList.get(i).getTime());
                                    }
                                } else if (businessScheduleArrayList.get(i).getDay() != null && businessScheduleArrayList.get(i).getDay().equals("Thursday")) {
                                    if (businessScheduleArrayList.get(i).getTime().equals("")) {
                                        mEtThursday.setText(" - ");
                                    } else {
                                        mEtThursday.setText(businessScheduleArrayList.get(i).getTime());
                                    }
                                } else if (businessScheduleArrayList.get(i).getDay() != null && businessScheduleArrayList.get(i).getDay().equals("Friday")) {
                                    if (businessScheduleArrayList.get(i).getTime().equals("")) {
                                        mEtFriday.setText(" - ");
                                    } else {
                                        mEtFriday.setText(businessScheduleArrayList.get(i).getTime());
                                    }
                                } else if (businessScheduleArrayList.get(i).getDay() != null && businessScheduleArrayList.get(i).getDay().equals("Saturday")) {
                                    if (businessScheduleArrayList.get(i).getTime().equals("")) {
                                        mEtSaturday.setText(" - ");
                                    } else {
                                        mEtSaturday.setText(businessScheduleArrayList.get(i).getTime());
                                    }
                                } else if (businessScheduleArrayList.get(i).getDay() != null && businessScheduleArrayList.get(i).getDay().equals("Sunday")) {
                                    if (businessScheduleArrayList.get(i).getTime().equals("")) {
                                        mEtSunday.setText(" - ");
                                    } else {
                                        mEtSunday.setText(businessScheduleArrayList.get(i).getTime());
                                    }
                                }
                            }

                        } else {
                            // On a non-"yes" response, the server's own message is shown.
                            DialogAlert.show_alert_dialog(getActivity(), message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any JSON or Gson failure inside the handler shows the generic
                        // result_null_msg text.
                        DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
                    }
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the edited profile as a multipart POST, but only while online; otherwise it returns
     * without any message. All four branches send the same text fields, taken from the m-prefixed
     * values that checkValidation fills, while the weekday hours are read straight from their
     * EditTexts. The only difference between branches is whether business_logo and business_banner
     * are sent as files or as empty strings.
     */
    public void editUserProfile() {
        if (Utils.isConnectingToInternet(getActivity())) {
            // The progress dialog stays up until the request's callback dismisses it.
            final ProgressDialog pd = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.please_wait));
            // A new logo and a new cover were both picked, so both are sent as files with MIME
            // types from Utils.getMimeType.
            if (!picturePath.equals("") && !picturePathCover.equals("")) {
                Ion.with(getActivity())
                        .load("POST", ServerConnection.updateBusiness)
                        .setMultipartParameter("business_id", Prefs.getString(Constants.USER_ID, ""))
                        .setMultipartParameter("business_name", mBusinessName)
                        .setMultipartParameter("telephone", mBusinessPhone)
                        .setMultipartParameter("address", mBusinessAddress)
                        .setMultipartParameter("first_name", mFirstname)
                        .setMultipartParameter("last_name", mLastname)
                        .setMultipartParameter("my_balance", mMyBalance)
                        .setMultipartFile("business_logo", Utils.getMimeType(picturePath), new File(picturePath))
                        .setMultipartFile("business_banner", Utils.getMimeType(picturePathCover), new File(picturePathCover))
                        .setMultipartParameter("current_business_logo", mCurrent_logo)
                        .setMultipartParameter("current_business_banner", mCurrent_Cover)
                        .setMultipartParameter("country_id", "1")
                        .setMultipartParameter("monday", mEtMonday.getText().toString())
                        .setMultipartParameter("tuesday", mEtTuesday.getText().toString())
                        .setMultipartParameter("wednesday", mEtWednesday.getText().toString())
                        .setMultipartParameter("thursday", mEtThursday.getText().toString())
                        .setMultipartParameter("friday", mEtFriday.getText().toString())
                        .setMultipartParameter("saturday", mEtSaturday.getText().toString())
                        .setMultipartParameter("sunday", mEtSunday.getText().toString())
                        .setMultipartParameter("address_one", mAddressOne)
                        .setMultipartParameter("city", mCity)
                        .setMultipartParameter("state", mState)
                        .setMultipartParameter("zip_code", mZipcode)
                        .setMultipartParameter("about", mTagLine)
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            // Dismisses the dialog first. The IllegalArgumentException that
                            // dismiss can throw when the window is no longer attached is
                            // swallowed. The result, which is null when the request failed, then
                            // goes to the handler; the Exception argument itself is not examined.
                            @Override
                            public void onCompleted(Exception e, String result) {
                                try {
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                } catch (IllegalArgumentException iae) {

                                }
                                try {
                                    handleUserEditProfileResponse(result);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
            } else if (picturePath.equals("") && !picturePathCover.equals("")) {
                Ion.with(getActivity())
                        .load("POST", ServerConnection.updateBusiness)
                        .setMultipartParameter("business_id", Prefs.getString(Constants.USER_ID, ""))
                        .setMultipartParameter("business_name", mBusinessName)
                        .setMultipartParameter("telephone", mBusinessPhone)
                        .setMultipartParameter("address", mBusinessAddress)
                        .setMultipartParameter("first_name", mFirstname)
                        .setMultipartParameter("last_name", mLastname)
                        .setMultipartParameter("my_balance", mMyBalance)
                        .setMultipartParameter("business_logo", "")
                        .setMultipartFile("business_banner", Utils.getMimeType(picturePathCover), new File(picturePathCover))
                        .setMultipartParameter("current_business_logo", mCurrent_logo)
                        .setMultipartParameter("current_business_banner", mCurrent_Cover)
                        .setMultipartParameter("country_id", "1")
                        .setMultipartParameter("monday", mEtMonday.getText().toString())
                        .setMultipartParameter("tuesday", mEtTuesday.getText().toString())
                        .setMultipartParameter("wednesday", mEtWednesday.getText().toString())
                        .setMultipartParameter("thursday", mEtThursday.getText().toString())
                        .setMultipartParameter("friday", mEtFriday.getText().toString())
                        .setMultipartParameter("saturday", mEtSaturday.getText().toString())
                        .setMultipartParameter("sunday", mEtSunday.getText().toString())
                        .setMultipartParameter("address_one", mAddressOne)
                        .setMultipartParameter("city", mCity)
                        .setMultipartParameter("state", mState)
                        .setMultipartParameter("zip_code", mZipcode)
                        .setMultipartParameter("about", mTagLine)
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            // The callback works the same way as in the first branch: it dismisses
                            // the dialog, then handles the result.
                            @Override
                            public void onCompleted(Exception e, String result) {
                                try {
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                } catch (IllegalArgumentException iae) {

                                }
                                try {
                                    handleUserEditProfileResponse(result);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
            } else if (!picturePath.equals("") && picturePathCover.equals("")) {
                Ion.with(getActivity())
                        .load("POST", ServerConnection.updateBusiness)
                        .setMultipartParameter("business_id", Prefs.getString(Constants.USER_ID, ""))
                        .setMultipartParameter("business_name", mBusinessName)
                        .setMultipartParameter("telephone", mBusinessPhone)
                        .setMultipartParameter("address", mBusinessAddress)
                        .setMultipartParameter("first_name", mFirstname)
                        .setMultipartParameter("last_name", mLastname)
                        .setMultipartParameter("my_balance", mMyBalance)
                        .setMultipartFile("business_logo", Utils.getMimeType(picturePath), new File(picturePath))
                        .setMultipartParameter("business_banner", "")
                        .setMultipartParameter("current_business_logo", mCurrent_logo)
                        .setMultipartParameter("current_business_banner", mCurrent_Cover)
                        .setMultipartParameter("country_id", "1")
                        .setMultipartParameter("monday", mEtMonday.getText().toString())
                        .setMultipartParameter("tuesday", mEtTuesday.getText().toString())
                        .setMultipartParameter("wednesday", mEtWednesday.getText().toString())
                        .setMultipartParameter("thursday", mEtThursday.getText().toString())
                        .setMultipartParameter("friday", mEtFriday.getText().toString())
                        .setMultipartParameter("saturday", mEtSaturday.getText().toString())
                        .setMultipartParameter("sunday", mEtSunday.getText().toString())
                        .setMultipartParameter("address_one", mAddressOne)
                        .setMultipartParameter("city", mCity)
                        .setMultipartParameter("state", mState)
                        .setMultipartParameter("zip_code", mZipcode)
                        .setMultipartParameter("about", mTagLine)
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            // The callback works the same way as in the first branch.
                            @Override
                            public void onCompleted(Exception e, String result) {
                                try {
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                } catch (IllegalArgumentException iae) {

                                }
                                try {
                                    handleUserEditProfileResponse(result);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
            } else if (picturePath.equals("") && picturePathCover.equals("")) {
                Ion.with(getActivity())
                        .load("POST", ServerConnection.updateBusiness)
                        .setMultipartParameter("business_id", Prefs.getString(Constants.USER_ID, ""))
                        .setMultipartParameter("business_name", mBusinessName)
                        .setMultipartParameter("telephone", mBusinessPhone)
                        .setMultipartParameter("address", mBusinessAddress)
                        .setMultipartParameter("first_name", mFirstname)
                        .setMultipartParameter("last_name", mLastname)
                        .setMultipartParameter("my_balance", mMyBalance)
                        .setMultipartParameter("business_logo", "")
                        .setMultipartParameter("business_banner", "")
                        .setMultipartParameter("current_business_logo", mCurrent_logo)
                        .setMultipartParameter("current_business_banner", mCurrent_Cover)
                        .setMultipartParameter("country_id", "1")
                        .setMultipartParameter("monday", mEtMonday.getText().toString())
                        .setMultipartParameter("tuesday", mEtTuesday.getText().toString())
                        .setMultipartParameter("wednesday", mEtWednesday.getText().toString())
                        .setMultipartParameter("thursday", mEtThursday.getText().toString())
                        .setMultipartParameter("friday", mEtFriday.getText().toString())
                        .setMultipartParameter("saturday", mEtSaturday.getText().toString())
                        .setMultipartParameter("sunday", mEtSunday.getText().toString())
                        .setMultipartParameter("address_one", mAddressOne)
                        .setMultipartParameter("city", mCity)
                        .setMultipartParameter("state", mState)
                        .setMultipartParameter("zip_code", mZipcode)
                        .setMultipartParameter("about", mTagLine)
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            // The callback works the same way as in the first branch.
                            @Override
                            public void onCompleted(Exception e, String result) {
                                try {
                                    if (pd != null && pd.isShowing()) {
                                        pd.dismiss();
                                    }
                                } catch (IllegalArgumentException iae) {

                                }
                                try {
                                    handleUserEditProfileResponse(result);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Handles the update response. A null result shows the generic message. On "yes", the saved
     * names, logo URL, business name and balance are written to Prefs, and the server message is
     * shown in either case. mCurrent_logo is derived from IMAGE only in onCreateView, so the new
     * logo path takes effect there the next time the view is created.
     */
    private void handleUserEditProfileResponse(String Result) {
        // Logs the raw response at verbose level under the tag "Res".
        Log.v("Res", ":" + Result);
        if (Result != null) {
            try {
                JSONObject jsonObject = new JSONObject(Result);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");

                if (success.equals("yes")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String first_name = data.getString("first_name");
                    String last_name = data.getString("last_name");
                    String profile_picture = data.getString("business_logo");
                    String business_name = data.getString("business_name");
                    String my_balance = data.getString("my_balance");
                    Prefs.putString(Constants.FIRSTNAME, first_name);
                    Prefs.putString(Constants.LASTNAME, last_name);
                    // The response's business_logo URL is stored under the IMAGE key.
                    Prefs.putString(Constants.IMAGE, profile_picture);
                    Prefs.putString(Constants.BUSINESSNAME, business_name);
                    Prefs.putString(Constants.MYBALANCE, my_balance);
                    DialogAlert.show_alert_dialog(getActivity(), message);
                } else {
                    DialogAlert.show_alert_dialog(getActivity(), message);
                }
            } catch (Exception e) {
                // Parse errors here are only printed; unlike the details handler, no dialog is
                // shown.
                e.printStackTrace();
            }
        } else {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
        }
    }

    /**
     * Copies every trimmed field into its m-prefixed value, even when validation then fails, and
     * checks the required ones in a fixed order. Only the first blank one is reported. For
     * example, with both business name and first name blank, only the business-name message
     * appears. Address line one, city, state and zip code may be left empty.
     */
    private boolean checkValidation() {
        mMyBalance = mEtMyBalance.getText().toString().trim();
        mBusinessName = mEtBusinessname.getText().toString().trim();
        mBusinessPhone = mEtBusinessPhone.getText().toString().trim();
        mBusinessAddress = mEtBusinessAddress.getText().toString().trim();
        mFirstname = mEtFirstname.getText().toString().trim();
        mLastname = mEtLastname.getText().toString().trim();
        mAddressOne = mEtAddressone.getText().toString().trim();
        mCity = mEtCity.getText().toString().trim();
        mState = mEtState.getText().toString().trim();
        mZipcode = mEtZipcode.getText().toString().trim();
        mTagLine = mEtTagLine.getText().toString().trim();

        if (mBusinessName.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.businessname_blank_msg));
            return false;
        } else if (mFirstname.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.firstname_blank_msg));
            return false;
        } else if (mLastname.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.lastname_blank_msg));
            return false;
        } else if (mBusinessPhone.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.businessphone_blank_msg));
            return false;
        } else if (mMyBalance.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.mybalance_blank_msg));
            return false;
        } else if (mTagLine.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.tagline_blank_msg));
            return false;
        } else if (mBusinessAddress.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.businessaddress_blank_msg));
            return false;
        }

        return true;
    }

    /**
     * Shows the photo source dialog. A type of "1" acts on the cover, and any other value acts on
     * the logo (onClick passes "0"). The context is cast to Activity to run on its UI thread, so
     * it must be an Activity.
     */
    public void popup_select_photo(Context context, final String type) {
        ((Activity) context).runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                Window window = dialog.getWindow();
                // Makes the dialog as wide as the screen and centered, and clears the dim-behind
                // flag so the screen behind is not darkened.
                WindowManager.LayoutParams wlp = window.getAttributes();
                int width = getResources().getDisplayMetrics().widthPixels;
                wlp.gravity = Gravity.CENTER;
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(R.layout.popup_select_photo);
                TextView tv = dialog.getWindow().findViewById(R.id.cancel);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Opens the gallery only once the storage permission check passes (Permission is
                // given request code 2). Cover picks return with code 100 and logo picks with code
                // 2. The dialog closes either way.
                TextView tv_gallery = dialog.getWindow().findViewById(R.id.camera_roll);
                tv_gallery.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Permission.checkStoragePermission(getActivity(), 2)) {
                            if (type.equals("1")) {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("image/*");
                                startActivityForResult(intent, 100);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("image/*");
                                startActivityForResult(intent, 2);
                            }
                        }
                        dialog.dismiss();
                    }
                });

                // For the cover, clears both the path and the current value and shows the default
                // header image; for the logo, setImageProfile does the same. The next update then
                // sends empty values for that image.
                TextView tv_remove_photo = dialog.getWindow().findViewById(R.id.remove_photo);
                tv_remove_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type.equals("1")) {
                            mCurrent_Cover = "";
                            picturePathCover = "";
                            Picasso.with(getActivity())
                                    .load(R.drawable.headerimage)
                                    .into(mIvCoverImage);
                        } else {
                            setImageProfile();
                        }
                        dialog.dismiss();
                        TextView tv_remove_photo1 = dialog.getWindow().findViewById(R.id.remove_photo);
                        tv_remove_photo1.setVisibility(View.GONE);
                    }
                });

                // Opens the camera only when both the camera and storage checks pass. The dialog
                // closes even if either check fails.
                TextView tv_take_photo = dialog.getWindow().findViewById(R.id.take_photo);
                tv_take_photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Permission.checkCameraPermission(getActivity(), 1)) {
                            if (Permission.checkStoragePermission(getActivity(), 2)) {
                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(builder.build());
                                builder.detectFileUriExposure();
                                if (type.equals("1")) {
                                    captureCoverImage();
                                } else {
                                    captureImage();
                                }

                            }
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Clears the logo's current value and any picked path, so the next update sends neither, and
     * shows the round placeholder in the logo view. Both listener methods return false, so Glide
     * keeps its default handling. An OutOfMemoryError during the load is caught and printed.
     */
    public void setImageProfile() {
        mCurrent_logo = "";
        picturePath = "";
        try {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.profileplaceholderimg)
                    .error(R.drawable.profileplaceholderimg)
                    .circleCrop()
                    .dontAnimate();
            Glide.with(this).load(R.drawable.profileplaceholderimg)
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(mIvBusinessLogo);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    private void captureImage() {
        // Requests a full-size capture: the camera app writes into the file named by EXTRA_OUTPUT.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // start the image capture Intent
        fileUri = Uri.fromFile(Utils.getOutputMediaFile());
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // The result arrives in onActivityResult under Camera_code, which reads the path back from
        // fileUri.
        startActivityForResult(takePictureIntent, Camera_code);
    }

    private void captureCoverImage() {
        // Same as captureImage, but for the cover: it uses its own URI field and request code 101,
        // so a logo capture and a cover capture never share state.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // start the image capture Intent
        fileUriCover = Uri.fromFile(Utils.getOutputMediaFile());
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUriCover);
        startActivityForResult(takePictureIntent, 101);
    }

    /**
     * Handles camera, gallery and hours-editor returns, but only when Utils.checkValidResult
     * accepts the result code. Each image branch records the file path that editUserProfile later
     * uploads and previews the image right away.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Utils.checkValidResult(getActivity(), resultCode)) {
            // if the result is capturing Image
            if (requestCode == Camera_code) {
                // The path comes from the URI saved before the capture, since this intent is not
                // read here.
                if (fileUri != null) {
                    picturePath = new File(fileUri.getPath()).getAbsolutePath();
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.transform(new CircleCrop())
                            .placeholder(R.drawable.profileplaceholderimg)
                            .error(R.drawable.profileplaceholderimg);
                    Glide.with(getActivity())
                            .load(new File(picturePath))
                            .apply(requestOptions)
                            .into(mIvBusinessLogo);
                }
            } else if (requestCode == 2) {
                Uri uri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    picturePath = cursor.getString(columnIndex);
                    cursor.close();
                } else if (!Utils.isStringNull(uri.toString())) {
                    picturePath = uri.toString().replace("file://", "");
                }
                if (picturePath == null) {
                    picturePath = Utils.copyToFile(getActivity(), uri);
                }
                // Previews the picked logo with the same circle crop and placeholder used for
                // server logos.
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.transform(new CircleCrop())
                        .placeholder(R.drawable.profileplaceholderimg)
                        .error(R.drawable.profileplaceholderimg);
                Glide.with(getActivity())
                        .load(new File(picturePath))
                        .apply(requestOptions)
                        .into(mIvBusinessLogo);
            } else if (requestCode == 101) {
                // Sets the cover file path from the saved capture URI and previews it without
                // cropping.
                if (fileUriCover != null) {
                    picturePathCover = new File(fileUriCover.getPath()).getAbsolutePath();
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.headerimage)
                            .error(R.drawable.headerimage);
                    Glide.with(getActivity())
                            .load(new File(picturePathCover))
                            .apply(requestOptions)
                            .into(mIvCoverImage);
                }
            } else if (requestCode == 100) {
                // Resolves the cover's path with the same three-step lookup as the logo pick under
                // code 2.
                Uri uri = data.getData();
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    picturePathCover = cursor.getString(columnIndex);
                    cursor.close();
                } else if (!Utils.isStringNull(uri.toString())) {
                    picturePathCover = uri.toString().replace("file://", "");
                }
                if (picturePathCover == null) {
                    picturePathCover = Utils.copyToFile(getActivity(), uri);
                }
                RequestOptions requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.headerimage)
                        .error(R.drawable.headerimage);
                Glide.with(getActivity())
                        .load(new File(picturePathCover))
                        .apply(requestOptions)
                        .into(mIvCoverImage);
            } else if (requestCode == 102) {
                getBusinessDetail();
            }
        }
    }

    /**
     * Routes taps by view id. Update hides the keyboard and sends only after validation passes.
     * The back icon opens the left navigation drawer, and change password opens only while online.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlUpdateProfile:
                Utils.hideKeyboard(getActivity());
                if (checkValidation()) {
                    editUserProfile();
                }
                break;
            case R.id.ivBack:
                MainActivity.getInstance().drawer.openDrawer(Gravity.LEFT);
                break;
            case R.id.ivChangePassword:
                if (Utils.isConnectingToInternet(getActivity())) {
                    startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                }
                break;
            // Both ids open the photo dialog for the logo (type "0").
            case R.id.ivBusinessLogo:
            case R.id.ivEditProfile:
                popup_select_photo(getActivity(), "0");
                break;
            case R.id.ivEditHour:
                // Passes the current schedule to the hours editor as JSON in the "array" extra;
                // its return is handled under request code 102.
                Gson gson = new Gson();
                startActivityForResult(new Intent(getActivity(), BusinessHourActivity.class).putExtra("array", gson.toJson(businessScheduleArrayList)), 102);
                break;
            case R.id.tvCover:
                // Opens the photo dialog for the cover (type "1").
                popup_select_photo(getActivity(), "1");
                break;

        }
    }
}
