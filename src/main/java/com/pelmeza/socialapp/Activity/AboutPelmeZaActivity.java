/*
 * Shows a screen with a back button that finishes the activity and a WebView that loads the
 * address kept in the session.
 */
package com.pelmeza.socialapp.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Util.SessionManager;

public class AboutPelmeZaActivity extends AppCompatActivity {

     SessionManager sessionManager;
     WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_yorr_point);
        sessionManager=new SessionManager(AboutPelmeZaActivity.this);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView=(WebView) findViewById(R.id.web_about);
        // The URL is read from SessionManager on each creation, so whatever value was last saved
        // there is the page that gets shown.
        String url = sessionManager.getAboutPelmeZaURL();
        webView.loadUrl(url);
    }
}
