/*
 * Checks where SplashActivity routes after its delay. With no user id in Prefs it goes to
 * SigninSignupActivity; with USERTYPE "0" it goes to MainActivity showing HomeFragment; with
 * USERTYPE "1" it goes to MainActivity with the "TransactionHistory" extra, showing
 * TransactionFragment. routeAfterDelay builds a fresh splash each time and takes the started
 * intent off the queue. Because Robolectric does not follow started activities, the tests build
 * MainActivity from that intent themselves.
 */
package com.melronor.MobiPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.melronor.MobiPay.activity.authentication.SigninSignupActivity;
import com.melronor.MobiPay.fragment.HomeFragment;
import com.melronor.MobiPay.fragment.TransactionFragment;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @After
    public void settle() throws Exception {
        Wallet.settle();
    }

    /**
     * Builds a new splash on each call, so values put into Prefs between calls change the route it
     * picks.
     */
    private Intent routeAfterDelay() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Wallet.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensSignInWhenNobodyIsSignedInAndHomeForAConsumer() throws Exception {
        Wallet.start();
        assertEquals(SigninSignupActivity.class.getName(), routeAfterDelay().getComponent().getClassName());

        // The first route ran before any id was stored; these Prefs carry over to the second
        // splash in the same test.
        Prefs.putString(Constants.USER_ID, "1");
        Prefs.putString(Constants.USERTYPE, "0");
        Intent main = routeAfterDelay();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Wallet.waitFor(() -> true);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof HomeFragment);
    }

    @Test
    public void opensTransactionsForABusiness() throws Exception {
        Wallet.start();
        // A real business account is registered here, unlike the bare id "1" used for the consumer
        // case, and its id is what TransactionFragment is opened with.
        Prefs.putString(Constants.USER_ID, AuthenticationTest.account(AuthenticationTest.email(), "secret12", true).getString("user_id"));
        Prefs.putString(Constants.USERTYPE, "1");
        Intent main = routeAfterDelay();
        assertEquals("TransactionHistory", main.getStringExtra("fragment"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Wallet.waitFor(() -> true);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof TransactionFragment);
    }
}
