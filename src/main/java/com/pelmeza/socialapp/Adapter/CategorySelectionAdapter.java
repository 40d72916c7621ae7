/*
 * Shows categories as rows with an image and a name, where tapping the image toggles a check mark.
 * At most one row is checked: the static checkedPosition holds its row index, or -1 for none, and
 * selected_id holds the category id of the last row checked. After each tap, notifyDataSetChanged
 * rebinds every row, and binding shows the mark only on the row equal to checkedPosition. The
 * static fields live outside any one adapter, so the constructor leaves them as they were.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmeza.socialapp.Activity.CategorySelectionActivity;
import com.pelmeza.socialapp.Model.CategorySelectionModel;
import com.pelmeza.socialapp.R;

import java.util.ArrayList;

public class CategorySelectionAdapter extends RecyclerView.Adapter<CategorySelectionAdapter.CategoryHolder> {

    Context mContext;
    ArrayList<CategorySelectionModel.Category> arrayList;
    /**
     * Index of the checked row, -1 when none.
     */
    public static int checkedPosition = -1;

    /**
     * Set only when a row gets checked; clearing the check leaves the last id in place.
     */
    public static int selected_id = 0;

    public CategorySelectionAdapter(CategorySelectionActivity categorySelectionActivity, ArrayList<CategorySelectionModel.Category> arrayList) {
        this.mContext = categorySelectionActivity;
        this.arrayList = arrayList;


    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_selection_item, parent, false);

        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(final CategoryHolder holder, final int position) {

        Glide.with(mContext).load(arrayList.get(position).getImageUrl()).into(holder.imageView_logo);
        holder.tv_name.setText(arrayList.get(position).getCatName());
        // Both the none case and the other-row case hide the mark; only the row equal to
        // checkedPosition shows it.
        if (checkedPosition == -1) {
            holder.img_check.setVisibility(View.GONE);
        } else {
            if (checkedPosition == position) {
                holder.img_check.setVisibility(View.VISIBLE);
            } else {
                holder.img_check.setVisibility(View.GONE);
            }
        }
        holder.imageView_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: row 2 is checked and row 4's image is tapped: 4 differs from 2, so row
                // 4 is checked and its id stored; tapping row 4 again sets checkedPosition to -1.
                if (checkedPosition != position) {


                    holder.img_check.setVisibility(View.VISIBLE);
                    checkedPosition = position;
                    // getCatId must hold a whole number, or parseInt throws.
                    selected_id = Integer.parseInt(arrayList.get(position).getCatId());

                } else {
                    holder.img_check.setVisibility(View.GONE);
                    checkedPosition = -1;
                }
                // Rebinding every row is what removes the mark from the row that was checked
                // before.
                notifyDataSetChanged();
            }
        });



    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        ImageView imageView_logo, img_check;

        public CategoryHolder(final View itemView) {
            super(itemView);

            imageView_logo = (ImageView)itemView.findViewById(R.id.img_category);
            tv_name = (TextView)itemView.findViewById(R.id.txt_category_name);
            img_check = (ImageView)itemView.findViewById(R.id.img_category_select);


        }

    }

}
