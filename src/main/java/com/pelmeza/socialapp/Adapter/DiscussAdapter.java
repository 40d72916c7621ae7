/*
 * Binds comment entries into rows that show the commenter's name, the comment text and a profile
 * image loaded by Glide. Each row is inflated from the discussion item layout, and
 * CreatePostHolder finds its views once; onBindViewHolder then fills them. The adapter has no
 * click handling.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmeza.socialapp.Model.CommentLoadModel;
import com.pelmeza.socialapp.R;

import java.util.ArrayList;

public class DiscussAdapter extends RecyclerView.Adapter<DiscussAdapter.CreatePostHolder> {

    Context mContext;
    ArrayList<CommentLoadModel.Discus> arrayList;

    public DiscussAdapter(Context mContext, ArrayList<CommentLoadModel.Discus> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    /**
     * Returning the position makes every row a separate view type. RecyclerView then reuses a
     * holder only for the same position, so one row's views are never rebound with another row's
     * item.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public CreatePostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discuss_item, parent, false);
        return new CreatePostHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CreatePostHolder holder, int position) {
        // Items are read from the list at bind time, so each row reflects the list's content at
        // the moment it is bound.
        holder.tv_username.setText(arrayList.get(position).getUsername());
        holder.tv_comment.setText(arrayList.get(position).getArgumentTxt());
        Glide.with(mContext).load(arrayList.get(position).getProfileImage()).into(holder.imageView_profile);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class CreatePostHolder extends RecyclerView.ViewHolder {

        ImageView imageView_profile;
        TextView tv_username, tv_comment;

        public CreatePostHolder(@NonNull View itemView) {
            super(itemView);
            imageView_profile = itemView.findViewById(R.id.img_discuss_user_profile);
            tv_username = itemView.findViewById(R.id.txt_username);
            tv_comment = itemView.findViewById(R.id.txt_comment);
        }
    }
}
