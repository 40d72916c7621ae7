/*
 * Shows a profile's followers as rows with a name, an avatar and a follow toggle button, and sends
 * a follow or unfollow request for the tapped row. A button tap first fills the shared
 * jsonObject_follow with the session user, its a_code and the row's user id. It then calls
 * FollowModel or UnFollowModel, which serialize that object into the request, so the fields must
 * be put before either call. On a successful reply the callbacks update the button, the row's
 * isFollowing flag and, when the viewer owns the profile, the following count. A progress dialog
 * covers each request and is dismissed on every reply or failure path.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmeza.socialapp.Activity.OtherUserProfileActivity;
import com.pelmeza.socialapp.Activity.ProfileActivity;
import com.pelmeza.socialapp.Model.FollowUnfollowModel;
import com.pelmeza.socialapp.Model.FollowerModel;
import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Retrofit.API;
import com.pelmeza.socialapp.Retrofit.RestClass;
import com.pelmeza.socialapp.Util.MyDialog;
import com.pelmeza.socialapp.Util.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFollowerAdapter extends RecyclerView.Adapter<ProfileFollowerAdapter.CreatePostHolder> {

    Context mContext;
    ArrayList<FollowerModel.Follower> arrayList;
    /**
     * One request body is reused across taps; each put overwrites the same three keys, so it
     * carries only the most recent tap's values.
     */
    JSONObject jsonObject_follow = new JSONObject();
    MyDialog myDialog;
    API apiservice;
    TextView tv_follower_count;
    TextView tv_following_count;
    String str_profile_userid;
    SessionManager sessionManager;

    /**
     * tv_following_count is only written when the session user equals str_profile_userid, that is,
     * when the viewer is looking at their own followers.
     */
    public ProfileFollowerAdapter(Context mContext, ArrayList<FollowerModel.Follower> arrayList, TextView tv_follower_count, TextView tv_following_count, String str_profile_userid) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        myDialog = new MyDialog(mContext);
        sessionManager = new SessionManager(this.mContext);
        // Retrofit service for the follow call, built once per adapter from the shared client.
        apiservice = RestClass.getClient().create(API.class);
        this.tv_follower_count = tv_follower_count;
        this.tv_following_count = tv_following_count;
        this.str_profile_userid = str_profile_userid;
    }

    @NonNull
    @Override
    public CreatePostHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View listItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_follower_following_item, viewGroup, false);

        CreatePostHolder createPostHolder = new CreatePostHolder(listItem);

        return createPostHolder;

    }

    public class CreatePostHolder extends RecyclerView.ViewHolder {

        TextView tv_username;
        Button btn_follow;
        RelativeLayout relativeLayout;
        CircleImageView imageView;

        public CreatePostHolder(@NonNull View itemView) {
            super(itemView);

            tv_username = (TextView) itemView.findViewById(R.id.txt_name);
            btn_follow = (Button) itemView.findViewById(R.id.btn_follow);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_user);
            imageView = itemView.findViewById(R.id.img_profile);

        }

    }

    @Override
    public void onBindViewHolder(@NonNull ProfileFollowerAdapter.CreatePostHolder createPostHolder, int position) {

        createPostHolder.tv_username.setText(arrayList.get(position).getFullname());

        Glide.with(mContext).load(arrayList.get(position).getProfileImage()).into(createPostHolder.imageView);

        // isFollowing 0 shows "Follow" on login_bg, and any other value shows "Following" on
        // following_bg. Both branches set the text and the background, so a reused holder never
        // keeps the previous row's look.
        if (arrayList.get(position).getIsFollowing() == 0) {
            createPostHolder.btn_follow.setText("Follow");
            createPostHolder.btn_follow.setBackground(mContext.getResources().getDrawable(R.drawable.login_bg));
        } else {
            createPostHolder.btn_follow.setText("Following");
            createPostHolder.btn_follow.setBackground(mContext.getResources().getDrawable(R.drawable.following_bg));
        }


        createPostHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping your own row opens ProfileActivity; any other row opens
                // OtherUserProfileActivity with the row's user id under the "ID" extra.
                if (sessionManager.getUserId().equals(arrayList.get(position).getUserId())) {
                    mContext.startActivity(new Intent(mContext, ProfileActivity.class));
                } else {
                    Intent intent = new Intent(mContext, OtherUserProfileActivity.class);
                    intent.putExtra("ID", arrayList.get(position).getUserId());
                    mContext.startActivity(intent);

                }
            }
        });

        createPostHolder.btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The body is filled before the self check, so a tap on your own row still
                // rewrites it, but no request goes out.
                try {

                    jsonObject_follow.put("user_id", sessionManager.getUserId());
                    jsonObject_follow.put("a_code", sessionManager.getaCode());
                    jsonObject_follow.put("follow_id", arrayList.get(position).getUserId());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!sessionManager.getUserId().equals(arrayList.get(position).getUserId())) {

                    // The row's cached flag picks the action. The success callbacks update that
                    // flag, so the next tap on the same row takes the opposite branch.
                    if (arrayList.get(position).getIsFollowing() == 0) {
                        FollowModel(createPostHolder.btn_follow, position);
                    } else {
                        UnFollowModel(createPostHolder.btn_follow, position);
                    }
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Sends the request body prepared by the click handler. On HTTP success with a true status it
     * switches the button to "Following" and sets the row's flag to 1. For the profile owner it
     * also shows the server's following count, with an empty string shown as "0". A false status
     * shows the server message, and an HTTP error or transport failure shows a retry toast and
     * changes nothing.
     */
    public void FollowModel(final Button follow_button, final int pos){

        // The dialog is shown before enqueue and dismissed in both callbacks, so it covers the
        // whole round trip.
        myDialog.show();

        String api = "YOUR_API_KEY";

        // Follow and unfollow send the same call with the same body; only what the success path
        // updates differs.
        Call<FollowUnfollowModel> call = apiservice.FOLLOW_UNFOLLOW_MODEL_CALL(api, jsonObject_follow.toString());
        call.enqueue(new Callback<FollowUnfollowModel>() {
            @Override
            public void onResponse(Call<FollowUnfollowModel> call, Response<FollowUnfollowModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {

                        follow_button.setText("Following");
                        follow_button.setBackground(mContext.getResources().getDrawable(R.drawable.following_bg));

                        arrayList.get(pos).setIsFollowing(1);

                        // Only the viewer's own profile count is updated; on someone else's
                        // profile the count in the reply is ignored.
                        if(sessionManager.getUserId().equals(str_profile_userid)){
                            if(response.body().getFollowingCount().equals("")){
                                tv_following_count.setText("0");
                            }else {
                                tv_following_count.setText(response.body().getFollowingCount());
                            }

                        }

                        Toast.makeText(mContext,"Successfully Follow!!!", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<FollowUnfollowModel> call, Throwable t) {

                myDialog.dismiss();
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Mirror of FollowModel on the same request: on success the button returns to "Follow" on
     * login_bg and the row flag becomes 0. The count update for the owner and the error handling
     * are the same as in FollowModel.
     */
    public void UnFollowModel(final Button follow_button, final int pos){

        myDialog.show();

        String api = "YOUR_API_KEY";

        Call<FollowUnfollowModel> call = apiservice.FOLLOW_UNFOLLOW_MODEL_CALL(api, jsonObject_follow.toString());
        call.enqueue(new Callback<FollowUnfollowModel>() {
            @Override
            public void onResponse(Call<FollowUnfollowModel> call, Response<FollowUnfollowModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {

                        follow_button.setText("Follow");
                        follow_button.setBackground(mContext.getResources().getDrawable(R.drawable.login_bg));

                        arrayList.get(pos).setIsFollowing(0);

                        if(sessionManager.getUserId().equals(str_profile_userid)){
                            if(response.body().getFollowingCount().equals("")){
                                tv_following_count.setText("0");
                            }else {
                                tv_following_count.setText(response.body().getFollowingCount());
                            }
                        }
                        Toast.makeText(mContext,"Successfully Unfollow!!!", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();
                }
                myDialog.dismiss();
            }

            @Override
            public void onFailure(Call<FollowUnfollowModel> call, Throwable t) {
                myDialog.dismiss();
                Toast.makeText(mContext, "Please Try Again!!!", Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Each position is its own view type, so a holder is only reused for the row it was created
     * for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * The id is the row's position, not the user id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
