package com.pelmeza.socialapp;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelmeza.socialapp.Model.FinalRegistrationAndLoginResponse;
import com.pelmeza.socialapp.Util.SessionManager;
import com.pelmeza.socialapp.host.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/** Starts a fresh backend replacement for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("socialapp.base.url", server.baseUrl());
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.pelmeza.socialapp.firebaseinitprovider");
    }

    @After
    public void stopServer() {
        server.stop();
        FirebaseApp.clearInstancesForTest();
    }

    /** Runs the main looper until the condition holds: server replies arrive on it. */
    protected static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next activity that this one starts, waiting for the server's reply. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    /** Calls the backend replacement directly, as another client would. */
    protected JsonObject call(String method, JsonObject data) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + "api/" + method).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("data=" + URLEncoder.encode(data.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
        }
    }

    protected static JsonObject json(String... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    /** A signed-up user who has chosen a category and given the about data; returns the sign-in record. */
    protected JsonObject newUser(String username) throws Exception {
        JsonObject user = call("SIGN_UP_CALL", json("fullname", username + " Full", "username", username,
                "user_email_mobile", username + "@example.com", "password", "password1"));
        String id = user.get("user_id").getAsString(), aCode = user.get("a_code").getAsString();
        call("PROFILE_UPDATE", json("user_id", id, "a_code", aCode, "cat_ids", "1"));
        return call("ABOUT", json("user_id", id, "a_code", aCode, "about_info", "About " + username, "BirthofDate", "1990-1-1"));
    }

    /** Saves the user's session as the app does after a sign-in. */
    protected static void signIn(JsonObject record) {
        new SessionManager(RuntimeEnvironment.getApplication())
                .saveUserDetail(new Gson().fromJson(record, FinalRegistrationAndLoginResponse.class), true);
    }
}
