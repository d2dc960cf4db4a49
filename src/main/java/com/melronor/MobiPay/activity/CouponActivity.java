/*
 * Shows one coupon passed in through intent extras and lets permitted users share it. onCreate
 * reads the extras, fills the text views, loads the QR image with Glide, and shows the share
 * button only when the stored user type is "1". Tapping share opens a popup menu unless the coupon
 * status is "1". Either menu item draws the coupon layout into a bitmap and saves it to public
 * storage. It then sends the image to an external share chooser or opens CouponShareToUserActivity
 * to pick an in-app recipient, whose OK result comes back through onActivityResult as a toast.
 */
package com.melronor.MobiPay.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melronor.MobiPay.BaseActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.Prefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CouponActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.ivBtnShare)
    ImageView mIvShare;
    @BindView(R.id.ivBtnClose)
    ImageView mIvClose;
    @BindView(R.id.ivCouponCode)
    ImageView mIvCouponCode;

    @BindView(R.id.tvNameCode)
    TextView mTvNameCode;
    @BindView(R.id.tvAmount)
    TextView mTvAmount;
    @BindView(R.id.tvBusinessName)
    TextView mTvBusinessName;
    @BindView(R.id.tvReason)
    TextView mTvReason;

    @BindView(R.id.llMainView)
    LinearLayout mLlMainView;
    @BindView(R.id.llShareView)
    LinearLayout mLlShareView;
    @BindView(R.id.rlViewCoupon)
    RelativeLayout mRlViewCoupon;

    @BindView(R.id.viewBlack)
    View mViewBlack;

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy; unbinding sets every
     * bound view field back to null.
     */
    Unbinder unbinder;

    /**
     * Filled from intent extras in onCreate. status is compared with equals on each share tap, and
     * coupon_id is forwarded to the in-app share screen.
     */
    private String coupon, amount, name, reason, coupon_qr, status, coupon_id;

    /**
     * Holds the snapshot taken by the most recent takeScreenShot call and is replaced on every
     * share attempt.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        unbinder = ButterKnife.bind(this);

        // Extra keys are case-sensitive: "Coupon" and "Coupon_id" are capitalised while the rest
        // are lower case, so callers must use exactly these spellings.
        coupon = getIntent().getStringExtra("Coupon");
        coupon_id = getIntent().getStringExtra("Coupon_id");
        amount = getIntent().getStringExtra("amount");
        name = getIntent().getStringExtra("name");
        reason = getIntent().getStringExtra("reason");
        coupon_qr = getIntent().getStringExtra("coupon_qr");
        status = getIntent().getStringExtra("status");
        // Only user type "1" gets the share button and its overlay. For any other value, including
        // the "" default when nothing is stored, both are removed from the layout with GONE, so
        // onClick never receives a share tap.
        if (Prefs.getString(Constants.USERTYPE, "").equals("1")) {
            mIvShare.setVisibility(View.VISIBLE);
            mViewBlack.setVisibility(View.VISIBLE);
        } else {
            mIvShare.setVisibility(View.GONE);
            mViewBlack.setVisibility(View.GONE);
        }

        // The amount is shown as received with a dollar sign in front, so an extra of "25"
        // displays as "$25".
        mTvAmount.setText("$" + amount);
        mTvNameCode.setText(coupon);
        mTvBusinessName.setText(name);
        mTvReason.setText(reason);
        // The same placeholder is used while loading and on failure, so a coupon_qr URL that
        // cannot be loaded leaves the placeholder showing.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.placeholder_image).error(R.drawable.placeholder_image);
        Glide.with(this).load(coupon_qr).apply(options).into(mIvCouponCode);

        mIvClose.setOnClickListener(this);
        mIvShare.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBtnClose:
                finish();
                break;
            case R.id.ivBtnShare:
                // Status "1" blocks sharing with the coupon_used alert and any other value opens
                // the share menu. status must be non-null here because equals is called on it.
                if (!status.equals("1"))
                    menuPopup();

                else
                    DialogAlert.show_alert_dialog(this, getResources().getString(R.string.coupon_used));
        }
    }

    /**
     * Anchors the share menu to the share button. The social item passes share type "1" and the
     * in-app item passes "2" to takeScreenShot, and each click reports itself handled by returning
     * true.
     */
    private void menuPopup() {
        PopupMenu popup = new PopupMenu(CouponActivity.this, mIvShare);
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.share_menu, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.shareOnSocial:
                        takeScreenShot("1");
                        break;
                    case R.id.shareInApp:
                        takeScreenShot("2");
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    /**
     * Captures the coupon layout before checking permission, then saves and shares only if write
     * permission is already held. When permission has to be requested, this call ends without
     * saving anything.
     */
    public void takeScreenShot(String shareType) {
        bitmap = getBitmapFromView(mRlViewCoupon);
        if (checkPermission()) {
            saveTheBitmap(bitmap, shareType);
        }
    }

    /**
     * From Android 6.0 on, write permission is granted at runtime. If it is missing, the system
     * request is started with code 101 and false returns at once, before the user answers. Older
     * versions grant it at install time, so true is returned.
     */
    private boolean checkPermission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        101);
                return false;
            }
        }
        return true;
    }

    /**
     * Draws the view off-screen into a new ARGB_8888 bitmap of the view's current size, painting
     * the background first so transparent areas are not black in the saved JPEG. The view must
     * already be laid out, because createBitmap rejects a zero width or height.
     */
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Copies the top-left region of the root view's drawing cache, sized to mLlMainView's width
     * and height, into a new bitmap, then switches the cache off again.
     */
    public Bitmap getScreenShot(View view) {
        View v1 = view.getRootView();
        v1.setDrawingCacheEnabled(true);

        int WIDTH = mLlMainView.getWidth();
        int HEIGHT = mLlMainView.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache(), 0, 0, WIDTH, HEIGHT);
        v1.setDrawingCacheEnabled(false);

        return bitmap;
    }

    /**
     * Always writes a JPEG copy to the public "MobiPay Coupon" folder first, then branches on
     * shareType. "1" writes a second PNG copy to app-specific storage and offers it through a
     * share chooser, "2" opens the in-app recipient picker, and any other value stops after the
     * JPEG.
     */
    private void saveTheBitmap(Bitmap couponBitmap, String shareType) {
        File imageFile = null;
        FileOutputStream fileOutputStream = null;
        try {
            File path = new File(Environment.getExternalStoragePublicDirectory("MobiPay Coupon"), "");
            // mkdir creates only this last directory level, so the external storage root above it
            // must already exist.
            if (!path.exists()) {
                path.mkdir();
            }

            // Names the file down to the second, as IMG_ followed by the 14 digits of the
            // yyyyMMddHHmmss pattern.
            @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime());
            imageFile = new File(path, "IMG_" + timeStamp + ".jpg");
            fileOutputStream = new FileOutputStream(imageFile);
            // Quality 100 is the highest JPEG setting. The bytes go straight into the open stream,
            // which the finally block flushes and closes.
            couponBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

            // Registers the new JPEG with the media scanner so gallery apps can list it. Both
            // callbacks are empty, so nothing waits for the scan to finish.
            MediaScannerConnection.scanFile(CouponActivity.this, new String[]{imageFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {
                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e1) {
            }
        }

        if (shareType.equals("1")) {
            // The social share uses its own PNG under the app's external Pictures directory, named
            // with the current time in milliseconds so each share gets a new file.
            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            try {
                FileOutputStream out = new FileOutputStream(file);
                couponBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Uri uri;

            // Before Android 7.0 a plain file URI can be handed to another app. From 7.0 on, doing
            // that throws FileUriExposedException, so a content URI is obtained from FileProvider
            // under this authority instead.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file);
            } else {
                uri = FileProvider.getUriForFile(
                        CouponActivity.this,
                        "com.melronor.MobiPay.fileprovider",
                        file);
            }

            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setAction(Intent.ACTION_SEND);
            waIntent.putExtra(Intent.EXTRA_STREAM, uri);
            waIntent.setType("image/*");
            waIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "MobiPay");
            waIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Earn more virtual money using this coupon.");

            Log.d("img", String.valueOf(imageFile));
            try {
                // If no app can handle the send, the ActivityNotFoundException is caught and a
                // toast is shown instead.
                startActivity(Intent.createChooser(waIntent, "Share Using..."));
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(getApplicationContext(),
                        "There is no email client installed.", Toast.LENGTH_SHORT).show();
            }
        } else if (shareType.equals("2")) {
            // Request code 111 is never checked on return, because onActivityResult reacts to any
            // OK result.
            startActivityForResult(new Intent(CouponActivity.this, CouponShareToUserActivity.class).putExtra("coupon_id", coupon_id), 111);
        }

    }

    /**
     * Shows the success toast for any request that returns RESULT_OK. The recipient screen returns
     * OK only after the server accepts the coupon, and returns CANCELED from its back button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
            Toast.makeText(getApplicationContext(), "Share successfully", Toast.LENGTH_SHORT).show();
    }
}
