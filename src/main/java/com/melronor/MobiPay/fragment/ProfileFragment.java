/*
 * Shows the signed-in user's profile for editing and sends changes to the server. onCreateView
 * binds the views, turns the stored image address into a relative path in mCurrent_image, and
 * calls getProfile, whose reply fills the fields and caches names and image in Prefs. The update
 * button first runs checkValidation, which copies the trimmed fields into member strings, then
 * editUserProfile, which posts those strings as a multipart form. The photo popup, captureImage
 * and onActivityResult set picturePath to a new local image, and removal clears both picturePath
 * and mCurrent_image. Those two fields decide whether the popup offers removal and what
 * editUserProfile sends as the picture.
 */
package com.melronor.MobiPay.fragment;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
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
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.picasso.Picasso;
import com.melronor.MobiPay.MainActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.activity.authentication.ChangePasswordActivity;
import com.melronor.MobiPay.fragment.notInUser.SuccessFragment;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.OnComplete;
import com.melronor.MobiPay.helper.Permission;
import com.melronor.MobiPay.helper.Prefs;
import com.melronor.MobiPay.helper.ServerConnection;
import com.melronor.MobiPay.helper.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import org.json.JSONObject;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    /**
     * The constructor assigns every new fragment here, so this holds the most recently built
     * instance, and other screens reach the fragment through getInstance.
     */
    public static ProfileFragment instance;
    @BindView(R.id.ivProfilePic)
    CircleImageView mIvProfilePic;
    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.ivChangePassword)
    ImageView mIvChangePassword;
    @BindView(R.id.etFirstname)
    EditText mEtFirstname;
    @BindView(R.id.etLastname)
    EditText mEtLastname;
    @BindView(R.id.etEmail)
    EditText mEtEmail;
    @BindView(R.id.etPhonenumber)
    EditText mEtPhonenumber;
    @BindView(R.id.etTagLine)
    EditText mEtTagLine;
    @BindView(R.id.rlUpdateProfile)
    RelativeLayout mRlUpdateProfile;
    @BindView(R.id.scrollMain)
    NestedScrollView mScrollMain;
    @BindView(R.id.rlMain)
    RelativeLayout mRlMain;

    Unbinder unbinder;
    /**
     * checkValidation fills the field strings and editUserProfile reads them. mCurrent_image holds
     * the last two path segments of the server image, or "" after removal.
     */
    private String mEmail = "", mPhonenumber = "", mTagLine = "", mFirstname = "", mLastname = "", mCurrent_image = "", mImage_url = "";
    /**
     * Set by captureImage just before the camera starts, and read back in onActivityResult when
     * the request code is Camera_code.
     */
    private Uri fileUri;
    private String strEnrptPassword = "";
    private String isFromSidemenu = "";
    /**
     * Request code for the camera. The gallery uses the literal 2, both in startActivityForResult
     * and in onActivityResult, and the same 2 is passed to the storage permission check.
     */
    final int Camera_code = 1;
    /**
     * Local file path of a newly picked or captured picture. A non-empty value makes
     * editUserProfile send a file part, and "" means no new picture.
     */
    private String picturePath = "";

    public ProfileFragment() {
        instance = this;
    }

    /**
     * If no fragment has been built yet, one is created. Otherwise the last constructed one is
     * returned, which may not be the one on screen.
     */
    public static synchronized ProfileFragment getInstance() {
        if (instance == null) {
            instance = new ProfileFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // The binding must come before the listener calls below, which use the bound fields.
        // onDestroy releases it.
        unbinder = ButterKnife.bind(this, view);
        TransactionFragment.getInstance().isProfile = true;
        Constants.isTransactionHistory = false;
        MainActivity.getInstance().drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        MainActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        // With adjust-resize the window shrinks when the keyboard opens, so the lower fields
        // inside the scroll view can still be scrolled into sight.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mIvChangePassword.setOnClickListener(this);
        mRlUpdateProfile.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvProfilePic.setOnClickListener(this);
        SuccessFragment.getInstance().is_successFrag = true;
        String image = Prefs.getString(Constants.IMAGE, "");
        Log.v("Image", ":" + image);

        // Keep only the last two path segments of the stored image. A view made again on this
        // fragment starts them afresh.
        mCurrent_image = "";
        // A stored value of the text "null" is treated like an empty one, so no relative path is
        // kept. Example: "x/y/img/p.png" splits into x, y, img and p.png, the loop runs for i = 2
        // and 3, and mCurrent_image becomes "img/p.png".
        if (image != null && !image.equals("null") && !image.equals("")) {
            String[] del = image.split("/");
            for (int i = del.length - 2; i < del.length; i++) {
                if (mCurrent_image.equals("")) {
                    mCurrent_image = del[i];
                } else {
                    mCurrent_image = mCurrent_image + "/" + del[i];
                }
            }
        }

        // While a finger is on the tag line, the parent scroll view may not take over the gesture,
        // so long text scrolls inside the field. ACTION_UP gives control back. Returning false
        // lets the EditText still handle the touch itself.
        mEtTagLine.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                if (view.getId() == R.id.etTagLine) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });

        // Touching the background hides the keyboard. Returning false passes the touch on, so taps
        // and scrolling still work.
        mRlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(getContext());
                return false;
            }
        });

        mScrollMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideKeyboard(getContext());
                return false;
            }
        });

        // The request is asynchronous, so the fields stay empty until handleGetProfileResponse
        // runs.
        getProfile();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Handles the four views that registered this fragment as their click listener in
        // onCreateView.
        switch (v.getId()) {
            case R.id.ivBack:
                MainActivity.getInstance().drawer.openDrawer(Gravity.LEFT);
                break;

            case R.id.ivChangePassword:
                // The change password screen opens only when a connection is found. Otherwise
                // isConnectingToInternet shows its internet alert.
                if (Utils.isConnectingToInternet(getActivity()))
                    startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;

            case R.id.rlUpdateProfile:
                Utils.hideKeyboard(getActivity());
                // checkValidation must run first, because it stores the trimmed values that
                // editUserProfile sends. On any failed check it has already shown an alert, and
                // nothing is sent.
                if (checkValidation()) {
                    editUserProfile();
                }
                break;

            case R.id.ivProfilePic:
                Utils.hideKeyboard(getActivity());
                popup_select_photo(getActivity());
                break;
        }
    }

    /**
     * Posts a JSON body holding only the user_id from Prefs. The callback passes on the result
     * text whatever the exception argument holds, and an error thrown while sending is only
     * printed.
     */
    public void getProfile() {
        try {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("user_id", Prefs.getString(Constants.USER_ID, ""));
            ServerConnection.SendHTTPRequet(getActivity(), ServerConnection.userInfo, jsonObject, new OnComplete() {
                @Override
                public void onRequestComplete(Exception e, String result) {
                    handleGetProfileResponse(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply must carry success, message and a data object holding every key read below.
     * org.json's getString throws on a missing key, and the catch then stops the parse partway, so
     * fields set before the failure stay filled.
     */
    private void handleGetProfileResponse(String result) {
        // A reply that arrives after the user has left this screen has no views to fill.
        if (!isAdded()) return;
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                if (success.equals("yes")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // The user_id and country_id values are not kept, but a reply missing either
                    // key ends the parse at that point.
                    data.getString("user_id");
                    String email = data.getString("email");
                    String first_name = data.getString("first_name");
                    String last_name = data.getString("last_name");
                    String profile_picture = data.getString("profile_picture");
                    data.getString("country_id");
                    String telephone = data.getString("telephone");
                    String tagLine = data.getString("about");

                    mEtFirstname.setText(first_name);
                    mEtLastname.setText(last_name);
                    mEtEmail.setText(email);
                    mEtPhonenumber.setText(telephone);

                    // A JSON null read through getString comes back as the text "null", so it is
                    // shown as an empty tag line rather than that word.
                    if (tagLine.equals("null")) {
                        mEtTagLine.setText("");
                    } else {
                        mEtTagLine.setText(tagLine);
                    }

                    // A non-empty address is loaded by Glide with a circle crop, showing the
                    // placeholder while loading and on error. An empty one shows the placeholder
                    // through Picasso.
                    if (!profile_picture.equals("")) {
                        RequestOptions options = new RequestOptions();
                        options.transform(new CircleCrop())
                                .placeholder(R.drawable.profileplaceholderimg)
                                .error(R.drawable.profileplaceholderimg);

                        Glide.with(getActivity()).load(profile_picture)
                                .apply(options).into(mIvProfilePic);
                    } else {
                        Picasso.with(getActivity()).load(R.drawable.profileplaceholderimg).into(mIvProfilePic);
                    }

                    // Caches the names and the full image address. onCreateView trims that address
                    // into mCurrent_image the next time the view is built.
                    Prefs.putString(Constants.FIRSTNAME, data.getString("first_name"));
                    Prefs.putString(Constants.LASTNAME, data.getString("last_name"));
                    Prefs.putString(Constants.IMAGE, data.getString("profile_picture"));

                } else {
                    DialogAlert.show_alert_dialog(getActivity(), message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
        }
    }

    /**
     * Sends the validated fields as a multipart POST; offline it only shows the internet alert. The
     * two branches differ only in profile_picture: a file part when a new image was picked or
     * captured, otherwise an empty text part. current_profile_picture carries the existing image's
     * relative path, or "" after removal.
     */
    public void editUserProfile() {
        if (Utils.isConnectingToInternet(getActivity())) {
            final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.please_wait));
            // The two requests below are the same except for the profile_picture part, which is a
            // file with the MIME type Utils derives from the path, or an empty text part.
            if (!picturePath.equals("")) {
                Ion.with(getActivity())
                        .load("POST", ServerConnection.updateProfile)
                        .setMultipartParameter("user_id", Prefs.getString(Constants.USER_ID, ""))
                        .setMultipartParameter("email", mEmail)
                        .setMultipartParameter("first_name", mFirstname)
                        .setMultipartParameter("last_name", mLastname)
                        .setMultipartFile("profile_picture", Utils.getMimeType(picturePath), new File(picturePath))
                        .setMultipartParameter("current_profile_picture", mCurrent_image)
                        .setMultipartParameter("telephone", mPhonenumber)
                        .setMultipartParameter("about", mTagLine)
                        .setMultipartParameter("country_id", "1")
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String result) {
                                // The dialog is dismissed inside a try, because dismissing after
                                // its activity's window has gone can throw
                                // IllegalArgumentException. That exception is ignored so the reply
                                // is still handled.
                                try {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                } catch (IllegalArgumentException ignored) {
                                }

                                try {
                                    // The result is handled even when the callback's exception is
                                    // set. A failed request gives a null result, which shows the
                                    // generic alert.
                                    handleUserEditProfileResponse(result);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        });
            } else {
                Ion.with(getActivity())
                        .load("POST", ServerConnection.updateProfile)
                        .setMultipartParameter("user_id", Prefs.getString(Constants.USER_ID, ""))
                        .setMultipartParameter("email", mEmail)
                        .setMultipartParameter("first_name", mFirstname)
                        .setMultipartParameter("last_name", mLastname)
                        .setMultipartParameter("profile_picture", "")
                        .setMultipartParameter("current_profile_picture", mCurrent_image)
                        .setMultipartParameter("telephone", mPhonenumber)
                        .setMultipartParameter("about", mTagLine)
                        .setMultipartParameter("country_id", "1")
                        .asString()
                        .setCallback(new FutureCallback<String>() {
                            @Override
                            public void onCompleted(Exception e, String result) {
                                try {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                } catch (IllegalArgumentException ignored) {
                                }

                                try {
                                    handleUserEditProfileResponse(result);
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        });
            }
        }
    }

    /**
     * On success the returned names, image and tag line replace the cached copies in Prefs before
     * MainActivity's clearBackStack runs. On failure, the server's message is shown.
     */
    private void handleUserEditProfileResponse(String result) {
        if (result != null) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String success = jsonObject.getString("success");
                String message = jsonObject.getString("message");
                if (success.equals("yes")) {
                    JSONObject data = jsonObject.getJSONObject("data");

                    Prefs.putString(Constants.FIRSTNAME, data.getString("first_name"));
                    Prefs.putString(Constants.LASTNAME, data.getString("last_name"));
                    Prefs.putString(Constants.IMAGE, data.getString("profile_picture"));
                    Prefs.putString(Constants.TAGLINE, data.getString("about"));
                    MainActivity.getInstance().clearBackStack();

                } else {
                    DialogAlert.show_alert_dialog(getActivity(), message);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.result_null_msg));
        }
    }


    /**
     * The checks run in a fixed order, and the first failure shows its own alert and returns
     * false. Trimming makes input of spaces only count as blank, so a first name of "  " becomes
     * "" and gets the first-name alert. Email has no separate blank check and relies on
     * isValidEmail alone, while the phone number is checked first for blank and then for validity.
     */
    private boolean checkValidation() {
        mEmail = mEtEmail.getText().toString().trim();
        mFirstname = mEtFirstname.getText().toString().trim();
        mLastname = mEtLastname.getText().toString().trim();
        mPhonenumber = mEtPhonenumber.getText().toString().trim();
        mTagLine = mEtTagLine.getText().toString().trim();

        if (mFirstname.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.firstname_blank_msg));
            return false;
        } else if (mLastname.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.lastname_blank_msg));
            return false;
        } else if (!Utils.isValidEmail(mEmail)) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.email_valid_msg));
            return false;
        } else if (mPhonenumber.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.phonenumber_blank_msg));
            return false;
        } else if (!Utils.isValidMobile(mPhonenumber)) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.phonenumber_valid_msg));
            return false;
        } else if (mTagLine.equals("")) {
            DialogAlert.show_alert_dialog(getActivity(), getResources().getString(R.string.tagline_blank_msg));
            return false;
        }
        return true;
    }

    // PopUp to select profile photo from Camera Roll and Camera
    public void popup_select_photo(Context mContext) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                final Dialog dialog = new Dialog(getActivity());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);

                Window window = dialog.getWindow();
                WindowManager.LayoutParams wlp = window.getAttributes();
                int width = getResources().getDisplayMetrics().widthPixels;
                wlp.gravity = Gravity.CENTER;
                // The dialog is centred at full screen width, and clearing the dim flag leaves the
                // screen behind it undarkened.
                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

                dialog.setContentView(R.layout.popup_select_photo);
                TextView tvCancel = dialog.getWindow().findViewById(R.id.cancel);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // The remove option appears only when there is something to remove: a server image
                // path or a newly chosen local picture.
                if (!mCurrent_image.equals("") || !picturePath.equals("")) {
                    dialog.getWindow().findViewById(R.id.remove_photo).setVisibility(View.VISIBLE);
                    dialog.getWindow().findViewById(R.id.imgRemove).setVisibility(View.VISIBLE);
                }

                TextView tvCameraRoll = dialog.getWindow().findViewById(R.id.camera_roll);
                tvCameraRoll.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // When the permission check returns false, the picker does not open, but
                        // the dialog still closes.
                        if (Permission.checkStoragePermission(getActivity(), 2)) {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            photoPickerIntent.setType("image/*");
                            startActivityForResult(photoPickerIntent, 2);
                        }
                        dialog.dismiss();
                    }
                });


                TextView tvRemovePhoto = dialog.getWindow().findViewById(R.id.remove_photo);
                tvRemovePhoto.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Clears both image fields, so the next update sends an empty
                        // profile_picture and an empty current_profile_picture.
                        setImageProfile();
                        dialog.dismiss();
                        dialog.getWindow().findViewById(R.id.remove_photo).setVisibility(View.GONE);
                    }
                });

                TextView tvTakePhoto = dialog.getWindow().findViewById(R.id.take_photo);
                tvTakePhoto.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The camera needs both the camera and storage checks to pass. Otherwise
                        // nothing starts, and the dialog still closes.
                        if (Permission.checkCameraPermission(getActivity(), 1)) {
                            if (Permission.checkStoragePermission(getActivity(), 2)) {
                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(builder.build());
                                builder.detectFileUriExposure();
                                captureImage();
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
     * Resets the picture state and shows the placeholder. An OutOfMemoryError while loading is
     * caught and printed, so removal never crashes the screen.
     */
    public void setImageProfile() {
        mCurrent_image = "";
        picturePath = "";
        try {
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.profileplaceholderimg)
                    .error(R.drawable.profileplaceholderimg)
                    .circleCrop()
                    .dontAnimate();

            // Both listener methods return false, so Glide still puts the result or error drawable
            // into the view itself.
            Glide.with(this).load(R.drawable.profileplaceholderimg).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(mIvProfilePic);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * The camera app writes the full image to fileUri, and onActivityResult reads it from there
     * rather than from the returned intent.
     */
    private void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        fileUri = Uri.fromFile(Utils.getOutputMediaFile());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, Camera_code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result that Utils.checkValidResult accepts is handled, and anything else leaves
        // picturePath unchanged.
        if (Utils.checkValidResult(getActivity(), resultCode)) {
            if (requestCode == Camera_code) {
                // fileUri is set only by captureImage, and its file path becomes picturePath for
                // both the preview and the upload.
                if (fileUri != null) {
                    File file = new File(fileUri.getPath());
                    picturePath = file.getAbsolutePath();
                    RequestOptions options = new RequestOptions();
                    options.transform(new CircleCrop())
                            .placeholder(R.drawable.profileplaceholderimg)
                            .error(R.drawable.profileplaceholderimg);
                    Glide.with(getActivity()).load(new File(picturePath)).apply(options).into(mIvProfilePic);
                }
            } else if (requestCode == 2) {
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
                if (c != null) {
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    picturePath = c.getString(columnIndex);
                    c.close();
                } else {
                    if (!Utils.isStringNull(selectedImage.toString()))
                        picturePath = selectedImage.toString().replace("file://", "");
                }
                // Scoped storage and cloud items give no DATA path: the picture is then copied
                // through its Uri into the cache, and sent from there.
                if (picturePath == null) {
                    picturePath = Utils.copyToFile(getActivity(), selectedImage);
                }
                // The preview is loaded from the same path that editUserProfile will upload.
                RequestOptions options = new RequestOptions();
                options.transform(new CircleCrop())
                        .placeholder(R.drawable.profileplaceholderimg)
                        .error(R.drawable.profileplaceholderimg);
                Glide.with(getActivity()).load(new File(picturePath)).apply(options).into(mIvProfilePic);
            }

        }
    }

}
