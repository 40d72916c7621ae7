/*
 * Runs the paged intro using SplashActivity's layout and its SplashPagerAdapter, then hands over
 * to MainActivity. Next moves one page forward and, on the last page, reads Done and leads to
 * MainActivity; Skip does that from any page.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.pelmeza.socialapp.R;

/**
 * The intro tour after the first sign-in: the SplashFragment pages in SplashActivity's layout,
 * then MainActivity.
 */
public class IntroActivity extends AppCompatActivity {

    ViewPager pager;
    Button btn_next;
    TextView tv_skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        pager = findViewById(R.id.viewPager);
        pager.setAdapter(new SplashActivity.SplashPagerAdapter(getSupportFragmentManager()));

        btn_next = findViewById(R.id.btn_next);
        tv_skip = findViewById(R.id.txt_skip);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With PAGES equal to 3, positions 0 and 1 read Next and position 2 reads Done.
                btn_next.setText(position == SplashActivity.SplashPagerAdapter.PAGES - 1 ? "Done" : "Next");
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same last-page bound as the label, so the button moves forward on every
                // page whose label reads Next.
                if (pager.getCurrentItem() < SplashActivity.SplashPagerAdapter.PAGES - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    GoToMain();
                }
            }
        });

        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToMain();
            }
        });
    }

    public void GoToMain() {
        startActivity(new Intent(IntroActivity.this, MainActivity.class));
        // Finishing removes the intro from the back stack, so Back from MainActivity does not
        // return to it.
        finish();
    }
}
