/*
 * Drives the onboarding screens under Robolectric against the test server, in the order a new user
 * meets them: sign-in, category choice, profile picture, about text with birth date, the intro
 * pager, then MainActivity. Each test creates a user through signedUp, launches one screen, acts
 * on its views and then checks two things: the record the server's Store holds, and the values the
 * screen wrote into the session. CategorySelectionAdapter keeps its chosen row in a static field,
 * so clearSelection resets it after every test. That keeps one test's tap from counting in the
 * next.
 */
package com.pelmeza.socialapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.pelmeza.socialapp.Activity.AboutAndDOBActivity;
import com.pelmeza.socialapp.Activity.CategorySelectionActivity;
import com.pelmeza.socialapp.Activity.IntroActivity;
import com.pelmeza.socialapp.Activity.LoginActivity;
import com.pelmeza.socialapp.Activity.MainActivity;
import com.pelmeza.socialapp.Activity.UploadProfilePictureActivity;
import com.pelmeza.socialapp.Adapter.CategorySelectionAdapter;
import com.pelmeza.socialapp.Util.SessionManager;
import com.pelmeza.socialapp.host.Store;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

import javax.imageio.ImageIO;

public class OnboardingTest extends AppTestBase {

    /**
     * Built on the Robolectric application, so it reads the same session the activities under test
     * write to; the asserts on getSetCategoryData, getProfileImage and the like go through it.
     */
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    @After
    public void clearSelection() {
        // A row left chosen by one test would make the next test's Next button find a category
        // already picked, so categoryMustBeChosen would see no toast.
        CategorySelectionAdapter.checkedPosition = -1; // static; the activity's onDestroy does the same
    }

    /** Signed up, without category or about data; optionally with a category. */
    private JsonObject signedUp(String name, boolean withCategory) throws Exception {
        // The returned record starts as the SIGN_UP_CALL reply. With withCategory it is replaced
        // by the PROFILE_UPDATE reply carrying cat_ids "2", and that later record is what signIn
        // gets and what the caller holds.
        JsonObject u = call("SIGN_UP_CALL", json("fullname", name + " Full", "username", name,
                "user_email_mobile", name + "@example.com", "password", "password1"));
        if (withCategory) u = call("PROFILE_UPDATE", as(u, "cat_ids", "2"));
        signIn(u);
        return u;
    }

    /**
     * Looks the user up in the server's Store by the id in a reply, so asserts see what the server
     * saved rather than what a screen shows.
     */
    private Store.User user(JsonObject record) {
        return server.store.user(id(record));
    }

    private CategorySelectionActivity categoriesShown(Intent intent) {
        // The adapter is set only after the screen starts, so this waits for it and lays the list
        // out. After that, findViewHolderForAdapterPosition and row return real rows.
        CategorySelectionActivity a = launch(CategorySelectionActivity.class, intent);
        RecyclerView rv = a.findViewById(R.id.rv_category);
        idleUntil(() -> rv.getAdapter() != null);
        laidOut(rv);
        return a;
    }

