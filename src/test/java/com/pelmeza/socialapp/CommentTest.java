/*
 * Drives the comment screen through real taps and checks each result twice: once on screen and
 * once through direct server calls made as a chosen user. Each test starts with alicePosts, which
 * creates alice, bob and alice's single post. openComments then signs in a viewer, opens alice's
 * post list and follows the Comment tap into CommentActivity. argue and arguments talk to the
 * server directly, so a test can slip another user's argument in between two taps or read back
 * what was stored. Both address p_id "1", which the tests take to be alice's post. Argument lists
 * show newest first, and every index-based assertion depends on that.
 */
package com.pelmeza.socialapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelmeza.socialapp.Activity.CommentActivity;
import com.pelmeza.socialapp.Activity.LeaderBoardActivity;
import com.pelmeza.socialapp.Activity.OtherUserPostActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public class CommentTest extends AppTestBase {

    /**
     * Set by alicePosts at the start of each test; JUnit builds a new instance per test, so values
     * never carry over between tests.
     */
    private JsonObject alice, bob;

    /** alice and bob; alice has post 1. */
    private void alicePosts() throws Exception {
        alice = newUser("alice");
        bob = newUser("bob");
        post(alice, "1", "Cats beat dogs");
    }

    /**
     * Stores an argument on post 1 as user u without going through any screen, so it only shows up
     * on a screen after that screen reloads.
     */
    private void argue(JsonObject u, String text) throws Exception {
        call("COMMENT_MODEL_CALL", as(u, "p_id", "1", "argument_txt", text));
    }

    /** The arguments of post 1 as the user gets them from the server. */
    private JsonArray arguments(JsonObject u) throws Exception {
        return call("COMMENT_LOAD_MODEL_CALL", as(u, "p_id", "1", "type", "argument"))
                .getAsJsonArray("argument");
    }

    /** Signed in as the user, opens alice's posts and taps Comment on her post. */
    private CommentActivity openComments(JsonObject u) {
        signIn(u);
        OtherUserPostActivity list = storiesOf(alice);
        // alice has exactly one post, so row 0's Comment link is the one for post 1.
        row(list.findViewById(R.id.rv_other_story), 0).findViewById(R.id.txt_comment).performClick();
        // The tap only records a started intent; launch builds the comment screen from that
        // intent, so the screen gets whatever extras the post list put there.
        CommentActivity screen = launch(CommentActivity.class, nextStarted(list));
        // The adapter is set only once the first load has answered; waiting here keeps later row
        // lookups from reading an empty list.
        idleUntil(() -> list(screen).getAdapter() != null);
        return screen;
    }

    private static RecyclerView list(CommentActivity screen) {
        return screen.findViewById(R.id.rv_comment);
    }

    /**
     * Whether the text becomes a new argument or a reply depends on the screen's state: after a
     * row's Discussion link is tapped, it goes in as a reply under that row.
     */
    private static void send(CommentActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.edt_msg)).setText(text);
        click(screen, R.id.img_send);
    }

    /**
     * Reaching the bottom of the content is what makes the screen fetch its next page in the
     * paging tests.
     */
    private static void scrollToEnd(Activity screen) {
        NestedScrollView scroll = screen.findViewById(R.id.nested);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    @Test
    public void twoUsersArgueDiscussAndStar() throws Exception {
        alicePosts();
        CommentActivity screen = openComments(bob);
        RecyclerView rv = list(screen);
        assertEquals("Cats beat dogs", ((TextView) screen.findViewById(R.id.txt_desc)).getText().toString());
        send(screen, "Dogs are loyal");
        // Waiting for the first argument to land before alice argues keeps the order fixed: bob's
        // first argument is the oldest of the three.
        idleUntil(() -> rv.getAdapter().getItemCount() == 1);
        // alice's argument bypasses bob's screen; it appears there only because the reload after
        // bob's next send brings it in.
        argue(alice, "Cats are clean");
        send(screen, "Dogs fetch");
        // Newest first: "Dogs fetch" at 0, alice's "Cats are clean" at 1, "Dogs are loyal" at 2.
        idleUntil(() -> rv.getAdapter().getItemCount() == 3);
        assertEquals("Dogs fetch", text(row(rv, 0), R.id.txt_comment));
        assertEquals("alice", text(row(rv, 1), R.id.txt_username));
        assertEquals("Dogs are loyal", text(row(rv, 2), R.id.txt_comment));

        // bob stars alice's argument and discusses it.
        View aliceRow = row(rv, 1);
        aliceRow.findViewById(R.id.img_star).performClick();
        // The star count goes from 0 to 1 once the server has answered the star tap.
        idleUntil(() -> text(aliceRow, R.id.txt_overall_rating).equals("1"));
        // Tapping Discussion switches the message box to reply mode for this row, so the send
        // below becomes a reply to alice's argument rather than a fourth argument.
        aliceRow.findViewById(R.id.txt_discussion).performClick();
        send(screen, "Cats scratch");
        RecyclerView discussion = aliceRow.findViewById(R.id.rv_discussion);
        idleUntil(() -> discussion.getAdapter() != null);
        assertEquals(View.VISIBLE, discussion.getVisibility());
        assertEquals("Cats scratch", text(row(discussion, 0), R.id.txt_comment));

        // Back to the post later, bob's next text is an argument again.
        screen.finish();
        // A freshly opened screen starts in argument mode again, so the reply target chosen on the
        // finished screen does not carry over.
        CommentActivity again = openComments(bob);
        send(again, "Dogs guard");
        // Four arguments: the three earlier ones plus "Dogs guard"; bob's reply is not counted
        // among them.
        idleUntil(() -> list(again).getAdapter().getItemCount() == 4);
        assertEquals("Dogs guard", text(row(list(again), 0), R.id.txt_comment));

        // alice sees the star and bob's discussion on her argument.
        CommentActivity hers = openComments(alice);
        // alice's argument is now third: "Dogs guard" 0, "Dogs fetch" 1, "Cats are clean" 2, "Dogs
        // are loyal" 3.
        View row = row(list(hers), 2);
        assertEquals("Cats are clean", text(row, R.id.txt_comment));
        assertEquals("1", text(row, R.id.txt_overall_rating));
        // View argument opens the row's discussion list without entering reply mode; it holds only
        // bob's single reply.
        row.findViewById(R.id.txt_view_argument).performClick();
        RecyclerView seen = row.findViewById(R.id.rv_discussion);
        assertEquals("bob", text(row(seen, 0), R.id.txt_username));
        assertEquals(1, seen.getAdapter().getItemCount());
    }

    @Test
    public void olderArgumentsAndDiscussionLoadUntilNoMore() throws Exception {
        alicePosts();
        // The tests take the twelve arguments to be numbered 1 to 12 in order, so arg_id "12" is
        // "Reason 12", the newest.
        for (int i = 1; i <= 12; i++) argue(alice, "Reason " + i);
        for (int i = 1; i <= 7; i++) {
            // Seven replies go on the newest argument and one on argument 11, which will be row 1,
            // so the two rows' discussions can be told apart.
            call("DISCUSS_MODEL_CALL", as(bob, "p_id", "1", "arg_id", "12", "argument_txt", "Reply " + i));
        }
        call("DISCUSS_MODEL_CALL", as(alice, "p_id", "1", "arg_id", "11", "argument_txt", "Other reply"));
        CommentActivity screen = openComments(bob);
        RecyclerView rv = list(screen);
        // The first page holds 10 of the 12 arguments; scrolling fetches the last 2, and "Reason
        // 1", the oldest, ends up at index 11.
        assertEquals(10, rv.getAdapter().getItemCount());
        scrollToEnd(screen);
        idleUntil(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("Reason 1", text(row(rv, 11), R.id.txt_comment));

        // The newest argument comes with its 5 newest replies; bob adds one, then loads the older ones.
        View newest = row(rv, 0);
        newest.findViewById(R.id.txt_discussion).performClick();
        send(screen, "Reply 8");
        RecyclerView discussion = newest.findViewById(R.id.rv_discussion);
        idleUntil(() -> discussion.getAdapter() != null);
        // Five newest replies (Reply 3 to 7) came preloaded, and "Reply 8" is added on top: 5 + 1
        // = 6.
        assertEquals(6, discussion.getAdapter().getItemCount());
        assertEquals("Reply 8", text(row(discussion, 0), R.id.txt_comment));
        View more = newest.findViewById(R.id.txt_load_more);
        // The link shows because only 5 of the 7 stored replies were loaded.
        assertEquals(View.VISIBLE, more.getVisibility());
        // Another row's discussion opened in between does not take the newest row's older replies.
        row(rv, 1).findViewById(R.id.txt_view_argument).performClick();
        more.performClick();
        // The older page brings "Reply 1" and "Reply 2": 6 + 2 = 8, with "Reply 1", the oldest,
        // last at index 7.
        idleUntil(() -> discussion.getAdapter().getItemCount() == 8);
        // getChildCount checks that the 8 rows are actually laid out, not just counted by the
        // adapter.
        assertEquals(8, discussion.getChildCount());
        assertEquals("Reply 1", text(row(discussion, 7), R.id.txt_comment));
        // A further tap finds nothing older, shows the toast and leaves the list at 8.
        more.performClick();
        idleUntil(() -> "No more record available.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(8, discussion.getAdapter().getItemCount());
    }

    @Test
    public void boardRanksByStarsAndPages() throws Exception {
        alicePosts();
        JsonObject carol = newUser("carol");
        // Odd-numbered arguments are alice's and even-numbered ones bob's, so argument 4 is bob's,
        // 7 alice's and 10 bob's.
        for (int i = 1; i <= 12; i++) argue(i % 2 == 1 ? alice : bob, "Reason " + i);
        // Each pair is {arg_id, star count}. The stars come from the first n of alice, bob and
        // carol, so argument 4 gets 3 stars, argument 7 gets 2 and argument 10 gets 1.
        String[][] stars = {{"4", "3"}, {"7", "2"}, {"10", "1"}};
        JsonObject[] users = {alice, bob, carol};
        for (String[] s : stars) {
            for (int k = 0; k < Integer.parseInt(s[1]); k++) {
                call("APPLY_STAR_MODEL_CALL", as(users[k], "p_id", "1", "arg_id", s[0]));
            }
        }
        CommentActivity screen = openComments(bob);
        // On the comment screen, the View argument link with no row opens the leaderboard for the
        // post.
        click(screen, R.id.txt_view_argument);
        LeaderBoardActivity board = launch(LeaderBoardActivity.class, nextStarted(screen));
        RecyclerView rv = board.findViewById(R.id.rv_leader);
        idleUntil(() -> rv.getAdapter() != null);
        assertEquals("Cats beat dogs", ((TextView) board.findViewById(R.id.txt_desc)).getText().toString());
        // The board pages like the comment list: 10 rows first, then all 12 after scrolling to the
        // end.
        assertEquals(10, rv.getAdapter().getItemCount());
        scrollToEnd(board);
        idleUntil(() -> rv.getAdapter().getItemCount() == 12);
        // Arguments 4, 7, 10 by stars, then 1 2 3 5 6 8 9 11 12 oldest first.
        String[] names = {"bob", "alice", "bob", "alice", "bob", "alice", "alice", "bob", "bob", "alice", "alice", "bob"};
        String[] counts = {"3", "2", "1", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
        for (int i = 0; i < 12; i++) {
            assertEquals(names[i], text(row(rv, i), R.id.txt_leader_name));
            assertEquals(counts[i], text(row(rv, i), R.id.txt_overall_rating));
        }
    }

    @Test
    public void emptyArgumentIsNotSent() throws Exception {
        alicePosts();
        CommentActivity screen = openComments(bob);
        RecyclerView rv = list(screen);
        // Copies everything printed to System.out into a buffer while still printing it, so the
        // requests can be counted afterwards. This relies on each request line being logged to
        // standard output; autoflush is on, so nothing is left in the stream's buffer.
        ByteArrayOutputStream requests = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                requests.write(b);
            }
        }, true));
        try {
            send(screen, "");
            send(screen, "Dogs are loyal");
            idleUntil(() -> rv.getAdapter().getItemCount() == 1);
            send(screen, "");
            argue(alice, "Cats are clean");
        } finally {
            // Restoring in finally keeps a failed step from leaving System.out redirected for
            // later tests.
            System.setOut(out);
        }
        // With limit -1, split keeps trailing empty pieces, so the number of pieces minus one is
        // the number of occurrences, even at the very end. The expected 2 are bob's non-empty send
        // and alice's argue; the two empty sends add none.
        assertEquals(2, requests.toString().split("/api/COMMENT_MODEL_CALL", -1).length - 1);
        assertEquals(2, arguments(bob).size());
    }

    @Test
    public void anArgumentThatFailsToGoOutComesBackToTheBox() throws Exception {
        alicePosts();
        CommentActivity screen = openComments(bob);
        // With the server stopped, the send fails; the screen shows its retry toast and puts the
        // text back in the box.
        server.stop();
        send(screen, "Dogs are loyal");
        assertToast(screen, "Please Try Again!!!");
        assertEquals("Dogs are loyal", text(screen, R.id.edt_msg));
    }

    @Test
    public void unstarAfterStar() throws Exception {
        alicePosts();
        argue(alice, "Cats are clean");
        CommentActivity screen = openComments(bob);
        View row = row(list(screen), 0);
        View star = row.findViewById(R.id.img_star);
        star.performClick();
        idleUntil(() -> text(row, R.id.txt_overall_rating).equals("1"));
        // The server records the star for bob as is_star 1 on the only argument.
        assertEquals(1, arguments(bob).get(0).getAsJsonObject().get("is_star").getAsInt());
        // A second tap on the same star removes it, and the shown count, is_star and star_count
        // all return to 0.
        star.performClick();
        idleUntil(() -> text(row, R.id.txt_overall_rating).equals("0"));
        JsonObject arg = arguments(bob).get(0).getAsJsonObject();
        assertEquals(0, arg.get("is_star").getAsInt());
        assertEquals("0", arg.get("star_count").getAsString());
    }
}
