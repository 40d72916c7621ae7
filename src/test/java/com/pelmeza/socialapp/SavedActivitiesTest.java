/*
 * Robolectric tests for the saved-posts screen and for the activities list inside MainActivity,
 * run against the backend that `call(...)` reaches. Each test first sets up users, posts, saves,
 * follows or agrees directly through backend calls and signs one user in. It then launches screens
 * and uses `idleUntil` to wait until a RecyclerView reaches the expected row count before reading
 * row texts, toasts or the next started intent. A screen opened by another screen is launched from
 * the intent that screen started, so its extras arrive as the app set them. The two static helpers
 * drive a row's menu and a pull to refresh without touch gestures.
 */
package com.pelmeza.socialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelmeza.socialapp.Activity.MainActivity;
import com.pelmeza.socialapp.Activity.OtherUserPostActivity;
import com.pelmeza.socialapp.Activity.SavedPostsActivity;
import com.pelmeza.socialapp.Activity.SearchFromNotificationPostActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The saved posts screen, and the activities list with the post of a notice. */
public class SavedActivitiesTest extends AppTestBase {

    /** Taps a row's menu, then the given item of the menu dialog. */
    private static void menu(RecyclerView rv, int i, int item, String expectedLabel) {
        // The label is checked before the click. A row whose menu offers the opposite action
        // ("Unsave Post" instead of "Save Post") fails here instead of silently toggling the wrong
        // way.
        TextView label = menu(row(rv, i)).findViewById(item);
        assertEquals(expectedLabel, label.getText().toString());
        label.performClick();
    }

    private static void pullToRefresh(SavedPostsActivity screen) throws Exception {
        // `SwipeRefreshLayout` keeps its refresh listener in the private field `mListener`.
        // Reading it by reflection and calling `onRefresh` does what the layout does at the end of
        // a pull, with no gesture or spinner. If the androidx version lacks that field,
        // `getDeclaredField` throws `NoSuchFieldException`.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipeToRefresh))).onRefresh();
    }

