/*
 * Robolectric tests for searching in StoryActivity: posts and accounts, tags inside a post that
 * open a search, a shared link that opens its post, and the edge cases of empty text, no match,
 * paging and leaving mid-load. Users and posts are created through backend calls before sign-in.
 * The tests type into `edt_search`, click tabs or the search icon, and wait with `idleUntil` for
 * row counts before reading texts, toasts and started intents. Results are checked both on screen
 * and, for following, on the backend.
 */
package com.pelmeza.socialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelmeza.socialapp.Activity.DeepLinkPostActivity;
import com.pelmeza.socialapp.Activity.MainActivity;
import com.pelmeza.socialapp.Activity.OtherUserPostActivity;
import com.pelmeza.socialapp.Activity.StoryActivity;
import com.pelmeza.socialapp.host.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Searching posts and accounts, #tags, and a shared link opening its post. */
public class SearchTest extends AppTestBase {

    private static String desc(RecyclerView rv, int i) {
        return text(row(rv, i), R.id.txt_desc);
    }

    /**
     * This only fills the search field. Nothing is searched until a tab or `img_search` is
     * clicked.
     */
    private static void type(StoryActivity story, String text) {
        ((EditText) story.findViewById(R.id.edt_search)).setText(text);
    }

    @Test
    public void tagInAPostOpensTheSearchThatFindsIt() throws Exception {
        JsonObject bob = newUser("bob");
        post(bob, "1", "Evening walk #sunset");
        JsonObject alice = newUser("alice");
        post(alice, "1", "Morning coffee, no sunset");
        signIn(alice);

        OtherUserPostActivity posts = storiesOf(bob);
        RecyclerView rv = posts.findViewById(R.id.rv_other_story);
        idleUntil(() -> count(rv) == 1);
        TextView text = row(rv, 0).findViewById(R.id.txt_desc);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);

        // The span starts StoryActivity with the tag, '#' included, in the "Search" extra.
        Intent search = nextStarted(posts);
        assertStarted(StoryActivity.class, search);
        assertEquals("#sunset", search.getStringExtra("Search"));
        ActivityController<StoryActivity> story = Robolectric.buildActivity(StoryActivity.class, search).setup();
        RecyclerView found = story.get().findViewById(R.id.rv_search_post);
        // Alice's post contains "sunset" without the '#'. The single hit therefore shows the query
        // is matched with the '#' kept.
        idleUntil(() -> count(found) == 1);
        assertEquals("Evening walk #sunset", desc(found, 0));

