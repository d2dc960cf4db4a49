/*
 * Hosts the main screen of the app: a full-screen activity with a navigation drawer whose rows
 * swap fragments inside R.id.container_body. onCreate binds the views, wires the drawer and
 * logout, hides or relabels rows by the stored USERTYPE, fills the profile header from Prefs, then
 * opens a starting fragment from the launch intent's "title" or "fragment" extra. Drawer rows
 * usually call clearBackStack before a setFragment* helper, so the chosen screen sits on an empty
 * stack. onBackPressed reads that same back stack to decide between closing the drawer, asking for
 * a second press, or leaving.
 */
package com.melronor.MobiPay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.navigation.NavigationView;
import com.melronor.MobiPay.activity.authentication.LoginActivity;
import com.melronor.MobiPay.fragment.BusinessProfileFragment;
import com.melronor.MobiPay.fragment.CouponListFragment;
import com.melronor.MobiPay.fragment.HomeFragment;
import com.melronor.MobiPay.fragment.ProfileFragment;
import com.melronor.MobiPay.fragment.TransactionFragment;
import com.melronor.MobiPay.fragment.WalletSummeryFragment;
import com.melronor.MobiPay.fragment.notInUser.LoginFragment;
import com.melronor.MobiPay.fragment.notInUser.SigninSignupFragment;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.DialogAlert;
import com.melronor.MobiPay.helper.OnClickView;
import com.melronor.MobiPay.helper.Prefs;
import com.melronor.MobiPay.helper.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity extends BaseActivity {
    public static boolean isLoad = false;
    /**
     * Set by the constructor, so it refers to the most recently constructed MainActivity and stays
     * set after that activity is destroyed.
     */
    public static MainActivity instance;
    @BindView(R.id.etSearch)
    public EditText mEtSearch;
    @BindView(R.id.ivBack)
    public ImageView mIvBack;
    @BindView(R.id.ivBusinessLogo)
    public ImageView mIvBusinessLogo;
    @BindView(R.id.ivLogout)
    ImageView mIvLogout;
    @BindView(R.id.ivMenu)
    public ImageView mIvMenu;
    @BindView(R.id.ivProfilePicture)
    CircleImageView mIvProfilePicture;
    @BindView(R.id.ivSearch)
    public ImageView mIvSearch;
    @BindView(R.id.navdrawer_list)
    public FrameLayout mNavdrawer_list;
    @BindView(R.id.rlAddCoupon)
    public RelativeLayout mRlAddCoupon;
    @BindView(R.id.rlBack)
    public RelativeLayout mRlBack;
    @BindView(R.id.rlBusinesses)
    RelativeLayout mRlBusinesses;
    @BindView(R.id.rlCoupon)
    RelativeLayout mRlCoupons;
    @BindView(R.id.rlHeader)
    public RelativeLayout mRlHeader;
    @BindView(R.id.rlHistory)
    RelativeLayout mRlHistory;
    @BindView(R.id.rlMenu)
    public RelativeLayout mRlMenu;
    @BindView(R.id.rlRecharge)
    RelativeLayout mRlRecharge;
    @BindView(R.id.rlSearch)
    public RelativeLayout mRlSearch;
    @BindView(R.id.rlTransfer)
    RelativeLayout mRlTransfer;
    @BindView(R.id.rlWalttetSummery)
    RelativeLayout mRlWalttetSummery;
    @BindView(R.id.rlWithdraw)
    RelativeLayout mRlWithdraw;
    @BindView(R.id.tvFullname)
    TextView mTvFullname;
    @BindView(R.id.tvHeaderName)
    public TextView mTvHeaderName;
    @BindView(R.id.tvTagline)
    TextView mTvTagline;
    @BindView(R.id.tvWithdraw)
    TextView mTvWithdraw;
    public NavigationView navigationView;
    public DrawerLayout drawer;
    Unbinder unbinder;
    /**
     * Set for 1.5 seconds after the first back press on an empty back stack; a second press inside
     * that window exits.
     */
    public boolean is_exit = false;

    public MainActivity() {
        instance = this;
    }

    /**
     * Returns the static instance when one exists; otherwise it constructs a MainActivity
     * directly, and the constructor stores it.
     */
    public static synchronized MainActivity getInstance() {
        if (instance == null) {
            instance = new MainActivity();
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up each @BindView
        // id in the inflated view tree.
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        navigationView = findViewById(R.id.navigation_view);
        drawer = findViewById(R.id.drawer_layout);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The menu button opens the drawer by hand, because the toggle below is given no toolbar
        // and so shows no button of its own.
        mRlMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.LEFT);
            }
        });

        // Create an ActionBarDrawerToggle object
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this,
                drawer, null,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            // Each opening hides the soft keyboard and re-reads the profile from Prefs, so name,
            // picture or tagline edits made elsewhere show without restarting the activity.
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Utils.hideKeyboard(MainActivity.this);
                setProfile();
            }
        };
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Logout acts only when the dialog callback reports 1 and a connection is available; with
        // no connection the tap does nothing. A logged-in user has the stored login data reset,
        // and anyone else is sent to LoginActivity with the task cleared, so back cannot return
        // here.
        mIvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogAlert.show_dialog_Yes_no(MainActivity.this, getResources().getString(R.string.logout_confirm), new OnClickView() {
                    @Override
                    public void onClickViewListener(int postion) {
                        if (postion == 1) {
                            if (Utils.isConnectingToInternet(MainActivity.this)) {
                                if (Utils.isUserLogin(MainActivity.this)) {
                                    Utils.resetLoginData(MainActivity.this);
                                } else {
                                    Intent loginIntent = new Intent(MainActivity.this, LoginActivity.class);
                                    loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(loginIntent);
                                }
                            }
                        }
                    }
                });
            }
        });

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // For USERTYPE "1" the businesses and recharge rows are hidden and the withdraw row is
        // relabelled as transactions; setProfile repeats the relabel each time it runs.
        if (Prefs.getString(Constants.USERTYPE, "").equals("1")) {
            mRlBusinesses.setVisibility(View.GONE);
            mRlRecharge.setVisibility(View.GONE);
            mTvWithdraw.setText(getResources().getString(R.string.transactions));
        }
        // The businesses row only empties the back stack, which leaves whatever fragment sits at
        // the base of the container on screen.
        mRlBusinesses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBackStack();
                drawer.closeDrawer(Gravity.LEFT);
            }
        });
        // Tapping the name opens ProfileFragment when USERTYPE is "0" and BusinessProfileFragment
        // for any other value, each time on an emptied back stack.
        mTvFullname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prefs.getString(Constants.USERTYPE, "").equals("0")) {
                    clearBackStack();
                    setFragmentBackStack(new ProfileFragment());
                    drawer.closeDrawer(Gravity.LEFT);
                } else {
                    clearBackStack();
                    setFragmentBackStack(new BusinessProfileFragment());
                    drawer.closeDrawer(Gravity.LEFT);

                }
            }
        });
        mRlWalttetSummery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBackStack();
                setFragmentBackStack(new WalletSummeryFragment());
                drawer.closeDrawer(Gravity.LEFT);
            }
        });
        // With USERTYPE "0" the history screen is pushed on top of the current stack without
        // clearing it; any other type just returns to the base fragment.
        mRlHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prefs.getString(Constants.USERTYPE, "").equals("0")) {
                    setFragmentBackStack(new TransactionFragment());
                } else {
                    clearBackStack();
                }
                drawer.closeDrawer(Gravity.LEFT);
            }
        });
        mRlRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBackStack();
                // The string stored under the "Id" argument tells TransactionFragment which mode
                // to open in; this row always passes "Recharge".
                setFragmentBackStackValues(new TransactionFragment(), "Recharge");
                drawer.closeDrawer(Gravity.LEFT);
            }
        });
        // USERTYPE "0" gets a fresh stack with mode "Transfer"; other types push mode
        // "Transaction" onto the existing stack.
        mRlTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prefs.getString(Constants.USERTYPE, "").equals("0")) {
                    clearBackStack();
                    setFragmentBackStackValues(new TransactionFragment(), "Transfer");
                } else {
                    setFragmentBackStackValues(new TransactionFragment(), "Transaction");
                }
                drawer.closeDrawer(Gravity.LEFT);
            }
        });
        // USERTYPE "0" clears and opens mode "Withdraw"; other types push mode "Transfer", because
        // this row is relabelled as transactions for them.
        mRlWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Prefs.getString(Constants.USERTYPE, "").equals("0")) {
                    clearBackStack();
                    setFragmentBackStackValues(new TransactionFragment(), "Withdraw");
                } else {
                    setFragmentBackStackValues(new TransactionFragment(), "Transfer");
                }
                drawer.closeDrawer(Gravity.LEFT);
            }
        });
        mRlCoupons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearBackStack();
                setFragmentBackStack(new CouponListFragment());
                drawer.closeDrawer(Gravity.LEFT);
            }
        });

        // The header is filled at start only when the names it shows are stored: first and last
        // name for USERTYPE "0", business name otherwise; else it waits until the drawer is first
        // opened.
        if (Prefs.getString(Constants.USERTYPE, "").equals("0")) {
            if (!Prefs.getString(Constants.FIRSTNAME, "").equals("") && !Prefs.getString(Constants.LASTNAME, "").equals("")) {
                setProfile();
            }
        } else {
            if (!Prefs.getString(Constants.BUSINESSNAME, "").equals("")) {
                setProfile();
            }
        }

        displayFirebaseRegId();

        // Open the screen requested through the launch intent
        if (getIntent() != null) {
            // "title" wins over "fragment" when both extras are present. The match is
            // case-insensitive and by substring, so a title of "Money Transfer Received" becomes
            // "money transfer received" and takes the transfer branch.
            if (getIntent().hasExtra("title")) {
                if (getIntent().getStringExtra("title").toLowerCase().contains("transfer")) {
                    if (Prefs.getString(Constants.USERTYPE, "").equals("0")) {
                        // HomeFragment is committed without a back-stack entry, and the
                        // transaction screen is then pushed above it, so pressing back lands on
                        // home rather than closing the activity.
                        setFragment(new HomeFragment());
                        setFragmentBackStackValues(new TransactionFragment(), "Transfer");
                    } else {
                        // Other user types get the transaction screen as the base fragment with no
                        // back-stack entry, so back goes straight to the exit check.
                        setFragmentPostion(new TransactionFragment(), "Transaction");
                    }
                } else if (getIntent().getStringExtra("title").toLowerCase().contains("withdraw")) {
                    if (Prefs.getString(Constants.USERTYPE, "").equals("0")) {
                        setFragment(new HomeFragment());
                        setFragmentBackStackValues(new TransactionFragment(), "Withdraw");
                    } else {
                        // Two transactions run in order: a base screen in mode "Transaction", then
                        // a pushed one in mode "Transfer" that back returns from.
                        setFragmentPostion(new TransactionFragment(), "Transaction");
                        setFragmentBackStackValues(new TransactionFragment(), "Transfer");
                    }
                }
            } else if (getIntent().hasExtra("fragment")){
                String screenName = getIntent().getStringExtra("fragment");
                // Only the login screen is pushed onto the back stack; the other names replace the
                // base fragment, and an unknown name leaves the container unchanged.
                if (screenName.equals("Login")) {
                    setFragmentBackStack(new LoginFragment());
                } else if (screenName.equals("Home")) {
                    setFragment(new HomeFragment());
                } else if (screenName.equals("SignInSignUp")) {
                    setFragment(new SigninSignupFragment());
                } else if (screenName.equals("TransactionHistory")) {
                    setFragment(new TransactionFragment());
                }
            }
        }
    }

    /**
     * Copies the token kept under "regId" in the private "ah_firebase" preferences into Prefs as
     * "device_token"; when it is missing or empty, nothing is copied and any earlier device_token
     * stays.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getSharedPreferences("ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);

        if (!TextUtils.isEmpty(regId)) {
            Log.v("Firebase Reg Id", ": received");
            Prefs.putString("device_token", regId);
        } else
            Log.v("Not Received", "Firebase Reg Id is not received yet!");
    }

    /**
     * Refreshes the drawer header from Prefs: USERTYPE "0" shows first and last name joined by one
     * space (for example "Ana" and "Lee" become "Ana Lee"), and any other type shows the business
     * name.
     */
    public void setProfile() {
        if (Prefs.getString(Constants.USERTYPE, "").equals("1")) {
            mTvWithdraw.setText(getResources().getString(R.string.transactions));
        }
        if (Prefs.getString(Constants.USERTYPE, "").equals("0")) {
            mTvFullname.setText(Prefs.getString(Constants.FIRSTNAME, "") + " " + Prefs.getString(Constants.LASTNAME, ""));
        } else {
            mTvFullname.setText(Prefs.getString(Constants.BUSINESSNAME, ""));
        }

        // A stored image URL is loaded with a circle crop, showing the placeholder while loading
        // or on failure; without a URL the placeholder itself is loaded with the same crop.
        if (!Prefs.getString(Constants.IMAGE, "").equals("")) {
            RequestOptions options = new RequestOptions()
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.profileplaceholderimg)
                    .error(R.drawable.profileplaceholderimg);
            Glide.with(this).load(Prefs.getString(Constants.IMAGE, "")).apply(options).into(mIvProfilePicture);
        } else {
            RequestOptions options = new RequestOptions()
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.profileplaceholderimg)
                    .error(R.drawable.profileplaceholderimg);
            Glide.with(this).load(R.drawable.profileplaceholderimg).apply(options).into(mIvProfilePicture);
        }

        // Both an empty tagline and the literal text "null" clear the tagline view.
        if (!Prefs.getString(Constants.TAGLINE, "").equals("") && !Prefs.getString(Constants.TAGLINE, "").equals("null")) {
            mTvTagline.setText(Prefs.getString(Constants.TAGLINE, ""));
        } else {
            mTvTagline.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in onCreate; the bound fields must not be used after
        // this.
        unbinder.unbind();
    }

    /**
     * Replaces the container content without a back-stack entry, so back cannot return to the
     * previous fragment.
     */
    public void setFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container_body, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Same as setFragment but passes the given string as the "Id" argument; the name says
     * position, yet callers pass a mode such as "Transaction".
     */
    public void setFragmentPostion(Fragment fragment, String position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("Id", position);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.container_body, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Hands a transaction's details to the fragment under fixed argument keys and adds an unnamed
     * back-stack entry, so back returns to the previous screen.
     */
    public void setFragmentValues(Fragment fragment, String value, String amount, String coupent_code, String time, String date, String trn_id) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("fragment", value);
        bundle.putString("amount", amount);
        bundle.putString("codename", coupent_code);
        bundle.putString("time", time);
        bundle.putString("date", date);
        bundle.putString("transactionid", trn_id);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.container_body, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    /**
     * A null fragment is ignored, so callers may pass the result of a lookup that found nothing.
     */
    public void removeFragment(Fragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .remove(fragment)
                    .commit();
        }
    }

    /**
     * The back-stack entry is named after the fragment's simple class name.
     * commitAllowingStateLoss lets this run even after the activity state is saved, at the cost of
     * losing the change if the activity is recreated.
     */
    public void setFragmentBackStack(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName());
        fragmentTransaction.replace(R.id.container_body, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The simple class name is also used as the fragment tag, so the live fragment can be found by
     * tag; only the newest of several same-class fragments is then reachable that way.
     */
    public void setFragmentBackStackValues(Fragment fragment, String value) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName());
        Bundle bundle = new Bundle();
        bundle.putString("Id", value);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.container_body, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Passes latitude, longitude and name as string arguments, pushed on the back stack and tagged
     * by class name like setFragmentBackStackValues.
     */
    public void setMapFragmentBackStack(Fragment fragment, String lat, String longi, String name) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction().addToBackStack(fragment.getClass().getSimpleName());
        Bundle bundle = new Bundle();
        bundle.putString("latitude", lat);
        bundle.putString("longitude", longi);
        bundle.putString("name", name);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.container_body, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns true only when Play services report SUCCESS. A user-fixable problem shows the
     * library's error dialog with request code 2404; any other problem is only logged.
     */
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(this, result,
                        2404).show();
            } else {
                Log.i("GCM", "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // A local lookup shadows the drawer field, with the same result.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 0 && !is_exit) {
            Toast.makeText(MainActivity.this, getString(R.string.press_again_to_exit),
                    Toast.LENGTH_SHORT).show();
            is_exit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    is_exit = false;
                }
            }, 1500);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate on every start, so phones are forced to portrait here even
        // when the portrait_only resource is false.
        if (!Utils.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Popping inclusively up to the first entry's id removes every entry at once; for example,
     * three stacked screens are all popped and the base fragment shows again. The flag is written
     * only when something was popped, so an empty stack leaves it unchanged.
     */
    public void clearBackStack() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
            manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Prefs.putBoolean(Constants.IS_CLEAR_BACKSTACT, true);
        }
    }
}
