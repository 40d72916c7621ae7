/*
 * Clickable text span that draws its text in a fixed blue without an underline and, on tap, acts
 * on the constructor's type: it opens StoryActivity with the text as a search, ignores the tap, or
 * views the text as a URI.
 */
package com.pelmeza.socialapp.Util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.pelmeza.socialapp.Activity.StoryActivity;

public class NonUnderlinedClickableSpan extends ClickableSpan {
    String text;
    int type;
    Context context;
    public NonUnderlinedClickableSpan(Context context,String message,int type) {
        this.text=message;
        this.type=type;
        this.context=context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {

        if (type==1) {
            ds.setColor(ds.linkColor);
            // setARGB replaces the link color set on the line before, so every branch ends with
            // the same opaque blue, RGB 30,144,255.
            ds.setARGB(255, 30, 144, 255);
        }else if (type==2){
            ds.setColor(ds.linkColor);
            ds.setARGB(255, 30, 144, 255);
        }

        else {
            ds.setColor(ds.linkColor);
            ds.setARGB(255, 30, 144, 255);
        }
        // This line, not the color, is what sets the span apart from ClickableSpan's default
        // drawing.
        ds.setUnderlineText(false);
    }

    // type 0 opens a search in StoryActivity, type 1 does nothing, any other type opens the text as a URL
    @Override
    public void onClick(View widget) {

        Log.e("click done", "ok "+text);
         if (type==0){

            Intent intent = new Intent(context, StoryActivity.class);
            intent.putExtra("Search",text);
            context.startActivity(intent);
        }else  if (type==1){


        }else {
             // Uri.parse takes the span text as it stands, so it must already be a full URI that
             // some app can view.
             Intent intent = new Intent(Intent.ACTION_VIEW,
                     Uri.parse(text));
             context.startActivity(intent);
        }

    }
}
