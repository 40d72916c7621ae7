/*
 * Holds one RequestQueue for the process, built and started on the first getRequestQueue call;
 * addToRequestQueue routes each request through it.
 */
package com.pelmeza.socialapp.Notification;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * One Volley request queue for the whole app. It is built from HurlStack directly, since
 * Volley.newRequestQueue needs Apache HTTP classes that SDK 35 lacks.
 */
public class MySingleton {

    /**
     * Set by the first getInstance; later calls ignore their context.
     */
    private static MySingleton mInstance;
    private final Context mCtx;
    private RequestQueue mRequestQueue;

    private MySingleton(Context context) {
        // The application context outlives any activity, so the singleton does not keep alive the
        // screen that first asked for it; the given context is used only when that is null.
        Context appContext = context.getApplicationContext();
        mCtx = appContext != null ? appContext : context;
    }

    public static synchronized MySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Responses are cached on disk in a "volley" folder under the app's cache directory.
            File cacheDir = new File(mCtx.getCacheDir(), "volley");
            mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            // start() launches the cache and network dispatcher threads; without it, added
            // requests would never be sent.
            mRequestQueue.start();
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
