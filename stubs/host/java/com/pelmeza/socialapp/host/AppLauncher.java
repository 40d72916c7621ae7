/*
 * The host's part of starting the app here (not part of the app): runs under Robolectric, starts the
 * backend replacement, launches the manifest's launcher activity as Android would, follows every
 * activity it starts and prints each screen's class and its visible texts.
 * Run it with the README's start command.
 */
package com.pelmeza.socialapp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("socialapp.port", 8080));
        System.setProperty("socialapp.base.url", server.baseUrl());
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.pelmeza.socialapp.firebaseinitprovider");
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        int screens = 0;
        while (intent != null && screens++ < 10) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            intent = null;
            // Let the screen's timers and server replies run: up to 5 s of real time, in 10 ms steps.
            for (int step = 0; step < 500 && intent == null; step++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("== " + screen.getName());
            printTexts(activity.getWindow().getDecorView());
        }
        server.stop();
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
