/*
 * Lays out stories as circular avatars under a shortened username, with a border drawable showing
 * read or unread from each entry's storyRead flag. Tapping an avatar marks that entry read in the
 * list and on screen, then opens OtherUserPostActivity with the user's id as "ID".
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmeza.socialapp.Activity.OtherUserPostActivity;
import com.pelmeza.socialapp.Model.StoryModel;
import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Util.SessionManager;

import java.util.ArrayList;

public class StoryProfileAdapter extends RecyclerView.Adapter<StoryProfileAdapter.CreatePostHolder> {
    Context mContext;
    ArrayList<StoryModel.Story> arrayList;
    SessionManager sessionManager;

    public StoryProfileAdapter(Context context, ArrayList<StoryModel.Story> arrayList) {
        this.mContext = context;
        this.arrayList = arrayList;
        sessionManager = new SessionManager(mContext);
    }

    @Override
    public StoryProfileAdapter.CreatePostHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.story_profile_item, viewGroup, false);
        return new StoryProfileAdapter.CreatePostHolder(view);
    }

    @Override
    public void onBindViewHolder(StoryProfileAdapter.CreatePostHolder holder, final int position) {

        // Names of 6 or more characters are cut to their first 6 plus "...". For example,
        // "alexander" becomes "alexan..." and "abcdef" becomes "abcdef...". Shorter names are
        // shown unchanged.
        if (arrayList.get(position).getUsername().length() >= 6){
            holder.tv_name.setText(arrayList.get(position).getUsername().substring(0, 6) + "...");
        } else {
            holder.tv_name.setText(arrayList.get(position).getUsername());
        }
        // If the profile image fails to load, Glide shows user_photo instead.
        Glide.with(mContext).load(arrayList.get(position).getProfileImage()).error(R.drawable.user_photo).into(holder.imageView);
        // A storyRead of 0 gets the unread border, and any other value gets the read border.
        if(arrayList.get(position).getStoryRead() == 0){
            holder.imageView.setBackground(mContext.getResources().getDrawable(R.drawable.story_unread_border));
        }else {
            holder.imageView.setBackground(mContext.getResources().getDrawable(R.drawable.story_read_border));
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The model is marked read before the screen is left, so the read border survives
                // when the row is rebound. Only the local list changes here.
                arrayList.get(position).setStoryRead(1);
                holder.imageView.setBackground(mContext.getResources().getDrawable(R.drawable.story_read_border));
                Intent intent = new Intent(mContext, OtherUserPostActivity.class);
                intent.putExtra("ID", arrayList.get(position).getUserId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Using the position as the view type keeps each holder tied to a single position.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    public class CreatePostHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView tv_name;

        public CreatePostHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img_profile);
            tv_name = (TextView) view.findViewById(R.id.txt_username);
        }
    }
}
