/*
 * Robolectric tests for the consumer side of MainActivity: the business list with its search,
 * cancel and paging, a business's detail screen, the QR full view and its save, calling and
 * directions, the wallet summary, the coupon list, and replies that arrive after their screen is
 * gone. Each test first creates server data by passing an endpoint path and alternating field
 * names and values to Wallet.post. It then signs in a fresh consumer, opens MainActivity on
 * "Home", drives views and polls them with Wallet.waitFor. Emails and names take System.nanoTime
 * so repeated runs against the same data stay distinct, and Wallet.settle ends every test.
 */
package com.melronor.MobiPay;

import static com.melronor.MobiPay.Wallet.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.ion.Ion;
import com.melronor.MobiPay.activity.ActivityPictureFullView;
import com.melronor.MobiPay.adapter.HomeAdapter;
import com.melronor.MobiPay.fragment.BusinessDetailFragment;
import com.melronor.MobiPay.fragment.CouponListFragment;
import com.melronor.MobiPay.fragment.HomeFragment;
import com.melronor.MobiPay.fragment.WalletSummeryFragment;
import com.melronor.MobiPay.pojo.BusinessPojo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class ConsumerScreensTest {

    /**
     * Runs after every test, including failing ones, so each test ends with the same Wallet.settle
     * step that some tests also call midway before they assert.
     */
    @After
    public void settle() throws Exception {
        Wallet.settle();
    }

    /**
     * Registers a business with fixed owner and address fields and returns the reply's "data"
     * object, whose id, email, qr_code and qr_code_image later tests read. A nanoTime email makes
     * each call a new account even when names repeat, as with the eleven "Any Shop" registrations
     * further down. Coordinates are strings because they go in as form values.
     */
    static JSONObject business(String name, String lat, String lng) throws Exception {
        return post("business/business_registration", "email", System.nanoTime() + "@shop.test", "password", "x",
                "business_name", name, "first_name", "Ana", "last_name", "Ruiz", "telephone", "6000-1234",
                "address", "Calle 50", "address_one", "Local 3", "city", "Panama City", "state", "Panama",
                "zip_code", "0801", "latitude", lat, "longitude", lng, "about", "Fresh food").getJSONObject("data");
    }

    /**
     * Registers a consumer account and returns its "data" object; tests read user_id from it and
     * pass the whole object to signIn.
     */
    static JSONObject consumer() throws Exception {
        return post("authentication/registration", "email", System.nanoTime() + "@user.test", "password", "x",
                "first_name", "Luis", "last_name", "Gomez", "telephone", "6123456789", "user_type", "0").getJSONObject("data");
    }

    /** Prefs as LoginActivity stores them for a consumer, then MainActivity "Home". */
    static MainActivity signIn(JSONObject u) throws Exception {
        // Stored preferences must exist before the activity is built, because MainActivity reads
        // them while it is set up.
        TransactionsTest.signIn(u);
        // The "fragment" extra set to "Home" picks the business list as the first screen, and
        // setup() drives the activity through create, start and resume.
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("fragment", "Home")).setup().get();
        // The condition is always true, so this is the one-pass form of waiting the tests use
        // wherever they only need a pause, such as after a scroll.
        Wallet.waitFor(() -> true);
        return a;
    }

    static Fragment shown(MainActivity a) {
        // The current screen is whatever fragment sits in container_body, and the result is null
        // when none is attached.
        return a.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /**
     * Throws if the id is missing or is not a TextView, so a wrong id fails the test at the
     * lookup.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static BusinessDetailFragment detail(MainActivity a, String id) throws Exception {
        // Passes the business id to MainActivity, the same route the detail tests and the
        // leave-early test use.
        a.setFragmentBackStackValues(new BusinessDetailFragment(), id);
        // A non-empty phone number is the sign that the business reply has been bound, not just
        // that the fragment is attached.
        Wallet.waitFor(() -> shown(a) instanceof BusinessDetailFragment && text(shown(a).getView(), R.id.tvPhonenumber).length() > 0);
        return (BusinessDetailFragment) shown(a);
    }

    static void grant(String... permissions) {
        // Grants to the whole application, so it affects every later permission check in the same
        // test; tests click once before granting to see the request first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static RecyclerView search(MainActivity a, String text) throws Exception {
        RecyclerView rv = a.findViewById(R.id.rvBusiness);
        // Waits for the first load before searching so the initial listing's reply cannot land on
        // top of the search result.
        Wallet.waitFor(() -> rv.getAdapter().getItemCount() > 0);
        EditText search = a.findViewById(R.id.etSearchBusiness);
        search.setText(text);
        // The search runs on the keyboard's search action, not on each text change.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Requires exactly one item and one child view, so a caller can read getChildAt(0); the
        // nanoTime in each test's name keeps the match unique.
        Wallet.waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1);
        return rv;
    }

    @Test
    public void listsSearchesAndCancelsTheSearchOfBusinesses() throws Exception {
        String name = "Deli " + System.nanoTime();
        business(name, "0", "0");
        business(name + " Two", "0", "0");
        MainActivity a = signIn(consumer());
        assertEquals("Businesses", a.mTvHeaderName.getText().toString());
        RecyclerView rv = a.findViewById(R.id.rvBusiness);
        // Two businesses were just registered, so more than one row must appear before the full
        // count is recorded.
        Wallet.waitFor(() -> rv.getAdapter().getItemCount() > 1);
        int all = rv.getAdapter().getItemCount();
        // Searching in lower case must still find the "Two" business, so the match ignores case.
        search(a, name + " two");
        assertEquals(name + " Two", text(rv.getChildAt(0), R.id.tvBusinessName));
        // The owner line joins first_name and last_name with a space.
        assertEquals("Ana Ruiz", text(rv.getChildAt(0), R.id.tvOwnerName));
        a.findViewById(R.id.tvCancel).performClick();
        // Cancel must bring back the same number of rows as before the search and empty the search
        // field.
        Wallet.waitFor(() -> rv.getAdapter().getItemCount() == all);
        assertEquals("", text(a, R.id.etSearchBusiness));
    }

    @Test
    public void aBusinessRowOpensItsDetails() throws Exception {
        String name = "Bakery " + System.nanoTime();
        // Only Monday gets hours, so the other weekday rows show the empty form.
        post("business/updateBusinessSchedule", "business_id", business(name, "0", "0").getString("id"),
                "monday", "09:00 AM - 06:00 PM");
        MainActivity a = signIn(consumer());
        // The click goes to rlBusinessDetails, the clickable part of the row, not to the row's
        // root view.
        search(a, name).getChildAt(0).findViewById(R.id.rlBusinessDetails).performClick();
        Wallet.waitFor(() -> shown(a) instanceof BusinessDetailFragment && a.mTvHeaderName.getText().toString().equals(name));
        View d = shown(a).getView();
        assertEquals("Ana Ruiz", text(d, R.id.tvOwnerName));
        assertEquals("Panama City, Panama", text(d, R.id.tvCity));
        // The detail screen prefixes the stored telephone with "+507 ".
        assertEquals("+507 6000-1234", text(d, R.id.tvPhonenumber));
        // The address joins address, address_one, city, zip_code and state in that order with " ,
        // ".
        assertEquals("Calle 50 , Local 3 , Panama City , 0801 , Panama", text(d, R.id.tvAddress));
        // A newly registered business has no age and no withdrawals or transfers yet.
        assertEquals("0 days", text(d, R.id.tvDuration));
        assertEquals("0", text(d, R.id.tvWithdrawCount));
        assertEquals("0", text(d, R.id.tvTransferCount));
        LinearLayout days = d.findViewById(R.id.llSchedule);
        // Seven rows, one per weekday starting on Monday; Tuesday, with no hours, shows "-".
        assertEquals(7, days.getChildCount());
        assertEquals("Monday", text(days.getChildAt(0), R.id.tvDay));
        assertEquals("09:00 AM - 06:00 PM", text(days.getChildAt(0), R.id.tvTime));
        assertEquals("-", text(days.getChildAt(1), R.id.tvTime));
        ImageView qr = d.findViewById(R.id.ivBusinessCode);
        // The QR image loads asynchronously, so the test waits for a bitmap 300 pixels wide.
        Wallet.waitFor(() -> qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth() == 300);
    }

    static String image(HomeAdapter.ViewHolder row) {
        // Returns the logo drawable's simple class name, or "" when the view has none; the test
        // compares it against "PicassoDrawable".
        return row.mIvBusinessImage.getDrawable() == null ? "" : row.mIvBusinessImage.getDrawable().getClass().getSimpleName();
    }

    @Test
    public void aRecycledBusinessRowShowsOnlyItsOwnLogo() throws Exception {
        MainActivity a = signIn(consumer());
        // Port 0 takes any free port, and closing the socket at the end makes accept() throw,
        // which ends the responder thread through its catch.
        try (ServerSocket logos = new ServerSocket(0)) {
            // Two businesses are built from single-quoted JSON: the first has a logo on the local
            // socket, the second has an empty logo.
            ArrayList<BusinessPojo> list = new Gson().fromJson("[{'business_logo':'http://127.0.0.1:" + logos.getLocalPort()
                    + "/logo.png'},{'business_logo':''}]", new TypeToken<ArrayList<BusinessPojo>>() {}.getType());
            HomeAdapter adapter = new HomeAdapter(list, a, R.layout.row_business);
            // The FrameLayout is only a parent for inflation; view type 0 is the single row type.
            HomeAdapter.ViewHolder row = adapter.createViewHolder(new FrameLayout(a), 0);
            // Binding position 0 and then position 1 into the same holder is how a recycled row
            // behaves; the first logo request is still pending.
            adapter.bindViewHolder(row, 0);
            adapter.bindViewHolder(row, 1);
            // After the rebind to the empty-logo business, the row must hold a PicassoDrawable
            // before the late failure is triggered.
            Wallet.waitFor(() -> image(row).equals("PicassoDrawable"));
            // the first business's logo load ends late, in failure, a few seconds on
            new Thread(() -> {
                try {
                    // Answers every connection in turn until the server socket closes.
                    while (true) try (Socket logo = logos.accept()) {
                        Scanner request = new Scanner(logo.getInputStream());
                        while (!request.nextLine().isEmpty()) ;
                        // Each request is read through its blank header line and then answered
                        // with an empty 404, so the first business's logo load fails.
                        logo.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes());
                    }
                } catch (Exception closed) {
                }
            }).start();
            // Polls up to 300 times while the row still shows the PicassoDrawable; if the late
            // failure changes the row, the loop stops early and the next assertion fails.
            for (int i = 0; i < 300 && image(row).equals("PicassoDrawable"); i++) Wallet.waitFor(() -> true);
            // The failed load belongs to position 0, so the row now bound to position 1 must not
            // change.
            assertEquals("PicassoDrawable", image(row));
        }
    }

    @Test
    public void pictureFullViewShowsAndSavesTheBusinessQr() throws Exception {
        JSONObject b = business("Qr Shop", "0", "0");
        MainActivity a = signIn(consumer());
        detail(a, b.getString("id")).getView().findViewById(R.id.ivBusinessCode).performClick();
        // Clicking the QR code starts the full view with the business's qr_code_image URL as the
        // "picture" extra.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(b.getString("qr_code_image"), i.getStringExtra("picture"));
        // The captured intent is used to build the full-view activity directly.
        ActivityPictureFullView full = Robolectric.buildActivity(ActivityPictureFullView.class, i).setup().get();
        ImageView picture = full.findViewById(R.id.ivPicture);
        Wallet.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 300);
        // Saved images go into a public directory named "MobiPay Images".
        File dir = Environment.getExternalStoragePublicDirectory("MobiPay Images");
        full.findViewById(R.id.ivBtnDownload).performClick();
        // Without the write permission, the first click asks for it with request code 101 and
        // writes nothing.
        assertEquals(101, shadowOf(full).getLastRequestedPermission().requestCode);
        assertFalse(dir.exists() && dir.list().length > 0);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        full.findViewById(R.id.ivBtnDownload).performClick();
        // After the grant, the second click has saved the file by the time it returns, so the
        // directory listing is read right away.
        File saved = dir.listFiles()[0];
        // The file name is IMG_ followed by fourteen digits and .jpg, and the file is not empty.
        assertTrue(saved.getName().matches("IMG_\\d{14}\\.jpg") && saved.length() > 0);
        // The saved path is passed to the media scanner so it shows in the gallery.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
    }

    @Test
    public void callsTheBusinessOnceCallingIsAllowed() throws Exception {
        JSONObject b = business("Call Shop", "0", "0");
        MainActivity a = signIn(consumer());
        View d = detail(a, b.getString("id")).getView();
        d.findViewById(R.id.llPhone).performClick();
        // Without CALL_PHONE, the click only requests it, using the fragment's call request code.
        assertEquals(BusinessDetailFragment.MY_PERMISSIONS_REQUEST_CALL, shadowOf(a).getLastRequestedPermission().requestCode);
        // Robolectric records the permission request as a started activity, and consuming it here
        // leaves the call intent as the next one.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        grant(Manifest.permission.CALL_PHONE);
        // A second click target, ivPhone, also places the call once the permission is granted.
        d.findViewById(R.id.ivPhone).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is "+507" and the telephone with its dash removed.
        assertEquals("tel:+50760001234", call.getDataString());
    }

    @Test
    public void directionsGoFromTheCurrentAddressToTheBusiness() throws Exception {
        // The business lies near the fake GPS fix below, so both ends of the route are nearby
        // points.
        JSONObject b = business("Map Shop", "8.9824", "-79.5199");
        MainActivity a = signIn(consumer());
        grant(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(8.9830);
        here.setLongitude(-79.5190);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Location comes from the last known GPS fix, so the provider is enabled and given that
        // fix.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        View map = detail(a, b.getString("id")).getView().findViewById(R.id.llMap);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the map click shows the connectivity alert instead of starting a
        // route.
        shadowOf(cm).setActiveNetworkInfo(null);
        map.performClick();
        assertEquals("Please check your internet connection and GPS.", alert());
        // The saved network object is put back so the second click gets past the check.
        shadowOf(cm).setActiveNetworkInfo(network);
        map.performClick();
        // the address lookups wait on the network away from the UI thread
        assertNull(shadowOf(a).peekNextStartedActivity());
        // The maps intent comes later, once the lookups finish.
        Wallet.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent maps = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The route goes to the maps URL, with both ends given as query parameters.
        assertEquals("http://maps.google.com/maps", maps.getData().buildUpon().clearQuery().toString());
        // saddr is the address found for the current location, joined with comma and space and the
        // zip after the state, while daddr reuses the detail screen's address text.
        assertEquals("Calle 50, Local 3, Panama City, Panama 0801", maps.getData().getQueryParameter("saddr"));
        assertEquals("Calle 50 , Local 3 , Panama City , 0801 , Panama", maps.getData().getQueryParameter("daddr"));
    }

    @Test
    public void leavingTheDetailsBeforeTheReplyComesIsNoCrash() throws Exception {
        JSONObject b = business("Gone Shop", "0", "0");
        MainActivity a = signIn(consumer());
        a.setFragmentBackStackValues(new BusinessDetailFragment(), b.getString("id"));
        // Committing the add first gives the pop a transaction to undo while the detail request is
        // still pending.
        a.getSupportFragmentManager().executePendingTransactions();
        a.getSupportFragmentManager().popBackStackImmediate();
        // The detail reply is let in after the fragment is gone; the test passes if this throws
        // nothing and the list is back.
        Wallet.settle();
        assertTrue(shown(a) instanceof HomeFragment);
    }

    @Test
    public void walletSummaryShowsTotalsAndThisMonth() throws Exception {
        JSONObject b = business("Sum Shop", "0", "0"), c = consumer();
        String uid = c.getString("user_id");
        // A 50 coupon is created and its code recharged by the consumer, then 10 is transferred to
        // the business by email and 5.50 withdrawn with its QR code.
        String code = post("business/addCoupons", "business_id", b.getString("id"), "amount", "50", "reason", "Promo")
                .getJSONObject("data").getString("coupon_code");
        post("transaction/rechargeCoupon", "user_id", uid, "coupon_code", code);
        post("transaction/transfer_money", "user_id", uid, "email", b.getString("email"), "amount", "10");
        post("transaction/withdrawBalance", "user_id", uid, "qr_code", b.getString("qr_code"), "amount", "5.50");
        MainActivity a = signIn(c);
        a.findViewById(R.id.rlWalttetSummery).performClick();
        Wallet.waitFor(() -> shown(a) instanceof WalletSummeryFragment);
        Wallet.settle();
        assertEquals("Wallet Summary", a.mTvHeaderName.getText().toString());
        // Everything happened this month, so each total equals its monthly figure, and amounts
        // show with "$" and two decimals.
        assertEquals("$50.00 $50.00 $10.00 $10.00 $5.50 $5.50", text(a, R.id.tvTotalRecharge) + " " + text(a, R.id.tvMonthlyRecharge)
                + " " + text(a, R.id.tvTotalTransfer) + " " + text(a, R.id.tvMonthlyTransfer)
                + " " + text(a, R.id.tvTotalWithdraw) + " " + text(a, R.id.tvMonthlyWithdraw));

        // A server may send "0.00" for a month with no withdrawals.
        Method reply = WalletSummeryFragment.class.getDeclaredMethod("handlewalletSummeryResponse", String.class);
        // The private reply handler is invoked directly so the test can feed it a reply the server
        // would not produce for this data.
        reply.setAccessible(true);
        // Two monthly values are empty strings and the monthly withdrawal is "0.00"; the
        // withdrawal pair must read "$5.50 $0.00".
        reply.invoke(shown(a), "{'success':'yes','message':'','data':{'my_balance':'34.50','total_recharge':'50',"
                + "'total_transfer':'10','total_withdrawal':'5.50','current_month_recharge':'','current_month_transfer':'',"
                + "'current_month_withdrawal':'0.00'}}");
        assertEquals("$5.50 $0.00", text(a, R.id.tvTotalWithdraw) + " " + text(a, R.id.tvMonthlyWithdraw));

        // Left before a failed request comes back.
        Wallet.unreachable(true);
        // Opens the summary again, then pops it at once so its failing request returns to a
        // fragment that is gone.
        a.findViewById(R.id.rlWalttetSummery).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        a.getSupportFragmentManager().popBackStackImmediate();
        // Passes if letting the failed reply in throws nothing.
        Wallet.settle();
    }

    @Test
    public void couponsListShowsTheCouponsABusinessSent() throws Exception {
        JSONObject b = business("Gift Shop", "0", "0"), c = consumer();
        // Two coupons of 25 and 7.5 are sent to the consumer, and only the 25 one is recharged, so
        // one shows Used and one Un-used.
        JSONObject used = post("business/addCoupons", "business_id", b.getString("id"), "amount", "25", "reason", "Gift")
                .getJSONObject("data");
        JSONObject fresh = post("business/addCoupons", "business_id", b.getString("id"), "amount", "7.5", "reason", "Gift")
                .getJSONObject("data");
        post("business/sendCoupons", "coupon_id", used.getString("id"), "user_id", c.getString("user_id"), "country_id", "1");
        post("business/sendCoupons", "coupon_id", fresh.getString("id"), "user_id", c.getString("user_id"), "country_id", "1");
        post("transaction/rechargeCoupon", "user_id", c.getString("user_id"), "coupon_code", used.getString("coupon_code"));
        MainActivity a = signIn(c);
        a.findViewById(R.id.rlCoupon).performClick();
        // Waits for both rows to be laid out, not only for the fragment.
        Wallet.waitFor(() -> shown(a) instanceof CouponListFragment && ((RecyclerView) a.findViewById(R.id.rvCoupon)).getChildCount() == 2);
        RecyclerView rv = a.findViewById(R.id.rvCoupon);
        assertEquals("Coupons", a.mTvHeaderName.getText().toString());
        // The add-coupon control belongs to the business side and stays hidden for a consumer.
        assertEquals(View.GONE, a.mRlAddCoupon.getVisibility());
        // The coupon created later is listed first, and 7.5 shows as "$7.50".
        assertEquals(fresh.getString("coupon_code") + " $7.50 Un-used", row(rv.getChildAt(0)));
        assertEquals(used.getString("coupon_code") + " $25.00 Used", row(rv.getChildAt(1)));
    }

    @Test
    public void emptyBusinessListShowsTheServerMessageUntilTheListComesBack() throws Exception {
        // Eleven businesses exceed the first page of ten, so the list can scroll while the search
        // is pending.
        for (int i = 0; i < 11; i++) business("Any Shop", "0", "0");
        MainActivity a = signIn(consumer());
        RecyclerView rv = a.findViewById(R.id.rvBusiness);
        TextView none = a.findViewById(R.id.tvNoBusinessFound);
        Wallet.waitFor(() -> rv.getChildCount() > 0);
        EditText search = a.findViewById(R.id.etSearchBusiness);
        search.setText("no such shop");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Scrolling before the reply lands makes the list bind rows while it is being cleared.
        rv.scrollBy(0, 5000); // a swipe before the reply finds rows that agree with the cleared list
        // A search with no match reports through an alert, and tvNoBusinessFound stays hidden.
        Wallet.waitFor(() -> alert().equals("No business found."));
        assertEquals(View.GONE, none.getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        // the text is erased before the reply comes: with no search text the server's message replaces the list
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The text is erased after the search fires, so the reply is handled as a search with
        // empty text.
        search.setText("");
        // In that case the server's message fills tvNoBusinessFound and the list is hidden.
        Wallet.waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("No businesses found.", none.getText().toString());
        assertEquals(View.GONE, rv.getVisibility());
        a.findViewById(R.id.tvCancel).performClick();
        // Cancel reloads the full list, shows it again and hides the message.
        Wallet.waitFor(() -> rv.getVisibility() == View.VISIBLE && rv.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test
    public void businessListLoadsTheNextPageOnScrollingDown() throws Exception {
        String tag = "Page Shop " + System.nanoTime();
        for (int i = 0; i < 11; i++) business(tag + " " + i, "0", "0");
        // Fetching both pages directly gives the order the screen is expected to show.
        JSONArray first = post("business/business_listing", "searchText", "", "page", "1").getJSONArray("data");
        JSONArray second = post("business/business_listing", "searchText", "", "page", "2").getJSONArray("data");
        MainActivity a = signIn(consumer());
        RecyclerView rv = a.findViewById(R.id.rvBusiness);
        Wallet.waitFor(() -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0);
        // After the first page loads, currentPage already holds the next page to request.
        assertEquals(2, ((HomeFragment) shown(a)).currentPage);
        // Scrolling far past the end triggers the load of page 2, which is appended to the ten
        // rows.
        rv.scrollBy(0, 100000);
        Wallet.waitFor(() -> rv.getAdapter().getItemCount() == 10 + second.length());
        rv.scrollToPosition(0);
        Wallet.waitFor(() -> true);
        assertEquals(first.getJSONObject(0).getString("business_name"), text(rv.getChildAt(0), R.id.tvBusinessName));
        // Index 9 plus page 2's length is the last item of the combined list.
        rv.scrollToPosition(9 + second.length());
        Wallet.waitFor(() -> true);
        assertEquals(second.getJSONObject(second.length() - 1).getString("business_name"),
                text(rv.getChildAt(rv.getChildCount() - 1), R.id.tvBusinessName));
        // a search replaces the list, and its second page is added to the first
        EditText search = a.findViewById(R.id.etSearchBusiness);
        search.setText(tag);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The test keeps this list reference and waits on it, so a search result must fill that
        // same list object.
        List<BusinessPojo> found = ((HomeFragment) shown(a)).businessPojos;
        Wallet.waitFor(() -> found.size() == 10 && rv.getChildCount() > 0);
        rv.scrollBy(0, 100000);
        // The search's second page adds the eleventh matching business, and every row must carry
        // the tag.
        Wallet.waitFor(() -> found.size() == 11 && found.stream().allMatch(b -> b.getBusiness_name().startsWith(tag)));
    }

    @Test
    public void businessListLeftWhileItsRequestFailsIsQuiet() throws Exception {
        // The helper is skipped because the test needs the ActivityController to recreate the
        // activity.
        TransactionsTest.signIn(consumer());
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragment", "Home")).setup();
        Wallet.settle();
        CountDownLatch network = new CountDownLatch(1);
        // A task that blocks on the latch is queued on Ion's server thread, so the search request
        // waits behind it.
        Ion.getDefault(c.get()).getServer().post(() -> {
            try {
                network.await(); // the network stalls
            } catch (InterruptedException ignored) {
            }
        });
        try {
            ((EditText) c.get().findViewById(R.id.etSearchBusiness)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            c.recreate(); // e.g. the phone turns while the list loads
            Ion.getDefault(c.get()).cancelAll(); // and the request fails: no body comes back
        } finally {
            // The latch is released in finally so Ion's server thread is freed even if a step
            // above throws.
            network.countDown();
        }
        // The recreated activity receives the failed reply and shows the general error alert.
        Wallet.waitFor(() -> alert().equals("Something went wrong. Please try again."));
    }

    static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts; with none, the result is "".
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return t == null ? "" : t.getText().toString();
    }

    static String row(View v) {
        // Joins a coupon row's code, amount and status with single spaces, as the coupon
        // assertions compare them.
        return text(v, R.id.tvCoupon) + " " + text(v, R.id.tvAmount) + " " + text(v, R.id.tvStatus);
    }

    static String text(Activity a, int id) {
        // Same as the view form, but looks the id up in the whole activity.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
