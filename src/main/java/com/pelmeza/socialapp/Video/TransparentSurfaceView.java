/*
 * A SurfaceView with a transparent pixel format, placed above its window, so only what is drawn
 * into it shows over other content. Each constructor calls init, so this setup holds however the
 * view is created.
 */
package com.pelmeza.socialapp.Video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class TransparentSurfaceView extends SurfaceView {

    public TransparentSurfaceView(Context context) {
        super(context);
        init();
    }

    public TransparentSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TransparentSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clear canvas
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }
}
