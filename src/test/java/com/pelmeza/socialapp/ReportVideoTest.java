/*
 * Covers two actions on alice's posts as bob, the signed-in viewer, sees them: reporting a post,
 * and playing a video item. alicePosts uploads straight to CREATE_POST as a multipart request, the
 * way another client would, and storiesOf opens her posts as stories. Reports are checked against
 * the Store's reportReasons map, keyed by reporter id, "|" and post id. Video playback runs on
 * Robolectric's ShadowMediaPlayer, which must know the clip's URL before the screen starts.
 */
package com.pelmeza.socialapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelmeza.socialapp.Activity.OtherUserPostActivity;
import com.pelmeza.socialapp.Activity.ReportActivity;
import com.pelmeza.socialapp.Activity.VideoActivity;
import com.pelmeza.socialapp.Video.TransparentSurfaceView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ReportVideoTest extends AppTestBase {

    /**
     * Set again before each test by twoUsers.
     */
    private JsonObject alice, bob;

    @Before
    public void twoUsers() throws Exception {
        alice = newUser("alice");
        bob = newUser("bob");
        signIn(bob);
    }

    /** Alice's post through CREATE_POST, called as another client would: multipart, one file part. */
    private void alicePosts(String fileName, String type, byte[] bytes) throws Exception {
        JsonObject data = as(alice, "cat_id", "2", "post_cnt", "Watch this");
        // The "data" part is alice's JSON with category "2" and the post text, and the single file
        // goes in "post_img[]" under the given name and type. Success is read from the raw reply
        // containing "status":true.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("data", data.toString())
                .addFormDataPart("post_img[]", fileName, RequestBody.create(MediaType.parse(type), bytes)).build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "api/CREATE_POST").post(body).build()).execute()) {
            assertTrue(r.body().string().contains("\"status\":true"));
        }
    }

    /** Bob opens Alice's posts as stories; returns the first row. */
    private View firstStory(OtherUserPostActivity stories) {
        RecyclerView rv = stories.findViewById(R.id.rv_other_story);
        idleUntil(() -> count(rv) > 0);
        return row(rv, 0);
    }

    private ReportActivity reportScreen(Intent intent) {
        ReportActivity report = launch(ReportActivity.class, intent);
        RecyclerView rv = report.findViewById(R.id.rv_report);
        // Waits for more than two rows, because the tests choose types at rows 1 and 2.
        idleUntil(() -> count(rv) > 2);
        return report;
    }

    private static void chooseType(ReportActivity report, int row) {
        row(report.findViewById(R.id.rv_report), row).findViewById(R.id.rb_report_type).performClick();
    }

    @Test
    public void reportFromThePostMenuStandsOnceOnTheServer() throws Exception {
        alicePosts("a.png", "image/png", new byte[]{1, 2, 3});
        OtherUserPostActivity stories = storiesOf(alice);
        menu(firstStory(stories)).findViewById(R.id.txt_report).performClick();
        Intent intent = nextStarted(stories);
        assertStarted(ReportActivity.class, intent);
        String pId = intent.getStringExtra("PID");
        // Built the same way as the keys of reportReasons, so the asserts can look up this user's
        // report of this post.
        String key = id(bob) + "|" + pId;

        ReportActivity report = reportScreen(intent);
        click(report, R.id.btn_submit);
        assertEquals("Please Select One Report Type!!!", ShadowToast.getTextOfLatestToast());
        // Submitting with no type chosen stores nothing.
        assertFalse(server.store.reportReasons.containsKey(key));

        chooseType(report, 1);
        // The list shows report types in Store order, so row 1 is reportTypes.get(1).
        String rptId = server.store.reportTypes.get(1).rptId;
        click(report, R.id.btn_submit);
        idleUntil(report::isFinishing);
        assertEquals("Report Submitted!!!", ShadowToast.getTextOfLatestToast());
        assertEquals(rptId, server.store.reportReasons.get(key));

        // A new report screen starts with no reason chosen. The same user reporting the same post
        // again is refused, and the first reason stays.
        ReportActivity again = reportScreen(intent);
        click(again, R.id.btn_submit);
        assertEquals("Please Select One Report Type!!!", ShadowToast.getTextOfLatestToast());
        chooseType(again, 2);
        click(again, R.id.btn_submit);
        idleUntil(() -> "You have already reported this post".equals(ShadowToast.getTextOfLatestToast()));
        // The refused report keeps the screen open.
        assertFalse(again.isFinishing());
        assertEquals(rptId, server.store.reportReasons.get(key));
    }

    @Test
    public void playMarkOfAVideoItemPlaysItsUrl() throws Exception {
        byte[] clip;
        // A real mp4 from the test resources, uploaded as video/mp4 so the post holds a video
        // item.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("clip.mp4")) {
            clip = in.readAllBytes();
        }
        alicePosts("clip.mp4", "video/mp4", clip);
        OtherUserPostActivity stories = storiesOf(alice);
        View play = row(firstStory(stories).findViewById(R.id.rv_image), 0).findViewById(R.id.img_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Intent intent = shadowOf(stories).getNextStartedActivity();
        assertStarted(VideoActivity.class, intent);
        String url = intent.getStringExtra("url");
        // The play intent carries the stored clip's URL under media/ ending in .mp4. Fetching it
        // returns as many bytes as were uploaded.
        assertTrue(url, url.startsWith(server.baseUrl() + "media/") && url.endsWith(".mp4"));
        try (InputStream in = new java.net.URL(url).openStream()) {
            assertEquals(clip.length, in.readAllBytes().length);
        }

        // ShadowMediaPlayer plays only data sources that have media info; this one is 3000 ms long
        // and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // A one-element array lets the lambda keep the shadow of the player the activity creates.
        ShadowMediaPlayer.setCreateListener((MediaPlayer p, ShadowMediaPlayer shadow) -> player[0] = shadow);
        VideoActivity video = launch(VideoActivity.class, intent);
        // On launch the screen has only given the player its URL; preparing waits for the surface.
        assertEquals(ShadowMediaPlayer.State.INITIALIZED, player[0].getState());
        assertEquals(DataSource.toDataSource(url), player[0].getDataSource());

        // The window's surface comes up: the player is prepared on it and starts.
        TransparentSurfaceView surface = video.findViewById(R.id.surface_video);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        // Calling every callback's surfaceCreated plays the surface coming up. The screen then
        // prepares and starts the player, and no error toast shows.
        for (SurfaceHolder.Callback c : holder.getCallbacks()) c.surfaceCreated(holder);
        idleUntil(() -> player[0].getState() == ShadowMediaPlayer.State.STARTED);
        assertNull(ShadowToast.getTextOfLatestToast());

        // The back image finishes the video screen.
        click(video, R.id.img_back);
        assertTrue(video.isFinishing());
    }
}
