/*
 * Shows a list of categories as logo-and-name rows and, when a row is tapped, ends the hosting
 * activity with that category's id and logo URL as its result. onCreateViewHolder inflates each
 * row, and CategoryHolder looks up its three views once. onBindViewHolder then fills those views
 * from the list and attaches the tap handler. The adapter must be given a
 * SelectCategoryCreatePostActivity as its context, because the tap handler casts the context to
 * that type.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmeza.socialapp.Activity.CreatePost.SelectCategoryCreatePostActivity;
import com.pelmeza.socialapp.Model.CategorySelectionModel;
import com.pelmeza.socialapp.R;

import java.util.ArrayList;

public class CreatePostCategorySelectionAdapter extends RecyclerView.Adapter<CreatePostCategorySelectionAdapter.CategoryHolder> {
    Context mContext;
    ArrayList<CategorySelectionModel.Category> arrayList;

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.create_post_cat_item,parent,false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        // Glide loads the logo URL asynchronously into the row's image view and ties the request
        // to mContext's lifecycle.
        Glide.with(mContext).load(arrayList.get(position).getLogoUrl()).into(holder.imageView_logo);
        holder.tv_name.setText(arrayList.get(position).getCatName());

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent();
                // The calling activity reads the result under the keys "ID" and "Logo", and must
                // check for the result code 501 that is set below.
                intent.putExtra("ID", arrayList.get(position).getCatId());
                intent.putExtra("Logo", arrayList.get(position).getLogoUrl());
                // return the chosen category to the calling activity
                ((SelectCategoryCreatePostActivity) mContext).setResult(501, intent);
                ((SelectCategoryCreatePostActivity) mContext).finish();

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The list is kept by reference, so the row count and each bind follow whatever the list holds
     * when RecyclerView asks. Changes to the list show only after the adapter is notified.
     */
    public CreatePostCategorySelectionAdapter(Context mContext, ArrayList<CategorySelectionModel.Category> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {

        ImageView imageView_logo;
        TextView tv_name;
        RelativeLayout layout;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            imageView_logo = itemView.findViewById(R.id.img_cat);
            tv_name = itemView.findViewById(R.id.txt_cat_name);
            layout = itemView.findViewById(R.id.rl_cat);
        }
    }
}
