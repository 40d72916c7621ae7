package com.pelmeza.socialapp.Retrofit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client for API. The base URL is the system property "socialapp.base.url"
 * (default http://127.0.0.1:8080/), read on every call; the client is rebuilt only when it
 * changes. Callbacks run on the main looper.
 */
public class RestClass {

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    private static Retrofit retrofit = null;
    private static String baseUrl = null;

    public static synchronized Retrofit getClient() {
        String url = System.getProperty("socialapp.base.url", DEFAULT_BASE_URL);
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        if (retrofit == null || !url.equals(baseUrl)) {
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
            baseUrl = url;
        }
        return retrofit;
    }
}
