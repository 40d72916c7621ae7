/*
 * Lists the users a profile follows, with every row labelled "Following", and lets the list's
 * owner unfollow a row. A button tap by the owner fills the shared jsonObject_follow with the
 * session user, its a_code and the row's user id, and UnFollowModel then sends it. On success the
 * row is removed from the list. The following count text is lowered by one locally rather than
 * read from the reply. A progress dialog spans each request.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmeza.socialapp.Activity.OtherUserProfileActivity;
import com.pelmeza.socialapp.Activity.ProfileActivity;
import com.pelmeza.socialapp.Model.FollowUnfollowModel;
import com.pelmeza.socialapp.Model.FollowingModel;
import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Retrofit.API;
import com.pelmeza.socialapp.Retrofit.RestClass;
import com.pelmeza.socialapp.Util.MyDialog;
import com.pelmeza.socialapp.Util.SessionManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFollowingAdapter extends RecyclerView.Adapter<ProfileFollowingAdapter.CreatePostHolder> {

    Context mContext;
    ArrayList<FollowingModel.Following> arrayList;
    String str_userid;
    /**
     * Reused request body; each tap overwrites the three keys before UnFollowModel serializes it.
     */
    JSONObject jsonObject_follow = new JSONObject();
    SessionManager sessionManager;
    MyDialog myDialog;
    API apiservice;
    TextView tv_following_count;

    /**
     * str_userid is the owner of the list and decides whether the button does anything.
     * tv_following_count must hold an integer string, since the success path parses it.
     */
    public ProfileFollowingAdapter(Context mContext, ArrayList<FollowingModel.Following> arrayList, String str_userid, TextView tv_following_count) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.str_userid = str_userid;
        this.tv_following_count = tv_following_count;
        sessionManager = new SessionManager(mContext);
        myDialog = new MyDialog(this.mContext);
        apiservice = RestClass.getClient().create(API.class);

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
        ImageView imageView;

        public CreatePostHolder(@NonNull View itemView) {
            super(itemView);

            tv_username = (TextView) itemView.findViewById(R.id.txt_name);
            btn_follow = (Button) itemView.findViewById(R.id.btn_follow);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_user);
            imageView = itemView.findViewById(R.id.img_profile);

        }

    }

    @Override
    public void onBindViewHolder(@NonNull ProfileFollowingAdapter.CreatePostHolder createPostHolder, int position) {

        createPostHolder.tv_username.setText(arrayList.get(position).getFullname());

        // Every entry here is followed by the list's owner, so the label is fixed rather than read
        // from the row.
        createPostHolder.btn_follow.setText("Following");
        createPostHolder.btn_follow.setBackground(mContext.getResources().getDrawable(R.drawable.following_bg));

        Glide.with(mContext).load(arrayList.get(position).getProfileImage()).into(createPostHolder.imageView);

        createPostHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Your own row opens ProfileActivity; other rows open OtherUserProfileActivity
                    // with the row's user id as "ID".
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

                    // Only the owner of this following list may unfollow from it
                    if(sessionManager.getUserId().equals(str_userid)) {

                        try {

                            jsonObject_follow.put("user_id", sessionManager.getUserId());
                            jsonObject_follow.put("a_code", sessionManager.getaCode());
                            jsonObject_follow.put("follow_id", arrayList.get(position).getUserId());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Even for the owner, tapping your own row never sends a request.
                        if (!sessionManager.getUserId().equals(arrayList.get(position).getUserId())) {
                            UnFollowModel(position);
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
     * On HTTP success with a true status, lowers the shown count by one (for example "12" becomes
     * "11") and drops the row at pos. A false status shows the server message. An HTTP error or
     * failure shows a retry toast and leaves the list and count as they were. The dialog is
     * dismissed on every path.
     */
    public void UnFollowModel(final int pos){

        myDialog.show();

        String api = "YOUR_API_KEY";

        Call<FollowUnfollowModel> call = apiservice.FOLLOW_UNFOLLOW_MODEL_CALL(api, jsonObject_follow.toString());
        call.enqueue(new Callback<FollowUnfollowModel>() {
            @Override
            public void onResponse(Call<FollowUnfollowModel> call, Response<FollowUnfollowModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {

                        // The new count comes from the displayed text, so Integer.parseInt throws
                        // if that text is not a plain integer.
                        int count = Integer.parseInt(tv_following_count.getText().toString()) - 1;
                        tv_following_count.setText(String.valueOf(count));
                        // Removing a row shifts later rows up by one. The range notify rebinds
                        // them so their click handlers take their new positions, and
                        // notifyDataSetChanged then rebinds every row.
                        arrayList.remove(pos);
                        notifyItemRemoved(pos);
                        notifyItemRangeChanged(pos, arrayList.size());
                        notifyDataSetChanged();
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
     * One view type per position, so holders are not shared between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    /**
     * Ids are positions, so they shift when a row is removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
