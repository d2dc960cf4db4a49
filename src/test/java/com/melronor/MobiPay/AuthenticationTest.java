/*
 * Robolectric tests that walk the sign-in, sign-up, change-password and logout screens the way a
 * user would. Accounts are created by posting straight to Wallet; then screens are built, fields
 * typed and buttons clicked. click waits until a tap either starts an activity or raises an alert,
 * and open checks that the started intent targets the expected screen before building it. Results
 * are read from that intent, from the alert text and from the values left in Prefs.
 */
package com.melronor.MobiPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.melronor.MobiPay.activity.authentication.BusinessRegisterActivity;
import com.melronor.MobiPay.activity.authentication.ChangePasswordActivity;
import com.melronor.MobiPay.activity.authentication.ForgotPasswordActivity;
import com.melronor.MobiPay.activity.authentication.LoginActivity;
import com.melronor.MobiPay.activity.authentication.RegisterActivity;
import com.melronor.MobiPay.activity.authentication.RegisterRoleActivity;
import com.melronor.MobiPay.activity.authentication.SigninSignupActivity;
import com.melronor.MobiPay.activity.authentication.TermsConditionActivity;
import com.melronor.MobiPay.helper.Constants;
import com.melronor.MobiPay.helper.Prefs;
import com.melronor.MobiPay.helper.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * Assertions that a Prefs key is empty rely on each test beginning with empty preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationTest {

    /**
     * Paired with start() below. JUnit runs it after each test, whether the test passed or failed.
     */
    @After
    public void settle() throws Exception {
        Wallet.settle();
    }

    /**
     * Runs before each test, so every post, click and waitFor that follows goes to a Wallet
     * started for that test.
     */
    @Before
    public void server() throws Exception {
        Wallet.start();
    }

    static String email() {
        return "u" + System.nanoTime() + "@mail.com";
    }

    /** Posts JSON to the server replacement; returns the reply's data object. */
    static JSONObject post(String path, String... kv) throws Exception {
        // kv alternates keys and values, e.g. "email", email, "password", hash. A reply whose
        // success is not "yes" yields null instead of throwing, which lets tests assert that a
        // login failed.
        JSONObject reply = Wallet.post(path, kv);
        return reply.getString("success").equals("yes") ? reply.getJSONObject("data") : null;
    }

    /**
     * Creates the account by a direct post, skipping the forms. business picks the business
     * endpoint and fills business_name, which stays empty for consumers. The password is hashed
     * with Utils.get_SHA_512_SecurePassword before sending; the sign-in tests then log in through
     * the form with the plain text.
     */
    static JSONObject account(String email, String password, boolean business) throws Exception {
        return post(business ? "business/business_registration" : "authentication/registration", "email", email,
                "password", Utils.get_SHA_512_SecurePassword("", password), "first_name", "Ann", "last_name", "Lee",
                "business_name", business ? "Ann's Shop" : "");
    }

    /**
     * Checks credentials outside the UI. type is "0" for a consumer or "1" for a business, the
     * same codes the tests expect in Constants.USERTYPE.
     */
    static JSONObject login(String email, String password, String type) throws Exception {
        return post("authentication/login", "email", email, "password", Utils.get_SHA_512_SecurePassword("", password), "user_type", type);
    }

    /**
     * Returns null unless the newest dialog is an AlertDialog that is still showing, so a dialog
     * that was already dismissed does not count.
     */
    static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? ((TextView) d.findViewById(android.R.id.message)).getText().toString() : null;
    }

    /**
     * Used for messages that come from a server reply: it polls until an alert is up, then reads
     * it. Validation messages are read with alert() directly, because they appear during the click
     * itself.
     */
    static String waitAlert() throws Exception {
        Wallet.waitFor(() -> alert() != null);
        return alert();
    }

    /**
     * Sets the field's text directly; no key events are sent.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns the intent of the activity the tap started and removes it from the queue, or null
     * when the tap only raised an alert. peek leaves the queue untouched while waiting; get then
     * consumes the intent, so a later click sees only its own start.
     */
    static Intent click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        Wallet.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || alert() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * setup() takes the activity through create, start and resume until it is visible, so its
     * views can be found and clicked at once.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Starts from the sign-in/sign-up chooser, as a user would, and follows its sign-in button.
     */
    private LoginActivity loginScreen() throws Exception {
        SigninSignupActivity start = Robolectric.buildActivity(SigninSignupActivity.class).setup().get();
        return open(LoginActivity.class, click(start, R.id.btnSignin));
    }

    /**
     * box is the account-type checkbox, R.id.cbConsumer or R.id.cbBusiness. The result is whatever
     * click returns: the started intent on success, or null when the screen only showed an alert.
     */
    private Intent signIn(String email, String password, int box) throws Exception {
        LoginActivity login = loginScreen();
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, password);
        login.findViewById(box).performClick();
        return click(login, R.id.rlLogin);
    }

    @Test
    public void signInAsConsumerSavesSessionAndOpensHome() throws Exception {
        String email = email();
        // The id returned by the direct registration is the one sign-in must save as USER_ID.
        String id = account(email, "secret12", false).getString("user_id");
        Intent main = signIn(email, "secret12", R.id.cbConsumer);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Home", main.getStringExtra("fragment"));
        assertEquals(id, Prefs.getString(Constants.USER_ID, ""));
        // USERTYPE "0" marks a consumer, and a new account's balance is stored as "0.00".
        assertEquals("0", Prefs.getString(Constants.USERTYPE, ""));
        assertEquals("Ann", Prefs.getString(Constants.FIRSTNAME, ""));
        assertEquals("0.00", Prefs.getString(Constants.MYBALANCE, ""));
    }

    @Test
    public void signInRoutesABusinessToTransactions() throws Exception {
        String email = email();
        account(email, "secret12", true);
        Intent main = signIn(email, "secret12", R.id.cbBusiness);
        // A business account lands on the transaction list instead of Home, with type "1" and its
        // business name saved.
        assertEquals("TransactionHistory", main.getStringExtra("fragment"));
        assertEquals("1", Prefs.getString(Constants.USERTYPE, ""));
        assertEquals("Ann's Shop", Prefs.getString(Constants.BUSINESSNAME, ""));
    }

    @Test
    public void refusedSignInShowsTheServersMessageAndClearsThePassword() throws Exception {
        String email = email();
        account(email, "secret12", false);
        LoginActivity login = loginScreen();
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, "wrong123");
        login.findViewById(R.id.cbConsumer).performClick();
        // A refused sign-in starts no activity, so click returns null once the alert is up.
        assertEquals(null, click(login, R.id.rlLogin));
        assertEquals("Invalid e-mail, password or account type.", waitAlert());
        // The password box is emptied and no session is saved.
        assertEquals("", ((EditText) login.findViewById(R.id.etPassword)).getText().toString());
        assertEquals("", Prefs.getString(Constants.USER_ID, ""));
    }

    @Test
    public void signInValidationMessages() throws Exception {
        LoginActivity login = loginScreen();
        // Validation runs during the click, before any request, so alert() is read without
        // waiting. The checks come in order: blank e-mail, then malformed e-mail, then blank
        // password.
        login.findViewById(R.id.rlLogin).performClick();
        assertEquals(login.getString(R.string.email_blank_msg), alert());
        // "ann@mail" is rejected as malformed.
        type(login, R.id.etEmail, "ann@mail");
        login.findViewById(R.id.rlLogin).performClick();
        assertEquals(login.getString(R.string.email_valid_msg), alert());
        type(login, R.id.etEmail, "ann@mail.com");
        login.findViewById(R.id.rlLogin).performClick();
        assertEquals(login.getString(R.string.password_blank_msg), alert());
        // A hyphen in the domain passes the e-mail check, so the message is still the
        // blank-password one.
        type(login, R.id.etEmail, "ann@my-mail.com");
        login.findViewById(R.id.rlLogin).performClick();
        assertEquals(login.getString(R.string.password_blank_msg), alert());
    }

    @Test
    public void forgotPasswordShowsTheServersMessage() throws Exception {
        String email = email();
        account(email, "secret12", false);
        // Forgot password is reached through the sign-in screen's link. The reply names the
        // address, and the e-mail field is cleared afterwards.
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class, click(loginScreen(), R.id.tvForgotPassword));
        type(forgot, R.id.etEmail, email);
        forgot.findViewById(R.id.cbConsumer).performClick();
        forgot.findViewById(R.id.rlResetPassword).performClick();
        assertEquals("Password reset instructions were sent to " + email + ".", waitAlert());
        assertEquals("", ((EditText) forgot.findViewById(R.id.etEmail)).getText().toString());
    }

    /**
     * Sign-up chooser, then the role screen's consumer button, then the consumer form.
     */
    private RegisterActivity consumerForm() throws Exception {
        SigninSignupActivity start = Robolectric.buildActivity(SigninSignupActivity.class).setup().get();
        RegisterRoleActivity role = open(RegisterRoleActivity.class, click(start, R.id.btnSignup));
        return open(RegisterActivity.class, click(role, R.id.btnUser));
    }

    @Test
    public void registerAConsumerCreatesTheAccountAndOpensHome() throws Exception {
        String email = email();
        RegisterActivity form = consumerForm();
        type(form, R.id.etFirstname, "Bob");
        type(form, R.id.etLastname, "Ray");
        type(form, R.id.etEmail, email);
        type(form, R.id.etPassword, "secret12");
        type(form, R.id.etConfirmPassword, "secret12");
        type(form, R.id.etPhonenumber, "5551234567");
        Intent main = click(form, R.id.rlRegister);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("Home", main.getStringExtra("fragment"));
        assertEquals("0", Prefs.getString(Constants.USERTYPE, ""));
        // Logs in outside the UI to prove three things: the account exists, its id is the one
        // saved as USER_ID, and the phone number was stored.
        JSONObject user = login(email, "secret12", "0");
        assertEquals(user.getString("user_id"), Prefs.getString(Constants.USER_ID, ""));
        assertEquals("5551234567", user.getString("telephone"));
    }

    @Test
    public void registrationValidationMessages() throws Exception {
        RegisterActivity form = consumerForm();
        // The names are filled once and stay filled, so they never cause the alerts checked below.
        type(form, R.id.etFirstname, "Bob");
        type(form, R.id.etLastname, "Ray");
        // Each row holds e-mail, password and confirmation, and messages[i] is the alert expected
        // for row i. Rows 3 and 4 show that a seven-letter password without digits and a
        // six-character one with digits both fail the password rule. abc1234 against abc1235 gets
        // through to the mismatch check.
        String[][] cases = {{"", "", ""}, {"bob@", "", ""}, {"bob@mail.com", "abcdefg", ""},
                {"bob@mail.com", "abc123", ""}, {"bob@mail.com", "abc1234", "abc1235"}};
        int[] messages = {R.string.email_blank_msg, R.string.email_valid_msg, R.string.password_valid_msg,
                R.string.password_valid_msg, R.string.password_mismatch};
        for (int i = 0; i < cases.length; i++) {
            type(form, R.id.etEmail, cases[i][0]);
            type(form, R.id.etPassword, cases[i][1]);
            type(form, R.id.etConfirmPassword, cases[i][2]);
            form.findViewById(R.id.rlRegister).performClick();
            assertEquals(form.getString(messages[i]), alert());
        }
        // The fields keep the last row's values. With a fresh e-mail and a matching confirmation,
        // the still-empty phone number is the only thing left to report.
        type(form, R.id.etEmail, email());
        type(form, R.id.etConfirmPassword, "abc1234");
        form.findViewById(R.id.rlRegister).performClick();
        assertEquals(form.getString(R.string.phonenumber_blank_msg), alert());
    }

    @Test
    public void registeringATakenEmailShowsTheServersMessage() throws Exception {
        String email = email();
        account(email, "secret12", false);
        RegisterActivity form = consumerForm();
        String[] values = {"Bob", "Ray", email, "secret12", "secret12", "555"};
        int[] ids = {R.id.etFirstname, R.id.etLastname, R.id.etEmail, R.id.etPassword, R.id.etConfirmPassword, R.id.etPhonenumber};
        for (int i = 0; i < ids.length; i++) type(form, ids[i], values[i]);
        form.findViewById(R.id.rlRegister).performClick();
        // The server refuses the duplicate address, and no session is stored.
        assertEquals("This e-mail is already registered.", waitAlert());
        assertEquals("", Prefs.getString(Constants.USER_ID, ""));
    }

    @Test
    public void registerABusinessCreatesTheAccountAndOpensTransactions() throws Exception {
        String email = email();
        // Starts at the role screen directly, skipping the chooser.
        RegisterRoleActivity role = Robolectric.buildActivity(RegisterRoleActivity.class).setup().get();
        BusinessRegisterActivity form = open(BusinessRegisterActivity.class, click(role, R.id.btnBusiness));
        // ids and values are parallel arrays: values[i] goes into ids[i].
        int[] ids = {R.id.etBusinessname, R.id.etFirstname, R.id.etLastname, R.id.etEmail, R.id.etPassword,
                R.id.etConfirmPassword, R.id.etPhonenumber, R.id.etTagLine, R.id.etBusinessAddress, R.id.etAddressone,
                R.id.etCity, R.id.etState, R.id.etZipcode};
        String[] values = {"Bob's Cafe", "Bob", "Ray", email, "secret12", "secret12", "5551234567", "Good coffee",
                "1 Main St", "Suite 2", "Springfield", "IL", "62701"};
        for (int i = 0; i < ids.length; i++) type(form, ids[i], values[i]);
        Intent main = click(form, R.id.rlRegister);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("TransactionHistory", main.getStringExtra("fragment"));
        assertEquals("1", Prefs.getString(Constants.USERTYPE, ""));
        assertEquals("Bob's Cafe", Prefs.getString(Constants.BUSINESSNAME, ""));
        // The direct login shows that the city and the tagline were stored; the server returns the
        // tagline as about.
        JSONObject user = login(email, "secret12", "1");
        assertEquals(user.getString("user_id"), Prefs.getString(Constants.USER_ID, ""));
        assertEquals("Springfield", user.getString("city"));
        assertEquals("Good coffee", user.getString("about"));
    }

    @Test
    public void termsLinkOnEitherRegisterScreenShowsTheServersTerms() throws Exception {
        // Both register screens link to the terms page, but only the consumer one is opened. Its
        // WebView receives the terms markup through loadDataWithBaseURL, which the shadow records.
        Intent terms = click(consumerForm(), R.id.tvtermscondition);
        BusinessRegisterActivity business = Robolectric.buildActivity(BusinessRegisterActivity.class).setup().get();
        assertEquals(TermsConditionActivity.class.getName(), click(business, R.id.tvtermscondition).getComponent().getClassName());
        TermsConditionActivity page = open(TermsConditionActivity.class, terms);
        WebView web = page.findViewById(R.id.wvTermsOfUse);
        // The page loads after the server replies, so the test polls for the first recorded load.
        Wallet.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>Terms and Conditions</h2>"));
    }

    /**
     * Skips the sign-in screen. It creates an account, writes the session keys to Prefs directly,
     * then launches MainActivity on the start fragment for that account type. The drawer is opened
     * without animation so its views can be clicked right away.
     */
    private MainActivity signedIn(boolean business) throws Exception {
        JSONObject a = account(email(), "secret12", business);
        Prefs.putString(Constants.USER_ID, a.getString("user_id"));
        Prefs.putString(Constants.USERTYPE, business ? "1" : "0");
        Prefs.putString(Constants.FIRSTNAME, "Ann");
        Prefs.putString(Constants.LASTNAME, "Lee");
        Prefs.putString(Constants.BUSINESSNAME, a.getString("business_name"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("fragment", business ? "TransactionHistory" : "Home")).setup().get();
        // Called with a condition that already holds, as a single pass of waitFor before the
        // drawer is used.
        Wallet.waitFor(() -> true);
        main.drawer.openDrawer(GravityCompat.START, false);
        return main;
    }

    /**
     * Tapping the name in the drawer swaps in the profile fragment. Its change-password icon
     * exists only once that fragment's view has been created, hence the wait.
     */
    private ChangePasswordActivity changePasswordScreen(boolean business) throws Exception {
        MainActivity main = signedIn(business);
        main.findViewById(R.id.tvFullname).performClick();
        Wallet.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView() != null);
        return open(ChangePasswordActivity.class, click(main, R.id.ivChangePassword));
    }

    @Test
    public void changePasswordFromTheProfileStoresTheNewPassword() throws Exception {
        // Runs once per account type, and each pass makes its own account and screens.
        for (boolean business : new boolean[]{false, true}) {
            ChangePasswordActivity screen = changePasswordScreen(business);
            type(screen, R.id.etCurrentPassword, "secret12");
            type(screen, R.id.etPassword, "newpass34");
            type(screen, R.id.etConfirmPassword, "newpass34");
            screen.findViewById(R.id.rlChangePassword).performClick();
            assertEquals("Your password has been changed.", waitAlert());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // Closing the success alert with its negative button must finish the screen.
            Wallet.waitFor(screen::isFinishing);
            // The e-mail is looked up by the saved id. A direct login with the new password must
            // then succeed, giving non-null data.
            JSONObject user = post("authentication/get_user_detail", "user_id", Prefs.getString(Constants.USER_ID, ""));
            assertTrue(login(user.getString("email"), "newpass34", business ? "1" : "0") != null);
        }
    }

    @Test
    public void changePasswordMessages() throws Exception {
        ChangePasswordActivity screen = changePasswordScreen(false);
        // Checks run in order: blank current password, blank new password, new password failing
        // the rule (short1, six characters), blank confirmation, mismatch.
        String[][] cases = {{"", "", ""}, {"secret12", "", ""}, {"secret12", "short1", ""},
                {"secret12", "newpass34", ""}, {"secret12", "newpass34", "newpass35"}};
        int[] messages = {R.string.currentpassword_blank_msg, R.string.newpassword_blank_msg, R.string.password_valid_msg,
                R.string.confirm_password_blank_msg, R.string.password_mismatch};
        for (int i = 0; i < cases.length; i++) {
            type(screen, R.id.etCurrentPassword, cases[i][0]);
            type(screen, R.id.etPassword, cases[i][1]);
            type(screen, R.id.etConfirmPassword, cases[i][2]);
            screen.findViewById(R.id.rlChangePassword).performClick();
            assertEquals(screen.getString(messages[i]), alert());
        }
        // etPassword still holds newpass34 from the last row. Matching the confirmation lets the
        // request go out, and the server then rejects the wrong current password.
        type(screen, R.id.etCurrentPassword, "wrong123");
        type(screen, R.id.etConfirmPassword, "newpass34");
        screen.findViewById(R.id.rlChangePassword).performClick();
        assertEquals("The current password is wrong.", waitAlert());
    }

    @Test
    public void logoutClearsTheSessionAndOpensSignIn() throws Exception {
        MainActivity main = signedIn(false);
        main.findViewById(R.id.ivLogout).performClick();
        // The logout icon first asks for confirmation, and the positive button performs the
        // logout.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.logout_confirm), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wallet.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(SigninSignupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // All seven keys must be empty afterwards. The key is passed as the failure message, so a
        // leftover value is named.
        for (String key : new String[]{Constants.USER_ID, Constants.USERTYPE, Constants.FIRSTNAME, Constants.LASTNAME,
                Constants.BUSINESSNAME, Constants.MYBALANCE, Constants.IMAGE})
            assertEquals(key, "", Prefs.getString(key, ""));
    }
}
