/*
 * Shows one picture full screen in a zoomable TouchImageView and lets the user save what is on
 * screen to shared storage. The picture URL comes from the "picture" intent extra and is loaded
 * with Picasso, with a placeholder used when the URL is null or empty. The download button renders
 * the view to a bitmap and checks the storage write permission. It then writes a JPEG into a
 * public directory and asks the media scanner to index it. A dialog appears once the scan
 * completes.
 */
package com.melronor.MobiPay.activity;

import android.Manifest;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.melronor.MobiPay.BaseActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.TouchImageView;
import com.melronor.MobiPay.helper.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ActivityPictureFullView extends BaseActivity {

    private ImageView mIvBtnClose,mIvBtnDownload;
    private TouchImageView mIvPicture;
    /**
     * Holds the most recent capture from the download button; it is overwritten on each click.
     */
    Bitmap bitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_picture_full_view);
        init();

        // Without a "picture" extra, the image view keeps whatever the layout gives it.
        if (getIntent().hasExtra("picture")) {
                String pictureUrl = getIntent().getStringExtra("picture");
                if (!Utils.isStringNull(pictureUrl) && !pictureUrl.equals("")) {
                    Picasso.with(this).load(pictureUrl).placeholder(R.drawable.placeholder_image).into(mIvPicture);
                } else {
                    mIvPicture.setImageResource(R.drawable.placeholder_image);
                }

        }

        mIvBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mIvBtnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture happens before the permission check, so a click that triggers the
                // permission request still renders a bitmap but saves nothing; the save runs only
                // on a click where checkPermission returns true.
                bitmap = getBitmapFromView(mIvPicture);
                if (checkPermission()) {
                    saveTheBitmap(bitmap);
                }
                        }
        });
    }
    /**
     * On API 23 and above, the write permission is granted at runtime. When it is missing, this
     * asks for it with request code 101 and returns false. Below API 23, the permission is granted
     * at install time, so it returns true.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //permission is not granted, ask for it
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                return false;
            }
        }
        return true;
    }

    /**
     * The bitmap takes the view's current width and height, so the capture is the on-screen area,
     * including any zoom or pan, not the source image. The background, or plain black, is painted
     * first because the result is saved as JPEG, which has no alpha channel.
     */
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        else
            //does not have background drawable, then draw black background on the canvas
            canvas.drawColor(Color.BLACK);
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }
    private void saveTheBitmap(Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        try {
            // The target is a folder named "MobiPay Images" in the public external storage root,
            // created on first save.
            File file = new File(Environment.getExternalStoragePublicDirectory("MobiPay Images"), "");
            if (!file.exists()) {
                file.mkdir();
            }
            // The name is IMG_ followed by 14 digits of local time from year down to second, so
            // two saves within the same second resolve to the same file name.
            File pictureFile = new File(file, "IMG_" + new SimpleDateFormat("yyyyMMddHHmmss").format(Calendar.getInstance().getTime()) + ".jpg");
            fileOutputStream = new FileOutputStream(pictureFile);
            // Quality 100 is the highest JPEG quality setting, though JPEG encoding still loses
            // some detail.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            // Scanning registers the new file with the media store so gallery apps can list it.
            // The success dialog is shown from the scan callback, not right after writing.
            MediaScannerConnection.scanFile(this, new String[]{pictureFile.getAbsolutePath()}, null,
                    new MediaScannerConnection.MediaScannerConnectionClient() {
                        @Override
                        public void onMediaScannerConnected() {
                        }

                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            DialogAlert.show_dialog(ActivityPictureFullView.this,"image saved to gallery");
                        }
                    });
        } catch (Exception e) {
            // Any failure here is logged and the user told.
            e.printStackTrace();
            DialogAlert.show_dialog(ActivityPictureFullView.this, getResources().getString(R.string.result_null_msg));
        } finally {
            // Flush and close run whether or not the write succeeded; errors while closing are
            // swallowed so they cannot replace the message already shown.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Must run after setContentView and before the listeners are attached in onCreate, since both
     * use these fields.
     */
    private void init() {
        mIvBtnClose = (ImageView) findViewById(R.id.ivBtnClose);
        mIvPicture = (TouchImageView) findViewById(R.id.ivPicture);
        mIvBtnDownload= (ImageView) findViewById(R.id.ivBtnDownload);
    }

}
