/*
 * Shows another user's profile, fetched by id from the network, and lets the signed-in user follow
 * or unfollow them, open a chat, and page through their posts, followers and followings. onCreate
 * reads the target id, wires the views, starts LoadMyPost and then attaches the follow listener.
 * The profile reply fills the header, caches the name, image and numeric id that the chat button
 * forwards, sets follow_status, and only then installs the three-page adapter. FollowModel and
 * UnFollowModel share the follow request body and flip follow_status and the button look on
 * success.
 */
package com.pelmeza.socialapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.pelmeza.socialapp.Fragment.FollowersFragment;
import com.pelmeza.socialapp.Fragment.FollowingsFragment;
import com.pelmeza.socialapp.Fragment.PostFragment;
import com.pelmeza.socialapp.Model.FollowUnfollowModel;
import com.pelmeza.socialapp.Model.MyProfileModel;
import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Retrofit.API;
import com.pelmeza.socialapp.Retrofit.RestClass;
import com.pelmeza.socialapp.Util.MyDialog;
import com.pelmeza.socialapp.Util.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the screen's view references plus state that the async callbacks fill in and the click
 * listeners read later.
 */
public class OtherUserProfileActivity extends AppCompatActivity {

    Toolbar toolbar;
    FragmentTransaction transaction;
    LinearLayout layout_post, layout_followers, layout_following;
    ViewPager pager;
    CircleImageView img_profile;
    TextView tv_name, tv_username, tv_cat, tv_about, tv_post_count, tv_follower_count, tv_following_count;
    Button button_follow;
    MyDialog myDialog;
    API apiservice;
    SessionManager sessionManager;
    /**
     * Request body for the profile call. put replaces existing keys, so refilling it sends the
     * latest values rather than duplicates.
     */
    JSONObject jsonObject = new JSONObject();
    /**
     * Request body for both follow and unfollow. The follow button's listener rebuilds it before
     * every call.
     */
    JSONObject jsonObject_follow = new JSONObject();
    /**
     * str_id is the profile being viewed, taken from the intent. The other three stay null until a
     * successful profile reply fills them.
     */
    String str_id, str_fullname, str_name, str_profile;
    /**
     * 0 means not following. Any other value from the server counts as following, and the follow
     * calls store 1 or 0 after a success.
     */
    int follow_status;
    /**
     * Numeric user id from the profile reply, forwarded to ChatActivity as "id". It is null before
     * the reply arrives.
     */
    Long auto_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_othe_user_profile);

        // These helpers must exist before LoadMyPost runs further down, because it shows the
        // dialog and uses the session and API client at once.
        myDialog = new MyDialog(OtherUserProfileActivity.this);
        apiservice = RestClass.getClient().create(API.class);
        sessionManager = new SessionManager(OtherUserProfileActivity.this);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // Without an "ID" extra, str_id stays null and is sent as the profile_id and follow_id in
        // requests.
        if (intent != null)
            str_id = intent.getStringExtra("ID");

        img_profile = findViewById(R.id.img_profile);
        button_follow = findViewById(R.id.btn_follow);
        tv_name = findViewById(R.id.txt_name);
        tv_username = findViewById(R.id.txt_username);
        tv_cat = findViewById(R.id.txt_other_user_cat);
        tv_about = findViewById(R.id.txt_about);
        tv_post_count = findViewById(R.id.txt_post_count);
        tv_follower_count = findViewById(R.id.txt_follower_count);
        tv_following_count = findViewById(R.id.txt_following_count);
        layout_post = findViewById(R.id.ll_post_line);
        layout_followers = findViewById(R.id.ll_followers_line);
        layout_following = findViewById(R.id.ll_following_line);
        pager = findViewById(R.id.viewPager);

        findViewById(R.id.image_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever profile data has been cached so far. A tap before the profile
                // loads passes null for id, name, image and fullname, but str_id is already set.
                Intent intent = new Intent(OtherUserProfileActivity.this, ChatActivity.class);
                intent.putExtra("id", auto_id);
                intent.putExtra("name", str_name);
                intent.putExtra("image", str_profile);
                intent.putExtra("fullname", str_fullname);
                intent.putExtra("userid", str_id);
                startActivity(intent);
            }
        });

        // Each of the three header tabs moves the pager and highlights its own underline. The
        // pager does nothing until LoadMyPost installs the adapter.
        findViewById(R.id.ll_post).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(0);
                layout_post.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                layout_followers.setBackgroundColor(getResources().getColor(R.color.skip));
                layout_following.setBackgroundColor(getResources().getColor(R.color.skip));
            }
        });

        findViewById(R.id.ll_followers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(1);
                layout_post.setBackgroundColor(getResources().getColor(R.color.skip));
                layout_followers.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                layout_following.setBackgroundColor(getResources().getColor(R.color.skip));
            }
        });

        findViewById(R.id.ll_following).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem(2);
                layout_post.setBackgroundColor(getResources().getColor(R.color.skip));
                layout_followers.setBackgroundColor(getResources().getColor(R.color.skip));
                layout_following.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Repeats the tab highlighting for swipes, so clicks and swipes leave the
                // underlines the same. With three pages, the else branch covers page 2.
                if (position == 0) {
                    layout_post.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                    layout_followers.setBackgroundColor(getResources().getColor(R.color.skip));
                    layout_following.setBackgroundColor(getResources().getColor(R.color.skip));
                } else if (position == 1) {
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

        // Loads the profile before the follow listener is attached. Until the response arrives,
        // follow_status keeps its default of 0, so an early tap follows.
        LoadMyPost();

        button_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The session values and target id are read again on each tap, so the payload
                    // always matches the current session.
                    jsonObject_follow.put("user_id", sessionManager.getUserId());
                    jsonObject_follow.put("a_code", sessionManager.getaCode());
                    jsonObject_follow.put("follow_id", str_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Picks the call from the last known state. A second tap before the first reply
                // arrives sends the same request again.
                if (follow_status==0){
                    FollowModel();
                }else {
                    UnFollowModel();
                }
            }
        });
    }

    /**
     * Swaps in the given fragment in place of whatever is in contentContainer and commits right
     * away. It is separate from the pager.
     */
    public void SetFragment(Fragment fragment) {
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.contentContainer, fragment);
        transaction.commit();
    }

    /**
     * Supplies the three profile pages. Each fragment receives the three count TextViews and
     * str_id, so it can show the count labels for this user.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            // Pages 0 to 2 map to posts, followers and followings. Because getCount is 3, the
            // pager only asks for those positions.
            switch (pos) {
                case 0:
                    return new PostFragment(tv_post_count, tv_follower_count, tv_following_count, str_id);
                case 1:
                    return new FollowersFragment(tv_post_count, tv_follower_count, tv_following_count, str_id);
                case 2:
                    return new FollowingsFragment(tv_post_count, tv_follower_count, tv_following_count, str_id);
                default:
                    return new FollowingsFragment(tv_post_count, tv_follower_count, tv_following_count, str_id);

            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }

    /**
     * Fetches the viewed user's profile as the signed-in user. It blocks the screen with the
     * dialog until either callback dismisses it.
     */
    private void LoadMyPost() {
        myDialog.show();
        try {
            jsonObject.put("user_id", sessionManager.getUserId());
            jsonObject.put("a_code", sessionManager.getaCode());
            jsonObject.put("profile_id", str_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Retrofit's enqueue runs the request off the main thread and delivers the callbacks on
        // it, so the views can be touched directly in them.
        apiservice.MY_PROFILE_MODEL_CALL("YOUR_API_TOKEN", jsonObject.toString()).enqueue(new Callback<MyProfileModel>() {
            @Override
            public void onResponse(Call<MyProfileModel> call, Response<MyProfileModel> response) {
                myDialog.dismiss();
                // A reply that comes after the screen is gone has nothing to fill.
                if (isDestroyed()) {
                    return;
                }
                if (response.isSuccessful()) {
                    // A 2xx reply can still carry status false. That case shows the server's
                    // message and leaves the views, cached fields and pager untouched.
                    if (response.body().getStatus()) {
                        // If the image fails to load, Glide shows user_photo instead.
                        Glide.with(OtherUserProfileActivity.this).load(response.body().getProfileImage()).error(R.drawable.user_photo).into(img_profile);
                        tv_name.setText(response.body().getFullname());
                        tv_username.setText(response.body().getUsername());
                        tv_cat.setText(response.body().getCatName());
                        tv_about.setText(response.body().getAboutInfo());
                        // Cached for the chat button. These are the only places they get assigned.
                        str_name = response.body().getUsername();
                        auto_id = response.body().getAuto_u_id();
                        str_profile = response.body().getProfileImage();
                        str_fullname = response.body().getFullname();
                        // For example, an isFollowing of 0 stores 0 and shows "Follow", while 1
                        // stores 1 and shows "Following". Either way, the next tap calls the
                        // matching request.
                        if (response.body().getIsFollowing() == 0) {
                            follow_status = response.body().getIsFollowing();
                            button_follow.setText("Follow");
                            button_follow.setBackground(getResources().getDrawable(R.drawable.login_bg));
                        } else {
                            follow_status = response.body().getIsFollowing();
                            button_follow.setText("Following");
                            button_follow.setBackground(getResources().getDrawable(R.drawable.following_bg));
                        }
                        // Installed only after a successful load, so the pages get a str_id the
                        // server has answered for. The next lines reset the highlight to the posts
                        // tab that a new adapter starts on.
                        pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
                        layout_post.setBackgroundColor(getResources().getColor(R.color.colorPrimaryDark));
                        layout_followers.setBackgroundColor(getResources().getColor(R.color.skip));
                        layout_following.setBackgroundColor(getResources().getColor(R.color.skip));
                    } else
                        Toast.makeText(OtherUserProfileActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(OtherUserProfileActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }

            // Covers network errors and unreadable replies. The header, cached fields and pager
            // stay empty.
            @Override
            public void onFailure(Call<MyProfileModel> call, Throwable t) {
                Toast.makeText(OtherUserProfileActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                myDialog.dismiss();
            }
        });
    }

    /**
     * Sends the follow body built in the button listener. On success it marks the user as
     * followed; otherwise it leaves follow_status unchanged.
     */
    public void FollowModel() {
        myDialog.show();
        apiservice.FOLLOW_UNFOLLOW_MODEL_CALL("YOUR_API_TOKEN", jsonObject_follow.toString()).enqueue(new Callback<FollowUnfollowModel>() {
            @Override
            public void onResponse(Call<FollowUnfollowModel> call, Response<FollowUnfollowModel> response) {
                // HTTP errors and status-false replies both leave follow_status at 0, so the next
                // tap tries to follow again.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        button_follow.setText("Following");
                        button_follow.setBackground(getResources().getDrawable(R.drawable.following_bg));
                        follow_status = 1;
                        Toast.makeText(OtherUserProfileActivity.this, "Successfully Follow!!!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OtherUserProfileActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(OtherUserProfileActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                // Dismissed after every branch of the reply, so the dialog always closes once an
                // answer arrives.
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<FollowUnfollowModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(OtherUserProfileActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the same body to the same endpoint as FollowModel. Only the success handling differs:
     * it sets the button back to "Follow".
     */
    public void UnFollowModel() {
        myDialog.show();
        apiservice.FOLLOW_UNFOLLOW_MODEL_CALL("YOUR_API_TOKEN", jsonObject_follow.toString()).enqueue(new Callback<FollowUnfollowModel>() {
            @Override
            public void onResponse(Call<FollowUnfollowModel> call, Response<FollowUnfollowModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        button_follow.setText("Follow");
                        button_follow.setBackground(getResources().getDrawable(R.drawable.login_bg));
                        // Resetting to 0 makes the next tap take the FollowModel branch.
                        follow_status = 0;
                        Toast.makeText(OtherUserProfileActivity.this, "Successfully Unfollow!!!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(OtherUserProfileActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(OtherUserProfileActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<FollowUnfollowModel> call, Throwable t) {
                // A failed unfollow keeps follow_status at its nonzero value, so the button still
                // offers to unfollow.
                myDialog.dismiss();
                Toast.makeText(OtherUserProfileActivity.this, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
