/*
 * Builds two shared OkHttp clients once, when the class loads: one with 20-second connect and read
 * timeouts for API requests, and one with 30-second timeouts for images. The static initializer
 * runs before onCreate, so the API client already exists when onCreate calls JokeAction.init,
 * which copies it into its singleton. onCreate also stores the instance for static access through
 * getInstance and starts the bitmap loader.
 */
package com.vellavex.jokeofthings;

import android.app.Application;

import com.vellavex.jokeofthings.action.JokeAction;
import com.vellavex.jokeofthings.bitmap.BitmapLoader;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class JokeApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the framework creates the application.
     */
    private static JokeApplication _context;
    /**
     * Timeouts are in milliseconds: 20000 is 20 seconds, and the image values of 30000 are 30
     * seconds.
     */
    private static final long CONN_TIMEOUT = 20000L;
    private static final long READ_TIMEOUT = 20000L;
    private static final long IMAGE_CONN_TIMEOUT = 30000L;
    private static final long IMAGE_READ_TIMEOUT = 30000L;

    private static OkHttpClient mOkHttpClient = null;
    private static OkHttpClient mImageHttpClient = null;

    static {
        // Runs once at class load, before any instance exists, so the getters never return a
        // client that has not been built yet.
        configOkHttpClient();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        _context = this;

        // JokeAction.init reads getOkHttpClient, which the static block has already filled.
        JokeAction.init(getApplicationContext());
        BitmapLoader.newInstance(getApplicationContext(),null);
    }

    public static JokeApplication getInstance() {
        return _context;
    }

    public static OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public static OkHttpClient getImageHttpClient() {
        return mImageHttpClient;
    }

    /**
     * Each null check builds a client at most once.
     */
    private static void configOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(CONN_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
        }

        if (mImageHttpClient == null) {
            mImageHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(IMAGE_CONN_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(IMAGE_READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();

        }
    }
}
