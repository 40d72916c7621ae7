/*
 * Robolectric tests for the account-settings area: sign out, Google accounts, changing password,
 * changing e-mail or phone with an OTP, and the about page. Most tests sign alice in with this
 * device's ANDROID_ID and open settings from MainActivity's drawer. They then drive each screen
 * and check three things: the started intent, the SessionManager state the app wrote, and the
 * backend store through `server.store`. `works` asks the backend whether a user id and a_code
 * still form a valid session.
 */
package com.pelmeza.socialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.pelmeza.socialapp.Activity.AboutPelmeZaActivity;
import com.pelmeza.socialapp.Activity.AccountSettingActivity;
import com.pelmeza.socialapp.Activity.ChangeEmailPhoneActivity;
import com.pelmeza.socialapp.Activity.ChangeEmailPhoneVerifyOTPActivity;
import com.pelmeza.socialapp.Activity.ChangePasswordActivity;
import com.pelmeza.socialapp.Activity.LoginActivity;
import com.pelmeza.socialapp.Activity.MainActivity;
import com.pelmeza.socialapp.Util.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SettingsTest extends AppTestBase {

    /**
     * This reads the same stored session the app writes, so assertions see what the app saved
     * after each step.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    private static Intent started(Activity a, Class<?> screen) {
        Intent next = nextStarted(a);
        assertStarted(screen, next);
        return next;
    }

    /** The drawer row of MainActivity at that position, tapped. */
    private static Intent fromDrawer(int position, Class<?> screen) {
        MainActivity main = launch(MainActivity.class);
        drawer(main, position);
        return started(main, screen);
    }

    /** alice, signed in on this device; the settings screen opened from the drawer. */
    private AccountSettingActivity settings() throws Exception {
        newUser("alice");
        // The login is sent with this device's ANDROID_ID as deviceKey, so the session belongs to
        // this device. `signOutEndsThisDevicesSessionOnly` relies on this when the app signs out.
        String device = Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        JsonObject login = json("user_email_mobile", "alice@example.com", "password", "password1");
        login.addProperty("deviceKey", device);
        signIn(call("LOGIN_RESPONSE_CALL", login));
        // Drawer position 3 starts AccountSettingActivity, which is launched from that intent.
        return launch(AccountSettingActivity.class, fromDrawer(3, AccountSettingActivity.class));
    }

    private boolean works(String userId, String aCode) throws Exception {
        // Category listing is used as a session probe. Its handler only authenticates and reads,
        // so probing changes nothing. The reply's status is read as true or false.
        return call("CATEGORY_SELECTION_MODEL_CALL", json("user_id", userId, "a_code", aCode)).get("status").getAsBoolean();
    }

    @Test
    public void signOutEndsThisDevicesSessionOnly() throws Exception {
        AccountSettingActivity settings = settings();
        assertEquals("alice", text(settings, R.id.txt_username));
        assertEquals("alice@example.com", text(settings, R.id.txt_email_phone));
        String userId = session.getUserId(), aCode = session.getaCode();
        // A second login for alice under deviceKey "tablet" opens a separate session with its own
        // a_code.
        String tablet = call("LOGIN_RESPONSE_CALL", json("user_email_mobile", "alice@example.com",
                "password", "password1", "deviceKey", "tablet")).get("a_code").getAsString();

        click(settings, R.id.rl_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        started(settings, LoginActivity.class);
        assertFalse(session.isLogin());
        assertEquals("", session.getaCode());
        assertFalse(works(userId, aCode));
        // Only this device's session ends: the stored a_code is emptied and rejected by the
        // server, while the tablet's a_code still works.
        assertTrue(works(userId, tablet));
    }

    @Test
    public void googleAccountHasNoPasswordOrChangeRows() throws Exception {
        // A login with `gmail_token` and no password creates a Google account, so there is no
        // password to change. Settings must hide the change-password row and `ll_change`.
        signIn(call("LOGIN_RESPONSE_CALL", json("user_email_mobile", "gina@gmail.com", "gmail_token", "g-7", "fullname", "Gina G")));
        AccountSettingActivity settings = launch(AccountSettingActivity.class);
        assertEquals(View.GONE, settings.findViewById(R.id.txt_change_password).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_change).getVisibility());
    }

    private ChangePasswordActivity changePassword(String oldPassword, String newPassword) throws Exception {
        AccountSettingActivity settings = settings();
        click(settings, R.id.txt_change_password);
        ChangePasswordActivity change = launch(ChangePasswordActivity.class, started(settings, ChangePasswordActivity.class));
        type(change, R.id.edt_old_password, oldPassword);
        type(change, R.id.edt_new_password, newPassword);
        type(change, R.id.edt_confirm_password, newPassword);
        click(change, R.id.btn_verify);
        return change;
    }

    @Test
    public void changePasswordSetsTheNewOne() throws Exception {
        ChangePasswordActivity change = changePassword("password1", "password2");
        idleUntil(change::isFinishing);
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
        // The new password is read from the backend store, not from the app.
        assertEquals("password2", server.store.userByAddress("alice@example.com").password);
    }

    @Test
    public void changePasswordRefusesAWrongOldPassword() throws Exception {
        ChangePasswordActivity change = changePassword("password9", "password2");
        // A wrong old password leaves the screen open and the stored password unchanged.
        assertToast(change, "Old password is wrong");
        assertFalse(change.isFinishing());
        assertEquals("password1", server.store.userByAddress("alice@example.com").password);
    }

    private ChangeEmailPhoneActivity changeScreen() throws Exception {
        AccountSettingActivity settings = settings();
        click(settings, R.id.txt_change_email_phone);
        return launch(ChangeEmailPhoneActivity.class, started(settings, ChangeEmailPhoneActivity.class));
    }

    /** Types the new address and returns the OTP screen that the reply opens. */
    private static ChangeEmailPhoneVerifyOTPActivity submit(ChangeEmailPhoneActivity change, String address) {
        // Submitting a valid new address makes the app open the OTP screen. That screen is
        // launched from the started intent so it receives its extras.
        type(change, R.id.edt_email_phone, address);
        click(change, R.id.btn_submit);
        return launch(ChangeEmailPhoneVerifyOTPActivity.class, started(change, ChangeEmailPhoneVerifyOTPActivity.class));
    }

    /** The OTP the server printed on its console for this screen's token. */
    private String otpOf(ChangeEmailPhoneVerifyOTPActivity verify) {
        // The screen's "code" extra holds the OTP token from the server's reply, and the store's
        // `otps` map is keyed by that token.
        return server.store.otps.get(verify.getIntent().getStringExtra("code")).code;
    }

    @Test
    public void changeEmailWithTheOtpSavesTheNewAddress() throws Exception {
        ChangeEmailPhoneVerifyOTPActivity verify = submit(changeScreen(), "alice.new@example.com");
        typeOtp(verify, otpOf(verify));
        click(verify, R.id.btn_verify);
        started(verify, MainActivity.class);
        // After the change the session stays signed in with a working a_code. The new e-mail is
        // written both to SessionManager and to the stored user.
        assertEquals("alice.new@example.com", session.getEmailAddress());
        assertEquals("alice.new@example.com", server.store.user(session.getUserId()).email);
        assertTrue(session.isLogin());
        assertTrue(works(session.getUserId(), session.getaCode()));
    }

    @Test
    public void changePhoneIsShownBeforeTheEmail() throws Exception {
        ChangeEmailPhoneVerifyOTPActivity verify = submit(changeScreen(), "9123456789");
        typeOtp(verify, otpOf(verify));
        click(verify, R.id.btn_verify);
        started(verify, MainActivity.class);
        assertEquals("9123456789", server.store.user(session.getUserId()).cellPhone);
        // Alice now has both an e-mail and a phone. The settings screen shows the phone in
        // `txt_email_phone`.
        assertEquals("9123456789", text(launch(AccountSettingActivity.class), R.id.txt_email_phone));
    }

    @Test
    public void changeEmailRefusesAnInvalidEmailAndAWrongOtp() throws Exception {
        ChangeEmailPhoneActivity change = changeScreen();
        type(change, R.id.edt_email_phone, "alice.new@");
        click(change, R.id.btn_submit);
        assertEquals("Please Enter Valid Email!!!", ShadowToast.getTextOfLatestToast());
        // An address without a domain is refused on the client side with a toast, and no OTP
        // screen is started.
        assertNull(shadowOf(change).getNextStartedActivity());

        ChangeEmailPhoneVerifyOTPActivity verify = submit(change, "alice.new@example.com");
        String code = otpOf(verify);
        // Replacing the first digit is sure to differ from the real code. For example, "4821"
        // becomes "9821" and "9821" becomes "0821".
        typeOtp(verify, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        click(verify, R.id.btn_verify);
        assertToast(verify, "Invalid OTP");
        assertEquals("alice@example.com", server.store.user(session.getUserId()).email);
    }

    @Test
    public void aboutPageLoadsTheServersPage() throws Exception {
        newUser("alice");
        signIn(call("LOGIN_RESPONSE_CALL", json("user_email_mobile", "alice@example.com", "password", "password1")));
        // Drawer position 4 opens the about screen, whose WebView loads the page from the
        // backend's base URL.
        AboutPelmeZaActivity about = launch(AboutPelmeZaActivity.class, fromDrawer(4, AboutPelmeZaActivity.class));
        String url = shadowOf((WebView) about.findViewById(R.id.web_about)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + "pages/about.html", url);

        // A plain HTTP request confirms the server really serves that page with an About heading.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(HttpURLConnection.HTTP_OK, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>About</h1>"));
        }
    }
}
