/*
 * Shows the user's notifications as rows with an icon, a post count and a message text. Rows whose
 * type is "follow" hide the post count and do nothing when tapped. A tap on any other row opens
 * SearchFromNotificationPostActivity, passing the row's post id as the "ID" extra. Every position
 * gets its own view type, so a holder is never reused for a different row.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmeza.socialapp.Activity.SearchFromNotificationPostActivity;
import com.pelmeza.socialapp.Model.ActivitiesModel;
import com.pelmeza.socialapp.R;

import java.util.ArrayList;

public class ActivitiesAdapter extends RecyclerView.Adapter<ActivitiesAdapter.CreatePostHolder> {

    Context mContext;
    /**
     * List of notifications to show, one row each; getItemCount follows its size.
     */
    ArrayList<ActivitiesModel.Notification> arrayList;

    public ActivitiesAdapter(Context mContext, ArrayList<ActivitiesModel.Notification> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @Override
    public ActivitiesAdapter.CreatePostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activities_item, parent, false);
        return new CreatePostHolder(view);
    }

    @Override
    public void onBindViewHolder(final ActivitiesAdapter.CreatePostHolder holder, final int position) {
        // Only hidden, never shown again; this holds because a holder is reused only for its own
        // position (see getItemViewType), so a hidden count never carries over to a non-follow
        // row.
        if (arrayList.get(position).getType().equals("follow")) {
            holder.tv_msg.setVisibility(View.GONE);
        }
        Glide.with(mContext).load(arrayList.get(position).getIcon()).into(holder.imageView);
        holder.tv_msg.setText(arrayList.get(position).getPostCnt());
        holder.tv_user_action.setText(arrayList.get(position).getMsgTxt());

        // The listener is set on each bind; it reads the row at the bound position when tapped.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follow notifications have no post to open, so the tap is ignored for them.
                if (!arrayList.get(position).getType().equals("follow")) {
                    Intent intent = new Intent(mContext, SearchFromNotificationPostActivity.class);
                    // The target screen receives the post id under the key "ID".
                    intent.putExtra("ID",arrayList.get(position).getPId());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, which keeps per-row visibility
        // changes such as the hidden count tied to that row.
        return position;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class CreatePostHolder extends RecyclerView.ViewHolder {

        TextView tv_user_action, tv_msg;
        ImageView imageView;
        LinearLayout layout;

        public CreatePostHolder(final View itemView) {
            super(itemView);
            tv_user_action = (TextView)itemView.findViewById(R.id.txt_user_action);
            tv_msg = (TextView)itemView.findViewById(R.id.txt_msg);
            imageView = (ImageView)itemView.findViewById(R.id.img_action);
            // The whole row layout takes the tap, not just the text or icon.
            layout = (LinearLayout)itemView.findViewById(R.id.ll_post);
        }
    }
}
