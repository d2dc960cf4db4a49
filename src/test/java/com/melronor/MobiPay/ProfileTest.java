/*
 * Robolectric tests for the profile screen, opened by tapping the name in the drawer header. They
 * check that the account's fields load, that edits and a new photo are saved (from a file picked
 * from the gallery, from a content URI with no file, or from the camera), that removing the photo
 * clears it both in Prefs and on the server, that a bad phone number or an e-mail already in use
 * is refused, and that leaving while the request stalls throws nothing. Uploaded pictures are
 * checked by downloading the URL stored under Constants.IMAGE and comparing its bytes with the
 * ones written.
 */
package com.melronor.MobiPay;

import static com.melronor.MobiPay.ConsumerScreensTest.alert;
import static com.melronor.MobiPay.ConsumerScreensTest.consumer;
import static com.melronor.MobiPay.ConsumerScreensTest.grant;
import static com.melronor.MobiPay.Wallet.post;
import static com.melronor.MobiPay.ConsumerScreensTest.shown;
import static com.melronor.MobiPay.ConsumerScreensTest.signIn;
import static com.melronor.MobiPay.ConsumerScreensTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.core.view.GravityCompat;

import com.koushikdutta.ion.Ion;
import com.melronor.MobiPay.fragment.HomeFragment;
import com.melronor.MobiPay.fragment.ProfileFragment;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.Prefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @After
    public void settle() throws Exception {
        Wallet.settle();
    }

    /**
     * Waits for both ProfileFragment and a filled e-mail field, because the fields are filled only
     * when the account details arrive.
     */
    static View profile(MainActivity a) throws Exception {
        a.drawer.openDrawer(GravityCompat.START, false);
        a.findViewById(R.id.tvFullname).performClick();
        Wallet.waitFor(() -> shown(a) instanceof ProfileFragment && text(a, R.id.etEmail).length() > 0);
        return shown(a).getView();
    }

    static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    /** Taps the picture, then the popup's entry; returns the intent the fragment started, if any. */
    static Intent photo(MainActivity a, View p, int entry) {
        p.findViewById(R.id.ivProfilePic).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(entry).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    static byte[] write(File f) throws Exception {
        // The last byte comes from nanoTime masked to 0–127, so each written file differs and a
        // matching download cannot be an earlier upload.
        byte[] b = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 1, 2, 3, (byte) (System.nanoTime() & 0x7f)};
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(b);
        }
        return b;
    }

    static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Saving returns the app to HomeFragment; the drawer is then closed and reopened without
     * animation, leaving it open for header reads or the next profile() call.
     */
    static void save(MainActivity a, View p) throws Exception {
        p.findViewById(R.id.rlUpdateProfile).performClick();
        Wallet.waitFor(() -> shown(a) instanceof HomeFragment);
        a.drawer.closeDrawer(GravityCompat.START, false);
        a.drawer.openDrawer(GravityCompat.START, false);
    }

    @Test
    public void profileShowsTheAccountAndSavesEditsWithAPhotoFromTheCameraRoll() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject c = consumer();
        MainActivity a = signIn(c);
        View p = profile(a);
        // Fields joined with spaces, in the order first name, last name, e-mail, phone, tag line;
        // the tag line is empty, which leaves the trailing space.
        assertEquals("Luis Gomez " + c.getString("email") + " 6123456789 ", text(p, R.id.etFirstname) + " "
                + text(p, R.id.etLastname) + " " + text(p, R.id.etEmail) + " " + text(p, R.id.etPhonenumber) + " " + text(p, R.id.etTagLine));
        Intent pick = photo(a, p, R.id.camera_roll);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        byte[] bytes = write(f);
        // Hands the picked file's URI back as if the gallery had returned it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        type(p, R.id.etFirstname, "Luisa");
        type(p, R.id.etTagLine, "Coffee lover");
        save(a, p);

        assertEquals("Luisa Gomez", text(a, R.id.tvFullname));
        assertEquals("Coffee lover", text(a, R.id.tvTagline));
        // The stored picture URL must end in ".jpg", and the bytes it serves must equal the ones
        // written.
        String image = Prefs.getString(Constants.IMAGE, "");
        assertTrue(image.endsWith(".jpg"));
        assertArrayEquals(bytes, get(image));
        JSONObject stored = post("authentication/get_user_detail", "user_id", c.getString("user_id")).getJSONObject("data");
        // The server keeps the tag line as "about" and the same URL as "profile_picture".
        assertEquals("Luisa Coffee lover " + image, stored.getString("first_name") + " " + stored.getString("about")
                + " " + stored.getString("profile_picture"));

        // a picture the media provider gives by its uri alone, with no file path
        Wallet.media();
        Uri cloud = Uri.parse("content://media/external/images/media/7");
        byte[] shared = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 7, 7};
        // Lets the content resolver serve these bytes for the media URI, so the picture can be
        // read only through the stream.
        shadowOf(a.getContentResolver()).registerInputStream(cloud, new ByteArrayInputStream(shared));
        View q = profile(a);
        pick = photo(a, q, R.id.camera_roll);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(cloud));
        save(a, q);
        assertArrayEquals(shared, get(Prefs.getString(Constants.IMAGE, "")));
    }

    @Test
    public void takePhotoUploadsTheShotAndRemovePhotoClearsIt() throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject c = consumer();
        MainActivity a = signIn(c);
        View p = profile(a);
        type(p, R.id.etTagLine, "Hi");
        Wallet.Media media = Wallet.media();
        Intent shot = photo(a, p, R.id.take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The shot is written to the first path recorded in media.scanned, and the result carries
        // no data intent.
        byte[] bytes = write(new File(media.scanned.get(0)));
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
        save(a, p);
        assertArrayEquals(bytes, get(Prefs.getString(Constants.IMAGE, "")));

        profile(a);
        // history over the profile and back: the same fragment makes its view again
        TransactionsTest.drawer(a, a.findViewById(R.id.rlHistory), "ReCharge");
        a.drawer.closeDrawer(GravityCompat.START, false);
        a.onBackPressed();
        Wallet.waitFor(() -> shown(a) instanceof ProfileFragment && text(a, R.id.etEmail).length() > 0);
        // Reads the private field through reflection; it must hold the part of the stored URL
        // after "/uploads/", so ".../uploads/pic.jpg" would give "pic.jpg".
        Field current = ProfileFragment.class.getDeclaredField("mCurrent_image");
        current.setAccessible(true);
        assertEquals(Prefs.getString(Constants.IMAGE, "").split("/uploads/")[1], current.get(shown(a)));
        View q = shown(a).getView();
        q.findViewById(R.id.ivProfilePic).performClick();
        // The remove entry is visible because a picture is set.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.remove_photo).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.remove_photo).performClick();
        type(q, R.id.etTagLine, "Hi");
        save(a, q);
        // After removal and save, both the local URL and the server's profile_picture are empty.
        assertEquals("", Prefs.getString(Constants.IMAGE, ""));
        assertEquals("", post("authentication/get_user_detail", "user_id", c.getString("user_id"))
                .getJSONObject("data").getString("profile_picture"));
    }

    @Test
    public void profileLeftWhileItsRequestFailsIsQuiet() throws Exception {
        MainActivity a = BusinessScreensTest.signIn(BusinessScreensTest.account("0", "Turn User"));
        Wallet.settle();
        CountDownLatch network = new CountDownLatch(1);
        // Queues a task that blocks Ion's server loop on the latch, so the profile request can't
        // complete while the activity is recreated.
        Ion.getDefault(a).getServer().post(() -> {
            try {
                network.await(); // the network stalls
            } catch (InterruptedException ignored) {
            }
        });
        try {
            a.drawer.openDrawer(GravityCompat.START, false);
            a.findViewById(R.id.tvFullname).performClick();
            a.getSupportFragmentManager().executePendingTransactions();
            BusinessScreensTest.ctl.recreate(); // e.g. the phone turns while the profile loads
            Ion.getDefault(a).cancelAll(); // and the request fails: no body comes back
        } finally {
            // Releasing the latch in finally unblocks the loop even when a step throws, so later
            // requests are not left waiting behind it.
            network.countDown();
        }
        Wallet.settle();
    }

    @Test
    public void profileRefusesABadPhoneAndAnEmailInUse() throws Exception {
        JSONObject other = consumer();
        MainActivity a = signIn(consumer());
        View p = profile(a);
        type(p, R.id.etTagLine, "Hi");
        // An empty phone, nine digits and ten letters are each refused at once, before any
        // request.
        String[][] cases = {{"", "Please enter phone number."}, {"612345678", "Please enter a valid 10-digit phone number."},
                {"abcdefghij", "Please enter a valid 10-digit phone number."}};
        for (String[] k : cases) {
            type(p, R.id.etPhonenumber, k[0]);
            p.findViewById(R.id.rlUpdateProfile).performClick();
            // The typed value is the assertion message, so a failure names the input that was
            // accepted.
            assertEquals(k[0], k[1], alert());
            ShadowDialog.getLatestDialog().dismiss();
        }
        type(p, R.id.etPhonenumber, "6987654321");
        type(p, R.id.etEmail, other.getString("email"));
        p.findViewById(R.id.rlUpdateProfile).performClick();
        // The e-mail clash is reported only once the request replies, hence the wait.
        Wallet.waitFor(() -> alert().equals("This e-mail is already in use."));
        ShadowDialog.getLatestDialog().dismiss();
        // Prefixing "new" gives an unused address, so the save goes through and the new phone is
        // stored as "telephone".
        type(p, R.id.etEmail, "new" + other.getString("email"));
        save(a, p);
        assertEquals("6987654321", post("authentication/get_user_detail", "user_id", Prefs.getString(Constants.USER_ID, ""))
                .getJSONObject("data").getString("telephone"));
    }
}
