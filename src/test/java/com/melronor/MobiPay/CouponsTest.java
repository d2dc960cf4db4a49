/*
 * Robolectric tests that drive the coupon screens against the server that post(...) reaches: a
 * business opens its coupon list from the drawer, creates coupons, opens a coupon card, checks its
 * QR picture, and shares it either as an image through the chooser or to another user, who then
 * sees it in their own list. The helpers chain together: openCoupons signs in and waits for
 * CouponListFragment, row and rowText read a bound list row, openCard turns a row click into a
 * built CouponActivity, and share picks an entry from the share popup. Coupons and redemptions are
 * set up straight through post, so the screens read real server state.
 */
package com.melronor.MobiPay;

import static com.melronor.MobiPay.BusinessScreensTest.account;
import static com.melronor.MobiPay.BusinessScreensTest.alert;
import static com.melronor.MobiPay.BusinessScreensTest.grant;
import static com.melronor.MobiPay.BusinessScreensTest.post;
import static com.melronor.MobiPay.BusinessScreensTest.shown;
import static com.melronor.MobiPay.BusinessScreensTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.melronor.MobiPay.activity.AddCouponActivity;
import com.melronor.MobiPay.activity.CouponActivity;
import com.melronor.MobiPay.activity.CouponShareToUserActivity;
import com.melronor.MobiPay.fragment.CouponListFragment;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    /**
     * Runs after every test, including the ones whose only check is that nothing throws once
     * leftover replies arrive.
     */
    @After
    public void settle() throws Exception {
        Wallet.settle();
    }

    /**
     * Signs the account in, opens the drawer, taps the coupon entry and waits until
     * CouponListFragment is the fragment shown, so callers can look up R.id.rvCoupon at once.
     */
    private static MainActivity openCoupons(JsonObject account) throws Exception {
        MainActivity main = signIn(account);
        // Passing false opens the drawer without animation, so rlCoupon can be clicked on the next
        // line.
        main.drawer.openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.rlCoupon).performClick();
        Wallet.waitFor(() -> shown(main) instanceof CouponListFragment);
        return main;
    }

    /**
     * findViewHolderForAdapterPosition returns null until the RecyclerView has laid out that
     * position, so the helper waits first rather than risk a NullPointerException in the caller.
     */
    private static RecyclerView.ViewHolder row(View list, int position) throws Exception {
        RecyclerView rv = (RecyclerView) list;
        Wallet.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position);
    }

    private static String rowText(MainActivity main, int position) throws Exception {
        View v = row(main.findViewById(R.id.rvCoupon), position).itemView;
        // Joins the row's coupon code and status with one space, giving strings such as code + "
        // Un-used" or code + " Used" that tests compare whole or by suffix.
        return ((TextView) v.findViewById(R.id.tvCoupon)).getText() + " " + ((TextView) v.findViewById(R.id.tvStatus)).getText();
    }

    /**
     * Creates a coupon for the business with reason "Gift" and returns the reply's "data" object,
     * from which tests read "coupon_code".
     */
    private static JsonObject coupon(JsonObject biz, String amount) throws Exception {
        return post("business/addCoupons", "business_id", biz.get("user_id").getAsString(), "amount", amount, "reason", "Gift")
                .getAsJsonObject("data");
    }

    /** The business's coupon list -> first row -> CouponActivity as CouponAdapter starts it. */
    private static CouponActivity openCard(MainActivity main) throws Exception {
        row(main.findViewById(R.id.rvCoupon), 0).itemView.performClick();
        // The card is built from the intent the list row actually started, so it receives the
        // adapter's extras, such as the "coupon_qr" URL read later.
        Intent card = shadowOf(main).getNextStartedActivity();
        CouponActivity a = Robolectric.buildActivity(CouponActivity.class, card).setup().get();
        Wallet.waitFor(() -> true);
        return a;
    }

    /** Taps the share icon, then an entry of the share popup menu. */
    private static void share(CouponActivity card, int item) throws Exception {
        card.findViewById(R.id.ivBtnShare).performClick();
        // Waits until a popup window has been recorded, then treats its content view as the menu's
        // ListView; in these tests entry 0 leads to the image chooser and entry 1 to the in-app
        // user picker.
        Wallet.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Position and id are both set to the entry index, because the menu is clicked through its
        // ListView rather than by touch.
        menu.performItemClick(null, item, item);
    }

    @Test
    public void businessAddsACouponFromTheCouponList() throws Exception {
        // The accounts made with "1" are the ones these tests use as businesses (biz), and those
        // made with "0" are used as plain users.
        MainActivity main = openCoupons(account("1", "Coupon Bakery"));
        assertEquals(View.VISIBLE, main.mRlAddCoupon.getVisibility());
        main.mRlAddCoupon.performClick();
        AddCouponActivity add = Robolectric.buildActivity(AddCouponActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.etAmount)).setText("12.5");
        ((EditText) add.findViewById(R.id.etReason)).setText("Welcome gift");
        add.findViewById(R.id.rlGenerate).performClick();
        // The alert reads "Coupon <code> created."; because \w+ allows no space, splitting on
        // spaces puts the code at index 1, so "Coupon AB12 created." gives "AB12".
        Wallet.waitFor(() -> alert().matches("Coupon \\w+ created\\."));
        String code = alert().split(" ")[1];
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Wallet.waitFor(add::isFinishing);
        // The list is read only after a pause and resume through BusinessScreensTest.ctl, and the
        // new coupon is expected as the first row with the status "Un-used".
        BusinessScreensTest.ctl.pause().resume();
        Wallet.waitFor(() -> rowText(main, 0).equals(code + " Un-used"));
    }

    /**
     * Has no assertions: it passes if recreating the activity while the coupon list's request is
     * in flight, and then settling, throws nothing.
     */
    @Test
    public void couponListLeftBeforeItsReplyIsQuiet() throws Exception {
        MainActivity main = signIn(account("1", "Turn Shop"));
        Wallet.settle();
        main.drawer.openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.rlCoupon).performClick();
        // Commits the fragment transaction now, so the list's request has started before the
        // recreate on the next line.
        main.getSupportFragmentManager().executePendingTransactions();
        BusinessScreensTest.ctl.recreate(); // e.g. the phone turns before the list comes
        Wallet.settle();
    }

    @Test
    public void ownCouponOpensItsCardWithTheQrOfItsCode() throws Exception {
        JsonObject biz = account("1", "Card Shop");
        String code = coupon(biz, "7").get("coupon_code").getAsString();
        CouponActivity card = openCard(openCoupons(biz));
        // An amount of "7" is shown with a dollar sign and two decimals.
        assertEquals("$7.00", ((TextView) card.findViewById(R.id.tvAmount)).getText().toString());
        assertEquals(code, ((TextView) card.findViewById(R.id.tvNameCode)).getText().toString());
        assertEquals("Card Shop", ((TextView) card.findViewById(R.id.tvBusinessName)).getText().toString());
        // The "coupon_qr" extra is a URL to a PNG; decoding that picture with ZXing must give back
        // the coupon code itself.
        BufferedImage png = ImageIO.read(new URL(card.getIntent().getStringExtra("coupon_qr")));
        // getRGB with scansize equal to the width returns packed pixels row by row, which is the
        // layout RGBLuminanceSource expects.
        int[] px = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        assertEquals(code, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(png.getWidth(), png.getHeight(), px)))).getText());
        ImageView qr = card.findViewById(R.id.ivCouponCode);
        // the 48 px placeholder gives way to the QR picture; (50,50) lies in its top-left finder mark
        Wallet.waitFor(() -> ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 200
                && ((BitmapDrawable) qr.getDrawable()).getBitmap().getPixel(50, 50) == Color.BLACK);
    }

    @Test
    public void couponImageIsSharedThroughTheChooser() throws Exception {
        grant();
        JsonObject biz = account("1", "Share Shop");
        coupon(biz, "3");
        CouponActivity card = openCard(openCoupons(biz));
        share(card, 0);
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Strips a trailing share_image_<digits>.png, so a URI such as
        // .../shared_images/share_image_123.png must reduce to exactly the provider authority and
        // the shared_images path.
        assertEquals("content://com.melronor.MobiPay.fileprovider/shared_images/", uri.toString().replaceAll("share_image_\\d+\\.png$", ""));
        // The URI's last segment must name a non-empty file in the app's external Pictures folder,
        // the file the chooser is offered.
        assertTrue(new File(card.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment()).length() > 0);
        // A JPEG named IMG_<digits>.jpg must also be present in the public "MobiPay Coupon"
        // folder; only the first listed entry is checked.
        assertTrue(Environment.getExternalStoragePublicDirectory("MobiPay Coupon").list()[0].matches("IMG_\\d+\\.jpg"));
    }

    @Test
    public void couponSentToAUserShowsInTheirCouponList() throws Exception {
        grant();
        // The nanoTime suffix makes the search term unique to this run, so only the eleven
        // accounts made here can match it.
        String tag = "Pager" + System.nanoTime();
        JsonObject user = null;
        // Eleven matches are one more than the first page of ten, which forces a second page to
        // load; user keeps the last account made.
        for (int i = 0; i < 11; i++) {
            user = account("0", tag);
        }
        JsonObject biz = account("1", "Gift Shop");
        String code = coupon(biz, "5").get("coupon_code").getAsString();
        CouponActivity card = openCard(openCoupons(biz));
        share(card, 1);
        ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
        CouponShareToUserActivity users = Robolectric.buildActivity(CouponShareToUserActivity.class, pick.intent).setup().get();
        RecyclerView rv = users.findViewById(R.id.rvUsers);
        Wallet.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        EditText search = users.findViewById(R.id.etSearchBusiness);
        // A term with no matches must give the "No user found." alert and leave the list with no
        // rows.
        search.setText("Zyxwvut");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wallet.waitFor(() -> alert().equals("No user found."));
        said();
        assertEquals(0, rv.getChildCount());
        search.setText(tag);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Wallet.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // Scrolling far past the end reaches the bottom and loads the second page, which raises
        // the count from 10 to 11.
        rv.scrollBy(0, 5000);
        Wallet.waitFor(() -> rv.getAdapter().getItemCount() == 11);
        // A second scroll brings position 10, the newly loaded eleventh row, on screen so that
        // row() can find its holder.
        rv.scrollBy(0, 5000);
        // The final check expects this eleventh row to be the last account made, the one whose
        // coupon list is opened below.
        row(rv, 10).itemView.performClick();
        Wallet.waitFor(users::isFinishing);
        // Robolectric does not return results between activities by itself, so the picker's result
        // code and intent are handed to the card here, which then shows the "Share successfully"
        // toast.
        shadowOf(card).receiveResult(pick.intent, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        assertEquals("Share successfully", ShadowToast.getTextOfLatestToast());

        MainActivity consumer = openCoupons(user);
        Wallet.waitFor(() -> rowText(consumer, 0).equals(code + " Un-used"));
    }

    /**
     * Returns the current alert text, with an empty string meaning no alert, and dismisses the
     * dialog when there is one, so the next alert() call does not read the old message.
     */
    private static String said() {
        String m = alert();
        if (!m.isEmpty()) ShadowDialog.getLatestDialog().dismiss();
        return m;
    }

    @Test
    public void couponNeedsAnAmountAndAReason() throws Exception {
        // Stores the business id in Prefs directly instead of signing in, so AddCouponActivity can
        // be built on its own without an intent.
        Prefs.putString(Constants.USER_ID, account("1", "Rule Bakery").get("user_id").getAsString());
        AddCouponActivity add = Robolectric.buildActivity(AddCouponActivity.class).setup().get();
        EditText amount = add.findViewById(R.id.etAmount), reason = add.findViewById(R.id.etReason);
        // Blank and zero amounts, and a blank reason or the literal text "null", are each refused
        // with a message that is read right after the click without waiting.
        String[][] cases = {{" ", "Gift", "Please enter amount."}, {"0", "Gift", "Please enter amount."},
                {"5", " ", "Please enter reason."}, {"5", "null", "Please enter reason."}};
        for (String[] c : cases) {
            amount.setText(c[0]);
            reason.setText(c[1]);
            add.findViewById(R.id.rlGenerate).performClick();
            assertEquals(c[2], said());
        }
        // "00" is not the text "0", so it gets past those checks; it is refused only afterwards
        // with "Enter a valid amount.", and the field keeps what was typed.
        amount.setText("00");
        reason.setText("Gift");
        add.findViewById(R.id.rlGenerate).performClick();
        Wallet.waitFor(() -> alert().equals("Enter a valid amount."));
        assertEquals("00", amount.getText().toString());
    }

    /**
     * A newly made "0" account redeems the code, so the coupon's status becomes "Used".
     */
    private static void redeem(String code) throws Exception {
        post("transaction/rechargeCoupon", "user_id", account("0", "Redeemer").get("user_id").getAsString(), "coupon_code", code);
    }

    @Test
    public void usedCouponIsNotOfferedForSharing() throws Exception {
        JsonObject biz = account("1", "Used Shop");
        redeem(coupon(biz, "4").get("coupon_code").getAsString());
        MainActivity main = openCoupons(biz);
        Wallet.waitFor(() -> rowText(main, 0).endsWith(" Used"));
        CouponActivity card = openCard(main);
        // For a used coupon, the share tap shows its alert at once and never opens the popup menu.
        card.findViewById(R.id.ivBtnShare).performClick();
        assertEquals("This coupon has already been used.", alert());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void inAppShareShowsTheRefusalAndBackReportsNothing() throws Exception {
        grant();
        // Makes sure the user picker has at least one row for the click below.
        account("0", "Late User");
        JsonObject biz = account("1", "Late Shop");
        String code = coupon(biz, "6").get("coupon_code").getAsString();
        CouponActivity card = openCard(openCoupons(biz));
        share(card, 1);
        ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
        CouponShareToUserActivity users = Robolectric.buildActivity(CouponShareToUserActivity.class, pick.intent).setup().get();
        // The coupon is redeemed after the picker opens, so choosing a user must be refused with
        // the alert instead of closing the picker.
        redeem(code);
        row(users.findViewById(R.id.rvUsers), 0).itemView.performClick();
        Wallet.waitFor(() -> alert().equals("This coupon is unknown or already used."));
        assertFalse(users.isFinishing());
        // Leaving through the back control finishes the picker, and the result it returns must
        // produce no toast on the card.
        users.findViewById(R.id.rlBack).performClick();
        assertTrue(users.isFinishing());
        shadowOf(card).receiveResult(pick.intent, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
