/*
 * Decides the start screen from two session flags before any layout is set, so the two routing
 * branches finish without inflating the pager. Only a first launch with no login shows the
 * ViewPager. On that pager, the button's label and action depend on the current page. GoToLogin is
 * the single exit from the pager, and it clears the first-time flag so the pages are not shown
 * again.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelmeza.socialapp.Fragment.SplashFragment;
import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Util.SessionManager;

/**
 * A signed-in user goes straight to MainActivity. Otherwise the four SplashFragment pages are
 * shown the first time, then LoginActivity; later starts open LoginActivity directly.
 */
public class SplashActivity extends AppCompatActivity {

    SessionManager sessionManager;
    ViewPager pager;
    Button btn_next;
    TextView tv_skip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(SplashActivity.this);

        if (sessionManager.isLogin()) {
            startActivity(new Intent(SplashActivity.this, MainActivity.class));
            finish();
            // The return stops onCreate here; finish() alone would let the layout and listeners
            // below still be set up.
            return;
        }
        if (!sessionManager.isFirstTime()) {
            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);

        pager = findViewById(R.id.viewPager);
        pager.setAdapter(new SplashPagerAdapter(getSupportFragmentManager()));

        btn_next = findViewById(R.id.btn_next);
        tv_skip = findViewById(R.id.txt_skip);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With PAGES = 4, only position 3 shows "Done". The label on the first page comes
                // from the layout, because this listener fires only when the page changes.
                btn_next.setText(position == SplashPagerAdapter.PAGES - 1 ? "Done" : "Next");
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions 0 to 2 move forward one page; on position 3 the same button leaves the
                // pager.
                if (pager.getCurrentItem() < SplashPagerAdapter.PAGES - 1) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                } else {
                    GoToLogin();
                }
            }
        });

        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoToLogin();
            }
        });
    }

    public void GoToLogin() {
        // Cleared before leaving, so the next start takes the isFirstTime() == false branch
        // straight to LoginActivity.
        sessionManager.setFirstTime(false);
        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
        finish();
    }

    /**
     * The four SplashFragment pages; IntroActivity shows the same ones.
     */
    static class SplashPagerAdapter extends FragmentPagerAdapter {
        /**
         * Shared by getCount and the two last-page checks above, so changing the page count
         * updates all three.
         */
        static final int PAGES = 4;

        public SplashPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return SplashFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return PAGES;
        }
    }
}