    @Test
    public void saveTwoSeeNewestSavedFirstUnsaveOneAndRefresh() throws Exception {
        JsonObject bob = newUser("bob");
        post(bob, "1", "older post");
        post(bob, "1", "newer post");
        JsonObject alice = newUser("alice");
        signIn(alice);

        // Saved from bob's posts (newest first): the newer post, then the older one.
        OtherUserPostActivity posts = storiesOf(bob);
        RecyclerView rv = posts.findViewById(R.id.rv_other_story);
        // Bob's list shows his posts newest first, so row 0 is "newer post" and row 1 is "older
        // post".
        idleUntil(() -> count(rv) == 2);
        assertEquals("newer post", text(row(rv, 0), R.id.txt_desc));
        menu(rv, 0, R.id.txt_save_post, "Save Post");
        // Waiting for each toast keeps the two saves in order: the second save starts only after
        // the first reply arrived. The counts 1 and 2 hold because no other toast appears earlier
        // in this test.
        idleUntil(() -> ShadowToast.shownToastCount() == 1);
        menu(rv, 1, R.id.txt_save_post, "Save Post");
        idleUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Successfully Save Post!!!", ShadowToast.getTextOfLatestToast());

        MainActivity main = launch(MainActivity.class);
        drawer(main, 1);
        // Drawer position 1 makes MainActivity start the saved-posts screen, which is then
        // launched from that very intent.
        SavedPostsActivity screen = launch(SavedPostsActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView saved = screen.findViewById(R.id.rv_savepost);
        idleUntil(() -> count(saved) == 2);
        // The newest save comes first. "older post" was saved second (row 1 above), so it leads
        // the saved list, and "newer post", saved first, follows.
        assertEquals("older post", text(row(saved, 0), R.id.txt_desc));
        assertEquals("newer post", text(row(saved, 1), R.id.txt_desc));

        menu(saved, 0, R.id.txt_save_post, "Unsave Post");
        idleUntil(() -> count(saved) == 1);
        // The server is queried directly with type "save", so the unsave is proven on the backend
        // and not just in the adapter. The post text comes back under `post_cnt`.
        JsonArray left = call("POST_LIST_MODEL_CALL", as(alice, "type", "save")).getAsJsonArray("post");
        assertEquals(1, left.size());
        assertEquals("newer post", left.get(0).getAsJsonObject().get("post_cnt").getAsString());

        // Saved meanwhile on another device: a pull to refresh puts it in front.
        call("SAVE_POST_MODEL_CALL", as(alice, "p_id", post(bob, "1", "newest post").get("p_id").getAsString(), "responceStatus", "save"));
        // The save made behind the screen's back is only picked up by this refresh. Being the
        // latest save, it must come first, ahead of "newer post".
        pullToRefresh(screen);
        idleUntil(() -> count(saved) == 2);
        assertEquals("newest post", text(row(saved, 0), R.id.txt_desc));
        assertEquals("newer post", text(row(saved, 1), R.id.txt_desc));
    }

    @Test
    public void moreOnScrollAfterARefreshBringsTheOlderSaves() throws Exception {
        JsonObject bob = newUser("bob");
        JsonObject alice = newUser("alice");
        for (int i = 0; i < 12; i++) {
            call("SAVE_POST_MODEL_CALL", as(alice, "p_id", post(bob, "1", "post " + i).get("p_id").getAsString(), "responceStatus", "save"));
        }
        signIn(alice);
        SavedPostsActivity screen = launch(SavedPostsActivity.class);
        RecyclerView saved = screen.findViewById(R.id.rv_savepost);
        idleUntil(() -> count(saved) == 10);
        // The first adapter is kept so the wait below can tell when the refresh has installed a
        // new adapter instance.
        RecyclerView.Adapter<?> first = saved.getAdapter();
        pullToRefresh(screen);
        idleUntil(() -> saved.getAdapter() != first);

        // After the refresh, a scroll to the end must still load the remaining 2 saves into the
        // new adapter, giving 10 + 2 = 12 rows.
        scrollToEnd(saved);
        idleUntil(() -> count(saved) == 12);
    }

    @Test
    public void noSavedPostsShowsTheEmptyViewUntilARefreshBringsOne() throws Exception {
        JsonObject alice = newUser("alice");
        signIn(alice);
        SavedPostsActivity screen = launch(SavedPostsActivity.class);
        // With nothing saved, the empty view becomes visible and the "No Save Post Found!!!" toast
        // is shown.
        idleUntil(() -> screen.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("No Save Post Found!!!", ShadowToast.getTextOfLatestToast());

        call("SAVE_POST_MODEL_CALL", as(alice, "p_id", post(newUser("bob"), "1", "saved later").get("p_id").getAsString(), "responceStatus", "save"));
        // A refresh that brings one save must show the list and hide the empty view again
        // (`GONE`).
        pullToRefresh(screen);
        RecyclerView saved = screen.findViewById(R.id.rv_savepost);
        idleUntil(() -> count(saved) == 1);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void followAndAgreeAppearAsNoticesAndThePostNoticeOpensThePost() throws Exception {
        JsonObject alice = newUser("alice");
        String pId = post(alice, "1", "My opinion").get("p_id").getAsString();
        JsonObject bob = newUser("bob");
        call("FOLLOW_UNFOLLOW_MODEL_CALL", as(bob, "follow_id", id(alice)));
        call("LIKE_DISLIKE_MODEL_CALL", as(bob, "p_id", pId, "responceStatus", "agree"));
        signIn(alice);

        MainActivity main = launch(MainActivity.class);
        drawer(main, 2);
        RecyclerView rv = main.findViewById(R.id.rv_activities);
        // Two notices are expected, newest first. The agree was made after the follow, so it is
        // row 0 and the follow notice is row 1.
        idleUntil(() -> count(rv) == 2);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals("bob started following you", text(row(rv, 1), R.id.txt_user_action));
        View agree = row(rv, 0);
        assertEquals("bob agreed with your post", text(agree, R.id.txt_user_action));
        assertEquals("My opinion", text(agree, R.id.txt_msg));

        // Tapping the post part of the agree notice starts `SearchFromNotificationPostActivity`.
        // That screen loads just that one post, with a like count of "1" from bob's agree.
        agree.findViewById(R.id.ll_post).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertStarted(SearchFromNotificationPostActivity.class, open);
        SearchFromNotificationPostActivity shown = launch(SearchFromNotificationPostActivity.class, open);
        RecyclerView post = shown.findViewById(R.id.rv_other_story);
        idleUntil(() -> count(post) == 1);
        assertEquals("My opinion", text(row(post, 0), R.id.txt_desc));
        assertEquals("1", text(row(post, 0), R.id.txt_likecount));
    }

    @Test
    public void noticeFlagShowsTheListAtOnceAndAFollowNoticeOpensNothing() throws Exception {
        JsonObject alice = newUser("alice");
        call("FOLLOW_UNFOLLOW_MODEL_CALL", as(newUser("bob"), "follow_id", id(alice)));
        signIn(alice);

        MainActivity main = launch(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("notification", "1"));
        RecyclerView rv = main.findViewById(R.id.rv_activities);
        idleUntil(() -> count(rv) == 1);
        View follow = row(rv, 0);
        // A follow notice has no message line (`txt_msg` is `GONE`), and tapping its post area
        // starts no activity, so `getNextStartedActivity` is null.
        assertEquals(View.GONE, follow.findViewById(R.id.txt_msg).getVisibility());
        follow.findViewById(R.id.ll_post).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
