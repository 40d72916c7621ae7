/*
 * Drives the profile screens against the test server: your own profile with its post, follower and
 * following tabs, another user's profile, and the edit screen. Each test first builds data with
 * server calls (newUser, post, follow), then signs in and launches a screen. Asserts read the
 * views and also read server state, through the Store or through MY_PROFILE_MODEL_CALL. Replies
 * reach the screens asynchronously, so most checks wait with idleUntil for a view state instead of
 * asserting at once. Several tests cover lifecycle cases: a reply that arrives after the screen is
 * destroyed, rotation, paging and tabs shown again.
 */
package com.pelmeza.socialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelmeza.socialapp.Activity.ChatActivity;
import com.pelmeza.socialapp.Activity.EditProfileActivity;
import com.pelmeza.socialapp.Activity.OtherUserProfileActivity;
import com.pelmeza.socialapp.Activity.ProfileActivity;
import com.pelmeza.socialapp.Util.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class ProfileTest extends AppTestBase {

    private void follow(JsonObject who, JsonObject whom) throws Exception {
        // The same call both follows and unfollows. A second call for the same pair takes the
        // follow back, as tabsShownAgainWithNothingLeftDropTheirOldRows relies on.
        call("FOLLOW_UNFOLLOW_MODEL_CALL", as(who, "follow_id", id(whom)));
    }

    /** The rows the list shows. */
    private static List<View> rows(Activity a, int listId) {
        RecyclerView rv = a.findViewById(listId);
        List<View> rows = new ArrayList<>();
        // Gathers row(rv, i) for every position that count reports, so the list holds only rows
        // the adapter has.
        for (int i = 0; i < count(rv); i++) rows.add(row(rv, i));
        return rows;
    }

    private String followerCount(JsonObject viewer, JsonObject profile) throws Exception {
        // Asks the server, as viewer, for the profile's follower count and returns it as the
        // string the server sends, for comparing with the screen's text.
        return call("MY_PROFILE_MODEL_CALL", as(viewer, "profile_id", id(profile)))
                .get("follow_count").getAsString();
    }

    @Test
    public void myProfileShowsHeaderCountsAndMyPostsNewestFirst() throws Exception {
        JsonObject alice = newUser("alice"), bob = newUser("bob");
        // Posts are made oldest first, so the list is expected newest first: row 0 is "second
        // opinion".
        post(alice, "1", "first opinion");
        post(alice, "1", "second opinion");
        // Bob follows alice, so her profile shows one follower and no followings.
        follow(bob, alice);
        signIn(alice);

        ProfileActivity profile = launch(ProfileActivity.class);
        assertEquals("alice Full", text(profile, R.id.txt_name));
        assertEquals("About alice", text(profile, R.id.txt_about));
        idleUntil(() -> count(profile.findViewById(R.id.rv_my_post)) == 2);
        assertEquals("2", text(profile, R.id.txt_post_count));
        assertEquals("1", text(profile, R.id.txt_follower_count));
        assertEquals("0", text(profile, R.id.txt_following_count));
        List<View> rows = rows(profile, R.id.rv_my_post);
        assertEquals("second opinion", text(rows.get(0), R.id.txt_desc));
        assertEquals("first opinion", text(rows.get(1), R.id.txt_desc));
    }

    @Test
    public void anotherUsersProfileFollowsOpensTheChatAndShowsTheirPosts() throws Exception {
        JsonObject alice = newUser("alice"), bob = newUser("bob");
        post(bob, "1", "bob says");
        signIn(alice);

        // The profile shown is chosen by the "ID" extra, which holds the other user's id.
        OtherUserProfileActivity other = launch(OtherUserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherUserProfileActivity.class)
                        .putExtra("ID", id(bob)));
        idleUntil(() -> count(other.findViewById(R.id.rv_my_post)) == 1);
        assertEquals("bob Full", text(other, R.id.txt_name));
        View row = rows(other, R.id.rv_my_post).get(0);
        assertEquals("bob says", text(row, R.id.txt_desc));
        // Alice likes bob's post from his profile; the row's count updates to "1" once the reply
        // arrives.
        row.findViewById(R.id.ll_like).performClick();
        idleUntil(() -> text(row, R.id.txt_likecount).equals("1"));
        assertEquals("Follow", text(other, R.id.btn_follow));

        // Each press flips both the button label and the server's follower count: Follow→Following
        // gives "1", and pressing again gives "0".
        click(other, R.id.btn_follow);
        idleUntil(() -> text(other, R.id.btn_follow).equals("Following"));
        assertEquals("1", followerCount(alice, bob));
        click(other, R.id.btn_follow);
        idleUntil(() -> text(other, R.id.btn_follow).equals("Follow"));
        assertEquals("0", followerCount(alice, bob));

        // The message icon opens the chat with four extras: bob's numeric auto_u_id as a long
        // "id", his username, his full name, and his id as a string.
        click(other, R.id.image_msg);
        Intent chat = shadowOf(other).getNextStartedActivity();
        assertStarted(ChatActivity.class, chat);
        assertEquals(bob.get("auto_u_id").getAsLong(), chat.getLongExtra("id", 0));
        assertEquals("bob", chat.getStringExtra("name"));
        assertEquals("bob Full", chat.getStringExtra("fullname"));
        assertEquals(id(bob), chat.getStringExtra("userid"));
    }

    /** The drawable that the row's icon was last given. */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void myPostsRowShowsItsOwnVoteAfterADelete() throws Exception {
        JsonObject alice = newUser("alice");
        post(alice, "1", "first opinion");
        String pId = post(alice, "1", "second opinion").get("p_id").getAsString();
        // Alice agrees with her newer post, which is row 0, so that row's like icon is the filled
        // thumb.
        call("LIKE_DISLIKE_MODEL_CALL", as(alice, "p_id", pId, "responceStatus", "agree"));
        signIn(alice);
        ProfileActivity profile = launch(ProfileActivity.class);
        RecyclerView rv = profile.findViewById(R.id.rv_my_post);
        idleUntil(() -> count(rv) == 2);
        assertEquals(R.drawable.thumb_up_fill, icon(row(rv, 0), R.id.img_like));
        // Deleting through the row menu and confirming the dialog moves the older post up to row
        // 0. That row must show the plain thumb, because alice never voted on it: the vote icon
        // must not stay with the row position.
        menu(row(rv, 0)).findViewById(R.id.txt_delete_post).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> count(rv) == 1);
        assertEquals("first opinion", text(row(rv, 0), R.id.txt_desc));
        assertEquals(R.drawable.thumb_up, icon(row(rv, 0), R.id.img_like));
    }

    @Test
    public void anotherUsersPostsShareTheFollowAndShowTheirOwnVoteAfterASkip() throws Exception {
        JsonObject alice = newUser("alice"), bob = newUser("bob");
        post(bob, "1", "older");
        String pId = post(bob, "1", "newer").get("p_id").getAsString();
        call("LIKE_DISLIKE_MODEL_CALL", as(alice, "p_id", pId, "responceStatus", "agree"));
        signIn(alice);
        OtherUserProfileActivity other = launch(OtherUserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherUserProfileActivity.class).putExtra("ID", id(bob)));
        RecyclerView rv = other.findViewById(R.id.rv_my_post);
        idleUntil(() -> count(rv) == 2);
        // Follows bob from the first post's menu. The menu on his second post must then read
        // Unfollow, because both posts share one author.
        menu(row(rv, 0)).findViewById(R.id.txt_follow).performClick();
        idleUntil(() -> "Successfully Follow!!!".equals(ShadowToast.getTextOfLatestToast()));
        TextView follow = menu(row(rv, 1)).findViewById(R.id.txt_follow);
        assertEquals("bob's other post", "Unfollow", follow.getText().toString());

        // Skip removes the newer post, which alice voted on. The older post that moves up shows no
        // vote.
        row(rv, 0).findViewById(R.id.ll_skip).performClick();
        idleUntil(() -> count(rv) == 1);
        assertEquals("older", text(row(rv, 0), R.id.txt_desc));
        assertEquals(R.drawable.thumb_up, icon(row(rv, 0), R.id.img_like));
    }

    @Test
    public void anotherUsersProfileClosedBeforeItsReplyIsLeftAlone() throws Exception {
        JsonObject alice = newUser("alice"), bob = newUser("bob");
        signIn(alice);
        // While the Store is locked, the server cannot answer. The screen is built, started and
        // destroyed all inside this lock, so its request is still waiting when the screen is gone.
        synchronized (server.store) { // the server answers once the screen is gone
            Robolectric.buildActivity(OtherUserProfileActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), OtherUserProfileActivity.class)
                            .putExtra("ID", id(bob))).setup().pause().stop().destroy();
        }
        // There is no assertion. The test fails only if handling the late reply on the main looper
        // throws.
        for (int i = 0; i < 200; i++) { // the reply, let through now, comes within these 2 s
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void followersAndFollowingsTabsFollowAndUnfollow() throws Exception {
        JsonObject alice = newUser("alice"), bob = newUser("bob"), carol = newUser("carol");
        // Bob and carol follow alice, and alice follows bob back. So her followers are carol
        // (listed first) and bob, and her following count is 1.
        follow(bob, alice);
        follow(carol, alice);
        follow(alice, bob);
        signIn(alice);
        ProfileActivity profile = launch(ProfileActivity.class);
        idleUntil(() -> text(profile, R.id.txt_following_count).equals("1"));

        click(profile, R.id.ll_followers);
        idleUntil(() -> count(profile.findViewById(R.id.rv_followers_list)) == 2);
        List<View> followers = rows(profile, R.id.rv_followers_list);
        assertEquals("carol Full", text(followers.get(0), R.id.txt_name));
        // The button shows whether alice follows that follower: carol is not followed, and bob is.
        assertEquals("Follow", text(followers.get(0), R.id.btn_follow));
        assertEquals("Following", text(followers.get(1), R.id.btn_follow));
        // Following carol from the followers tab raises alice's following count to 2 and relabels
        // that row.
        followers.get(0).findViewById(R.id.btn_follow).performClick();
        idleUntil(() -> text(profile, R.id.txt_following_count).equals("2"));
        assertEquals("Following", text(followers.get(0), R.id.btn_follow));

        click(profile, R.id.ll_following);
        idleUntil(() -> count(profile.findViewById(R.id.rv_following_list)) == 2);
        List<View> following = rows(profile, R.id.rv_following_list);
        assertEquals("carol Full", text(following.get(0), R.id.txt_name));
        // Row 1 of the following tab is bob. Unfollowing him removes the row, drops the count back
        // to 1, and leaves bob with no followers on the server.
        following.get(1).findViewById(R.id.btn_follow).performClick();
        idleUntil(() -> count(profile.findViewById(R.id.rv_following_list)) == 1);
        assertEquals("1", text(profile, R.id.txt_following_count));
        assertEquals("0", followerCount(alice, bob));
    }

    @Test
    public void editProfileSavesNamePictureAndAboutThenShowsThem() throws Exception {
        signIn(newUser("alice"));
        ProfileActivity profile = launch(ProfileActivity.class);
        click(profile, R.id.image_edit);
        // The edit icon starts EditProfileActivity, and that very intent launches it, so the
        // screen gets what the profile passed.
        EditProfileActivity edit = launch(EditProfileActivity.class, nextStarted(profile));
        assertEquals("alice", text(edit, R.id.edt_username));

        File png = File.createTempFile("face", ".png");
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        // Tapping the picture starts an activity for a result. The result sends back the temp
        // file's Uri, and the screen uploads that file.
        click(edit, R.id.img_profile);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Discards the next started intent, so that nextStarted(edit) after Save returns the
        // intent Save itself starts.
        shadowOf(edit).getNextStartedActivity();
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // The picture upload is done once the session's profile image holds a media URL.
        idleUntil(() -> session.getProfileImage().contains("/media/"));

        ((EditText) edit.findViewById(R.id.edt_full_name)).setText("Alice New");
        ((EditText) edit.findViewById(R.id.edt_username)).setText("alice2");
        ((EditText) edit.findViewById(R.id.edt_about)).setText("New about");
        click(edit, R.id.btn_save);
        // Save starts an intent and finishes the editor; launching ProfileActivity with that
        // intent shows the saved name, username and about text.
        Intent back = nextStarted(edit);
        assertTrue(edit.isFinishing());
        assertEquals("alice2", session.getUsername());
        assertEquals("Alice New", server.store.userByUsername("alice2").fullname);
        ProfileActivity shown = launch(ProfileActivity.class, back);
        assertEquals("Alice New", text(shown, R.id.txt_name));
        assertEquals("alice2", text(shown, R.id.txt_username));
        assertEquals("New about", text(shown, R.id.txt_about));
    }

    @Test
    public void editProfileRefusesAnEmptyNameAndATakenUsername() throws Exception {
        newUser("bob");
        signIn(newUser("alice"));
        EditProfileActivity edit = launch(EditProfileActivity.class);
        ((EditText) edit.findViewById(R.id.edt_full_name)).setText(" ");
        click(edit, R.id.btn_save);
        assertEquals("Please enter full name", ShadowToast.getTextOfLatestToast());

        ((EditText) edit.findViewById(R.id.edt_full_name)).setText("Alice");
        ((EditText) edit.findViewById(R.id.edt_username)).setText("BOB");
        click(edit, R.id.btn_save);
        idleUntil(() -> "Username already taken".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the editor stays open, and neither the session nor the server record
        // has changed.
        assertTrue(!edit.isFinishing());
        assertEquals("alice", new SessionManager(edit).getUsername());
        assertEquals("alice Full", server.store.userByUsername("alice").fullname);
    }

    @Test
    public void aProfileWithoutPostsShowsTheEmptyView() throws Exception {
        signIn(newUser("alice"));
        ProfileActivity profile = launch(ProfileActivity.class);
        // With no posts, the empty view shows and the post count reads "0".
        idleUntil(() -> profile.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("0", text(profile, R.id.txt_post_count));
        assertEquals(0, count(profile.findViewById(R.id.rv_my_post)));
    }

    @Test
    public void postPagingLoadsTheRestThenStopsAtTheEnd() throws Exception {
        JsonObject alice = newUser("alice");
        // Twelve posts with a page size of ten: the first load shows 10, and scrolling to the end
        // loads the last 2.
        for (int i = 1; i <= 12; i++) post(alice, "1", "opinion " + i);
        signIn(alice);
        ProfileActivity profile = launch(ProfileActivity.class);
        idleUntil(() -> count(profile.findViewById(R.id.rv_my_post)) == 10);
        View progress = profile.findViewById(R.id.progress);
        // The second round scrolls again once all 12 are shown. Progress still shows and hides,
        // and the count stays 12, so the end of the list adds no duplicates.
        for (int round = 0; round < 2; round++) {
            scrollToEnd(profile.findViewById(R.id.rv_my_post));
            assertEquals(View.VISIBLE, progress.getVisibility());
            idleUntil(() -> progress.getVisibility() == View.GONE);
            assertEquals(12, count(profile.findViewById(R.id.rv_my_post)));
        }
        // The last row is the oldest post, "opinion 1".
        assertEquals("opinion 1", text(rows(profile, R.id.rv_my_post).get(11), R.id.txt_desc));
    }

    @Test
    public void followersPagingThenShowingTheTabAgainStartsFromTheFirstPage() throws Exception {
        JsonObject alice = newUser("alice");
        // Eleven followers: ten on the first page, and the eleventh comes after scrolling to the
        // end.
        for (int i = 1; i <= 11; i++) follow(newUser("fan" + i), alice);
        signIn(alice);
        ProfileActivity profile = launch(ProfileActivity.class);
        click(profile, R.id.ll_followers);
        idleUntil(() -> count(profile.findViewById(R.id.rv_followers_list)) == 10);
        scrollToEnd(profile.findViewById(R.id.rv_followers_list));
        idleUntil(() -> count(profile.findViewById(R.id.rv_followers_list)) == 11);
        // Leaving the tab and showing it again reloads from the first page, so the list is back to
        // 10 rows with the newest follower, fan11, at the top.
        click(profile, R.id.ll_post);
        click(profile, R.id.ll_followers);
        idleUntil(() -> count(profile.findViewById(R.id.rv_followers_list)) == 10);
        assertEquals("fan11 Full", text(rows(profile, R.id.rv_followers_list).get(0), R.id.txt_name));
    }

    @Test
    public void aProfileBuiltAgainOnRotationShowsItsTabs() throws Exception {
        JsonObject alice = newUser("alice");
        post(alice, "1", "first opinion");
        follow(alice, newUser("bob"));
        signIn(alice);
        // Built through an ActivityController, so recreate can destroy the screen and build it
        // again, the way a rotation does.
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class).setup();
        click(screen.get(), R.id.ll_following);
        idleUntil(() -> count(screen.get().findViewById(R.id.rv_following_list)) == 1);

        // The recreated screen still shows the following tab with its row, and the post tab still
        // loads after it.
        ProfileActivity profile = screen.recreate().get();
        idleUntil(() -> count(profile.findViewById(R.id.rv_following_list)) == 1);
        click(profile, R.id.ll_post);
        idleUntil(() -> count(profile.findViewById(R.id.rv_my_post)) == 1);
        assertEquals("1", text(profile, R.id.txt_post_count));
    }

    @Test
    public void tabsShownAgainWithNothingLeftDropTheirOldRows() throws Exception {
        JsonObject alice = newUser("alice");
        List<JsonObject> gone = new ArrayList<>();
        // gone alternates entries: even indexes hold alice's posts, and odd indexes hold the users
        // she follows.
        for (int i = 1; i <= 6; i++) {
            gone.add(post(alice, "1", "opinion " + i));
            gone.add(newUser("star" + i));
            follow(alice, gone.get(gone.size() - 1));
        }
        signIn(alice);
        ProfileActivity profile = launch(ProfileActivity.class);
        idleUntil(() -> count(profile.findViewById(R.id.rv_my_post)) == 6);
        click(profile, R.id.ll_following);
        idleUntil(() -> count(profile.findViewById(R.id.rv_following_list)) == 6);
        // i steps 0, 2, …, 10: each step deletes a post and calls follow again on the next user,
        // which unfollows them. This leaves her with no posts and no followings.
        for (int i = 0; i < 12; i += 2) {
            call("POST_DELETE_MODEL_CALL", as(alice, "p_id", gone.get(i).get("p_id").getAsString()));
            follow(alice, gone.get(i + 1));
        }

        // Switching away and back reloads the tab. With nothing left on the server, the old rows
        // must go, and a scroll to the end brings none back.
        click(profile, R.id.ll_followers);
        click(profile, R.id.ll_following);
        idleUntil(() -> text(profile, R.id.txt_following_count).equals("0"));
        scrollToEnd(profile.findViewById(R.id.rv_following_list));
        assertEquals(0, count(profile.findViewById(R.id.rv_following_list)));
        click(profile, R.id.ll_followers);
        click(profile, R.id.ll_post);
        idleUntil(() -> profile.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        scrollToEnd(profile.findViewById(R.id.rv_my_post));
        assertEquals(0, count(profile.findViewById(R.id.rv_my_post)));
    }

    @Test
    public void leavingTheFollowingsTabBeforeItsReplyIsSafe() throws Exception {
        signIn(newUser("alice"));
        ActivityController<ProfileActivity> screen = Robolectric.buildActivity(ProfileActivity.class).setup();
        idleUntil(() -> screen.get().findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        // Stopping the server makes the following tab's request fail. The screen is destroyed
        // before that failure is handled, yet the retry toast still shows and nothing throws.
        server.stop();
        click(screen.get(), R.id.ll_following);
        screen.pause().stop().destroy();
        assertToast(screen.get(), "Please Try Again!!!");
    }
}
