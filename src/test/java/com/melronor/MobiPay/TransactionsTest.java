/*
 * Runs the recharge, transfer and withdraw flows of the transaction screen end to end against the
 * service reached through Wallet.post. Static helpers set up state: account and coupon create
 * data, signIn writes Prefs, main opens MainActivity on a named screen, and drawer or shown wait
 * for the TransactionHistoryFragment page of one history kind to finish loading. success and scan
 * play the started SuccessActivity and ScannerActivity and feed their results back to MainActivity
 * so the flow goes on. The tests check alerts, success texts, history list sizes and the balance.
 */
package com.melronor.MobiPay;

import static com.melronor.MobiPay.Wallet.post;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melronor.MobiPay.activity.ScannerActivity;
import com.melronor.MobiPay.activity.SuccessActivity;
import com.melronor.MobiPay.fragment.TransactionFragment;
import com.melronor.MobiPay.fragment.TransactionHistoryFragment;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.Prefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Arrays;

import javax.imageio.ImageIO;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

@RunWith(RobolectricTestRunner.class)
public class TransactionsTest {

    @After
    public void settle() throws Exception {
        Wallet.settle();
    }

    /**
     * Registers a business (biz) or a consumer under a unique nanoTime-based email with password
     * "x", and returns the reply's "data" object. business_name is "Shop" followed by the email's
     * hashCode, which may be negative.
     */
    static JSONObject account(boolean biz) throws Exception {
        String email = (biz ? "b" : "c") + System.nanoTime() + "@t.com";
        return post(biz ? "business/business_registration" : "authentication/registration", "email", email,
                "password", "x", "first_name", "Ann", "last_name", "Lee", "business_name", "Shop" + email.hashCode())
                .getJSONObject("data");
    }

    /**
     * Adds a coupon of the given amount for the business and returns its data; the tests read
     * coupon_code and coupon_qr from it.
     */
    static JSONObject coupon(JSONObject biz, String amount) throws Exception {
        return post("business/addCoupons", "business_id", biz.getString("user_id"), "amount", amount, "reason", "r")
                .getJSONObject("data");
    }

    /** Prefs as LoginActivity stores them after a sign-in. */
    static void signIn(JSONObject a) throws Exception {
        // Each getString throws a JSONException if the account object lacks that key.
        Prefs.putString(Constants.USER_ID, a.getString("user_id"));
        Prefs.putString(Constants.FIRSTNAME, a.getString("first_name"));
        Prefs.putString(Constants.LASTNAME, a.getString("last_name"));
        Prefs.putString(Constants.IMAGE, a.getString("profile_picture"));
        Prefs.putString(Constants.TAGLINE, a.getString("about"));
        Prefs.putString(Constants.USERTYPE, a.getString("user_type"));
        Prefs.putString(Constants.MYBALANCE, a.getString("my_balance"));
        // business_name is read and stored only for user_type "1".
        if (a.getString("user_type").equals("1")) Prefs.putString(Constants.BUSINESSNAME, a.getString("business_name"));
    }

    static MainActivity main(String screen) throws Exception {
        // Calls Wallet.start itself, so a test that opens a second activity through main, as the
        // transfer test does, starts it again first.
        Wallet.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragment", screen)).setup().get();
        Wallet.waitFor(() -> true);
        return main;
    }

