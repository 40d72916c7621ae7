/*
 * Binds a list of saved-post media entries to PhotoView cells with zoom turned off, loading each
 * entry's URL with Glide. Entries whose URL contains ".mp4" also make the play icon visible.
 * Tapping the play icon opens VideoActivity with that entry's URL as the "url" extra. The adapter
 * reads the list it was given directly, and the item count follows the list's size.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.photoview.PhotoView;
import com.pelmeza.socialapp.Activity.VideoActivity;
import com.pelmeza.socialapp.Model.SavePostListModel;
import com.pelmeza.socialapp.R;

import java.util.ArrayList;

public class SavePostImageAdapter extends RecyclerView.Adapter<SavePostImageAdapter.CreatePostHolder> {
    Context mContext;
    LayoutInflater layoutInflater;
    ArrayList<SavePostListModel.PostImg> arrayList;

    public class CreatePostHolder extends RecyclerView.ViewHolder{
        PhotoView imageView;
        ImageView imageView_play;

        public CreatePostHolder(View view) {
            super(view);
            imageView = (PhotoView) view.findViewById(R.id.img_post);
            imageView_play = (ImageView) view.findViewById(R.id.img_play);
        }
    }

    public SavePostImageAdapter(Context context, ArrayList<SavePostListModel.PostImg> arrayList) {
        this.mContext = context;
        this.arrayList = arrayList;
        layoutInflater =  (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public SavePostImageAdapter.CreatePostHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.post_image_item, viewGroup, false);
        return new SavePostImageAdapter.CreatePostHolder(view);
    }

    @Override
    public void onBindViewHolder(SavePostImageAdapter.CreatePostHolder holder, int position) {
        // This is a plain substring test on the URL, so a URL such as "clip.mp4?x=1" is also
        // treated as a video and gets the play icon.
        if (arrayList.get(position).getImg().contains(".mp4")) {
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.isMemoryCacheable();
            Glide.with(mContext).setDefaultRequestOptions(requestOptions).load(arrayList.get(position).getImg()).into(holder.imageView);
            holder.imageView_play.setVisibility(View.VISIBLE);
        } else {
            Glide.with(mContext).load(arrayList.get(position).getImg()).into(holder.imageView);
        }
        // With zoom off, a PhotoView inside a scrolling list does not react to pinch gestures.
        holder.imageView.setZoomable(false);
        // The listener captures the position passed to this bind call and reads that entry's URL
        // only when the icon is tapped.
        holder.imageView_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, VideoActivity.class);
                intent.putExtra("url", arrayList.get(position).getImg());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Returning the position as the view type gives every position its own type, so RecyclerView
     * only reuses a holder for the same position it was first bound to.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }
}