    private static void tapCategory(CategorySelectionActivity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rv_category);
        // Clicks the image inside the row, not the row itself. The second layout pass updates the
        // row's selection mark before the caller reads its visibility.
        row(rv, position).findViewById(R.id.img_category).performClick();
        laidOut(rv);
    }

    @Test
    public void firstSignInChoosesACategoryThenPicture() throws Exception {
        JsonObject u = signedUp("carol", false);
        // Logging out forces the login screen to sign in again with the typed email and password.
        // The user has no category yet, so the next screen must be CategorySelectionActivity.
        session.logout();
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_email_phone)).setText("carol@example.com");
        ((EditText) login.findViewById(R.id.edt_password)).setText("password1");
        click(login, R.id.btn_sign_in);
        Intent next = nextStarted(login);
        assertStarted(CategorySelectionActivity.class, next);

        CategorySelectionActivity cats = categoriesShown(next);
        RecyclerView rv = cats.findViewById(R.id.rv_category);
        // One row per category in the Store, shown in Store order: row 2's name matches
        // categories.get(2).
        assertEquals(server.store.categories.size(), rv.getAdapter().getItemCount());
        TextView name = rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txt_category_name);
        assertEquals(server.store.categories.get(2).catName, name.getText().toString());
        tapCategory(cats, 2);
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.img_category_select).getVisibility());
        click(cats, R.id.btn_next);
        assertStarted(UploadProfilePictureActivity.class, nextStarted(cats));
        // The server now holds exactly one category id, the tapped one, and the session marks
        // categories as set (1) and keeps the category's name.
        assertEquals(java.util.Collections.singletonList(server.store.categories.get(2).catId), user(u).catIds);
        assertEquals(1, (int) session.getSetCategoryData());
        assertEquals(server.store.categories.get(2).catName, session.getSelectCategory());
    }

    @Test
    public void categoryMustBeChosen() throws Exception {
        JsonObject u = signedUp("dave", false);
        // Launched with a plain intent, not from the login screen, since only the Next checks
        // matter here.
        CategorySelectionActivity cats = categoriesShown(new Intent(RuntimeEnvironment.getApplication(), CategorySelectionActivity.class));
        click(cats, R.id.btn_next);
        assertToast(cats, "Please Select Category!!!");
        // A second tap on the chosen category takes the choice back.
        tapCategory(cats, 1);
        tapCategory(cats, 1);
        // Clears the first toast, so the toast asserted after this click can only come from the
        // second Next.
        ShadowToast.reset();
        click(cats, R.id.btn_next);
        assertToast(cats, "Please Select Category!!!");
        // Neither refused Next sent anything: the server still has no category for the user.
        assertTrue(user(u).catIds.isEmpty());
    }

    @Test
    public void pickedPictureIsUploadedThenAbout() throws Exception {
        JsonObject u = signedUp("erin", true);
        UploadProfilePictureActivity a = launch(UploadProfilePictureActivity.class);
        click(a, R.id.img_profile);
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        // An 8 by 8 RGB PNG in a temp file plays the picked image; receiveResult hands its file
        // Uri back as the picker's RESULT_OK reply.
        File png = File.createTempFile("face", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        ImageView shown = a.findViewById(R.id.img_profile);
        // The screen decoded the file and shows it as a bitmap.
        assertTrue(shown.getDrawable() instanceof BitmapDrawable);

        click(a, R.id.btn_upload);
        assertStarted(AboutAndDOBActivity.class, nextStarted(a));
        String url = user(u).profileImage;
        // The uploaded image is served under the server's media/ path. Reading that URL returns
        // the temp file's exact bytes, so the upload sent the file as it is.
        assertTrue(url, url.startsWith(server.baseUrl() + "media/"));
        assertEquals(url, session.getProfileImage());
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(java.nio.file.Files.readAllBytes(png.toPath()), in.readAllBytes());
        }
        png.delete();
    }

    @Test
    public void uploadNeedsAPictureAndSkipGoesOnWithout() throws Exception {
        JsonObject u = signedUp("frank", true);
        UploadProfilePictureActivity a = launch(UploadProfilePictureActivity.class);
        // With no picture picked, upload only shows the toast.
        click(a, R.id.btn_upload);
        assertToast(a, "Please Select Picture!!!");
        click(a, R.id.txt_skip);
        // Skip moves on to AboutAndDOBActivity and finishes this screen, and the server's
        // profileImage stays as sign-up left it.
        assertStarted(AboutAndDOBActivity.class, shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
        assertEquals("", user(u).profileImage);
    }

    /**
     * Opens the date dialog from rl_date, sets the date, and presses its positive button. The main
     * looper is then idled so the date listener has written txt_date before the caller reads it.
     * The month is zero-based, as in DatePickerDialog.
     */
    private static void pickDate(AboutAndDOBActivity a, int year, int month, int day) {
        click(a, R.id.rl_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutAndBirthDateThenIntroOnce() throws Exception {
        JsonObject u = signedUp("gina", true);
        AboutAndDOBActivity a = launch(AboutAndDOBActivity.class);
        ((EditText) a.findViewById(R.id.edt_about)).setText("I like debates");
        pickDate(a, 1995, 5, 20);
        // The month shown is one more than the month picked, with no zero padding: year 1995,
        // month 5, day 20 show as "1995-6-20".
        assertEquals("1995-6-20", ((TextView) a.findViewById(R.id.txt_date)).getText().toString());
        click(a, R.id.button_done);
        assertStarted(IntroActivity.class, nextStarted(a));
        assertEquals("I like debates", user(u).aboutInfo);
        assertEquals("1995-6-20", user(u).birthofDate);
        assertEquals(1, (int) session.getSetAboutYouData());
        assertEquals("1995-6-20", session.getBirthofDate());
        // The first Done clears the first-time-intro flag. So the second pass through this screen,
        // at the end of this test, leads to MainActivity instead of the intro.
        assertFalse(session.isFirstTimeIntro());

        // The intro is shown once: the next time the screen leads to MainActivity.
        AboutAndDOBActivity again = launch(AboutAndDOBActivity.class);
        ((EditText) again.findViewById(R.id.edt_about)).setText("Still here");
        pickDate(again, 1990, 0, 1);
        click(again, R.id.button_done);
        assertStarted(MainActivity.class, nextStarted(again));
    }

    @Test
    public void aboutNeedsTextAndADateOfAtLeastThirteenYears() throws Exception {
        JsonObject u = signedUp("hank", true);
        AboutAndDOBActivity a = launch(AboutAndDOBActivity.class);
        click(a, R.id.button_done);
        assertToast(a, "Please tell me about you!!!");
        ((EditText) a.findViewById(R.id.edt_about)).setText("Hello");
        click(a, R.id.button_done);
        assertToast(a, "Please Select DOB!!!");
        // Today's date minus twelve years makes the user twelve, one year under the limit the
        // screen enforces.
        Calendar now = Calendar.getInstance();
        pickDate(a, now.get(Calendar.YEAR) - 12, now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        click(a, R.id.button_done);
        assertToast(a, "Age must be 13 year!!!");
        // None of the three refused Done taps saved anything: about text and the about flag are
        // still unset on the server.
        assertEquals("", user(u).aboutInfo);
        assertEquals(0, user(u).setAboutYouData());
    }

    @Test
    public void introShowsTheFourPagesThenMain() {
        IntroActivity intro = launch(IntroActivity.class);
        ViewPager pager = intro.findViewById(R.id.viewPager);
        java.util.Set<String> titles = new java.util.LinkedHashSet<>();
        // Checks each of the four pages in turn: the pager must sit on page i before Next is
        // pressed.
        for (int i = 0; i < 4; i++) {
            assertEquals(i, pager.getCurrentItem());
            // Idling first lets the page fragment create its view, so getView is not null below.
            shadowOf(Looper.getMainLooper()).idle();
            // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
            // pages, which finds the fragment for position i.
            Fragment page = intro.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + i);
            titles.add(((TextView) page.getView().findViewById(R.id.txt_title)).getText().toString());
            click(intro, R.id.btn_next);
        }
        // Four distinct titles prove each Next reached a different page; a set would hold fewer if
        // a page repeated.
        assertEquals(4, titles.size());
        assertTrue(titles.iterator().next().startsWith("Choose a category"));
        // After the last page the button reads Done, and the fourth press started MainActivity.
        assertEquals("Done", ((TextView) intro.findViewById(R.id.btn_next)).getText().toString());
        assertStarted(MainActivity.class, shadowOf(intro).getNextStartedActivity());

        // Skip on a fresh intro also goes straight to MainActivity.
        IntroActivity skipped = launch(IntroActivity.class);
        click(skipped, R.id.txt_skip);
        assertStarted(MainActivity.class, shadowOf(skipped).getNextStartedActivity());
    }
}