    /** Opens a drawer entry and returns the shown page of that history kind once its first reply is in. */
    static TransactionHistoryFragment drawer(MainActivity main, View item, String history) throws Exception {
        Fragment old = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // Passing false opens the drawer without animation, so its items can be clicked straight
        // away.
        main.drawer.openDrawer(GravityCompat.START, false);
        item.performClick();
        Wallet.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) != old);
        return shown(main, history);
    }

    static TransactionHistoryFragment shown(MainActivity main, String history) throws Exception {
        // A one-slot array lets the lambda hand back the page it found, since a lambda may only
        // capture effectively final locals.
        TransactionHistoryFragment[] f = new TransactionHistoryFragment[1];
        Wallet.waitFor(() -> (f[0] = page(main, history)) != null && loaded(f[0]));
        return f[0];
    }

    /**
     * Looks among TransactionFragment's child fragments for the one whose "history" argument
     * equals the kind, such as "ReCharge", "Transfer" or "Withdraw". It returns null while the
     * content is another fragment or its view is not yet created.
     */
    static TransactionHistoryFragment page(MainActivity main, String history) {
        Fragment t = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        if (!(t instanceof TransactionFragment) || t.getView() == null) return null;
        // Children without a view are skipped, since their lists could not be checked yet.
        for (Fragment f : t.getChildFragmentManager().getFragments())
            if (f.getView() != null && history.equals(f.getArguments().getString("history"))) return (TransactionHistoryFragment) f;
        return null;
    }

    /**
     * True once one of the three lists is visible with at least one row, or once the no-history
     * panel is visible; a visible but empty list keeps the wait going.
     */
    static boolean loaded(TransactionHistoryFragment f) {
        return f.mRvRechargeHistory.getVisibility() == View.VISIBLE && f.rechargeHistoryPojos.size() > 0
                || f.mRvWithdrawHistory.getVisibility() == View.VISIBLE && f.withdrawHistoryPojos.size() > 0
                || f.mRvTransactionHistory.getVisibility() == View.VISIBLE && f.transferHistoryPojos.size() > 0
                || view(f, R.id.rlNoHistoryFound).getVisibility() == View.VISIBLE;
    }

    static View view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(Fragment f, int id) {
        return ((TextView) view(f, id)).getText().toString();
    }

    static void type(Fragment f, int id, String s) {
        ((EditText) view(f, id)).setText(s);
    }

    /**
     * Returns the message of the latest dialog only when it is an androidx AlertDialog, otherwise
     * "". A ProgressDialog therefore yields "", so waits on alert() keep polling.
     */
    static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog ? ((TextView) d.findViewById(android.R.id.message)).getText().toString() : "";
    }

    /** Waits for the started SuccessActivity, runs it until it closes itself and hands its result back. */
    static SuccessActivity success(MainActivity main) throws Exception {
        ShadowActivity s = shadowOf(main);
        Wallet.waitFor(() -> s.peekNextStartedActivityForResult() != null);
        Intent i = s.getNextStartedActivityForResult().intent;
        // Fails the test if the screen started anything other than SuccessActivity.
        assertEquals(SuccessActivity.class.getName(), i.getComponent().getClassName());
        SuccessActivity a = Robolectric.buildActivity(SuccessActivity.class, i).setup().get();
        Wallet.waitFor(a::isFinishing);
        // Hands the result to MainActivity; the tests then wait for the history list to update.
        s.receiveResult(i, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        return a;
    }

    /**
     * Encodes text as a 300x300 QR matrix and paints it black on white; m.get(x, y) true marks a
     * dark module, drawn as RGB 0.
     */
    static BufferedImage qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 300; y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        return img;
    }

    /**
     * Runs the ScannerActivity the screen started, once left and come back to, on one camera frame
     * showing the image, and hands a result back.
     */
    static ScannerActivity scan(MainActivity main, BufferedImage img) throws Exception {
        ShadowActivity s = shadowOf(main);
        Intent i = s.getNextStartedActivityForResult().intent;
        ScannerActivity a = Robolectric.buildActivity(ScannerActivity.class, i).setup().pause().resume().get();
        // A 640x480 frame with one luminance byte per pixel, filled with white (255).
        byte[] frame = new byte[640 * 480];
        Arrays.fill(frame, (byte) 255);
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++) frame[(y + 90) * 640 + x + 170] = (byte) img.getRGB(x, y);
        ZXingScannerView v = (ZXingScannerView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // The shadow camera passes the frame to the preview callback the scanner registered, as a
        // real camera frame would.
        shadowOf(v.getCamera()).invokePreviewCallback(frame);
        // A scan ends either with the activity finishing on a result or with an AlertDialog left
        // open, for example for a refused code.
        Wallet.waitFor(() -> a.isFinishing() || ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Only a finished scanner has a result to hand back; when a dialog is open, the caller
        // deals with it.
        if (a.isFinishing()) s.receiveResult(i, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        return a;
    }

    /**
     * Grants CAMERA to the application before main() opens the screen, in every test that scans.
     */
    static void camera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Types in the code of a 25 coupon. It expects the empty-history message first, then a success
     * screen with $25.00 and the code, one history row, and the balance on screen and in Prefs.
     */
    @Test
    public void rechargeWithATypedCouponCode() throws Exception {
        JSONObject c = coupon(account(true), "25");
        signIn(account(false));
        MainActivity main = main("Home");
        TransactionHistoryFragment f = drawer(main, main.mRlRecharge, "ReCharge");
        assertEquals(main.getString(R.string.no_rechage_found), text(f, R.id.tvNoHistoryFound));
        f.mBtnRTW.performClick();
        type(f, R.id.etNumber, c.getString("coupon_code"));
        view(f, R.id.rlRecharge).performClick();
        SuccessActivity s = success(main);
        assertEquals(main.getString(R.string.recharge_msg), text(s, R.id.tvSuccessMessage));
        assertEquals("$25.00", text(s, R.id.tvAmount));
        assertEquals(c.getString("coupon_code"), text(s, R.id.tvNameCode));
        Wallet.waitFor(() -> f.rechargeHistoryPojos.size() == 1);
        assertEquals(View.VISIBLE, f.mRvRechargeHistory.getVisibility());
        assertEquals("$25.00", f.mTvBalance.getText().toString());
        assertEquals("25.00", Prefs.getString(Constants.MYBALANCE, ""));
    }

    /**
     * Same flow as the typed case, but the code comes from scanning the coupon_qr image read from
     * its URL; an amount of 12.5 shows as $12.50.
     */
    @Test
    public void rechargeByScanningTheCouponsQr() throws Exception {
        JSONObject c = coupon(account(true), "12.5");
        signIn(account(false));
        camera();
        MainActivity main = main("Home");
        TransactionHistoryFragment f = drawer(main, main.mRlRecharge, "ReCharge");
        f.mBtnRTW.performClick();
        view(f, R.id.lnNumberQrCode).performClick();
        // The scanner is started with the extra "coupon" set to "coupon".
        assertEquals("coupon", shadowOf(main).peekNextStartedActivityForResult().intent.getStringExtra("coupon"));
        scan(main, ImageIO.read(new URL(c.getString("coupon_qr"))));
        SuccessActivity s = success(main);
        assertEquals("$12.50", text(s, R.id.tvAmount));
        assertEquals(c.getString("coupon_code"), text(s, R.id.tvNameCode));
        Wallet.waitFor(() -> f.rechargeHistoryPojos.size() == 1);
        assertEquals("$12.50", f.mTvBalance.getText().toString());
    }

    /**
     * Funds the consumer with a 25 coupon, scans the business QR to fill in its name and code,
     * then pays 10.50, leaving 25 - 10.50 = 14.50.
     */
    @Test
    public void payABusinessByScanningItsQr() throws Exception {
        JSONObject b = account(true), me = account(false);
        post("transaction/rechargeCoupon", "coupon_code", coupon(b, "25").getString("coupon_code"), "user_id", me.getString("user_id"));
        signIn(me);
        camera();
        MainActivity main = main("Home");
        TransactionHistoryFragment f = drawer(main, main.mRlWithdraw, "Withdraw");
        assertEquals(main.getString(R.string.no_history_found), text(f, R.id.tvNoHistoryFound));
        f.mBtnRTW.performClick();
        view(f, R.id.lnQrCode).performClick();
        scan(main, ImageIO.read(new URL(b.getString("qr_code_image"))));
        assertEquals(b.getString("business_name"), f.mTvBusinessName.getText().toString());
        assertEquals(b.getString("qr_code"), f.mEtBusinessQrCode.getText().toString());
        assertEquals(View.VISIBLE, view(f, R.id.etWithdrawAmount).getVisibility());
        type(f, R.id.etWithdrawAmount, "10.50");
        // the first try fails on the way; Try Again still pays the scanned business
        Wallet.unreachable(true);
        view(f, R.id.rlWithdraw).performClick();
        // Once the failed request ends, the progress dialog is replaced. The dialog left is a
        // platform AlertDialog, which is why the cast below is to android.app rather than the
        // androidx type alert() reads.
        Wallet.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // Turned back off before Try Again so that the retry gets through.
        Wallet.unreachable(false);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SuccessActivity s = success(main);
        assertEquals(main.getString(R.string.withdraw_msg), text(s, R.id.tvSuccessMessage));
        assertEquals("$10.50", text(s, R.id.tvAmount));
        assertEquals(b.getString("business_name"), text(s, R.id.tvNameCode));
        Wallet.waitFor(() -> f.withdrawHistoryPojos.size() == 1);
        assertEquals("$14.50", f.mTvBalance.getText().toString());
    }

    /**
     * The consumer starts with 20 and sends 7.25 to the business email, leaving 12.75. The
     * business, signed in on its TransactionHistory screen, then sends 2 back, so its balance
     * shows 7.25 - 2 = 5.25, and the recipient shown is the consumer's name.
     */
    @Test
    public void transferToAnEmailAsConsumerAndAsBusiness() throws Exception {
        JSONObject b = account(true), me = account(false);
        post("transaction/rechargeCoupon", "coupon_code", coupon(b, "20").getString("coupon_code"), "user_id", me.getString("user_id"));
        signIn(me);
        MainActivity main = main("Home");
        TransactionHistoryFragment f = drawer(main, main.mRlTransfer, "Transfer");
        f.mBtnRTW.performClick();
        type(f, R.id.etEmail, b.getString("email"));
        type(f, R.id.etAmount, "7.25");
        view(f, R.id.rlTransfer).performClick();
        SuccessActivity s = success(main);
        assertEquals(main.getString(R.string.transfer_msg), text(s, R.id.tvSuccessMessage));
        assertEquals(b.getString("business_name"), text(s, R.id.tvNameCode));
        Wallet.waitFor(() -> f.transferHistoryPojos.size() == 1);
        assertEquals("$12.75", f.mTvBalance.getText().toString());

        signIn(b);
        main = main("TransactionHistory");
        // A business lands on TransactionHistory, so there is no drawer step and shown waits
        // directly for the Transfer page.
        TransactionHistoryFragment g = shown(main, "Transfer");
        g.mBtnRTW.performClick();
        type(g, R.id.etEmail, me.getString("email"));
        type(g, R.id.etAmount, "2");
        view(g, R.id.rlTransfer).performClick();
        s = success(main);
        assertEquals("Ann Lee", text(s, R.id.tvNameCode));
        Wallet.waitFor(() -> g.transferHistoryPojos.size() == 1);
        assertEquals("$5.25", g.mTvBalance.getText().toString());
    }

    /**
     * Starts a recharge, a transfer and a withdraw, popping the back stack right after each click,
     * then reads the consumer's balance from the server instead of the app.
     */
    @Test
    public void repliesThatArriveAfterTheScreenIsLeft() throws Exception {
        JSONObject b = account(true), me = account(false);
        post("transaction/rechargeCoupon", "coupon_code", coupon(b, "20").getString("coupon_code"), "user_id", me.getString("user_id"));
        signIn(me);
        MainActivity main = main("Home");
        TransactionHistoryFragment f = drawer(main, main.mRlRecharge, "ReCharge");
        f.mBtnRTW.performClick();
        type(f, R.id.etNumber, coupon(b, "5").getString("coupon_code"));
        view(f, R.id.rlRecharge).performClick();
        // The pop leaves the screen while its request is pending; Wallet.settle then lets the
        // reply arrive after the screen is gone.
        main.getSupportFragmentManager().popBackStackImmediate();
        Wallet.settle();
        f = drawer(main, main.mRlTransfer, "Transfer");
        f.mBtnRTW.performClick();
        type(f, R.id.etEmail, b.getString("email"));
        type(f, R.id.etAmount, "2");
        view(f, R.id.rlTransfer).performClick();
        main.getSupportFragmentManager().popBackStackImmediate();
        Wallet.settle();
        f = drawer(main, main.mRlWithdraw, "Withdraw");
        f.mBtnRTW.performClick();
        // The business code is typed rather than scanned, so this test needs no camera grant.
        type(f, R.id.etBusinessQrCode, b.getString("qr_code"));
        type(f, R.id.etWithdrawAmount, "3");
        view(f, R.id.rlWithdraw).performClick();
        main.getSupportFragmentManager().popBackStackImmediate();
        Wallet.settle();
        assertEquals("20.00", post("authentication/get_user_detail", "user_id", me.getString("user_id")).getJSONObject("data").getString("my_balance"));
    }

    /**
     * Each row pairs field inputs with the name of the string resource expected before any request
     * is sent; for example, "a@b" fails the email format check and "0" fails the amount value
     * check.
     */
    @Test
    public void formsCheckTheirFieldsInOrder() throws Exception {
        signIn(account(false));
        MainActivity main = main("Home");
        TransactionHistoryFragment f = drawer(main, main.mRlRecharge, "ReCharge");
        f.mBtnRTW.performClick();
        // Two spaces still count as blank here.
        type(f, R.id.etNumber, "  ");
        view(f, R.id.rlRecharge).performClick();
        assertEquals(main.getString(R.string.blank_number_msg), alert());

        // Transfer is reached without the drawer, as another child page of the same
        // TransactionFragment.
        f = shown(main, "Transfer");
        String[][] transfer = {{"", "5", "email_blank_msg"}, {"a@b", "5", "email_valid_msg"}, {"a@b.com", "", "amount_blank_msg"},
                {"a@b.com", "0", "amount_value_msg"}};
        for (String[] t : transfer) {
            type(f, R.id.etEmail, t[0]);
            type(f, R.id.etAmount, t[1]);
            view(f, R.id.rlTransfer).performClick();
            // The resource name doubles as the assertion message, which names the failing row.
            assertEquals(t[2], message(main, t[2]), alert());
        }

        f = drawer(main, main.mRlWithdraw, "Withdraw");
        String[][] withdraw = {{"", "5", "qrcode_blank_msg"}, {"QR", "", "amount_blank_msg"}, {"QR", "0", "amount_value_msg"}};
        for (String[] t : withdraw) {
            type(f, R.id.etBusinessQrCode, t[0]);
            type(f, R.id.etWithdrawAmount, t[1]);
            view(f, R.id.rlWithdraw).performClick();
            assertEquals(t[2], message(main, t[2]), alert());
        }
    }

    /**
     * Looks up a string resource by name at run time; getIdentifier returns 0 for an unknown name,
     * and getString(0) then throws Resources.NotFoundException.
     */
    static String message(Activity a, String name) {
        return a.getString(a.getResources().getIdentifier(name, "string", a.getPackageName()));
    }

    /**
     * Covers each server refusal in turn: an unknown coupon, a used coupon (typed and then
     * scanned), a transfer to an unregistered email, a QR matching no business, and a withdraw
     * larger than the balance.
     */
    @Test
    public void refusalsFromTheServer() throws Exception {
        JSONObject b = account(true), other = account(false), me = account(false);
        String used = coupon(b, "5").getString("coupon_code");
        // Another consumer redeems the coupon first, so it is already used when me tries it.
        post("transaction/rechargeCoupon", "coupon_code", used, "user_id", other.getString("user_id"));
        signIn(me);
        camera();
        MainActivity main = main("Home");
        TransactionHistoryFragment f = drawer(main, main.mRlRecharge, "ReCharge");
        f.mBtnRTW.performClick();
        type(f, R.id.etNumber, "NOSUCHCODE");
        view(f, R.id.rlRecharge).performClick();
        Wallet.waitFor(() -> alert().equals("Invalid coupon code."));
        type(f, R.id.etNumber, used);
        view(f, R.id.rlRecharge).performClick();
        Wallet.waitFor(() -> alert().contains("already"));
        assertEquals("This coupon has already been used.", alert());
        view(f, R.id.lnNumberQrCode).performClick();
        ScannerActivity sc = scan(main, qr(used));
        assertEquals("This coupon has already been used.", alert());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Tapping the negative button makes the scanner finish, and this wait checks for that.
        Wallet.waitFor(sc::isFinishing);

        f = shown(main, "Transfer");
        f.mBtnRTW.performClick();
        // A fresh nanoTime-based address that no account was registered under.
        type(f, R.id.etEmail, "nobody" + System.nanoTime() + "@t.com");
        type(f, R.id.etAmount, "5");
        view(f, R.id.rlTransfer).performClick();
        Wallet.waitFor(() -> alert().equals(main.getString(R.string.user_or_business_not_exist)));

        f = drawer(main, main.mRlWithdraw, "Withdraw");
        f.mBtnRTW.performClick();
        view(f, R.id.lnQrCode).performClick();
        scan(main, qr("NOBUSINESS"));
        assertEquals("This QR code does not belong to any business.", alert());
        type(f, R.id.etBusinessQrCode, b.getString("qr_code"));
        type(f, R.id.etWithdrawAmount, "10.50");
        view(f, R.id.rlWithdraw).performClick();
        Wallet.waitFor(() -> alert().equals("Insufficient balance."));
        // me never recharged, so the balance stays $0.00 after the refusal.
        assertEquals("$0.00", f.mTvBalance.getText().toString());
    }

    /**
     * Scanned text is cut at the first "/n", the two characters rather than a newline, and a space
     * before it is dropped too: "code2 /ncode" shows only code2.
     */
    @Test
    public void scannerKeepsOnlyTheTextBeforeSlashN() throws Exception {
        JSONObject b = account(true);
        String code = coupon(b, "3").getString("coupon_code"), code2 = coupon(b, "4").getString("coupon_code");
        signIn(account(false));
        camera();
        MainActivity main = main("Home");
        TransactionHistoryFragment f = drawer(main, main.mRlRecharge, "ReCharge");
        f.mBtnRTW.performClick();
        view(f, R.id.lnNumberQrCode).performClick();
        scan(main, qr(code + "/n"));
        assertEquals(code, text(success(main), R.id.tvNameCode));
        f.mBtnRTW.performClick();
        view(f, R.id.lnNumberQrCode).performClick();
        scan(main, qr(code2 + " /n" + code));
        assertEquals(code2, text(success(main), R.id.tvNameCode));
        // Both scans recharged, with 3 and then 4, so the list ends with two rows.
        Wallet.waitFor(() -> f.rechargeHistoryPojos.size() == 2);
    }
}
