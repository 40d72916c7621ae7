/*
 * Plays the video at the URL passed in the launching intent on a surface view, with a back control
 * that closes the screen. The MediaPlayer is created and given its source in onCreate, but it is
 * prepared only once the surface exists: the first surfaceCreated attaches the display and calls
 * prepareAsync, and the prepared callback starts playback. If the source cannot be set, the player
 * is released and set to null, so every later callback first checks for null. onDestroy releases
 * whatever player is left.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Video.TransparentSurfaceView;

/**
 * Plays the video of a post, given as extra "url", on a TransparentSurfaceView.
 */
public class VideoActivity extends AppCompatActivity {

    TransparentSurfaceView surfaceView;
    SurfaceHolder surfaceHolder;
    MediaPlayer mediaPlayer;
    String str_url;
    /**
     * Set to true just before the single prepareAsync call, so a surface created again later only
     * reattaches the display and does not prepare the player a second time.
     */
    boolean is_prepare = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // Without an intent str_url stays null and goes to setDataSource as is.
        if (intent != null) {
            str_url = intent.getStringExtra("url");
        }

        surfaceView = findViewById(R.id.surface_video);
        surfaceHolder = surfaceView.getHolder();

        // Created before the surface exists, so the source can be set here while preparation waits
        // for surfaceCreated.
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(str_url);
        } catch (Exception e) {
            // No playable source: the player is dropped and the screen stays with its back control.
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            Toast.makeText(VideoActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
        }

        // Null here means setDataSource failed, so no listeners are attached and the surface
        // callbacks skip the player.
        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Toast.makeText(VideoActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call an OnCompletionListener.
                    return true;
                }
            });
        }

        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                    // Prepared once; a surface made again later only gets the display back.
                    if (!is_prepare) {
                        is_prepare = true;
                        mediaPlayer.prepareAsync();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    // Detaches the player from the surface being destroyed, so it does not keep
                    // drawing to a released surface.
                    mediaPlayer.setDisplay(null);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the source failed, since the player was already released then.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
