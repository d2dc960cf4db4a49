/*
 * Robolectric tests for the recharge, withdraw and transfer history lists in
 * TransactionHistoryFragment. Two tests create real transactions through post(...), sign in, open
 * each list from the drawer, and check row texts, empty states, the balance, the sent and received
 * transfer tabs, and paging by ten on scroll. The third test checks Utils' sort methods and the
 * three history adapters directly, with no screen: oldest day first, a date header on the first
 * row of each day, and an unchanged order within a day. The helpers come from TransactionsTest.
 */
package com.melronor.MobiPay;

import static com.melronor.MobiPay.TransactionsTest.account;
import static com.melronor.MobiPay.TransactionsTest.coupon;
import static com.melronor.MobiPay.TransactionsTest.drawer;
import static com.melronor.MobiPay.TransactionsTest.main;
import static com.melronor.MobiPay.Wallet.post;
import static com.melronor.MobiPay.TransactionsTest.shown;
import static com.melronor.MobiPay.TransactionsTest.signIn;
import static com.melronor.MobiPay.TransactionsTest.text;
import static com.melronor.MobiPay.TransactionsTest.view;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melronor.MobiPay.adapter.RechargeHistoryAdapter;
import com.melronor.MobiPay.adapter.TransferHistoryAdapter;
import com.melronor.MobiPay.adapter.WithdrawHistoryAdapter;
import com.melronor.MobiPay.fragment.TransactionHistoryFragment;
import com.melronor.MobiPay.helper.Utils;
import com.melronor.MobiPay.pojo.RechargeHistoryPojo;
import com.melronor.MobiPay.pojo.TransferHistoryPojo;
import com.melronor.MobiPay.pojo.WithdrawHistoryPojo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @After
    public void settle() throws Exception {
        Wallet.settle();
    }

    /**
     * Unlike the coupon tests' row helper, this one does not wait: the holder must already be laid
     * out, or the call fails with a NullPointerException.
     */
    static String row(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void historiesOfEachKindWithTheirEmptyStates() throws Exception {
        // b is made with account(true) and is the business whose qr_code and coupons are used; me
        // and other are made with account(false).
        JSONObject b = account(true), me = account(false), other = account(false);
        String id = me.getString("user_id");
        // me's balance is the 30 coupon, minus the 12.50 withdrawal, plus the 5 that other sends
        // to me's e-mail in the call after next: 30 − 12.50 + 5 = 22.50, the value checked below.
        post("transaction/rechargeCoupon", "coupon_code", coupon(b, "30").getString("coupon_code"), "user_id", id);
        post("transaction/withdrawBalance", "qr_code", b.getString("qr_code"), "amount", "12.50", "user_id", id);
        // other redeems its own coupon of 9 so that it has funds for its transfer to me.
        post("transaction/rechargeCoupon", "coupon_code", coupon(b, "9").getString("coupon_code"), "user_id", other.getString("user_id"));
        post("transaction/transfer_money", "email", me.getString("email"), "amount", "5", "user_id", other.getString("user_id"));

        signIn(me);
        MainActivity main = main("Home");
        TransactionHistoryFragment f = drawer(main, main.mRlWithdraw, "Withdraw");
        assertEquals(b.getString("business_name"), row(f.mRvWithdrawHistory, 0, R.id.tvTransaction));
        assertEquals("$12.50", row(f.mRvWithdrawHistory, 0, R.id.tvAmount));
        // On a consumer's withdraw row the commission field is hidden.
        assertEquals(View.GONE, f.mRvWithdrawHistory.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCommision).getVisibility());
        assertEquals("$22.50", f.mTvBalance.getText().toString());

        TransactionHistoryFragment t = drawer(main, main.mRlTransfer, "Transfer");
        // Tab 0 lists transfers me sent, and there are none, so the empty text shows; tab 1 lists
        // transfers me received.
        assertEquals(main.getString(R.string.no_transfer_history_found), text(t, R.id.tvNoHistoryFound));
        ((TabLayout) view(t, R.id.tabLayout)).getTabAt(1).select();
        Wallet.waitFor(() -> t.transferHistoryPojos.size() == 1);
        assertEquals(View.GONE, view(t, R.id.rlNoHistoryFound).getVisibility());
        assertEquals("Ann Lee", row(t.mRvTransactionHistory, 0, R.id.tvTransaction));
        assertEquals("$5.00", row(t.mRvTransactionHistory, 0, R.id.tvAmount));
        assertEquals(View.GONE, t.mRvTransactionHistory.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvEarnedCommition).getVisibility());

        // Signed in as the business, the withdrawal appears in the "Transaction" list with the
        // customer's name and a commission that is visible and reads "$0.00".
        signIn(b);
        main = main("TransactionHistory");
        assertEquals(main.getString(R.string.no_transfer_history_found), text(shown(main, "Transfer"), R.id.tvNoHistoryFound));
        RecyclerView rv = shown(main, "Transaction").mRvWithdrawHistory;
        assertEquals("Ann Lee", row(rv, 0, R.id.tvTransaction));
        assertEquals("$0.00", row(rv, 0, R.id.tvCommision));
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCommision).getVisibility());
    }

    @Test
    public void historiesLoadTheNextPageOnScroll() throws Exception {
        JSONObject b = account(true), me = account(false), other = account(false);
        String id = me.getString("user_id");
        // Eleven of each kind, one more than a page of ten, so each list needs a scroll to show
        // the eleventh.
        for (int i = 0; i < 11; i++) {
            post("transaction/rechargeCoupon", "coupon_code", coupon(b, "10").getString("coupon_code"), "user_id", id);
            post("transaction/withdrawBalance", "qr_code", b.getString("qr_code"), "amount", "1", "user_id", id);
            post("transaction/transfer_money", "email", other.getString("email"), "amount", "1", "user_id", id);
        }
        // other sends me two transfers, which make up the received tab's contents.
        for (int i = 0; i < 2; i++)
            post("transaction/transfer_money", "email", me.getString("email"), "amount", "1", "user_id", other.getString("user_id"));
        signIn(me);
        MainActivity main = main("Home");
        TransactionHistoryFragment f = drawer(main, main.mRlRecharge, "ReCharge");
        assertEquals(10, f.rechargeHistoryPojos.size());
        f.mRvRechargeHistory.scrollBy(0, 5000);
        Wallet.waitFor(() -> f.rechargeHistoryPojos.size() == 11);

        TransactionHistoryFragment w = drawer(main, main.mRlWithdraw, "Withdraw");
        assertEquals(10, w.withdrawHistoryPojos.size());
        w.mRvWithdrawHistory.scrollBy(0, 5000);
        Wallet.waitFor(() -> w.withdrawHistoryPojos.size() == 11);

        TransactionHistoryFragment t = drawer(main, main.mRlTransfer, "Transfer");
        assertEquals(10, t.transferHistoryPojos.size());
        t.mRvTransactionHistory.scrollBy(0, 5000);
        Wallet.waitFor(() -> t.transferHistoryPojos.size() == 11);
        // Balance: 11 coupons of 10, minus 11 withdrawals of 1, minus 11 sent transfers of 1, plus
        // 2 received, is 110 − 11 − 11 + 2 = 90.
        assertEquals("$90.00", t.mTvBalance.getText().toString());
        TabLayout tabs = (TabLayout) view(t, R.id.tabLayout);
        tabs.getTabAt(1).select();
        Wallet.waitFor(() -> t.transferHistoryPojos.size() == 2);
        // Going back to the sent tab shows 10, not 11: the list loads again from its first page.
        tabs.getTabAt(0).select();
        Wallet.waitFor(() -> t.transferHistoryPojos.size() == 10);
    }

    /**
     * Returns today moved by offset days in the same "dd MMMM, yyyy" form as the fixed date below,
     * in the default locale; for example, day(-1) is yesterday.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("dd MMMM, yyyy").format(c.getTime());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void historiesSortOldestFirstWithTodayAndYesterdayHeaders() throws Exception {
        // Four records with ids 1 to 4 dated today, a fixed earlier day, yesterday and today
        // again, given in that order.
        String today = day(0), yesterday = day(-1), json = "[{'transaction_id':'1','transaction_date':'" + today
                + "'},{'transaction_id':'2','transaction_date':'03 March, 2020'},{'transaction_id':'3','transaction_date':'"
                + yesterday + "'},{'transaction_id':'4','transaction_date':'" + today + "'}]";
        ArrayList<RechargeHistoryPojo> r = new Gson().fromJson(json, new TypeToken<ArrayList<RechargeHistoryPojo>>() {}.getType());
        ArrayList<WithdrawHistoryPojo> w = new Gson().fromJson(json, new TypeToken<ArrayList<WithdrawHistoryPojo>>() {}.getType());
        ArrayList<TransferHistoryPojo> t = new Gson().fromJson(json, new TypeToken<ArrayList<TransferHistoryPojo>>() {}.getType());
        Utils.sortRecharge(r);
        Utils.sortWithdraw(w);
        Utils.sortTransections(t);
        android.content.Context c = RuntimeEnvironment.getApplication();
        int layout = R.layout.row_transactionhistroy;
        RecyclerView.Adapter[] adapters = {new RechargeHistoryAdapter(c, layout, r), new WithdrawHistoryAdapter(c, layout, w),
                new TransferHistoryAdapter(c, layout, t)};
        // Expected header per sorted row: the earlier day first, then yesterday and today with
        // their suffixes, and no header for the fourth row because it falls on the same day as the
        // third.
        String[] headers = {"03 March, 2020", yesterday + " (Yesterday)", today + " (Today)", null};
        for (RecyclerView.Adapter a : adapters) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                // Each adapter is driven without a RecyclerView: createViewHolder gets a bare
                // FrameLayout parent and view type 0, and bindViewHolder fills the row for
                // position i.
                RecyclerView.ViewHolder h = a.createViewHolder(new FrameLayout(c), 0);
                a.bindViewHolder(h, i);
                TextView date = h.itemView.findViewById(R.id.tvDate);
                assertEquals(headers[i] == null ? View.GONE : View.VISIBLE, date.getVisibility());
                if (headers[i] != null) assertEquals(headers[i], date.getText().toString());
                ids.add(((TextView) h.itemView.findViewById(R.id.tvTransactionId)).getText().toString());
            }
            // Ids are shown as "TXN <id>"; only the first two positions are fixed, because today's
            // two records share a date.
            assertEquals("TXN 2", ids.get(0));
            assertEquals("TXN 3", ids.get(1));
        }

        // 32 entries alternating between two days: each day's entries keep their order.
        String many = "";
        for (int i = 0; i < 32; i++) many += ",{'transaction_id':'" + i + "','transaction_date':'" + (i % 2 == 0 ? today : yesterday) + "'}";
        many = "[" + many.substring(1) + "]";
        r = new Gson().fromJson(many, new TypeToken<ArrayList<RechargeHistoryPojo>>() {}.getType());
        w = new Gson().fromJson(many, new TypeToken<ArrayList<WithdrawHistoryPojo>>() {}.getType());
        t = new Gson().fromJson(many, new TypeToken<ArrayList<TransferHistoryPojo>>() {}.getType());
        Utils.sortRecharge(r);
        Utils.sortWithdraw(w);
        Utils.sortTransections(t);
        for (int i = 0; i < 32; i++) {
            // Yesterday's odd ids must come first in their input order, then today's even ids: i =
            // 0 gives "1", i = 15 gives "31", i = 16 gives "0" and i = 31 gives "30".
            String id = String.valueOf(i < 16 ? 2 * i + 1 : 2 * (i - 16));
            assertEquals(id, r.get(i).getTransaction_id());
            assertEquals(id, w.get(i).getTransaction_id());
            assertEquals(id, t.get(i).getTransaction_id());
        }
    }
}
