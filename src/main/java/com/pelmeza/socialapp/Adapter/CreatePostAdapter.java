/*
 * Shows the bitmaps picked for a new post as thumbnails, each with a close button that removes it.
 * The adapter keeps the caller's own list, so a removal is also seen by any code holding that
 * list.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.socialapp.R;

import java.util.ArrayList;

public class CreatePostAdapter extends RecyclerView.Adapter<CreatePostAdapter.CreatePostHolder> {
    Context mContext;
    ArrayList<Bitmap> arrayList;

    public CreatePostAdapter(Context mContext, ArrayList<Bitmap> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public CreatePostHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.create_post_image_item,parent,false);
        return new CreatePostHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CreatePostHolder holder, int position) {
        // Sets the close listener on each bind, capturing the position this row was bound at.
        holder.imageView.setImageBitmap(arrayList.get(position));
        holder.imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the bound position, then rebinds every row so each close listener
                // captures its new index; removing index 1 of 3 rebinds the old index 2 as 1.
                arrayList.remove(position);
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class CreatePostHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        ImageView imageView_close;

        public CreatePostHolder(@NonNull View itemView) {
            super(itemView);
            imageView=(ImageView)itemView.findViewById(R.id.img_photo);
            imageView_close=(ImageView) itemView.findViewById(R.id.img_close);
        }
    }
}
