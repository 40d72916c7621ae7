/*
 * Shows leaderboard entries as rows with a profile photo, a username, a rating value and a star
 * icon. onCreateViewHolder inflates the row, CreatePostHolder finds its four views, and
 * onBindViewHolder fills them from the list item at that position. Profile photos load through
 * Glide, with a fallback drawable when a load fails.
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
import com.pelmeza.socialapp.Model.LeaderboardModel;
import com.pelmeza.socialapp.R;

import java.util.ArrayList;

public class LeaderBoardAdapter extends RecyclerView.Adapter<LeaderBoardAdapter.CreatePostHolder> {

    Context mContext;
    ArrayList<LeaderboardModel.Leaderboard> arrayList;

    /**
     * The list is held by reference, and its current size is the row count.
     */
    public LeaderBoardAdapter(Context mContext, ArrayList<LeaderboardModel.Leaderboard> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    /**
     * Each position is its own view type, so a holder created for one row is reused only for that
     * same row. This keeps a star set for one entry from appearing on another entry.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public CreatePostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leaderboard_item, parent, false);
        return new CreatePostHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CreatePostHolder holder, int position) {
        holder.tv_leader_name.setText(arrayList.get(position).getUsername());
        holder.tv_overall_rating.setText(arrayList.get(position).getStarCount());
        // If loading the profile URL fails, Glide shows the user_photo drawable instead.
        Glide.with(mContext).load(arrayList.get(position).getProfileImage()).error(mContext.getResources().getDrawable(R.drawable.user_photo)).into(holder.imageView_profile);

        // Only a flag of exactly 1 switches to the filled star. Any other value keeps the layout's
        // default icon, and a null flag throws NullPointerException when unboxed.
        if (arrayList.get(position).getIsStar() == 1) {
            holder.imageView_star.setImageDrawable(mContext.getResources().getDrawable(R.drawable.star_fill));
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class CreatePostHolder extends RecyclerView.ViewHolder {
        ImageView imageView_profile, imageView_star;
        TextView tv_leader_name, tv_overall_rating;

        public CreatePostHolder(@NonNull View itemView) {
            super(itemView);

            imageView_profile = itemView.findViewById(R.id.img_profile);
            imageView_star = itemView.findViewById(R.id.img_star);
            tv_leader_name = itemView.findViewById(R.id.txt_leader_name);
            tv_overall_rating = itemView.findViewById(R.id.txt_overall_rating);

        }
    }
}
