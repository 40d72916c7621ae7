package com.pelmeza.socialapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pelmeza.socialapp.Activity.ChatActivity;
import com.pelmeza.socialapp.Activity.LoginActivity;
import com.pelmeza.socialapp.Activity.MainActivity;
import com.pelmeza.socialapp.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTestBase {

    private Intent startAfterOneSecond(Intent intent) {
        StartActivity start = launch(StartActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void newUserSeesTheFourPagesThenLogin() {
        Intent splash = startAfterOneSecond(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        SplashActivity pages = launch(SplashActivity.class, splash);
        for (int i = 0; i < 4; i++) click(pages, R.id.btn_next);
        assertEquals(LoginActivity.class.getName(), nextStarted(pages).getComponent().getClassName());
        // Not the first time any more: straight to LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted(launch(SplashActivity.class)).getComponent().getClassName());
    }

    @Test
    public void signedInUserReachesMain() throws Exception {
        signIn(newUser("alice"));
        assertEquals(MainActivity.class.getName(), nextStarted(launch(SplashActivity.class)).getComponent().getClassName());
    }

    @Test
    public void chatNotificationOpensTheChat() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .putExtra("ScreenTag", "cht_msg").putExtra("snd_auto_u_id", "1002")
                .putExtra("snd_username", "bob").putExtra("snd_fullname", "Bob B").putExtra("snd_user_id", "2");
        Intent chat = startAfterOneSecond(push);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("1002", chat.getStringExtra("Nid"));
        assertEquals("bob", chat.getStringExtra("name"));
        assertEquals("Bob B", chat.getStringExtra("fullname"));
        assertEquals("2", chat.getStringExtra("userid"));
    }

    @Test
    public void otherNotificationOpensMainWithTheNoticeFlag() {
        Intent main = startAfterOneSecond(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .putExtra("ScreenTag", "post_agree"));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("notification"));
    }
}
