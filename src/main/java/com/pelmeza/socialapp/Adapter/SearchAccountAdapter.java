/*
 * Shows account search results as rows with a name, an avatar and a Follow/Following button, and
 * opens a profile when a row is tapped. A button tap writes the session user id, a_code and the
 * row's user id into the shared jsonObject_follow. FollowModel or UnFollowModel is then chosen
 * from the row's isFollowing flag. Both methods send that same body to FOLLOW_UNFOLLOW_MODEL_CALL,
 * and they differ only in how they update the button and the flag on success. The body must be
 * filled before either method runs, because each one serializes jsonObject_follow at call time.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmeza.socialapp.Activity.OtherUserProfileActivity;
import com.pelmeza.socialapp.Activity.ProfileActivity;
import com.pelmeza.socialapp.Model.FollowUnfollowModel;
import com.pelmeza.socialapp.Model.SearchAccountModel;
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

public class SearchAccountAdapter extends RecyclerView.Adapter<SearchAccountAdapter.CreatePostHolder> {
    Context mContext;
    ArrayList<SearchAccountModel.User> arrayList;
    MyDialog myDialog;
    API apiservice;
    /**
     * A single object is shared by all rows. Each tap overwrites the same three keys, so it always
     * holds the ids from the most recent tap.
     */
    JSONObject jsonObject_follow = new JSONObject();
    SessionManager sessionManager;

    public class CreatePostHolder extends RecyclerView.ViewHolder{
        TextView tv_username;
        Button btn_follow;
        RelativeLayout relativeLayout;
        CircleImageView imageView;

        public CreatePostHolder(View view) {
            super(view);
            tv_username = (TextView) view.findViewById(R.id.txt_name);
            btn_follow = (Button) view.findViewById(R.id.btn_follow);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.rl_user);
            imageView = (CircleImageView) view.findViewById(R.id.img_profile);
        }
    }

    public SearchAccountAdapter(Context context, ArrayList<SearchAccountModel.User> arrayList) {
        this.mContext = context;
        this.arrayList = arrayList;
        sessionManager = new SessionManager(mContext);
        myDialog = new MyDialog(mContext);
        // The Retrofit service is created once per adapter and reused for every follow or unfollow
        // request.
        apiservice = RestClass.getClient().create(API.class);
    }

    @Override
    public SearchAccountAdapter.CreatePostHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.user_follower_following_item, viewGroup, false);
        return new SearchAccountAdapter.CreatePostHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchAccountAdapter.CreatePostHolder holder, int position) {
        holder.tv_username.setText(arrayList.get(position).getFullname());
        Glide.with(mContext).load(arrayList.get(position).getProfileImage()).into(holder.imageView);

        // A flag of 0 means not following. Any other value shows "Following" and makes the next
        // tap go to UnFollowModel.
        if(arrayList.get(position).getIsFollowing() == 0){
            holder.btn_follow.setText("Follow");
            holder.btn_follow.setBackground(mContext.getResources().getDrawable(R.drawable.login_bg));
        }else{
            holder.btn_follow.setText("Following");
            holder.btn_follow.setBackground(mContext.getResources().getDrawable(R.drawable.following_bg));
        }

        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids are compared as strings. The user's own row opens ProfileActivity with
                // no extras, and any other row passes its user id as "ID".
                if(sessionManager.getUserId().equals(arrayList.get(position).getUserId())){
                    mContext.startActivity(new Intent(mContext, ProfileActivity.class));
                }else{
                    Intent intent = new Intent(mContext, OtherUserProfileActivity.class);
                    intent.putExtra("ID", arrayList.get(position).getUserId());
                    mContext.startActivity(intent);
                }
            }
        });

        holder.btn_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The body is filled before the self-check below, so a tap on the user's own row
                // still rewrites it, but no request is sent for that row.
                try {
                    jsonObject_follow.put("user_id", sessionManager.getUserId());
                    jsonObject_follow.put("a_code", sessionManager.getaCode());
                    jsonObject_follow.put("follow_id", arrayList.get(position).getUserId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A tap on the logged-in user's own row does nothing beyond filling the body.
                if(!sessionManager.getUserId().equals(arrayList.get(position).getUserId())){
                    if(arrayList.get(position).getIsFollowing() == 0){
                        FollowModel(holder.btn_follow, position);
                    }else{
                        UnFollowModel(holder.btn_follow, position);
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
     * Shows the dialog and sends the prepared body asynchronously. On a 2xx response whose status
     * is true, it switches the button to "Following" and sets the row's flag to 1. A false status
     * toasts the server's message instead. A non-2xx response or a network failure toasts a retry
     * message. Every path dismisses the dialog.
     */
    public void FollowModel(Button button_follow, final int position){
        myDialog.show();
        apiservice.FOLLOW_UNFOLLOW_MODEL_CALL("YOUR_API_KEY", jsonObject_follow.toString()).enqueue(new Callback<FollowUnfollowModel>() {
            @Override
            public void onResponse(Call<FollowUnfollowModel> call, Response<FollowUnfollowModel> response) {
                if(response.isSuccessful()){
                    // The body is read without a null check, so this depends on a 2xx response
                    // always carrying a parsed body.
                    if(response.body().getStatus()){
                        button_follow.setText("Following");
                        button_follow.setBackground(mContext.getResources().getDrawable(R.drawable.following_bg));
                        // Updating the model keeps the change when the row is rebound, and sends
                        // the next tap on this row to UnFollowModel.
                        arrayList.get(position).setIsFollowing(1);
                        Toast.makeText(mContext, "Successfully Follow!!!", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else {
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
     * Mirrors FollowModel with the same request. On a true status it switches the button back to
     * "Follow" and sets the row's flag to 0. The error handling and dialog dismissal are the same.
     */
    public void UnFollowModel(Button button_follow, final int position){
        myDialog.show();
        apiservice.FOLLOW_UNFOLLOW_MODEL_CALL("YOUR_API_KEY", jsonObject_follow.toString()).enqueue(new Callback<FollowUnfollowModel>() {
            @Override
            public void onResponse(Call<FollowUnfollowModel> call, Response<FollowUnfollowModel> response) {
                if(response.isSuccessful()){
                    if(response.body().getStatus()){
                        button_follow.setText("Follow");
                        button_follow.setBackground(mContext.getResources().getDrawable(R.drawable.login_bg));
                        // Resetting the flag to 0 sends the next tap on this row to FollowModel,
                        // and rebinding shows "Follow".
                        arrayList.get(position).setIsFollowing(0);
                        Toast.makeText(mContext, "Successfully Unfollow!!!", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }else {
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
     * The item id is just the position, so it identifies a slot in the list, not a particular
     * user.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Each position gets its own view type, so a holder is only reused for the same position.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }
}
