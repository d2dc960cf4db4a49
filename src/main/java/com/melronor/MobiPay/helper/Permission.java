/*
 * Both public checks call one shared helper. A false result means a system request is now pending.
 * The user's answer reaches the activity's onRequestPermissionsResult with the same requestCode,
 * so callers must retry their action there.
 */
package com.melronor.MobiPay.helper;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks: true when granted, otherwise the permission is requested with
 * requestCode and false is returned.
 */
public class Permission {

    public static boolean checkStoragePermission(Activity activity, int requestCode) {
        return checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, requestCode);
    }

    public static boolean checkCameraPermission(Activity activity, int requestCode) {
        return checkPermission(activity, Manifest.permission.CAMERA, requestCode);
    }

    private static boolean checkPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous, so this returns false at once, before the user has
        // answered.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }
}
