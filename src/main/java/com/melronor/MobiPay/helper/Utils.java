/*
 * Stateless helpers used across the app: formatting and validating phone numbers, emails and
 * passwords, sorting history lists by date, checking network and GPS state, hashing a password
 * with a salt, and converting between comma-separated strings, dates, durations and files.
 * hideKeyboard, checkValidResult and getColor cast the given Context to Activity, so they need an
 * activity rather than an application context. The network checks gate every request in
 * ServerConnection. resetLoginData calls back into ServerConnection to log out, then clears the
 * stored session in Prefs and restarts at the sign-in screen. isValidResponse is the shared reader
 * of server replies and expects success and message fields.
 */
package com.melronor.MobiPay.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.google.gson.JsonObject;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.activity.authentication.SigninSignupActivity;
import com.melronor.MobiPay.pojo.RechargeHistoryPojo;
import com.melronor.MobiPay.pojo.TransferHistoryPojo;
import com.melronor.MobiPay.pojo.WithdrawHistoryPojo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Strips every non-digit, then formats by digit count. More than six digits gives (555)
     * 123-4567 from 5551234567, four to six gives (555) 12 from 55512, and three or fewer are
     * returned bare. Digits past the tenth stay in the last group. A null phone throws from
     * replaceAll.
     */
    public static String setPhone(String phone) {
        phone = phone.replaceAll("[\\D]", "");
        if (!phone.equals("")) {
            phone = (phone.length() > 6) ? "(" + phone.substring(0, 3) + ") " + phone.substring
                    (3, 6) + "-" + phone.substring(6, phone.length()) : (phone.length() > 3) ?
                    "(" + phone.substring(0, 3) + ") " + phone.substring(3, phone.length()) :
                    phone;
        } else {
            // An input with no digits at all, such as "--", comes back empty.
            phone = "";
        }
        return phone;
    }

    /**
     * Reverses setPhone by keeping digits only, so (555) 123-4567 becomes 5551234567.
     */
    public static String getPhone(String phone) {
        phone = phone.replaceAll("[\\D]", "");
        return phone;
    }

    public static void sortTransections(ArrayList<TransferHistoryPojo> al){

        // Sorts ascending by date. parse() ignores text after the match, so the appended time is
        // never read and only the day is compared; entries of the same day keep their order.
        Collections.sort(al, new Comparator<TransferHistoryPojo>() {
            @Override
            public int compare(TransferHistoryPojo lhs, TransferHistoryPojo rhs) {

                // Month names are read in the device's default locale, since no Locale is passed.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM, yyyy");
                Date lhsDate = null;
                Date rhsDate = null;
                try {
                    lhsDate = sdf.parse(lhs.getTransaction_date()+" "+lhs.getTransaction_time());
                    rhsDate = sdf.parse(rhs.getTransaction_date()+" "+rhs.getTransaction_time());
                }catch (ParseException e) {
                    e.printStackTrace();
                    // If either date fails to parse, the pair compares as equal rather than
                    // stopping the sort.
                    return 0;
                }

                return lhsDate.compareTo(rhsDate);
            }
        });
    }

    /**
     * Sorts recharge entries ascending by day exactly as sortTransections does, with the same
     * locale and parse-failure handling.
     */
    public static void sortRecharge(ArrayList<RechargeHistoryPojo> al){

        Collections.sort(al, new Comparator<RechargeHistoryPojo>() {
            @Override
            public int compare(RechargeHistoryPojo lhs, RechargeHistoryPojo rhs) {

                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM, yyyy");
                Date lhsDate = null;
                Date rhsDate = null;
                try {
                    lhsDate = sdf.parse(lhs.getTransaction_date()+" "+lhs.getTransaction_time());
                    rhsDate = sdf.parse(rhs.getTransaction_date()+" "+rhs.getTransaction_time());
                }catch (ParseException e) {
                    e.printStackTrace();
                    return 0;
                }

                return lhsDate.compareTo(rhsDate);
            }
        });
    }

    /**
     * Same ascending by-day sort for withdrawal entries.
     */
    public static void sortWithdraw(ArrayList<WithdrawHistoryPojo> al){

        Collections.sort(al, new Comparator<WithdrawHistoryPojo>() {
            @Override
            public int compare(WithdrawHistoryPojo lhs, WithdrawHistoryPojo rhs) {

                SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM, yyyy");
                Date lhsDate = null;
                Date rhsDate = null;
                try {
                    lhsDate = sdf.parse(lhs.getTransaction_date()+" "+lhs.getTransaction_time());
                    rhsDate = sdf.parse(rhs.getTransaction_date()+" "+rhs.getTransaction_time());
                }catch (ParseException e) {
                    e.printStackTrace();
                    return 0;
                }

                return lhsDate.compareTo(rhsDate);
            }
        });
    }

    /**
     * Treats null and a fixed set of placeholder strings as empty, including the numbers 0 and
     * 0.0. Only exact matches count, so "0.00" or " null" return false.
     */
    public static Boolean isStringNull(String value) {
        if (value == null || value.equals("null") || value.equals("N/A") || value.equals("0") || value.equals("0.0") || value.equals("") || value.equals("[ ]") || value.equals("[]") || value.equals("{}") || value == null) {
            return true;
        }
        return false;
    }

    /**
     * The lookaheads require at least one digit and one letter anywhere. The main part requires an
     * alphanumeric first character followed by six or more characters of any kind, so the minimum
     * length is seven: abc1234 passes, abc123 fails, and #abc1234 fails on its first character.
     */
    public static boolean isPasswordValid(String password) {
        String pattern = "(?=.*[0-9]+.*)(?=.*[a-zA-Z]+.*)[0-9a-zA-Z].{6,}";

        return Pattern.compile(pattern).matcher(password).matches();
    }

    public static boolean isValidEmail(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\" +
                ".[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Rejects any ASCII letter, then accepts only a length of exactly ten characters counted on
     * the raw text. So 5551234567 passes, while the formatted (555) 123-4567 fails on length.
     */
    public static boolean isValidMobile(String phone) {
        if (Pattern.matches(".*[a-zA-Z].*", phone)) {
            return false;
        }
        if (phone.length() == 10) {
            return true;
        }
        return false;
    }

    /**
     * Only asks whether an active network exists, not whether the server can be reached; with none
     * it shows the no-internet alert and returns false.
     */
    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork == null) {
            DialogAlert.show_dialog(context, context.getResources().getString(R.string.internet_msg));
            return false;
        }
        return true;
    }

    /**
     * The same active-network test without the alert, for callers that stay silent when offline.
     */
    public static boolean isConnectingToInternetWithoutAlert(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null;
    }

    /**
     * Feeds the salt bytes, then the password bytes, both in the platform default charset, into
     * one SHA-512 digest. It returns the 64-byte result as 128 lowercase hex characters, or null
     * if the algorithm is unavailable.
     */
    public static String get_SHA_512_SecurePassword(String passwordToHash, String salt) {
        String generatedPassword = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-512");
            md.update(salt.getBytes());
            byte[] bytes = md.digest(passwordToHash.getBytes());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair:
                // byte 0x0a gives 10 + 256 = 266, hex 10a, kept as 0a.
                sb.append(Integer.toString((bytes[i] & 0xff) + 0x100, 16).substring(1));
            }
            generatedPassword = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return generatedPassword;
    }

    /**
     * Logged in means a non-empty USER_ID in Prefs; the context is only checked for null and not
     * otherwise used.
     */
    public static boolean isUserLogin(Context context) {
        if (context != null && !Prefs.getString(Constants.USER_ID, "").equals("")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isValidResponse(Context context, String data) throws JSONException {
        // A null reply, or the literal text null, is treated as a timed-out request and shows that
        // alert.
        if (data != null && !data.equals("null")) {
            JSONObject object = new JSONObject(data);

            // getString throws JSONException to the caller when a key is missing, so success and
            // message must both be present even on success.
            String success = object.getString("success");
            String message = object.getString("message");

            // Only the exact value yes counts as valid; any other value fails and shows the server
            // message unless that message is empty.
            if (success.equals("yes")) {
                return true;
            } else {
                if (!message.equals("")) {
                    DialogAlert.show_alert_dialog(context, message);
                }
                return false;
            }
        } else {
            DialogAlert.show_alert_dialog(context, context.getString(R.string.request_timeout));
            return false;
        }
    }

    /**
     * Sends the logout request with the stored device token and user id, and only inside its
     * callback clears the session keys and opens the sign-in screen.
     */
    public static void resetLoginData(final Context context) {

        try {
            JsonObject parameters = new JsonObject();
            // These values are read before anything is cleared, because the callback empties the
            // same keys.
            parameters.addProperty("device_token", Prefs.getString("device_token", ""));
            parameters.addProperty("user_id", Prefs.getString(Constants.USER_ID, ""));

            // SendHTTPRequet skips the request and never calls back when there is no active
            // network, so when offline the session is left in place.
            ServerConnection.SendHTTPRequet(context, ServerConnection.logout, parameters, new OnComplete() {
                @Override
                public void onRequestComplete(Exception error, String result) {

                    // Runs whatever the outcome: error and result are ignored, so a failed logout
                    // still clears local data.
                    Prefs.putString(Constants.USER_ID, "");
                    Prefs.putString(Constants.USERTYPE, "");
                    Prefs.putString(Constants.FIRSTNAME, "");
                    Prefs.putString(Constants.LASTNAME, "");
                    Prefs.putString(Constants.IMAGE, "");
                    Prefs.putString(Constants.TAGLINE, "");
                    Prefs.putString(Constants.MYBALANCE, "");
                    Prefs.putString(Constants.BUSINESSNAME, "");
                    Prefs.putString("device_token", "");

                    Intent intent = new Intent(context, SigninSignupActivity.class);
                    // CLEAR_TASK together with NEW_TASK removes the existing activity stack, so
                    // Back cannot return to a logged-in screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs an Activity context with a focused view. A non-activity context or missing focus
     * throws, which is caught and printed, and the keyboard stays as it was.
     */
    public static void hideKeyboard(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow
                        (((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits on bare commas without trimming, and String.split drops trailing empty entries. So
     * "a, b," gives [a, " b"], while an empty string gives a one-element list holding "".
     */
    public static ArrayList<String> getListFromString(String str) {

        ArrayList<String> temp = new ArrayList<>();
        temp.addAll(Arrays.asList(str.split(",")));

        return temp;
    }

    /**
     * Parses date with inputPattern and reformats it with outputPattern, both in the default
     * locale; yyyy-MM-dd to dd/MM/yyyy, for instance, moves the day first and changes the
     * separator. Text that does not parse gives an empty string.
     */
    public static String parseDateToddMMyyyy(String date, String inputPattern, String outputPattern) {

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        String str = "";
        try {
            Date inputdate = inputFormat.parse(date);
            str = outputFormat.format(inputdate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Builds a path in a caches folder under the shared Pictures directory, creating the folder if
     * needed, and returns null when that fails. Only the path is made, not the file. The name has
     * one-second resolution, so two calls within the same second give the same path.
     */
    public static File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment
                .DIRECTORY_PICTURES), "caches");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format
                (new Date());
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + "" +
                ".jpg");
    }


    /**
     * The context must be an Activity or the cast throws ClassCastException. Returns true only for
     * RESULT_OK, so RESULT_CANCELED returns false.
     */
    public static boolean checkValidResult(Context context, int resultCode) {
        Activity activity = ((Activity) context);
        if (resultCode == activity.RESULT_OK) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inverse of getListFromString: joins with commas and no trailing separator, so [a, b] gives
     * a,b and an empty list gives an empty string.
     */
    public static String getStringFromList(ArrayList<String> stringList) {

        StringBuilder temp = new StringBuilder("");
        for (int index = 0; index < stringList.size(); index++) {
            temp.append(stringList.get(index));
            if (index != (stringList.size() - 1)) {
                temp.append(",");
            }
        }
        return temp.toString();
    }

    /**
     * On API 23 and above the context must be an Activity for the cast; older versions use the
     * Resources lookup, which accepts any context.
     */
    public static final int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ((Activity) context).getColor(id);
        } else {
            return context.getResources().getColor(id);
        }
    }

    /**
     * Copies a picked image that has no file path of its own, as a cloud gallery's, to a file in
     * the cache so it can be shown and uploaded. Returns "" when it cannot be read.
     */
    public static String copyToFile(Context context, Uri uri) {
        // try-with-resources closes the input stream, and the inner block closes the output
        // stream, whether the copy succeeds or fails.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // createTempFile adds a unique part to the name, so repeated copies do not overwrite
            // each other.
            File file = File.createTempFile("IMG_", ".jpg", context.getCacheDir());
            try (OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KiB chunks until read returns -1 at end of stream, writing only the
                // bytes actually read each time.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns null when the platform map does not know the extension found.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // When the framework helper gives no extension, the text after the last dot is used
        // instead.
        if (TextUtils.isEmpty(extension) && url.lastIndexOf(".") != -1) {
            extension = url.substring(url.lastIndexOf(".") + 1);
        }
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Treats the argument as seconds and returns only the minutes within the current hour: 3725 s
     * is 62 whole minutes, minus 1 hour times 60, giving 2.
     */
    public static Long calculateTime(long mSecond) {
        long minutes = TimeUnit.SECONDS.toMinutes(mSecond) - TimeUnit.SECONDS.toHours(mSecond) * 60;
        return minutes;
    }

    /**
     * Minutes are not wrapped at the hour, so 125 gives 02 min 05 sec and 3725 gives 62 min 05
     * sec.
     */
    public static String secondsToString(int pTime) {
        return String.format("%02d min %02d sec", pTime / 60, pTime % 60);
    }

    /**
     * Same split as secondsToString in clock form: 125 gives 02:05.
     */
    public static String secondsToMinite(int pTime) {
        return String.format("%02d:%02d", pTime / 60, pTime % 60);
    }

    /**
     * Checks only the GPS provider; network-based location being on does not count.
     */
    public static boolean isGpsEnable(Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        return locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

    /**
     * True for the large and xlarge screen-size buckets, since both sit at or above LARGE in the
     * masked value.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
