/*
 * Shows transaction history in a swipeable pager: three pages when the saved user type is "0" and
 * two otherwise, each page a TransactionHistoryFragment told by its arguments which history to
 * show. onCreateView hides the main header, locks the drawer, fills the hidden tab strip, sets the
 * adapter and picks the first page from the "Id" argument. The static QRCode, mBusinessname and
 * mBusinessLogo carry a scanned business into the withdraw or transaction page. scanBack rebuilds
 * the adapter so that page is created again with them.
 */
package com.melronor.MobiPay.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.melronor.MobiPay.MainActivity;
import com.melronor.MobiPay.R;
import com.melronor.MobiPay.fragment.notInUser.SuccessFragment;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.Prefs;
import com.melronor.MobiPay.view.CirclePageIndicator;

import java.util.HashMap;
import java.util.Map;

public class TransactionFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.pager)
    public ViewPager viewPager;
    @BindView(R.id.indicator)
    public CirclePageIndicator indicator;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    /**
     * Static reference to the most recently constructed instance, because the constructor
     * overwrites it. getInstance returns it and builds a new fragment only when none exists yet.
     */
    public static TransactionFragment instance = null;
    public static boolean isProfile = false;

    public MyTabPagerAdapter adapter;
    Unbinder unbinder;
    public boolean isScan = false;
    public boolean isTransfer = false;
    /**
     * Shared by all instances and read by both adapters when they build the scan page. That page
     * gets the QRCode, business name, logo and an "isScan" flag only when QRCode and mBusinessname
     * are both non-empty.
     */
    public static String QRCode = "";
    public static String mBusinessname = "";
    public static String mBusinessLogo = "";
    /**
     * Holds the last "Id" argument read in onCreateView, which decides the opening page.
     */
    public static String mWithdraw = "";

    /**
     * Every construction, including one made by the system on recreation, replaces the static
     * instance.
     */
    public TransactionFragment() {
        instance = this;
    }


    /**
     * get the single instance
     */
    public static synchronized TransactionFragment getInstance() {
        // Synchronized so two callers cannot both see null and each build a fragment. The
        // constructor itself stores the new fragment in instance.
        if (instance == null) {
            instance = new TransactionFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction, container, false);
        // Binding must come before any use of tabLayout, viewPager or indicator below, which are
        // null until then.
        unbinder = ButterKnife.bind(this, view);

        // Depends on MainActivity.getInstance() returning a live activity. While this screen is
        // shown, the header is hidden and the drawer cannot be opened.
        MainActivity.getInstance().mRlHeader.setVisibility(View.GONE);
        MainActivity.getInstance().drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // The tab strip stays hidden but is still filled and kept in sync with the pager, because
        // tab selection drives the adapter rebuild below.
        tabLayout.setVisibility(View.GONE);
        Constants.isTransactionHistory = true;
        if (getArguments() != null) {
            getArguments().getInt("position");
        }
        SuccessFragment.getInstance().is_successFrag = true;

        Log.v("UserType",":"+Prefs.getString(Constants.USERTYPE, ""));

        // The default "" sends a missing user type to the business branch. For example, "0" gives
        // the tabs Recharge, Withdraw and Transfer with three pages, while "1" or no value gives
        // Transaction and Transfer with two.
        if (Prefs.getString(Constants.USERTYPE, "").equals("0")) {

            tabLayout.addTab(tabLayout.newTab().setText("Recharge"));
            tabLayout.addTab(tabLayout.newTab().setText("Withdraw"));
            tabLayout.addTab(tabLayout.newTab().setText("Transfer"));

            // The tab count becomes the page count, 3 here, so getItem is asked only for positions
            // 0 to 2.
            MyTabPagerAdapter adapter = new MyTabPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(adapter);

            if (getArguments() != null) {
                mWithdraw = getArguments().getString("Id");
                // Picks the opening page: "Recharge" gives 0, "Transfer" gives 1 and "Withdraw"
                // gives 2. Any other value leaves the pager on page 0.
                if(mWithdraw.equals("Recharge")){
                    viewPager.setCurrentItem(0);
                }else if(mWithdraw.equals("Transfer")){
                    viewPager.setCurrentItem(1);
                }else if(mWithdraw.equals("Withdraw")){
                    viewPager.setCurrentItem(2);
                }
            }
            // The indicator is attached after the adapter and current item are set, so it shows
            // the right number of dots and the right position.
            indicator.setViewPager(viewPager);

            // Each page change selects the matching tab, which triggers the onTabSelected handler
            // below, so swiping also goes through it.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Stores the position in Prefs under the text of Constants.tab_pos. It then
                    // swaps in a fresh adapter so every page is rebuilt by getItem with the
                    // current static scan fields, jumps to pos and reattaches the indicator to the
                    // new adapter.
                    int pos = tab.getPosition();
                    Prefs.putString(String.valueOf(Constants.tab_pos), String.valueOf(pos));
                    MyTabPagerAdapter adapter = new MyTabPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(pos);
                    indicator.setViewPager(viewPager);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        } else {
            tabLayout.addTab(tabLayout.newTab().setText("Transaction"));
            tabLayout.addTab(tabLayout.newTab().setText("Transfer"));

            // Business pages: there are two, so getItem is asked only for positions 0 and 1.
            final MyTabPagerAdapterBusiness adapter = new MyTabPagerAdapterBusiness(getChildFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(adapter);

            if (getArguments() != null) {
                mWithdraw = getArguments().getString("Id");
                Log.v("mWithdraw",":"+mWithdraw);
                // "Transaction" opens page 0 and "Transfer" opens page 1; anything else stays on
                // page 0.
                if(mWithdraw.equals("Transaction")){
                    viewPager.setCurrentItem(0);
                }else if(mWithdraw.equals("Transfer")){
                    viewPager.setCurrentItem(1);
                }
            }

            indicator.setViewPager(viewPager);

            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Same rebuild as in the personal branch, but without writing the position to
                    // Prefs.
                    int pos = tab.getPosition();
                    MyTabPagerAdapterBusiness adapter = new MyTabPagerAdapterBusiness(getChildFragmentManager(), tabLayout.getTabCount());
                    viewPager.setAdapter(adapter);
                    viewPager.setCurrentItem(pos);
                    indicator.setViewPager(viewPager);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the views bound in the last onCreateView. Calling unbind on an already cleared
        // binding throws IllegalStateException.
        unbinder.unbind();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Rebuilds the adapter so the scan page is created again from the current QRCode and business
     * fields, then shows that page: position 2 for user type "0" and position 1 otherwise. The
     * view must already exist, since tabLayout, viewPager and indicator are used directly.
     */
    public void scanBack() {
        if (Prefs.getString(Constants.USERTYPE, "").equals("0")) {
            MyTabPagerAdapter adapter = new MyTabPagerAdapter(getChildFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(2);
            indicator.setViewPager(viewPager);
        } else {
            MyTabPagerAdapterBusiness adapter = new MyTabPagerAdapterBusiness(getChildFragmentManager(), tabLayout.getTabCount());
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(1);
            indicator.setViewPager(viewPager);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Personal pages are 0 recharge history, 1 transfer history and 2 withdraw history. Each
     * getItem writes its position to Prefs under the text of Constants.tab_pos before building the
     * page. Because the pager also builds the pages next to the current one, the stored value is
     * the last page built.
     */
    public static class MyTabPagerAdapter extends FragmentStatePagerAdapter {

        int tabCount;
        String id;
        public Map<Integer, Fragment> fragments = new HashMap<>();

        public MyTabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
            this.id = id;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    Prefs.putString(String.valueOf(Constants.tab_pos), String.valueOf(position));
                    TransactionHistoryFragment transactionHistoryFragment = new TransactionHistoryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("history", "ReCharge");
                    bundle.putInt("position", position);
                    transactionHistoryFragment.setArguments(bundle);
                    return transactionHistoryFragment;

                case 1:
                    Prefs.putString(String.valueOf(Constants.tab_pos), String.valueOf(position));
                    transactionHistoryFragment = new TransactionHistoryFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("history", "Transfer");
                    bundle1.putInt("position", position);
                    transactionHistoryFragment.setArguments(bundle1);
                    return transactionHistoryFragment;

                case 2:
                    Prefs.putString(String.valueOf(Constants.tab_pos), String.valueOf(position));
                    transactionHistoryFragment = new TransactionHistoryFragment();
                    // Scan extras go in only when QRCode and mBusinessname are both non-empty.
                    // mBusinessLogo is passed even if it is empty, and "isScan" is the string
                    // "true", not a boolean.
                    if (!QRCode.equals("") && !mBusinessname.equals("")) {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("history", "Withdraw");
                        bundle2.putInt("position", position);
                        bundle2.putString("QRCode", QRCode);
                        bundle2.putString("businessname", mBusinessname);
                        bundle2.putString("businessLogo", mBusinessLogo);
                        bundle2.putString("isScan", "true");
                        transactionHistoryFragment.setArguments(bundle2);
                    } else {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("history", "Withdraw");
                        bundle2.putInt("position", position);
                        transactionHistoryFragment.setArguments(bundle2);
                    }
                    return transactionHistoryFragment;

                // Not reached while the count is 3, since the pager asks only for positions below
                // getCount.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            // The tab count given at construction, fixed for the life of this adapter.
            return tabCount;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The superclass removes the page fragment and keeps its saved state; the map entry
            // for that position is then dropped.
            super.destroyItem(container, position, object);
            fragments.remove(position);

        }
    }


    /**
     * Business pages are 0 transfer history and 1 transaction history. Page 1 gets the scan extras
     * under the same rule as the personal withdraw page. Unlike the personal adapter, this one
     * writes nothing to Prefs.
     */
    public static class MyTabPagerAdapterBusiness extends FragmentStatePagerAdapter {

        int tabCount;
        String id;
        public Map<Integer, Fragment> fragments = new HashMap<>();

        public MyTabPagerAdapterBusiness(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
            this.id = id;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    TransactionHistoryFragment transactionHistoryFragment = new TransactionHistoryFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("history", "Transfer");
                    bundle1.putInt("position", position);
                    transactionHistoryFragment.setArguments(bundle1);
                    return transactionHistoryFragment;

                case 1:
                    TransactionHistoryFragment transactionHistoryFragment1 = new TransactionHistoryFragment();
                    if (!QRCode.equals("") && !mBusinessname.equals("")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("history", "Transaction");
                        bundle.putInt("position", position);
                        bundle.putString("QRCode", QRCode);
                        bundle.putString("businessname", mBusinessname);
                        bundle.putString("businessLogo", mBusinessLogo);
                        bundle.putString("isScan", "true");
                        transactionHistoryFragment1.setArguments(bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("history", "Transaction");
                        bundle.putInt("position", position);
                        transactionHistoryFragment1.setArguments(bundle);
                    }
                    return transactionHistoryFragment1;

                // Not reached while the count is 2.
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return tabCount;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragments.remove(position);
        }


    }
}
