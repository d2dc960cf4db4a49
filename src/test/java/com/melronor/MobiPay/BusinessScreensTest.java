/*
 * Robolectric tests for the business-side screens: the business profile with logo and cover
 * uploads, the business-hours pickers and their rules, routing by notification title to
 * transaction pages, the map fragment, and TempActivity's layout. Accounts are created by direct
 * posts to Wallet and read through Gson. signIn then writes the session to Prefs and builds
 * MainActivity through the shared controller ctl, so no sign-in screen is involved. Helpers poll
 * with Wallet.waitFor while server replies are pending.
 */
package com.melronor.MobiPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.melronor.MobiPay.activity.TempActivity;
import com.melronor.MobiPay.activity.authentication.BusinessHourActivity;
import com.melronor.MobiPay.fragment.MapFragment;
import com.melronor.MobiPay.fragment.TransactionFragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melronor.MobiPay.fragment.BusinessProfileFragment;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class BusinessScreensTest {

    @After
    public void settle() throws Exception {
        Wallet.settle();
    }
    /**
     * Controller of the MainActivity built by the latest signIn; each call replaces it.
     */
    static ActivityController<MainActivity> ctl;

    /**
     * Round-trips the reply through its string form to get a Gson JsonObject, the type the rest of
     * this class reads.
     */
    static JsonObject post(String path, String... kv) throws Exception {
        return JsonParser.parseString(Wallet.post(path, kv).toString()).getAsJsonObject();
    }

    /** Registers an account over HTTP and returns its data; type "1" = business. */
    static JsonObject account(String type, String name) throws Exception {
        // Spaces are dropped and nanoTime is appended, so "Corner Shop" gives CornerShop followed
        // by digits @mail.test, and each call gets a new address.
        String email = name.replace(" ", "") + System.nanoTime() + "@mail.test";
        String path = type.equals("1") ? "business/business_registration" : "authentication/registration";
        // The password is not used again in this class, because signIn writes the session
        // directly. The returned data supplies user_id, user_type, my_balance and the other fields
        // signIn reads.
        return post(path, "email", email, "password", "x", "user_type", type, "first_name", "Ann", "last_name", name,
                "business_name", name, "telephone", "5551234", "about", "Hi", "address", "1 Main St", "city", "Colon")
                .getAsJsonObject("data");
    }

    /** Prefs as LoginActivity leaves them, then MainActivity as SplashActivity routes the account. */
    static MainActivity signIn(JsonObject a, String... title) throws Exception {
        // Type "1" is a business: it stores business_logo as IMAGE and opens on
        // TransactionHistory. Any other type stores profile_picture and opens Home.
        String type = a.get("user_type").getAsString();
        Prefs.putString(Constants.USER_ID, a.get("user_id").getAsString());
        Prefs.putString(Constants.FIRSTNAME, a.get("first_name").getAsString());
        Prefs.putString(Constants.LASTNAME, a.get("last_name").getAsString());
        Prefs.putString(Constants.TAGLINE, a.get("about").getAsString());
        Prefs.putString(Constants.USERTYPE, type);
        Prefs.putString(Constants.MYBALANCE, a.get("my_balance").getAsString());
        Prefs.putString(Constants.IMAGE, a.get(type.equals("1") ? "business_logo" : "profile_picture").getAsString());
        Prefs.putString(Constants.BUSINESSNAME, a.get("business_name").getAsString());
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("fragment", type.equals("1") ? "TransactionHistory" : "Home");
        // Only the first title is used. It travels as the "title" extra, which the
        // notification-routing tests depend on.
        if (title.length > 0) i.putExtra("title", title[0]);
        ctl = Robolectric.buildActivity(MainActivity.class, i).setup();
        // Called with a condition that already holds, as one pass of waitFor before the activity
        // is handed out.
        Wallet.waitFor(() -> true);
        return ctl.get();
    }

    /**
     * Null when nothing is in the container, which the "Welcome" routing case asserts.
     */
    static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /**
     * Unlike the sign-in tests' version, this returns "" rather than null when no dialog is
     * showing or it has no message view, so polls can call equals directly. It also accepts any
     * dialog type.
     */
    static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return t == null ? "" : t.getText().toString();
    }

    /**
     * Granting camera and storage up front means these permission checks pass instead of raising a
     * request.
     */
    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Creates missing parent folders, then writes seven bytes. The upload tests later identify the
     * stored file by that length.
     */
    static void write(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Drawer name -> BusinessProfileFragment, filled from get_business_detail. */
    static MainActivity openProfile(JsonObject biz) throws Exception {
        MainActivity main = signIn(biz);
        main.drawer.openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.tvFullname).performClick();
        // Waits for both the fragment and its filled-in business name, so the detail reply has
        // been applied before any field is edited.
        Wallet.waitFor(() -> shown(main) instanceof BusinessProfileFragment
                && text(main, R.id.etBusinessname).equals(biz.get("business_name").getAsString()));
        return main;
    }

    /** Opens the photo popup from a view and taps one of its entries. */
    static ShadowActivity.IntentForResult photo(MainActivity main, int from, int entry) {
        // The result intent is returned so the test can answer it with receiveResult on the same
        // intent.
        main.findViewById(from).performClick();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    @Test
    public void businessProfileSavesEditsWithNewLogoAndCover() throws Exception {
        grant();
        JsonObject biz = account("1", "Corner Shop");
        MainActivity main = openProfile(biz);
        ((EditText) main.findViewById(R.id.etTagLine)).setText("Fresh bread daily");

        // Cover: a gallery pick, answered with a file URI.
        ShadowActivity.IntentForResult pick = photo(main, R.id.tvCover, R.id.camera_roll);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File cover = new File(main.getCacheDir(), "cover.png");
        write(cover);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        // Fetched before the capture. The test writes the photo to the first path in media.scanned
        // and answers with an empty intent, so the picture can reach the activity only through
        // that file.
        Wallet.Media media = Wallet.media();
        ShadowActivity.IntentForResult shot = photo(main, R.id.ivEditProfile, R.id.take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        write(new File(media.scanned.get(0)));
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());

        main.findViewById(R.id.rlUpdateProfile).performClick();
        // The update reply is awaited through its alert text.
        Wallet.waitFor(() -> alert().equals("Business profile updated."));
        // IMAGE now points at an uploaded logo whose download is the seven bytes written above.
        // The saved record holds the uploaded banner and the new tagline as about.
        assertTrue(Prefs.getString(Constants.IMAGE, "").contains("/uploads/business_logo/"));
        try (InputStream in = new URL(Prefs.getString(Constants.IMAGE, "")).openStream()) {
            assertEquals(7, in.readAllBytes().length);
        }
        JsonObject saved = post("business/get_business_detail", "business_id", biz.get("user_id").getAsString())
                .getAsJsonObject("data");
        assertTrue(saved.get("business_banner").getAsString().contains("/uploads/business_banner/"));
        assertEquals("Fresh bread daily", saved.get("about").getAsString());
    }

    @Test
    public void aCloudPickedLogoIsSavedAndARemovedCoverIsNot() throws Exception {
        grant();
        JsonObject biz = account("1", "Cloud Shop");
        MainActivity main = openProfile(biz);
        // a cloud gallery's image has no file path in the media data column
        Wallet.media();
        // A content URI served from a five-byte stream registered with the shadow content
        // resolver.
        Uri cloud = Uri.parse("content://media/external/images/media/1");
        shadowOf(main.getContentResolver()).registerInputStream(cloud, new ByteArrayInputStream(new byte[]{1, 2, 3, 4, 5}));
        ShadowActivity.IntentForResult pick = photo(main, R.id.ivEditProfile, R.id.camera_roll);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(cloud));
        // The cover is picked and then removed before saving, so only the logo goes up.
        pick = photo(main, R.id.tvCover, R.id.camera_roll);
        File cover = new File(main.getCacheDir(), "cover.png");
        write(cover);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
        photo(main, R.id.tvCover, R.id.remove_photo);

        main.findViewById(R.id.rlUpdateProfile).performClick();
        Wallet.waitFor(() -> alert().equals("Business profile updated."));
        // Five bytes, so the stored logo came from the stream rather than from a file.
        try (InputStream in = new URL(Prefs.getString(Constants.IMAGE, "")).openStream()) {
            assertEquals(5, in.readAllBytes().length);
        }
        JsonObject saved = post("business/get_business_detail", "business_id", biz.get("user_id").getAsString())
                .getAsJsonObject("data");
        // A removed cover is saved as empty.
        assertEquals("", saved.get("business_banner").getAsString());
    }

    /** Taps a time field and sets its picker: a time, or null for the picker's Clear button. */
    static void pick(Activity a, int field, int[] time) throws Exception {
        a.findViewById(field).performClick();
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picker hours are 24-hour values, e.g. {18, 30} for 6:30 PM.
        if (time != null) d.updateTime(time[0], time[1]);
        d.getButton(time == null ? DialogInterface.BUTTON_NEUTRAL : DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the dialog to close, so the field holds the chosen or cleared time before the
        // next step.
        Wallet.waitFor(() -> !d.isShowing());
    }

    @Test
    public void businessHoursFromThePickersAreSavedAndTheProfileReloads() throws Exception {
        MainActivity main = openProfile(account("1", "Hours Cafe"));
        main.findViewById(R.id.ivEditHour).performClick();
        // The hours editor is started for a result, and the test builds it from that same intent.
        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        BusinessHourActivity hours = Robolectric.buildActivity(BusinessHourActivity.class, edit.intent).setup().get();
        pick(hours, R.id.etMondayOpening, new int[]{9, 0});
        pick(hours, R.id.etMondayClosing, new int[]{18, 30});
        hours.findViewById(R.id.rlBusinessHour).performClick();
        Wallet.waitFor(hours::isFinishing);
        // The editor's result is handed back to MainActivity by hand, under the original request
        // intent.
        shadowOf(main).receiveResult(edit.intent, shadowOf(hours).getResultCode(), shadowOf(hours).getResultIntent());
        // {9, 0} and {18, 30} show as 09:00 AM - 06:30 PM, while a day with neither time shows " -
        // ".
        Wallet.waitFor(() -> text(main, R.id.etMonday).equals("09:00 AM - 06:30 PM"));
        assertEquals(" - ", text(main, R.id.etTuesday));
        // each day's line is labelled, since its hint never shows
        ViewGroup form = (ViewGroup) main.findViewById(R.id.etTuesday).getParent();
        assertEquals("Tuesday", ((TextView) form.getChildAt(form.indexOfChild(main.findViewById(R.id.etTuesday)) - 1)).getText().toString());
    }

    @Test
    public void businessHoursNeedBothTimesAndDifferentTimes() throws Exception {
        Prefs.putString(Constants.USER_ID, account("1", "Rule Cafe").get("user_id").getAsString());
        // Preloads Monday with no time and Wednesday with equal opening and closing times, as the
        // JSON array extra the editor reads.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BusinessHourActivity.class)
                .putExtra("array", "[{\"day\":\"Monday\",\"time\":\"\"},{\"day\":\"Wednesday\",\"time\":\"08:00 AM TO 08:00 AM\"}]");
        BusinessHourActivity hours = Robolectric.buildActivity(BusinessHourActivity.class, i).setup().get();
        // Monday, with neither time set, passes, so Wednesday's equal times are what gets
        // reported.
        hours.findViewById(R.id.rlBusinessHour).performClick();
        Wallet.waitFor(() -> alert().equals("Wednesday opening and closing time cannot be the same."));
        pick(hours, R.id.etWednesdayClosing, null);
        hours.findViewById(R.id.rlBusinessHour).performClick();
        // Clearing Wednesday's closing time gives the missing-closing message.
        Wallet.waitFor(() -> alert().equals("Please select Wednesday closing time."));
        // Monday with only a closing time is reported ahead of Wednesday's still-missing closing
        // time, so days are checked from Monday onward.
        pick(hours, R.id.etMondayClosing, new int[]{17, 0});
        hours.findViewById(R.id.rlBusinessHour).performClick();
        Wallet.waitFor(() -> alert().equals("Please select Monday opening time."));
        // A failed save keeps the editor open.
        assertFalse(hours.isFinishing());
    }

    /**
     * instantiateItem returns the pager's page at the current item, and its "history" argument
     * names which history that page lists.
     */
    static String page(MainActivity main) {
        ViewPager pager = ((TransactionFragment) shown(main)).viewPager;
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getArguments().getString("history");
    }

    @Test
    public void transferNotificationOpensTheConsumersTransferPage() throws Exception {
        MainActivity main = signIn(account("0", "Note User"), "Money transfer received");
        assertEquals("Transfer", page(main));
        // Opening the page leaves one back-stack entry.
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void notificationTitleRoutesPerUserType() throws Exception {
        // Titles match regardless of case. A consumer's "Withdraw done" opens Withdraw. A
        // business's "New TRANSFER" opens Transfer with no back-stack entry, and its "withdraw at
        // your shop" opens Transaction with one entry. Each signIn builds a new activity, so the
        // counts do not add up across calls.
        assertEquals("Withdraw", page(signIn(account("0", "Route User"), "Withdraw done")));
        JsonObject biz = account("1", "Route Shop");
        MainActivity main = signIn(biz, "New TRANSFER");
        assertEquals("Transfer", page(main));
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        main = signIn(biz, "withdraw at your shop");
        assertEquals("Transaction", page(main));
        assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
        // A title containing neither word shows no fragment at all.
        assertNull(shown(signIn(biz, "Welcome")));
    }

    @Test
    public void mapFragmentPinsTheBusinessByName() throws Exception {
        MainActivity main = signIn(account("1", "Map Shop"));
        // The coordinates arrive as strings, together with the title used for the pin.
        main.setMapFragmentBackStack(new MapFragment(), "9.3547", "-79.9001", "Map Shop");
        Wallet.waitFor(() -> shown(main) instanceof MapFragment);
        // A one-element array lets the callback lambda hand the map out.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) main.findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        Wallet.waitFor(() -> map[0] != null && !map[0].getMarkers().isEmpty());
        Marker pin = map[0].getMarkers().get(0);
        assertEquals("Map Shop", pin.getTitle());
        assertEquals(9.3547, pin.getPosition().latitude, 0);
        assertEquals(-79.9001, pin.getPosition().longitude, 0);
        // The camera is centred on the pin.
        assertEquals(pin.getPosition(), map[0].getCameraPosition().target);
        MapView view = main.findViewById(R.id.map);
        // The MapView is resumed while its fragment shows, then paused and destroyed once the back
        // button removes the fragment.
        assertTrue(view.isResumed());
        main.findViewById(R.id.rlBack).performClick();
        Wallet.waitFor(() -> !(shown(main) instanceof MapFragment));
        assertFalse(view.isResumed());
        assertTrue(view.isDestroyed());
    }

    @Test
    public void tempActivityShowsItsLayout() {
        TempActivity temp = Robolectric.buildActivity(TempActivity.class).setup().get();
        ViewGroup content = temp.findViewById(android.R.id.content);
        // The activity's layout is a single empty FrameLayout.
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
        assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
    }
}
