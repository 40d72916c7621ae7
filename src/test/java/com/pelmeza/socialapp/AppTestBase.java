package com.pelmeza.socialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelmeza.socialapp.Activity.MainActivity;
import com.pelmeza.socialapp.Activity.OtherUserPostActivity;
import com.pelmeza.socialapp.Model.FinalRegistrationAndLoginResponse;
import com.pelmeza.socialapp.Util.SessionManager;
import com.pelmeza.socialapp.host.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types a 6-digit code into the six OTP boxes. */
    protected static void typeOtp(Activity activity, String code) {
        int[] boxes = {R.id.edt_one, R.id.edt_two, R.id.edt_three, R.id.edt_four, R.id.edt_five, R.id.edt_six};
        for (int i = 0; i < 6; i++) type(activity, boxes[i], code.substring(i, i + 1));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static void assertStarted(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** Waits for the toast (a reply's, or one shown at once); nothing is started. */
    protected static void assertToast(Activity activity, String toast) {
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** StartActivity launched with the intent; what it starts after its one second. */
    protected static Intent startAfterOneSecond(Intent intent) {
        StartActivity start = launch(StartActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return shadowOf(start).getNextStartedActivity();
    }

    /** Taps the row of MainActivity's drawer at that position. */
    protected static void drawer(MainActivity main, int position) {
        ListView list = main.findViewById(R.id.lv_drawer);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    protected static int count(RecyclerView rv) {
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The list laid out as on a tall screen, so that every row is bound. */
    protected static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 40000);
        return rv;
    }

    protected static View row(RecyclerView rv, int position) {
        return laidOut(rv).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the list out on a short screen and scrolls it down to its end, as a user's swipe. */
    protected static void scrollToEnd(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 300);
        rv.scrollBy(0, 1000000);
    }

    /** Opens the row's menu; returns the dialog it shows. */
    protected static Dialog menu(View row) {
        row.findViewById(R.id.img_menu).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The signed-in user's view of the author's posts as stories, once the list is there. */
    protected static OtherUserPostActivity storiesOf(JsonObject author) {
        OtherUserPostActivity screen = launch(OtherUserPostActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherUserPostActivity.class).putExtra("ID", id(author)));
        RecyclerView rv = screen.findViewById(R.id.rv_other_story);
        idleUntil(() -> rv.getAdapter() != null);
        return screen;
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

    protected static String id(JsonObject user) {
        return user.get("user_id").getAsString();
    }

    /** A request body signed by the user (user_id and a_code) with the other keys and values. */
    protected static JsonObject as(JsonObject user, String... keysAndValues) {
        JsonObject o = json(keysAndValues);
        o.addProperty("user_id", id(user));
        o.addProperty("a_code", user.get("a_code").getAsString());
        return o;
    }

    /** The viewer's copy of the author's newest post, from the server. */
    protected JsonObject postSeenBy(JsonObject viewer, JsonObject author) throws Exception {
        return call("OTHER_USER_POST_MODEL_CALL", as(viewer, "profile_id", id(author)))
                .getAsJsonArray("story").get(0).getAsJsonObject();
    }

    /** Posts as the author; returns the new post's row as the author sees it. */
    protected JsonObject post(JsonObject author, String catId, String text) throws Exception {
        call("CREATE_POST", as(author, "cat_id", catId, "post_cnt", text));
        return postSeenBy(author, author);
    }

    /** A signed-up user who has chosen a category and given the about data; returns the sign-in record. */
    protected JsonObject newUser(String username) throws Exception {
        JsonObject user = call("SIGN_UP_CALL", json("fullname", username + " Full", "username", username,
                "user_email_mobile", username + "@example.com", "password", "password1"));
        call("PROFILE_UPDATE", as(user, "cat_ids", "1"));
        return call("ABOUT", as(user, "about_info", "About " + username, "BirthofDate", "1990-1-1"));
    }

    /** Saves the user's session as the app does after a sign-in. */
    protected static void signIn(JsonObject record) {
        new SessionManager(RuntimeEnvironment.getApplication())
                .saveUserDetail(new Gson().fromJson(record, FinalRegistrationAndLoginResponse.class), true);
    }
}
