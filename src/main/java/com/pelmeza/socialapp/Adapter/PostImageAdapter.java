/*
 * Pages through a post's media in a ViewPager, one page per HomeFeedModel.PostImg. instantiateItem
 * inflates a page and loads the URL with Glide. For URLs containing ".mp4" it also shows a play
 * button that opens VideoActivity. It then adds the page to the container and returns the view
 * itself as the page key. destroyItem removes that view, and isViewFromObject matches by identity,
 * so all three methods rely on the key being the page view.
 */
package com.pelmeza.socialapp.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.photoview.PhotoView;
import com.pelmeza.socialapp.Activity.VideoActivity;
import com.pelmeza.socialapp.Model.HomeFeedModel;
import com.pelmeza.socialapp.R;

import java.util.ArrayList;

public class PostImageAdapter extends PagerAdapter {

    Context mContext;
    ArrayList<HomeFeedModel.PostImg> arrayList;
    TextView textView_count;
    LayoutInflater layoutInflater;

    public PostImageAdapter(Context mContext, ArrayList<HomeFeedModel.PostImg> arrayList, TextView txt_count) {
        this.mContext = mContext;
        this.arrayList = arrayList;
        this.textView_count = txt_count;
        this.layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflating with attachToRoot false leaves the page detached. It is added to the container
        // explicitly below, which PagerAdapter requires before instantiateItem returns.
        View view = layoutInflater.inflate(R.layout.post_image_item, container, false);

        PhotoView imageView = view.findViewById(R.id.img_post);
        ImageView imageView_play = view.findViewById(R.id.img_play);

        if (arrayList.get(position).getImg().contains(".mp4")) {

            RequestOptions myOptions = new RequestOptions();
            myOptions.isMemoryCacheable();
            Glide.with(mContext).setDefaultRequestOptions(myOptions).load(arrayList.get(position).getImg()).into(imageView);
            imageView_play.setVisibility(View.VISIBLE);
        } else {
            Glide.with(mContext).load(arrayList.get(position).getImg()).into(imageView);
        }

         imageView_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(mContext, VideoActivity.class);
                intent.putExtra("url", arrayList.get(position).getImg());
                mContext.startActivity(intent);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // The page count is the list size, so an empty list gives a pager with no pages.
        return arrayList.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast assumes the root of post_image_item is a ConstraintLayout. A different root
        // type would throw ClassCastException when a page is destroyed.
        container.removeView((ConstraintLayout) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
