/*
 * Shows the signed-in user's own profile from values stored in SessionManager and hosts a
 * three-page ViewPager for posts, followers and followings. onCreate fills the header from the
 * session, then hands the three count TextViews and the session user id to whichever page fragment
 * the adapter creates. Tab taps and swipes both end in the same highlight scheme: the strip under
 * the active tab gets colorPrimaryDark and the other two get the skip color. The page index is the
 * shared key: 0 is posts, 1 is followers, 2 is followings, in the adapter, the tap handlers and
 * the page listener alike.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.pelmeza.socialapp.Activity.CreatePost.CreatePostActivity;
import com.pelmeza.socialapp.Fragment.FollowersFragment;
import com.pelmeza.socialapp.Fragment.FollowingsFragment;
import com.pelmeza.socialapp.Fragment.PostFragment;
import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Util.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity extends AppCompatActivity {

    SessionManager sessionManager;
    Toolbar toolbar;
    CircleImageView img_profile;
    TextView tv_name,tv_username,tv_cat,tv_about,tv_post_count,tv_follower_count,tv_following_count;
    /**
     * Thin strips under each tab; exactly one of them carries colorPrimaryDark at a time to mark
     * the current page.
     */
    LinearLayout layout_post,layout_followers,layout_following;
    ViewPager pager;
    FragmentTransaction transaction;
    String str_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        sessionManager=new SessionManager(ProfileActivity.this);

        toolbar = findViewById(R.id.toolbar);
        // The toolbar's navigation icon closes the screen instead of going up to a parent
        // activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_profile=findViewById(R.id.img_profile);

        tv_name=findViewById(R.id.txt_name);
        tv_username=findViewById(R.id.txt_username);
        tv_cat=findViewById(R.id.txt_my_cat);
        tv_about=findViewById(R.id.txt_about);
        tv_post_count=findViewById(R.id.txt_post_count);
        tv_follower_count=findViewById(R.id.txt_follower_count);
        tv_following_count=findViewById(R.id.txt_following_count);

        layout_post=findViewById(R.id.ll_post_line);
        layout_followers=findViewById(R.id.ll_followers_line);
        layout_following=findViewById(R.id.ll_following_line);

        pager=findViewById(R.id.viewPager);
        // With a FragmentPagerAdapter the pages are created by getItem when the pager lays them
        // out, not at this call.
        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        // If the stored image cannot be loaded, Glide shows the user_photo drawable instead.
        Glide.with(ProfileActivity.this).load(sessionManager.getProfileImage()).error(R.drawable.user_photo).into(img_profile);
        tv_name.setText(sessionManager.getFullname());
        tv_username.setText(sessionManager.getUsername());
        tv_cat.setText(sessionManager.getSelectCategory());
        tv_about.setText(sessionManager.getAboutInfo());
        str_id=sessionManager.getUserId();




        // Opening the editor does not refresh this header later, because the session values are
        // read only once in onCreate.
        findViewById(R.id.image_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileActivity.this,EditProfileActivity.class));
            }
        });


        findViewById(R.id.img_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(ProfileActivity.this,CreatePostActivity.class));
            }
        });


        // Each tab tap moves the pager and repaints the strips itself; setCurrentItem to the page
        // already shown does not fire onPageSelected, so the repaint here covers that case.
        findViewById(R.id.ll_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(0);
                layout_post.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                layout_followers.setBackgroundColor(getResources().getColor(R.color.skip));
                layout_following.setBackgroundColor(getResources().getColor(R.color.skip));
            }
        });

        findViewById(R.id.ll_followers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(1);
                layout_post.setBackgroundColor(getResources().getColor(R.color.skip));
                layout_followers.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                layout_following.setBackgroundColor(getResources().getColor(R.color.skip));
            }
        });

        findViewById(R.id.ll_following).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(2);
                layout_post.setBackgroundColor(getResources().getColor(R.color.skip));
                layout_followers.setBackgroundColor(getResources().getColor(R.color.skip));
                layout_following.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        });

        // Keeps the strips in step when the user swipes; only onPageSelected does work, the scroll
        // callbacks are left empty.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position==0){
                    layout_post.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    layout_followers.setBackgroundColor(getResources().getColor(R.color.skip));
                    layout_following.setBackgroundColor(getResources().getColor(R.color.skip));
                } else if (position==1){
                    layout_post.setBackgroundColor(getResources().getColor(R.color.skip));
                    layout_followers.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    layout_following.setBackgroundColor(getResources().getColor(R.color.skip));
                } else {
                    layout_post.setBackgroundColor(getResources().getColor(R.color.skip));
                    layout_followers.setBackgroundColor(getResources().getColor(R.color.skip));
                    layout_following.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The pager starts on page 0 and onPageSelected is not called for that first page, so the
        // initial highlight is set by hand.
        layout_post.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
        layout_followers.setBackgroundColor(getResources().getColor(R.color.skip));
        layout_following.setBackgroundColor(getResources().getColor(R.color.skip));
    }

    /**
     * Supplies the three pages; a FragmentPagerAdapter keeps each created fragment in the
     * FragmentManager, so getItem runs only when no fragment for that position exists yet.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Every page receives the same three count views and the user id, so the pages
                    // share the header counters.
                    return new PostFragment(tv_post_count,tv_follower_count,tv_following_count, str_id);
                case 1:
                    return new FollowersFragment(tv_post_count,tv_follower_count,tv_following_count, str_id);
                case 2:
                    return new FollowingsFragment(tv_post_count,tv_follower_count,tv_following_count, str_id);
                // Unreached while getCount returns 3; it falls back to the followings page.
                default:
                    return new FollowingsFragment(tv_post_count,tv_follower_count,tv_following_count, str_id);
            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of positions handled in getItem and in the tab code.
            return 3;
        }
    }

    /**
     * Swaps whatever fragment sits in contentContainer for the given one; the commit is queued and
     * runs asynchronously.
     */
    public void SetFragment(Fragment fragment) {
        transaction=getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentContainer,fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
