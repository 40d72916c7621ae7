/*
 * Entry screen that goes fullscreen, starts Firebase with crash collection on, and after one
 * second routes to the next activity. A "ScreenTag" extra of "cht_msg" opens ChatActivity using
 * the sender fields from the extras. Any other tag opens MainActivity with a notification flag,
 * and no tag opens SplashActivity.
 */
package com.pelmeza.socialapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pelmeza.socialapp.Activity.ChatActivity;
import com.pelmeza.socialapp.Activity.MainActivity;
import com.pelmeza.socialapp.Activity.SplashActivity;

public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        FirebaseApp.initializeApp(this);
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Launched from a notification: open the chat or the main screen, otherwise show the splash
                if (getIntent().getExtras()!=null && getIntent().getExtras().get("ScreenTag")!=null) {
                    // For chat pushes, the extras snd_auto_u_id, snd_username, snd_fullname and
                    // snd_user_id are expected, and each is copied into the chat intent as a
                    // string.
                    if (getIntent().getExtras().get("ScreenTag").equals("cht_msg")) {
                        Intent intent = new Intent(StartActivity.this, ChatActivity.class);
                        intent.putExtra("Nid", getIntent().getExtras().get("snd_auto_u_id").toString());
                        intent.putExtra("name", getIntent().getExtras().get("snd_username").toString());
                        intent.putExtra("image", "");
                        intent.putExtra("fullname", getIntent().getExtras().get("snd_fullname").toString());
                        intent.putExtra("status", "1");
                        intent.putExtra("userid", getIntent().getExtras().get("snd_user_id").toString());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(StartActivity.this, MainActivity.class);
                        intent.putExtra("notification", "1");
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(StartActivity.this, SplashActivity.class));
                }
                // Finishing after routing keeps this screen out of the back stack, so Back from
                // the next screen does not show it again.
                finish();
            }
        }, 1000);
    }
}
