/*
 * Renders the media attached to a profile post, stored as MyProfileModel.PostImg entries, as rows
 * of a RecyclerView. On each bind, a URL containing ".mp4" gets video handling: a play button is
 * shown, and tapping it starts VideoActivity with the URL. Any other URL is loaded as an image. In
 * both cases Glide fills a PhotoView with zoom turned off, and CreatePostHolder finds the row's
 * views once.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.photoview.PhotoView;
import com.pelmeza.socialapp.Activity.VideoActivity;
import com.pelmeza.socialapp.Model.MyProfileModel;
import com.pelmeza.socialapp.R;

import java.util.ArrayList;

public class MyPostImageAdapter extends RecyclerView.Adapter<MyPostImageAdapter.CreatePostHolder> {

    Context mContext;
    ArrayList<MyProfileModel.PostImg> arrayList;
    LayoutInflater layoutInflater;

    /**
     * The list is held by reference, and getItemCount reports its current size.
     */
    public MyPostImageAdapter(Context mContext, ArrayList<MyProfileModel.PostImg> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The view type equals the position, so each row has its own holder pool and a holder is
     * rebound only at its own position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public CreatePostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_image_item, parent, false);
        return new CreatePostHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CreatePostHolder holder, int position) {

        // Video detection works by substring: "a/b.mp4" matches, but "a/b.MP4" does not, because
        // contains is case-sensitive.
        if (arrayList.get(position).getImg().contains(".mp4")) {
            RequestOptions myOptions = new RequestOptions();
            myOptions.isMemoryCacheable();
            Glide.with(mContext).setDefaultRequestOptions(myOptions).load(arrayList.get(position).getImg()).into(holder.imageView);
            holder.imageView_play.setVisibility(View.VISIBLE);
        } else {
            Glide.with(mContext).load(arrayList.get(position).getImg()).into(holder.imageView);
        }

        holder.imageView.setZoomable(false);


        // The listener is set on every bind and captures the position bound here. It reads the URL
        // from the list at tap time.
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

    public class CreatePostHolder extends RecyclerView.ViewHolder {

        PhotoView imageView;
        ImageView imageView_play;

        public CreatePostHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.img_post);
            imageView_play = itemView.findViewById(R.id.img_play);
        }
    }


}
