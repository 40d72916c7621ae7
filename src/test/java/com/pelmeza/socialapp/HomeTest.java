/*
 * Checks the home screen and one author's post list as seen by a signed-in viewer. On home, it
 * covers stories, the category row with its filter and paging, the drawer and the notices list. On
 * the post list, it covers voting, saving, following, sharing, skipping, commenting and deleting.
 * Setup goes straight to the server through newUser, post and call, while actions go through taps.
 * Results are checked on screen and against what the server reports for the viewer, through
 * postSeenBy or a direct call. Replies arrive asynchronously, so tests wait on adapters, toasts,
 * the OkHttp dispatcher or the main looper before asserting.
 */
package com.pelmeza.socialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelmeza.socialapp.Activity.AboutPelmeZaActivity;
import com.pelmeza.socialapp.Activity.AccountSettingActivity;
import com.pelmeza.socialapp.Activity.MainActivity;
import com.pelmeza.socialapp.Activity.OtherUserPostActivity;
import com.pelmeza.socialapp.Activity.ProfileActivity;
import com.pelmeza.socialapp.Activity.SavedPostsActivity;
import com.pelmeza.socialapp.Activity.StoryActivity;
import com.pelmeza.socialapp.Retrofit.RestClass;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestBase {

    private MainActivity home(JsonObject viewer) {
        signIn(viewer);
        MainActivity main = launch(MainActivity.class);
        // The story adapter appears only once the first story load has answered, so callers can
        // count rows right away.
        idleUntil(() -> ((RecyclerView) main.findViewById(R.id.rv_story)).getAdapter() != null);
        return main;
    }

    private OtherUserPostActivity posts(JsonObject viewer, JsonObject author) {
        // Signs in as the viewer before storiesOf, so the author's list is loaded for that viewer.
        signIn(viewer);
        return storiesOf(author);
    }

    @Test
    public void homeShowsStoriesAndTheDrawerOpensTheUsersScreens() throws Exception {
        JsonObject bob = newUser("bobby_author");
        JsonObject alice = newUser("alice");
        post(bob, "1", "First #post");
        // Sent as bob with alice's id, so bob follows alice; this gives alice the follow notice
        // checked further down.
        call("FOLLOW_UNFOLLOW_MODEL_CALL", as(bob, "follow_id", id(alice)));

        MainActivity main = home(alice);
        // The home screen shows 8 categories.
        assertEquals(8, count(main.findViewById(R.id.rv_category)));
        RecyclerView stories = main.findViewById(R.id.rv_story);
        assertEquals(1, count(stories));
        // Long names are cut short on the story row: "bobby_author" shows as its first six
        // characters plus "...".
        assertEquals("bobby_...", text(row(stories, 0), R.id.txt_username));
        // bob posts in alice's category: he is also a related story, under its heading.
        assertEquals(1, count(main.findViewById(R.id.rv_related_story)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rv_related_story).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.txt_suggest).getVisibility());

        main.findViewById(R.id.edt_search).performClick();
        assertStarted(StoryActivity.class, shadowOf(main).getNextStartedActivity());

        ListView drawer = main.findViewById(R.id.lv_drawer);
        assertEquals(5, drawer.getAdapter().getCount());
        // The drawer entries in order; entry 2 starts no screen but shows the notices list checked
        // below, so it has no class.
        Class<?>[] screens = {ProfileActivity.class, SavedPostsActivity.class, null, AccountSettingActivity.class, AboutPelmeZaActivity.class};
        for (int i = 0; i < 5; i++) {
            drawer(main, i);
            if (screens[i] != null) {
                assertStarted(screens[i], shadowOf(main).getNextStartedActivity());
            }
        }
        // "Activities" lists bob's follow notice over the stories.
        RecyclerView notices = main.findViewById(R.id.rv_activities);
        idleUntil(() -> notices.getVisibility() == View.VISIBLE);
        assertEquals(1, count(notices));

        // Opened from a notice, the list shows at once.
        MainActivity fromNotice = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("notification", "1"));
        idleUntil(() -> fromNotice.findViewById(R.id.rv_activities).getVisibility() == View.VISIBLE);
    }

    @Test
    public void categoryFilterPagesWithinItsCategoryAndCanBeEmpty() throws Exception {
        // Twelve posts in all: the oldest in category 3, then eleven in category 2.
        post(newUser("other"), "3", "Oldest, in category 3");
        for (int i = 0; i < 11; i++) post(newUser("u" + i), "2", "Post " + i);
        MainActivity main = home(newUser("viewer"));
        RecyclerView stories = main.findViewById(R.id.rv_story);
        assertEquals(10, count(stories));

        // Row 1 of the category list is category 2.
        View cat2 = row(main.findViewById(R.id.rv_category), 1).findViewById(R.id.txt_cat);
        RecyclerView.Adapter<?> all = stories.getAdapter();
        cat2.performClick();
        // Each new filter result comes as a new adapter, so comparing adapter instances tells when
        // the filtered list has arrived.
        idleUntil(() -> stories.getAdapter() != all);
        assertEquals(10, count(stories));
        scrollToEnd(main);
        // Waits until no request is still running and the extra rows have arrived. The looper is
        // then drained so every reply is handled. A count of exactly 11 shows that the next page
        // held only the one remaining category-2 post and was added once, even though the end was
        // reached twice.
        OkHttpClient http = (OkHttpClient) RestClass.getClient().callFactory();
        idleUntil(() -> http.dispatcher().runningCallsCount() == 0 && count(stories) > 10);
        shadowOf(Looper.getMainLooper()).idle();  // every reply handled
        assertEquals("the next page of category 2 only, once", 11, count(stories));

        // Tapping the chosen category again clears the filter: 10 rows, then all 12, including the
        // category-3 post, after paging.
        cat2.performClick();  // again: the choice is cleared
        RecyclerView.Adapter<?> filtered = stories.getAdapter();
        idleUntil(() -> stories.getAdapter() != filtered);
        assertEquals(10, count(stories));
        scrollToEnd(main);
        idleUntil(() -> count(stories) > 10);
        assertEquals(12, count(stories));

        // Row 4 is category 5, where nothing is posted, so the empty view and toast show and the
        // story list is hidden.
        row(main.findViewById(R.id.rv_category), 4).findViewById(R.id.txt_cat).performClick();  // nobody posts in 5
        idleUntil(() -> main.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("No Story Found.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, stories.getVisibility());
    }

    @Test
    public void aNewHomeStartsWithNoCategoryChosen() throws Exception {
        post(newUser("other"), "3", "In category 3");
        post(newUser("sporty"), "2", "In category 2");
        MainActivity first = home(newUser("viewer"));
        RecyclerView firstStories = first.findViewById(R.id.rv_story);
        RecyclerView.Adapter<?> all = firstStories.getAdapter();
        // Category 2 is chosen on the first home only.
        row(first.findViewById(R.id.rv_category), 1).findViewById(R.id.txt_cat).performClick();
        idleUntil(() -> firstStories.getAdapter() != all);
        assertEquals(1, count(firstStories));

        // The home screen built again (rotation, or a new start in the same process).
        MainActivity main = launch(MainActivity.class);
        RecyclerView stories = main.findViewById(R.id.rv_story);
        // Two stories show that the new home starts unfiltered, whatever the earlier home chose.
        idleUntil(() -> count(stories) == 2);
        RecyclerView.Adapter<?> again = stories.getAdapter();
        row(main.findViewById(R.id.rv_category), 1).findViewById(R.id.txt_cat).performClick();
        idleUntil(() -> stories.getAdapter() != again);
        // The choice made on the first home does not turn this first tap into clearing a choice.
        assertEquals("a first tap chooses category 2", 1, count(stories));
    }

    @Test
    public void aTapBesideALabelChoosesItsCategoryAndAnOlderHomeMayTapItToo() throws Exception {
        post(newUser("other"), "3", "In category 3");
        post(newUser("sporty"), "2", "In category 2");
        MainActivity first = home(newUser("viewer"));
        RecyclerView firstStories = first.findViewById(R.id.rv_story);
        MainActivity main = launch(MainActivity.class);
        RecyclerView stories = main.findViewById(R.id.rv_story);
        idleUntil(() -> count(stories) == 2);
        RecyclerView.Adapter<?> all = stories.getAdapter();
        // Tapping the row itself, not its txt_cat label, still chooses the category.
        row(main.findViewById(R.id.rv_category), 1).performClick();  // the row's edge, beside its label
        idleUntil(() -> stories.getAdapter() != all);
        assertEquals("category 2 is chosen", 1, count(stories));

        // The first home, where nothing is chosen, has the same category tapped.
        RecyclerView.Adapter<?> firstAll = firstStories.getAdapter();
        row(first.findViewById(R.id.rv_category), 1).findViewById(R.id.txt_cat).performClick();
        idleUntil(() -> firstStories.getAdapter() != firstAll);
    }

    private static void scrollToEnd(MainActivity main) {
        NestedScrollView scroll = main.findViewById(R.id.nested_scroll);
        // Gives the scroll view a fixed 1000 by 100 size, so its scroll range is defined.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 1000, 100);
        scroll.scrollTo(0, 0);
        // NestedScrollView clamps scrollTo to its range, so 100000 lands on the bottom. Stepping
        // back one pixel and going to the end again reaches the end a second time.
        scroll.scrollTo(0, 100000);
        scroll.scrollTo(0, scroll.getScrollY() - 1);  // a second swipe at the end
        scroll.scrollTo(0, 100000);
    }

    @Test
    public void aStoryOpensTheAuthorsPostsAndIsThenRead() throws Exception {
        JsonObject bob = newUser("bob");
        JsonObject alice = newUser("alice");
        post(bob, "1", "Older");
        post(bob, "2", "Newer #tag");
        MainActivity main = home(alice);
        // Before alice opens it, bob's story is unread for her: story_read is 0.
        assertEquals(0, call("STORY_MODEL_CALL", as(alice, "type", "profile_list"))
                .getAsJsonArray("story").get(0).getAsJsonObject().get("story_read").getAsInt());

        // Tapping the story's profile picture opens the author's post list.
        row(main.findViewById(R.id.rv_story), 0).findViewById(R.id.img_profile).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertStarted(OtherUserPostActivity.class, open);
        OtherUserPostActivity screen = launch(OtherUserPostActivity.class, open);
        RecyclerView rv = screen.findViewById(R.id.rv_other_story);
        idleUntil(() -> rv.getAdapter() != null);
        assertEquals(2, count(rv));
        // Both of bob's posts are listed, newest first.
        assertEquals("Newer #tag", text(row(rv, 0), R.id.txt_desc));
        assertEquals("bob", text(row(rv, 1), R.id.txt_username));
        // Opening the list marks bob's story as read for alice.
        assertEquals(1, call("STORY_MODEL_CALL", as(alice, "type", "profile_list"))
                .getAsJsonArray("story").get(0).getAsJsonObject().get("story_read").getAsInt());
    }

    @Test
    public void viewerAgreesSavesFollowsAndShares() throws Exception {
        JsonObject bob = newUser("bob");
        JsonObject alice = newUser("alice");
        String pId = post(bob, "1", "Agree with me").get("p_id").getAsString();
        OtherUserPostActivity screen = posts(alice, bob);
        View r = row(screen.findViewById(R.id.rv_other_story), 0);

        r.findViewById(R.id.ll_like).performClick();
        // The agree count changes only after the server answers.
        idleUntil(() -> text(r, R.id.txt_likecount).equals("1"));
        assertEquals(1, postSeenBy(alice, bob).get("is_agree").getAsInt());

        Dialog m = menu(r);
        // Others' posts offer no delete entry in the row's menu.
        assertNull("no delete for others' posts", m.findViewById(R.id.txt_delete_post));
        m.findViewById(R.id.txt_save_post).performClick();
        idleUntil(() -> "Successfully Save Post!!!".equals(ShadowToast.getTextOfLatestToast()));
        menu(r).findViewById(R.id.txt_follow).performClick();
        idleUntil(() -> "Successfully Follow!!!".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject seen = postSeenBy(alice, bob);
        // A sum of 2 means both is_save and is_follow are 1.
        assertEquals(2, seen.get("is_save").getAsInt() + seen.get("is_follow").getAsInt());

        menu(r).findViewById(R.id.txt_share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with the post's id as a "post" query parameter.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?post=" + pId));
    }

    @Test
    public void aCommentThatCannotBeSentStaysInTheBox() throws Exception {
        JsonObject bob = newUser("bob");
        post(bob, "1", "Argue here");
        View r = row(posts(newUser("alice"), bob).findViewById(R.id.rv_other_story), 0);
        // Stopping the server makes the send fail; the comment text stays in that row's box.
        server.stop();
        ((TextView) r.findViewById(R.id.edt_msg)).setText("My point");
        r.findViewById(R.id.img_send).performClick();
        idleUntil(() -> "Please Try Again!!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("My point", text(r, R.id.edt_msg));
    }

    @Test
    public void secondTapsUndoSaveAndFollow() throws Exception {
        JsonObject bob = newUser("bob");
        JsonObject alice = newUser("alice");
        post(bob, "1", "Toggle");
        post(bob, "1", "Toggle again");
        RecyclerView rv = posts(alice, bob).findViewById(R.id.rv_other_story);
        View r = row(rv, 0);
        // The first save tap saves and the second removes, each confirmed by its own toast.
        for (String toast : new String[]{"Successfully Save Post!!!", "Successfully Remove Post!!!"}) {
            menu(r).findViewById(R.id.txt_save_post).performClick();
            idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        }
        menu(r).findViewById(R.id.txt_follow).performClick();
        idleUntil(() -> "Successfully Follow!!!".equals(ShadowToast.getTextOfLatestToast()));
        // Following is per author, so after following from row 0, the menu of bob's other post
        // already offers Unfollow.
        TextView follow = menu(row(rv, 1)).findViewById(R.id.txt_follow);  // bob's other post
        assertEquals("Unfollow", follow.getText().toString());
        follow.performClick();
        idleUntil(() -> "Successfully Unfollow!!!".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject seen = postSeenBy(alice, bob);
        // A sum of 0 means the post is no longer saved and bob is no longer followed.
        assertEquals(0, seen.get("is_save").getAsInt() + seen.get("is_follow").getAsInt());
    }

    @Test
    public void aNewVoteReplacesTheEarlierOneAndSkipHidesThePost() throws Exception {
        JsonObject bob = newUser("bob");
        JsonObject alice = newUser("alice");
        post(bob, "1", "Second");
        post(bob, "1", "Newest");
        RecyclerView rv = posts(alice, bob).findViewById(R.id.rv_other_story);
        View r = row(rv, 0);
        r.findViewById(R.id.ll_like).performClick();
        idleUntil(() -> text(r, R.id.txt_likecount).equals("1"));
        // Disagreeing replaces the earlier agree: the dislike count becomes 1 and the like count
        // returns to 0.
        r.findViewById(R.id.ll_dislike).performClick();
        idleUntil(() -> text(r, R.id.txt_dislikecount).equals("1"));
        assertEquals("0", text(r, R.id.txt_likecount));
        // The like icon goes back to thumb_up.
        assertEquals(R.drawable.thumb_up, shadowOf(((ImageView) r.findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId());
        JsonObject seen = postSeenBy(alice, bob);
        assertEquals(0, seen.get("is_agree").getAsInt());
        assertEquals(1, seen.get("is_disagree").getAsInt());

        // Skip removes "Newest" from the list, so "Second" moves to row 0.
        r.findViewById(R.id.ll_skip).performClick();
        idleUntil(() -> count(rv) == 1);
        assertEquals("Second", text(row(rv, 0), R.id.txt_desc));
        // "Second" was never voted on, so it shows the plain thumb_down icon.
        assertEquals("no vote on it", R.drawable.thumb_down,
                shadowOf(((ImageView) row(rv, 0).findViewById(R.id.img_dislike)).getDrawable()).getCreatedFromResId());
        assertEquals("1", postSeenBy(alice, bob).get("skip_count").getAsString());
    }

    @Test
    public void theAuthorAloneIsOfferedDeleteAndDeletes() throws Exception {
        JsonObject bob = newUser("bob");
        post(bob, "1", "Mine");
        RecyclerView rv = posts(bob, bob).findViewById(R.id.rv_other_story);
        // The author's own post offers delete but not report.
        Dialog m = menu(row(rv, 0));
        assertNull(m.findViewById(R.id.txt_report));
        m.findViewById(R.id.txt_delete_post).performClick();
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        // Delete asks for confirmation first; the positive button sends the request.
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> count(rv) == 0);
        assertEquals("Successfully Delete Post!!!", ShadowToast.getTextOfLatestToast());
        // The server no longer lists the post either.
        assertEquals(0, call("OTHER_USER_POST_MODEL_CALL", as(bob, "profile_id", id(bob))).getAsJsonArray("story").size());
    }
}
