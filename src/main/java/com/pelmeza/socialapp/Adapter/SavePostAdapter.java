package com.pelmeza.socialapp.Adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.socialapp.Model.PostRow;
import com.pelmeza.socialapp.Model.SavePostListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the saved posts screen: the rows and actions of ProfilePostAdapter over
 * SavePostListModel, with SavePostImageAdapter for the pictures. Unsaving a post here removes its
 * row, as skip and delete do; removals change the caller's list itself.
 */
public class SavePostAdapter extends ProfilePostAdapter {

    public SavePostAdapter(Context mContext, ArrayList<SavePostListModel.SavePost> arrayList) {
        super(mContext, arrayList);
    }

    @Override
    RecyclerView.Adapter ImageAdapter(PostRow<?> post) {
        return new SavePostImageAdapter(mContext, new ArrayList<>((List<SavePostListModel.PostImg>) post.getPostImg()));
    }

    @Override
    void Unsaved(PostRow<?> post) {
        arrayList.remove(post);
        notifyDataSetChanged();
    }
}