        // `recreate()` tears the activity down and builds it again, as on rotation. The search
        // results must come back in the new instance's list.
        RecyclerView rotated = story.recreate().get().findViewById(R.id.rv_search_post);
        idleUntil(() -> count(rotated) == 1);
        assertEquals("Evening walk #sunset", desc(rotated, 0));
    }

    @Test
    public void accountSearchFindsAUserToFollow() throws Exception {
        String bobId = id(newUser("bob"));
        newUser("carol");
        JsonObject alice = newUser("alice");
        signIn(alice);

        StoryActivity story = launch(StoryActivity.class);
        // Upper-case "BOB" still finds bob, while carol does not match. Switching to the accounts
        // tab runs the search with the text already typed, with no click on `img_search`.
        type(story, "BOB");
        click(story, R.id.txt_accounts);
        RecyclerView rv = story.findViewById(R.id.rv_search_account);
        idleUntil(() -> count(rv) == 1);
        View row = row(rv, 0);
        assertEquals("bob Full", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        Button follow = row.findViewById(R.id.btn_follow);
        assertEquals("Follow", follow.getText().toString());

        follow.performClick();
        idleUntil(() -> follow.getText().toString().equals("Following"));
        // The server's own account search confirms the follow: `is_following` is 1 for bob as seen
        // by alice.
        JsonObject seen = call("SEARCH_ACCOUNT_MODEL_CALL", as(alice, "search", "bob"));
        JsonObject bob = seen.getAsJsonArray("user").get(0).getAsJsonObject();
        assertEquals(bobId, id(bob));
        assertEquals(1, bob.get("is_following").getAsInt());
    }

    @Test
    public void sharedLinkOpensItsPostAndBackGoesHome() throws Exception {
        JsonObject bob = newUser("bob");
        String link = post(bob, "1", "Worth sharing").get("deeplink").getAsString();
        post(bob, "1", "Not this one");
        signIn(newUser("alice"));

        // An `ACTION_VIEW` intent carries the post's "deeplink" URL. Only that post is shown, not
        // bob's other post.
        DeepLinkPostActivity linked = launch(DeepLinkPostActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        RecyclerView rv = linked.findViewById(R.id.rv_other_story);
        idleUntil(() -> count(rv) == 1);
        assertEquals("Worth sharing", desc(rv, 0));

        // Back from a linked post starts MainActivity and finishes the linked screen.
        click(linked, R.id.img_back);
        assertStarted(MainActivity.class, shadowOf(linked).getNextStartedActivity());
        assertTrue(linked.isFinishing());
    }

    @Test
    public void emptySearchAsksForTextAndNoMatchHidesTheList() throws Exception {
        JsonObject alice = newUser("alice");
        post(alice, "1", "Hello world");
        signIn(alice);
        StoryActivity story = launch(StoryActivity.class);
        RecyclerView rv = story.findViewById(R.id.rv_search_post);

        click(story, R.id.img_search);
        assertEquals("Please Enter Search Text", ShadowToast.getTextOfLatestToast());
        click(story, R.id.txt_accounts);
        click(story, R.id.img_search);
        // Both toasts have the same text, so only the count of 2 proves that the accounts tab also
        // refused the empty search.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Please Enter Search Text", ShadowToast.getTextOfLatestToast());
        // Switching back to the posts tab, so the searches below run against `rv_search_post`.
        click(story, R.id.txt_posts);

        type(story, "hello");
        click(story, R.id.img_search);
        idleUntil(() -> count(rv) == 1);
        type(story, "nothing like it");
        click(story, R.id.img_search);
        // A search with no match shows "No Post Found" and hides the list. Any earlier result (the
        // "hello" row) is not left visible.
        idleUntil(() -> "No Post Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void newSearchAfterMoreOnScrollStartsFromTheNewest() throws Exception {
        JsonObject alice = newUser("alice");
        for (int i = 0; i < 11; i++) post(alice, "1", "coffee " + i);
        post(alice, "1", "tea time");
        signIn(alice);
        StoryActivity story = launch(StoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoryActivity.class).putExtra("Search", "coffee"));
        RecyclerView rv = story.findViewById(R.id.rv_search_post);
        idleUntil(() -> count(rv) == 10);

        scrollToEnd(rv);
        idleUntil(() -> count(rv) == 11);

        type(story, "tea");
        click(story, R.id.img_search);
        // A new search must replace the list instead of appending to it. A count of exactly 1, the
        // tea post, proves it started from the first page.
        idleUntil(() -> count(rv) == 1);
        assertEquals("tea time", desc(rv, 0));
    }

    @Test
    public void leavingTheSearchWhileMoreIsLoadingIsSafe() throws Exception {
        JsonObject alice = newUser("alice");
        for (int i = 0; i < 11; i++) post(alice, "1", "coffee " + i);
        signIn(alice);
        ActivityController<StoryActivity> story = Robolectric.buildActivity(StoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoryActivity.class).putExtra("Search", "coffee")).setup();
        RecyclerView rv = story.get().findViewById(R.id.rv_search_post);
        idleUntil(() -> count(rv) == 10);

        // Signing out on the server makes the session this screen uses invalid. The more-load
        // triggered by the scroll therefore gets the session-expired reply.
        call("LOGOUT_MODEL_CALL", as(alice));  // signed out elsewhere meanwhile
        scrollToEnd(rv);
        // The activity is destroyed while that load may still be running. The test then expects
        // the `SESSION_EXPIRED` toast for the destroyed activity.
        story.pause().stop().destroy();
        assertToast(story.get(), BackendServer.SESSION_EXPIRED);
    }
}
