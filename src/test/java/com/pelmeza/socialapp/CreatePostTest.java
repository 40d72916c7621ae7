/*
 * Exercises the post-creation screen end to end: choosing a category, attaching pictures, typing
 * text and posting, then reading the stored post back through the author's post list. Robolectric
 * does not run the activities a tap starts, so the helpers take each started intent and answer it
 * with receiveResult, as the real picker or category screen would. The category screen is launched
 * from its captured intent so its real row tap produces the result. Pictures are real PNG files
 * written to a per-test temporary folder, and the stored image is downloaded and its colour
 * checked.
 */
package com.pelmeza.socialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelmeza.socialapp.Activity.CreatePost.CreatePostActivity;
import com.pelmeza.socialapp.Activity.CreatePost.SelectCategoryCreatePostActivity;
import com.pelmeza.socialapp.Activity.ProfileActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

public class CreatePostTest extends AppTestBase {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so picked
     * picture files never outlive the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The system picker answers with a PNG picture's Uri. */
    private void pickPicture(CreatePostActivity screen, int colour) throws Exception {
        click(screen, R.id.txt_add_photo);
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The screen must ask for any image type through ACTION_GET_CONTENT; the asserts fail if
        // it starts a different picker.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // An 8 by 6 image filled with one colour, so any pixel should stay close to that colour
        // even after scaling or lossy re-encoding.
        BufferedImage img = new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) for (int y = 0; y < 6; y++) img.setRGB(x, y, colour);
        File png = folder.newFile();
        ImageIO.write(img, "png", png);
        // Answers the picker request with RESULT_OK and the file's Uri as data, the shape a real
        // content picker returns.
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** Opens the category picker from the screen, taps the row at `row` and hands its answer back. */
    private String chooseCategory(CreatePostActivity screen, int row) {
        click(screen, R.id.ll_category);
        ShadowActivity.IntentForResult forResult = shadowOf(screen).getNextStartedActivityForResult();
        SelectCategoryCreatePostActivity picker = launch(SelectCategoryCreatePostActivity.class, forResult.intent);
        RecyclerView rv = picker.findViewById(R.id.rv_category);
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > row);
        row(rv, row).performClick();
        // A tap on a category row finishes the picker with result code 501, not RESULT_OK, and
        // that same code is handed back to the creating screen.
        assertTrue(picker.isFinishing());
        assertEquals(501, shadowOf(picker).getResultCode());
        Intent answer = shadowOf(picker).getResultIntent();
        shadowOf(screen).receiveResult(forResult.intent, 501, answer);
        // The chosen id is returned so the caller can compare it with the cat_id the server
        // stores.
        return answer.getStringExtra("ID");
    }

    private JsonArray postsOf(JsonObject user) throws Exception {
        // With profile_id set to the user's own id, the server returns that user's posts under
        // "story".
        return call("OTHER_USER_POST_MODEL_CALL", as(user, "profile_id", id(user))).getAsJsonArray("story");
    }

    @Test
    public void postWithCategoryTextAndPictureStandsOnTheServer() throws Exception {
        JsonObject alice = newUser("alice");
        signIn(alice);
        ProfileActivity profile = launch(ProfileActivity.class);
        click(profile, R.id.img_create);
        Intent create = nextStarted(profile);
        assertStarted(CreatePostActivity.class, create);
        CreatePostActivity screen = launch(CreatePostActivity.class, create);

        // Row 2 is the third category, whose ID is "3".
        String catId = chooseCategory(screen, 2);
        assertEquals("3", catId);
        ImageView logo = screen.findViewById(R.id.img_category);
        // Waits until the screen has shown the chosen category's image before going on.
        idleUntil(() -> logo.getDrawable() != null);
        ((EditText) screen.findViewById(R.id.edt_post)).setText("Dumplings beat noodles #food");

        // Two pictures shown; the first (red) one's close button takes it away again.
        pickPicture(screen, 0xff0000);
        pickPicture(screen, 0x00ff00);
        RecyclerView pictures = laidOut(screen.findViewById(R.id.rv_post_image));
        assertEquals(2, pictures.getAdapter().getItemCount());
        // Row 0 is the red picture, picked first; removing it leaves only the green one to upload.
        row(pictures, 0).findViewById(R.id.img_close).performClick();
        assertEquals(1, laidOut(pictures).getAdapter().getItemCount());

        click(screen, R.id.txt_post);
        // The screen finishes itself only after the server accepts the post, so this wait also
        // covers the upload.
        idleUntil(screen::isFinishing);
        assertEquals("Post created successfully", ShadowToast.getTextOfLatestToast());

        JsonArray posts = postsOf(alice);
        assertEquals(1, posts.size());
        JsonObject post = posts.get(0).getAsJsonObject();
        assertEquals(id(alice), id(post));
        assertEquals("alice", post.get("username").getAsString());
        assertEquals(catId, post.get("cat_id").getAsString());
        assertFalse(post.get("cat_name").getAsString().isEmpty());
        assertEquals("Dumplings beat noodles #food", post.get("post_cnt").getAsString());
        assertFalse(post.get("post_date").getAsString().isEmpty());
        JsonArray imgs = post.getAsJsonArray("post_img");
        assertEquals(1, imgs.size());
        try (InputStream in = new URL(imgs.get(0).getAsJsonObject().get("img").getAsString()).openStream()) {
            // Pixel (4, 3) lies inside the picture. The shifts extract green (bits 8 to 15) and
            // red (bits 16 to 23): high green and low red show that the green picture was kept and
            // the red one dropped, with room for JPEG loss.
            int rgb = ImageIO.read(in).getRGB(4, 3); // the JPEG the app made of the green picture
            assertTrue((rgb >> 8 & 0xff) > 200 && (rgb >> 16 & 0xff) < 60);
        }
    }

    @Test
    public void missingCategoryOrTextIsRefused() throws Exception {
        JsonObject alice = newUser("alice");
        signIn(alice);
        CreatePostActivity screen = launch(CreatePostActivity.class);
        EditText text = screen.findViewById(R.id.edt_post);
        text.setText("No category yet");
        click(screen, R.id.txt_post);
        // Refused by the screen's own check before any request, so the toast is there at once
        // without waiting.
        assertEquals("Please Select Category!!!", ShadowToast.getTextOfLatestToast());

        chooseCategory(screen, 0);
        text.setText("");
        click(screen, R.id.txt_post);
        assertEquals("Please Enter Post!!!", ShadowToast.getTextOfLatestToast());

        // Blank text passes the screen's check; the server refuses it and the screen stays open.
        text.setText("   ");
        click(screen, R.id.txt_post);
        idleUntil(() -> "Please write something about your post".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        // Neither refused attempt left a post on the server.
        assertEquals(0, postsOf(alice).size());
    }
}
