/*
 * Drives the signed-out screens of MainActivity under Robolectric. Each test opens the activity
 * with a "fragment" extra that names the first screen, taps views, and then checks three things:
 * which fragment sits in R.id.container_body, which alert shows, and what Prefs hold. The helpers
 * open, shown and tap share the main field, so open must run before either of the others. After
 * each click, tap waits until the shown fragment changes, an activity is started or an alert
 * appears, so one helper covers navigation, hand-offs and validation messages. Wallet.start and
 * Wallet.settle bracket every test.
 */
package com.melronor.MobiPay;

import static com.melronor.MobiPay.AuthenticationTest.account;
import static com.melronor.MobiPay.AuthenticationTest.alert;
import static com.melronor.MobiPay.AuthenticationTest.email;
import static com.melronor.MobiPay.AuthenticationTest.type;
import static com.melronor.MobiPay.AuthenticationTest.waitAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.melronor.MobiPay.fragment.notInUser.ChangePasswordFragment;
import com.melronor.MobiPay.fragment.notInUser.ForgotpasswordFragment;
import com.melronor.MobiPay.fragment.notInUser.LoginFragment;
import com.melronor.MobiPay.fragment.notInUser.RegisterFragment;
import com.melronor.MobiPay.fragment.notInUser.SigninSignupFragment;
import com.melronor.MobiPay.fragment.notInUser.TermsConditionsFragment;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.Prefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInFragmentsTest {

    /**
     * Runs Wallet.settle after every test; leaveAfter also calls it directly each time a screen is
     * left.
     */
    @After
    public void settle() throws Exception {
        Wallet.settle();
    }
    /**
     * Set by open and read by shown, tap and the tests; it is null until open has run, so calling
     * shown or tap before that throws a NullPointerException.
     */
    private MainActivity main;

    @Before
    public void server() throws Exception {
        Wallet.start();
    }

    /**
     * Returns the fragment now in the container_body slot, or null while none has been added; open
     * waits on that null turning into a fragment.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private void open(String screen) throws Exception {
        // setup() takes the activity through create, start and resume; the extra carries a screen
        // name such as "Login" or "SignInSignUp", and the tests check which fragment it leads to.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fragment", screen)).setup().get();
        Wallet.waitFor(() -> shown() != null);
    }

    private void tap(int id) throws Exception {
        // Kept before the click so that the wait can spot a swap by identity; with != even a fresh
        // fragment of the same class counts as a change.
        Fragment before = shown();
        before.getView().findViewById(id).performClick();
        // Any of three outcomes ends the wait: a new fragment, an activity start (peek leaves it
        // queued for the caller to take), or an alert.
        Wallet.waitFor(() -> shown() != before || shadowOf(main).peekNextStartedActivity() != null || alert() != null);
    }

    /**
     * Goes from the sign-in/sign-up screen to the login form, fills it with the given email and
     * the fixed password secret12, and ticks the checkbox whose id is box. It returns the Intent
     * the sign-in started, or null if nothing was started.
     */
    private Intent signIn(String email, int box) throws Exception {
        open("SignInSignUp");
        assertTrue(shown() instanceof SigninSignupFragment);
        // The header bar is expected to be hidden on this first signed-out screen.
        assertEquals(View.GONE, main.mRlHeader.getVisibility());
        tap(R.id.btnSignin);
        assertTrue(shown() instanceof LoginFragment);
        type(main, R.id.etEmail, email);
        type(main, R.id.etPassword, "secret12");
        // The account-type box must be ticked; without it the form stops on checkbox_msg, as
        // loginScreenMessages shows.
        main.findViewById(box).performClick();
        tap(R.id.rlLogin);
        // getNextStartedActivity takes the intent off the queue, so a later call only sees starts
        // made after this one.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The consumer account (false) should be sent to Home and the business account (true) to
     * TransactionHistory, with each sign-in writing its user data into Prefs.
     */
    @Test
    public void signInFromTheSignInSignUpScreenRoutesByUserType() throws Exception {
        String consumer = email(), business = email();
        String id = account(consumer, "secret12", false).getString("user_id");
        account(business, "secret12", true);
        Intent home = signIn(consumer, R.id.cbConsumer);
        assertEquals("Home", home.getStringExtra("fragment"));
        assertEquals(id, Prefs.getString(Constants.USER_ID, ""));
        // A successful sign-in finishes this activity as it hands over to the next one.
        assertTrue(main.isFinishing());
        // This second signIn opens a fresh MainActivity into main, so it starts again from the
        // sign-in/sign-up screen.
        assertEquals("TransactionHistory", signIn(business, R.id.cbBusiness).getStringExtra("fragment"));
        // USERTYPE "1" marks the business sign-in, and the business name stored here is the one
        // the business account carries.
        assertEquals("1", Prefs.getString(Constants.USERTYPE, ""));
        assertEquals("Ann's Shop", Prefs.getString(Constants.BUSINESSNAME, ""));
    }

    /**
     * Checks run in a fixed order: a blank email, then the unticked type box, and only then the
     * server's refusal, after which the password field is emptied.
     */
    @Test
    public void loginScreenMessages() throws Exception {
        open("Login");
        assertTrue(shown() instanceof LoginFragment);
        // With both fields empty, the first message is about the email, so the email check comes
        // before the password check.
        tap(R.id.rlLogin);
        assertEquals(main.getString(R.string.email_blank_msg), alert());
        type(main, R.id.etEmail, "ann@mail.com");
        type(main, R.id.etPassword, "secret12");
        tap(R.id.rlLogin);
        assertEquals(main.getString(R.string.checkbox_msg), alert());
        main.findViewById(R.id.cbBusiness).performClick();
        tap(R.id.rlLogin);
        // The refusal comes back from the server after the tap, so it is awaited with waitAlert.
        assertEquals("Invalid e-mail, password or account type.", waitAlert());
        assertEquals("", ((android.widget.EditText) main.findViewById(R.id.etPassword)).getText().toString());
    }

    /**
     * Follows the forgot-password link from the login form and expects the server to confirm that
     * reset instructions went to the registered business email.
     */
    @Test
    public void forgotPasswordFromTheLoginScreen() throws Exception {
        String email = email();
        account(email, "secret12", true);
        open("Login");
        tap(R.id.tvForgotPassword);
        assertTrue(shown() instanceof ForgotpasswordFragment);
        type(main, R.id.etEmail, email);
        main.findViewById(R.id.cbBusiness).performClick();
        tap(R.id.rlResetPassword);
        assertEquals("Password reset instructions were sent to " + email + ".", waitAlert());
    }

    /**
     * Registers a new consumer through the sign-up form and expects a hand-off to Home with the
     * new id in Prefs. It then opens the terms screen and waits for its WebView to get HTML.
     */
    @Test
    public void registerAndTermsFromTheSignInSignUpScreen() throws Exception {
        String email = email();
        open("SignInSignUp");
        tap(R.id.btnSignup);
        assertTrue(shown() instanceof RegisterFragment);
        // ids and values are paired by index, so both arrays must keep the same length and order.
        int[] ids = {R.id.etFirstname, R.id.etLastname, R.id.etEmail, R.id.etPassword, R.id.etConfirmPassword, R.id.etPhonenumber};
        String[] values = {"Cy", "Dee", email, "secret12", "secret12", "5550001111"};
        for (int i = 0; i < ids.length; i++) type(main, ids[i], values[i]);
        tap(R.id.rlRegister);
        assertEquals("Home", shadowOf(main).getNextStartedActivity().getStringExtra("fragment"));
        // Signing in again with the same email and user type "0" yields the id the server
        // assigned, which is then compared with Prefs.
        JSONObject user = AuthenticationTest.login(email, "secret12", "0");
        assertEquals(user.getString("user_id"), Prefs.getString(Constants.USER_ID, ""));
        assertEquals("0", Prefs.getString(Constants.USERTYPE, ""));

        // main still shows the register form here, so its terms link is the next tap.
        tap(R.id.tvtermscondition);
        assertTrue(shown() instanceof TermsConditionsFragment);
        WebView web = main.findViewById(R.id.wvTermsOfUse);
        // The HTML arrives through loadDataWithBaseURL, possibly after a delay, so the test waits
        // until the shadow has recorded a call.
        Wallet.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>Terms and Conditions</h2>"));
    }

    /** Starts the shown screen's request with a tap, then goes back before its reply arrives. */
    private void leaveAfter(int id) throws Exception {
        // An id of 0 means no tap, for a screen such as terms that starts its own request when
        // shown.
        if (id != 0) main.findViewById(id).performClick();
        // The synchronous pop removes the screen before Wallet.settle runs, so any reply reaches a
        // screen that is gone. The test passes as long as nothing throws.
        main.getSupportFragmentManager().popBackStackImmediate();
        Wallet.settle();
    }

    /**
     * Leaves the login, forgot-password, change-password and terms screens while their requests
     * are pending. There are no asserts, so a crash from a late reply is what would fail it.
     */
    @Test
    public void screensLeftBeforeTheirReplyArrives() throws Exception {
        String email = email();
        account(email, "secret12", false);
        open("Login");
        type(main, R.id.etEmail, email);
        type(main, R.id.etPassword, "secret12");
        main.findViewById(R.id.cbConsumer).performClick();
        leaveAfter(R.id.rlLogin);

        open("Login");
        tap(R.id.tvForgotPassword);
        type(main, R.id.etEmail, email);
        main.findViewById(R.id.cbConsumer).performClick();
        leaveAfter(R.id.rlResetPassword);

        // executePendingTransactions applies the queued fragment change at once, so the
        // change-password fields can be found on the next line.
        main.setFragmentBackStack(new ChangePasswordFragment());
        main.getSupportFragmentManager().executePendingTransactions();
        type(main, R.id.etCurrentPassword, "secret12");
        type(main, R.id.etPassword, "secret34");
        type(main, R.id.etConfirmPassword, "secret34");
        leaveAfter(R.id.rlChangePassword);

        // Set before the terms screen opens, so that screen's own load runs under
        // Wallet.unreachable(true) while it is left.
        Wallet.unreachable(true);
        main.setFragmentBackStack(new TermsConditionsFragment());
        main.getSupportFragmentManager().executePendingTransactions();
        leaveAfter(0);
    }
}
