/*
 * Replacement written for this project: stands in for the GlideToVectorYou library
 * (com.github.twocoffeesoneteam.glidetovectoryou), which Maven Central does not serve. It holds only
 * the members the app calls and hands the load on to Glide.
 */
package com.github.twocoffeesoneteam.glidetovectoryou;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** Loads an image URI into an ImageView through Glide: init().with(context).setPlaceHolder(..).load(..). */
public class GlideToVectorYou {

    private Context context;
    private int placeHolderLoading;
    private int placeHolderError;

    private GlideToVectorYou() {
    }

    public static GlideToVectorYou init() {
        return new GlideToVectorYou();
    }

    public GlideToVectorYou with(Context context) {
        this.context = context;
        return this;
    }

    /** Drawable resource ids shown while loading and on failure; 0 means none. */
    public GlideToVectorYou setPlaceHolder(int placeHolderLoading, int placeHolderError) {
        this.placeHolderLoading = placeHolderLoading;
        this.placeHolderError = placeHolderError;
        return this;
    }

    public void load(Uri uri, ImageView imageView) {
        RequestOptions options = new RequestOptions();
        if (placeHolderLoading != 0) {
            options = options.placeholder(placeHolderLoading);
        }
        if (placeHolderError != 0) {
            options = options.error(placeHolderError);
        }
        Glide.with(context).load(uri).apply(options).into(imageView);
    }
}
