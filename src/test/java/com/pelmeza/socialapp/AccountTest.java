/*
 * Drives the app's sign-in, Google sign-in, sign-up and password-reset screens under Robolectric
 * against the per-test backend server that AppTestBase starts. Each test checks two things: the
 * screen that a flow starts next, and what ended up in the SessionManager and the server's store.
 * The helpers chain the screens. signInWith fills LoginActivity and waits for the next started
 * intent, and chosenAccount with answerChooser feed a parcel-built GoogleSignInAccount back as the
 * result of the sign-in intent. otpSentTo walks from login through reset to OTP input. Users are
 * seeded with newUser or by calling the server directly.
 */
package com.pelmeza.socialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.gson.JsonObject;
import com.pelmeza.socialapp.Activity.CategorySelectionActivity;
import com.pelmeza.socialapp.Activity.IntroActivity;
import com.pelmeza.socialapp.Activity.LoginActivity;
import com.pelmeza.socialapp.Activity.MainActivity;
import com.pelmeza.socialapp.Activity.ResetPasswordActivity;
import com.pelmeza.socialapp.Activity.ResetPasswordInputActivity;
import com.pelmeza.socialapp.Activity.SignUpActivity;
import com.pelmeza.socialapp.Activity.UploadProfilePictureActivity;
import com.pelmeza.socialapp.Util.SessionManager;
import com.pelmeza.socialapp.host.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /**
     * Built on the same application as the launched activities, so its getters show what the
     * screens stored during each flow.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    /**
     * Returns the intent of whatever LoginActivity starts once the server's reply is handled.
     * nextStarted idles the main looper until an intent appears, so a flow that only shows a toast
     * fails with the 30-second timeout instead of returning.
     */
    private Intent signInWith(String address, String password) {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.edt_email_phone, address);
        type(login, R.id.edt_password, password);
        click(login, R.id.btn_sign_in);
        return nextStarted(login);
    }

    /** What the device's account chooser hands back: a Google account built from its parcel form. */
    private static Intent chosenAccount(String id, String email, String name) {
        // The account is written in SafeParcel form. An object header is opened, each value goes
        // under its field number (id under 2, email under 4 and 9, name under 5), and closing the
        // header fills in the object's length.
        Parcel p = Parcel.obtain();
        int h = SafeParcelWriter.beginObjectHeader(p);
        SafeParcelWriter.writeInt(p, 1, 3);
        SafeParcelWriter.writeString(p, 2, id, false);
        SafeParcelWriter.writeString(p, 4, email, false);
        SafeParcelWriter.writeString(p, 5, name, false);
        SafeParcelWriter.writeString(p, 9, email, false);
        SafeParcelWriter.finishObjectHeader(p, h);
        // Writing leaves the position at the end, so it is rewound before the CREATOR reads the
        // same bytes back.
        p.setDataPosition(0);
        GoogleSignInAccount account = GoogleSignInAccount.CREATOR.createFromParcel(p);
        p.recycle();
        return new Intent().putExtra("googleSignInAccount", account);
    }

    /** The device's account chooser answers the sign-in intent that LoginActivity started. */
    private static void answerChooser(LoginActivity login, int resultCode, Intent data) {
        // Checks that the started intent targets Google's sign-in hub before answering it, so the
        // test fails if the button started any other screen. receiveResult then hands the code and
        // data to the activity's result handling.
        Intent chooser = shadowOf(login).getNextStartedActivity();
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity", chooser.getComponent().getClassName());
        shadowOf(login).receiveResult(chooser, resultCode, data);
    }

    @Test
    public void signInRoutesToIntroOnceThenHome() throws Exception {
        // newUser has already chosen a category and given about data, so this account has no
        // missing step.
        JsonObject user = newUser("alice");
        assertStarted(IntroActivity.class, signInWith("alice@example.com", "password1"));
        assertTrue(session.isLogin());
        assertEquals(id(user), session.getUserId());
        assertEquals("email", session.getLoginby());   // the save ran to its end
        assertEquals(server.store.sessions.get(session.getaCode()).userId, session.getUserId());

        // The same credentials route differently the second time: IntroActivity is shown only on
        // the first sign-in.
        assertStarted(MainActivity.class, signInWith("alice@example.com", "password1"));
    }

    @Test
    public void signInRoutesUnfinishedAccountsToTheirMissingStep() throws Exception {
        // Bob signs up with a phone number and stops there, so sign-in routes him to category
        // selection first.
        call("SIGN_UP_CALL", json("fullname", "Bob B", "username", "bob", "user_email_mobile", "9876543210", "password", "password1"));
        assertStarted(CategorySelectionActivity.class, signInWith("9876543210", "password1"));

        JsonObject carol = call("SIGN_UP_CALL", json("fullname", "Carol C", "username", "carol",
                "user_email_mobile", "carol@example.com", "password", "password1"));
        // Carol has chosen category 2 but given no picture, so she is routed to the upload step,
        // and the session holds that category's name.
        call("PROFILE_UPDATE", as(carol, "cat_ids", "2"));
        assertStarted(UploadProfilePictureActivity.class, signInWith("carol@example.com", "password1"));
        assertEquals("Sports", session.getSelectCategory());
    }

    @Test
    public void signInRefusesEmptyFieldsAndWrongPassword() throws Exception {
        newUser("alice");
        LoginActivity login = launch(LoginActivity.class);
        // The empty-field checks run on the device in order, email before password. Their toasts
        // are shown at once, so the latest toast is read without waiting. The wrong password needs
        // the server, so assertToast waits for its toast.
        click(login, R.id.btn_sign_in);
        assertEquals("Please Enter Email/Phone!!!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_email_phone, "alice@example.com");
        click(login, R.id.btn_sign_in);
        assertEquals("Please Enter Password!!!", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edt_password, "wrong-password");
        click(login, R.id.btn_sign_in);
        assertToast(login, "Invalid username or password");
        assertFalse(session.isLogin());
    }

    @Test
    public void googleSignInCreatesTheAccountThenSignsItInAgain() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btn_google);
        // The Google button starts the chooser for a result with request code 100.
        ShadowActivity.IntentForResult chooser = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(100, chooser.requestCode);
        // An unknown Google id creates a new account. That account has no category yet, so sign-in
        // goes to category selection, and the session takes "gmail" plus the account's name and
        // email.
        answerChooser(login, Activity.RESULT_OK, chosenAccount("g-42", "dana@gmail.com", "Dana D"));
        assertStarted(CategorySelectionActivity.class, nextStarted(login));
        assertEquals("gmail", session.getLoginby());
        assertEquals("Dana D", session.getFullname());
        assertEquals("dana@gmail.com", session.getEmailAddress());
        String userId = session.getUserId();

        // Signing in again with the same id "g-42" reuses the user made above: same user id, and
        // still only one user in the store.
        login = launch(LoginActivity.class);
        click(login, R.id.btn_google);
        answerChooser(login, Activity.RESULT_OK, chosenAccount("g-42", "dana@gmail.com", "Dana D"));
        assertStarted(CategorySelectionActivity.class, nextStarted(login));
        assertEquals(userId, session.getUserId());
        assertEquals(1, server.store.users.size());
    }

    @Test
    public void googleSignInNeverTakesOverAPasswordAccount() throws Exception {
        newUser("alice");
        newUser("bob");
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btn_google);
        // The chosen account's email belongs to alice's password account, and the server refuses
        // it instead of linking the two.
        answerChooser(login, Activity.RESULT_OK, chosenAccount("g-7", "alice@example.com", "Alice"));
        assertToast(login, "Invalid username or password");

        // The screen's request still holds the Google keys: another account's e-mail and a wrong password.
        int shown = ShadowToast.shownToastCount();
        type(login, R.id.edt_email_phone, "bob@example.com");
        type(login, R.id.edt_password, "wrong-password");
        click(login, R.id.btn_sign_in);
        // The latest toast already has this text, so the wait is on the toast count growing.
        // Otherwise a stale toast would pass at once.
        idleUntil(() -> ShadowToast.shownToastCount() > shown);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        assertFalse(session.isLogin());
        // Neither seeded user was given a Google token by the refused attempts.
        for (Store.User u : server.store.users.values()) assertEquals(null, u.gmailToken);
    }

    @Test
    public void googleSignInCancelledShowsLoginFailed() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btn_google);
        // A cancelled chooser shows the local failure toast without a server call and leaves
        // nobody signed in.
        answerChooser(login, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Login Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(session.isLogin());
    }

    @Test
    public void signUpFromLoginCreatesTheAccountAndRoutesToCategories() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.ll_sign_up);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertStarted(SignUpActivity.class, next);

        // The sign-up screen is launched with the very intent that the login link started.
        SignUpActivity signUp = launch(SignUpActivity.class, next);
        type(signUp, R.id.edt_full_name, "Erin E");
        type(signUp, R.id.edt_username, "erin");
        type(signUp, R.id.edt_email_phone, "erin@example.com");
        type(signUp, R.id.edt_password, "password1");
        click(signUp, R.id.btn_sign_up);
        assertStarted(CategorySelectionActivity.class, nextStarted(signUp));
        assertEquals("erin", session.getUsername());
        assertEquals("erin", server.store.user(session.getUserId()).username);
        assertEquals("password1", server.store.userByAddress("erin@example.com").password);
    }

    @Test
    public void signUpRefusesEmptyFieldsAndTakenNames() throws Exception {
        newUser("alice");
        SignUpActivity signUp = launch(SignUpActivity.class);
        type(signUp, R.id.edt_full_name, "Alice Two");
        // With only the full name filled, the username check fails first. With username and email
        // filled, the password check fails next.
        click(signUp, R.id.btn_sign_up);
        assertEquals("Please Enter Username!!!", ShadowToast.getTextOfLatestToast());
        // "ALICE" differs from the seeded "alice" only in case, yet the server reports it as
        // taken.
        type(signUp, R.id.edt_username, "ALICE");
        type(signUp, R.id.edt_email_phone, "other@example.com");
        click(signUp, R.id.btn_sign_up);
        assertEquals("Please Enter Password!!!", ShadowToast.getTextOfLatestToast());

        type(signUp, R.id.edt_password, "password1");
        click(signUp, R.id.btn_sign_up);
        assertToast(signUp, "Username already taken");
        type(signUp, R.id.edt_username, "alice2");
        // A fresh username with alice's email is refused for the email, and neither attempt added
        // a user.
        type(signUp, R.id.edt_email_phone, "alice@example.com");
        click(signUp, R.id.btn_sign_up);
        assertToast(signUp, "E-mail already registered");
        assertEquals(1, server.store.users.size());
    }

    /**
     * Follows the forgot link to ResetPasswordActivity, submits the address and checks that it is
     * passed on as "number_email". Returns the launched OTP input screen, whose "otp" extra is a
     * token rather than the code.
     */
    private ResetPasswordInputActivity otpSentTo(String address) {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.txt_forgot);
        ResetPasswordActivity reset = launch(ResetPasswordActivity.class, shadowOf(login).getNextStartedActivity());
        type(reset, R.id.edt_email_phone, address);
        click(reset, R.id.btn_sign_in);
        Intent next = nextStarted(reset);
        assertStarted(ResetPasswordInputActivity.class, next);
        assertEquals(address, next.getStringExtra("number_email"));
        return launch(ResetPasswordInputActivity.class, next);
    }

    @Test
    public void passwordResetWithTheOtpSetsTheNewPassword() throws Exception {
        newUser("alice");
        ResetPasswordInputActivity input = otpSentTo("alice@example.com");
        // The code is looked up in the server's OTP table by that token. assertFalse checks that
        // the token does not carry the code inside it.
        String token = input.getIntent().getStringExtra("otp");
        String code = server.store.otps.get(token).code;   // printed on the server's console
        assertFalse(token.contains(code));
        typeOtp(input, code);
        type(input, R.id.edt_new_password, "newpassword");
        type(input, R.id.edt_confirm_password, "newpassword");
        click(input, R.id.btn_update);
        assertStarted(LoginActivity.class, nextStarted(input));

        assertStarted(IntroActivity.class, signInWith("alice@example.com", "newpassword"));
        // After the reset, the old password is refused when called directly.
        assertFalse(call("LOGIN_RESPONSE_CALL", json("user_email_mobile", "alice@example.com", "password", "password1"))
                .get("status").getAsBoolean());
    }

    @Test
    public void passwordResetRefusesUnknownAccountInvalidEmailAndWrongOtp() throws Exception {
        newUser("alice");
        ResetPasswordActivity reset = launch(ResetPasswordActivity.class);
        // "alice@" fails the screen's own email check before any request is made.
        type(reset, R.id.edt_email_phone, "alice@");
        click(reset, R.id.btn_sign_in);
        assertEquals("Please Enter Valid Email!!!", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.edt_email_phone, "nobody@example.com");
        click(reset, R.id.btn_sign_in);
        assertToast(reset, "No account found");

        ResetPasswordInputActivity input = otpSentTo("alice@example.com");
        String code = server.store.otps.get(input.getIntent().getStringExtra("otp")).code;
        // Changes only the first digit so the code surely differs. For example "912345" becomes
        // "012345", and "123456" becomes "923456".
        typeOtp(input, code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
        type(input, R.id.edt_new_password, "newpassword");
        type(input, R.id.edt_confirm_password, "newpassword");
        click(input, R.id.btn_update);
        assertToast(input, "Invalid OTP");
        // The refused OTP left the stored password unchanged.
        assertEquals("password1", server.store.userByAddress("alice@example.com").password);
    }
}
