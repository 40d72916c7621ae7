/*
 * Robolectric tests for app start. StartActivity chooses the next screen after a one-second delay,
 * and SplashActivity sends a first-time user through four pages to login, a returning one straight
 * to login, and a signed-in user to MainActivity. A notification tag other than chat opens
 * MainActivity with the "notification" flag that makes it show the activities list at once.
 */
package com.pelmeza.socialapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pelmeza.socialapp.Activity.LoginActivity;
import com.pelmeza.socialapp.Activity.MainActivity;
import com.pelmeza.socialapp.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void newUserSeesTheFourPagesThenLogin() {
        Intent splash = startAfterOneSecond(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        assertStarted(SplashActivity.class, splash);

        SplashActivity pages = launch(SplashActivity.class, splash);
        // Each `btn_next` click advances a page. The fourth click leaves the pages for
        // LoginActivity, and the pages are then marked as seen.
        for (int i = 0; i < 4; i++) click(pages, R.id.btn_next);
        assertStarted(LoginActivity.class, nextStarted(pages));
        // Not the first time any more: straight to LoginActivity.
        assertStarted(LoginActivity.class, nextStarted(launch(SplashActivity.class)));
    }

    @Test
    public void signedInUserReachesMain() throws Exception {
        signIn(newUser("alice"));
        assertStarted(MainActivity.class, nextStarted(launch(SplashActivity.class)));
    }

    @Test
    public void otherNotificationOpensMainWithTheNoticeFlag() {
        Intent main = startAfterOneSecond(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .putExtra("ScreenTag", "post_agree"));
        assertStarted(MainActivity.class, main);
        assertEquals("1", main.getStringExtra("notification"));
    }
}
