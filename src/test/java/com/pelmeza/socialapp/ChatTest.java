/*
 * Tests one-to-one chat between two seeded users, through the Firebase realtime database tree the
 * app writes to and the push payloads that the server records. Before each test the whole tree is
 * cleared and alice and bob are created. A test signs in with AppTestBase.signIn and opens
 * ChatActivity from the other user's profile. It then reads three things back: the rows in the
 * message list through shown, raw values in the tree through valueAt, and pushes through
 * pushesFor. Switching the signed-in user and reopening the chat shows that messages, unread
 * counts and deletions reach the other side.
 */
package com.pelmeza.socialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.pelmeza.socialapp.Activity.ChatActivity;
import com.pelmeza.socialapp.Activity.MainActivity;
import com.pelmeza.socialapp.Activity.OtherUserProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatTest extends AppTestBase {

    private JsonObject alice, bob;
    /**
     * Controller of the most recently opened chat, kept so a test can drive that screen's
     * lifecycle to its end.
     */
    private ActivityController<ChatActivity> lastChat;

    @Before
    public void twoUsersAndAnEmptyChatTree() throws Exception {
        // Clears the tree so that no chat from an earlier test shows up in this one.
        FirebaseDatabase.getInstance().getReference("/").removeValue();
        alice = newUser("alice");
        bob = newUser("bob");
    }

    /** The chat as the signed-in user opens it from the other user's profile (chat button). */
    private ChatActivity openChatWith(JsonObject other) {
        OtherUserProfileActivity profile = launch(OtherUserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherUserProfileActivity.class)
                        .putExtra("ID", id(other)));
        // Waits until the profile's username is filled, which means the server's profile reply was
        // handled, before tapping the chat button.
        idleUntil(() -> ((TextView) profile.findViewById(R.id.txt_username)).length() > 0);
        click(profile, R.id.image_msg);
        lastChat = Robolectric.buildActivity(ChatActivity.class, shadowOf(profile).getNextStartedActivity()).setup();
        // Idles once so the new chat's first database callbacks are delivered before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return lastChat.get();
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.edt_msg)).setText(text);
        click(chat, R.id.img_send_msg);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each shown message: "me: text" or "them: text", in list order. */
    private static List<String> shown(Activity chat) {
        // Laid out tall so every row has a bound view holder. A row counts as "me" when its sender
        // text is visible.
        RecyclerView rv = laidOut(chat.findViewById(R.id.rv_message));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            TextView mine = row.findViewById(R.id.txt_sender), theirs = row.findViewById(R.id.txt_receiver);
            out.add(mine.getVisibility() == View.VISIBLE ? "me: " + mine.getText() : "them: " + theirs.getText());
        }
        return out;
    }

    /** The value now at a path of the chat tree, as the app's single-value listener gets it. */
    private static Object valueAt(String path) {
        // Single-element arrays let the listener write results the caller reads. done is separate
        // because the value is null when nothing is stored at the path.
        Object[] value = new Object[1];
        boolean[] done = new boolean[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                done[0] = true;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idleUntil(() -> done[0]);
        return value[0];
    }

    private String chatKey() {
        // Sender's auto_u_id, an underscore, then the receiver's. For example, if alice's id is 1
        // and bob's is 2, the key is "1_2". Alice sends first in these tests.
        return alice.get("auto_u_id").getAsLong() + "_" + bob.get("auto_u_id").getAsLong();
    }

    /** The chat pushes that the server keeps for the user's device, oldest first. */
    private List<Map<String, String>> pushesFor(JsonObject user) {
        // Locks on the store while copying, so the caller gets a snapshot that later server-side
        // appends do not change.
        synchronized (server.store) {
            return new ArrayList<>(server.store.pushes.getOrDefault(id(user), List.of()));
        }
    }

    @Test
    public void twoUsersChatSeeBothMessagesInOrderWithUnreadCountsAndDelete() throws Exception {
        signIn(alice);
        ChatActivity chatA = openChatWith(bob);
        send(chatA, "Hello Bob");
        send(chatA, "How are you?");
        assertEquals(List.of("me: Hello Bob", "me: How are you?"), shown(chatA));
        // Pushes arrive on the server asynchronously, so the test waits for both before reading
        // the second one.
        idleUntil(() -> pushesFor(bob).size() == 2);
        assertEquals("How are you?", pushesFor(bob).get(1).get("message"));

        String bobsEntry = "ChatUserMaster/" + id(bob) + "/" + chatKey();
        // Bob's entry for this chat counts both unread messages, keeps the last text, and names
        // alice as the other party.
        assertEquals(2L, valueAt(bobsEntry + "/unreadreceivercount"));
        assertEquals("How are you?", valueAt(bobsEntry + "/lastmessage"));
        assertEquals("alice", valueAt(bobsEntry + "/receivername"));
        lastChat.pause().stop().destroy(); // alice leaves her chat: it hears of no later message

        signIn(bob);
        ChatActivity chatB = openChatWith(alice);
        idleUntil(() -> shown(chatB).size() == 2);
        assertEquals(List.of("them: Hello Bob", "them: How are you?"), shown(chatB));
        // Opening the chat as bob resets his unread count to zero.
        assertEquals(0L, valueAt(bobsEntry + "/unreadreceivercount"));

        send(chatB, "Fine");
        assertEquals(List.of("them: Hello Bob", "them: How are you?", "me: Fine"), shown(chatB));
        // Alice's destroyed chat no longer listens, so it still lists only her two messages.
        assertEquals(2, count(chatA.findViewById(R.id.rv_message)));
        // Bob deletes his message: the row at once, and the message from the tree.
        RecyclerView rv = chatB.findViewById(R.id.rv_message);
        // Tapping the sender text of bob's own message opens its menu. The test then picks delete
        // and confirms.
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.txt_sender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete_post).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shown(chatB).size());
        // A new message after the delete lets the next check see that only "Still here" is in the
        // tree.
        send(chatB, "Still here");

        signIn(alice);
        ChatActivity again = openChatWith(bob);
        idleUntil(() -> shown(again).size() == 3);
        assertEquals(List.of("me: Hello Bob", "me: How are you?", "them: Still here"), shown(again));
        // Alice deletes her second message: bob's reply moves up into its row.
        laidOut(again.findViewById(R.id.rv_message)).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_sender).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete_post).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("me: Hello Bob", "them: Still here"), shown(again));
    }

    @Test
    public void chatNotificationOpensTheChatAndBackGoesToMain() throws Exception {
        signIn(alice);
        send(openChatWith(bob), "Are you there?");
        idleUntil(() -> pushesFor(bob).size() == 1);

        // The message is no entry of bob's Activities list (it would open as a post there).
        signIn(bob);
        MainActivity main = launch(MainActivity.class);
        // Drawer row 2 opens the Activities list, and it is empty because a chat message is not
        // one of its entries.
        drawer(main, 2);
        assertToast(main, "No Activity Found.");

        // bob's device gets the push: StartActivity with its values.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class);
        // Each key and value of the recorded push becomes a string extra, the way the device's
        // push would arrive at StartActivity.
        pushesFor(bob).get(0).forEach(push::putExtra);
        Intent opened = startAfterOneSecond(push);
        assertStarted(ChatActivity.class, opened);
        // The chat is identified by alice's auto_u_id as a string, next to her username, full name
        // and user id.
        assertEquals(alice.get("auto_u_id").getAsString(), opened.getStringExtra("Nid"));
        assertEquals("alice", opened.getStringExtra("name"));
        assertEquals("alice Full", opened.getStringExtra("fullname"));
        assertEquals(id(alice), opened.getStringExtra("userid"));
        ChatActivity chat = launch(ChatActivity.class, opened);
        idleUntil(() -> shown(chat).size() == 1);
        assertEquals(List.of("them: Are you there?"), shown(chat));
        assertEquals("alice", ((TextView) chat.findViewById(R.id.txt_username)).getText().toString());

        // Back from a chat opened by a push goes to MainActivity.
        click(chat, R.id.img_back);
        assertStarted(MainActivity.class, nextStarted(chat));
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        signIn(alice);
        ChatActivity chat = openChatWith(bob);
        // An empty text adds no row, writes nothing under the chat's messages path, sends no push
        // and leaves the screen open.
        send(chat, "");
        assertEquals(0, shown(chat).size());
        assertEquals(null, valueAt("ChatMessageMaster/" + chatKey()));
        assertTrue(pushesFor(bob).isEmpty());
        assertFalse(chat.isFinishing());
    }
}
