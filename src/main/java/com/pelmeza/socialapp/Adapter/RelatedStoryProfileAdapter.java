/*
 * Shows related users' story avatars with a shortened username and a border marking whether the
 * story has been read. Tapping an avatar marks it read in the list, repaints the border at once
 * and opens OtherUserPostActivity for that user. No request is sent here.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmeza.socialapp.Activity.OtherUserPostActivity;
import com.pelmeza.socialapp.Model.StoryModel;
import com.pelmeza.socialapp.R;
import com.pelmeza.socialapp.Util.SessionManager;

import java.util.ArrayList;

public class RelatedStoryProfileAdapter extends RecyclerView.Adapter<RelatedStoryProfileAdapter.CreatePostHolder> {

    Context mContext;
    ArrayList<StoryModel.RelatedStory> arrayList;
    SessionManager sessionManager;

    public RelatedStoryProfileAdapter(Context mContext, ArrayList<StoryModel.RelatedStory> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        sessionManager = new SessionManager(mContext);
    }

    @NonNull
    @Override
    public CreatePostHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View listItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.story_profile_item, viewGroup, false);

        CreatePostHolder createPostHolder = new CreatePostHolder(listItem);

        return createPostHolder;

    }

    public class CreatePostHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView tv_name;

        public CreatePostHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_profile);
            tv_name = itemView.findViewById(R.id.txt_username);

        }

    }

    @Override
    public void onBindViewHolder(@NonNull RelatedStoryProfileAdapter.CreatePostHolder createPostHolder, int position) {

        // Names of six or more characters are cut to their first six plus "...". For example,
        // "alexander" becomes "alexan...", and "andrea", exactly six, becomes "andrea...". Shorter
        // names are shown whole.
        if(arrayList.get(position).getUsername().length() >= 6){
            createPostHolder.tv_name.setText(arrayList.get(position).getUsername().substring(0,6) +"..." );
        }else {
            createPostHolder.tv_name.setText(arrayList.get(position).getUsername());
        }


        // If the image fails to load, the user_photo drawable is shown instead.
        Glide.with(mContext).load(arrayList.get(position).getProfileImage()).error(R.drawable.user_photo).into(createPostHolder.imageView);

        // storyRead 0 means unread; any other value gets the read border.
        if(arrayList.get(position).getStoryRead() == 0){
            createPostHolder.imageView.setBackground(mContext.getResources().getDrawable(R.drawable.story_unread_border));
        }else {
            createPostHolder.imageView.setBackground(mContext.getResources().getDrawable(R.drawable.story_read_border));
        }

        createPostHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Marking the story read in the list keeps the read border on a later rebind.
                // Setting the border here shows the change without waiting for a rebind.
                arrayList.get(position).setStoryRead(1);
                createPostHolder.imageView.setBackground(mContext.getResources().getDrawable(R.drawable.story_read_border));

                Intent intent = new Intent(mContext, OtherUserPostActivity.class);
                intent.putExtra("ID",arrayList.get(position).getUserId());
                mContext.startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * One view type per position, so holders are not reused between rows.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
