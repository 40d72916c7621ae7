/*
 * Lists category names as labels the user can toggle, with at most one chosen at a time. The
 * chosen category's id is held in the static mSelectedCatItem and its label in textView, so a new
 * choice can reset the old label's background. Each tap reports the chosen category id to the
 * registered OnItemClickListener, or "0" when the current choice is tapped again to clear it. The
 * listener must be added through addItemClickListener before the first tap, as the tap handler
 * calls it without a check.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeza.socialapp.Model.CategorySelectionModel;
import com.pelmeza.socialapp.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CreatePostHolder> {

    /**
     * Selected category id, -1 for none; static, so StoryFragment can read it. Each new adapter
     * starts with none.
     */
    public static int mSelectedCatItem = -1;
    Context mContext;
    ArrayList<CategorySelectionModel.Category> arrayList;
    /**
     * Label this adapter last highlighted; null until a choice is made here.
     */
    private TextView textView;
    /**
     * Receives each selection change; set only through addItemClickListener.
     */
    private CategoryAdapter.OnItemClickListener mItemClickListener;

    public CategoryAdapter(Context mContext, ArrayList<CategorySelectionModel.Category> arrayList) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        mSelectedCatItem = -1;
    }

    public void addItemClickListener(CategoryAdapter.OnItemClickListener ItemClickListener) {
        this.mItemClickListener = ItemClickListener;
    }

    @Override
    public CreatePostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stories_cat_item, parent, false);
        return new CategoryAdapter.CreatePostHolder(view);
    }

    @Override
    public void onBindViewHolder(final CreatePostHolder holder, final int position) {
        holder.tv_cat.setText(arrayList.get(position).getCatName());

        // This replaces the listener the holder constructor set on tv_cat; only itemView keeps
        // that one, which hands a tap beside the label on to this one.
        holder.tv_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCatId must hold a whole number, or parseInt throws. Example: nothing chosen
                // (-1) and the user taps category "5": 5 differs from -1, so the else branch
                // highlights it, reports "5" and stores 5; tapping it again matches 5, resets the
                // background, reports "0" and stores -1.
                if (Integer.parseInt(arrayList.get(position).getCatId()) == mSelectedCatItem) {
                    // textView is null here when another home's adapter chose this category.
                    if (textView != null) {
                        textView.setBackground(mContext.getResources().getDrawable(R.drawable.story_cat_bg));
                    }
                    // "0" tells the listener that no category is chosen.
                    mItemClickListener.onItemClick("0");
                    mSelectedCatItem = -1;
                } else {
                    // The earlier label loses its highlight before the new one gets it, so only
                    // one label looks chosen.
                    if (textView != null) {
                        textView.setBackground(mContext.getResources().getDrawable(R.drawable.story_cat_bg));
                    }
                    holder.tv_cat.setBackground(mContext.getResources().getDrawable(R.drawable.select_story_cat_bg));
                    mItemClickListener.onItemClick(arrayList.get(position).getCatId());
                    textView = holder.tv_cat;
                    mSelectedCatItem = Integer.parseInt(arrayList.get(position).getCatId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder, and with it the label stored in
        // textView, stays bound to one category.
        return position;
    }

    public interface OnItemClickListener {
        /**
         * catId is the chosen category's id as a string, or "0" for none.
         */
        void onItemClick(String catId);
    }

    public class CreatePostHolder extends RecyclerView.ViewHolder {

        TextView tv_cat;

        public CreatePostHolder(final View itemView) {
            super(itemView);
            tv_cat = (TextView)itemView.findViewById(R.id.txt_cat);

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs whatever listener tv_cat holds at tap time; after binding that is the
                    // one from onBindViewHolder, so a tap anywhere on the row toggles the
                    // category.
                    tv_cat.performClick();
                }
            };

            itemView.setOnClickListener(listener);
            tv_cat.setOnClickListener(listener);
        }
    }
}
