/*
 * display() turns a url into a shown picture. It answers from a memory cache keyed by url and size
 * on the main thread; otherwise it marks the view as waiting, shows the loading drawable and runs
 * load() on a pool thread. load() reads the MD5-named file, or downloads it and saves it through a
 * temp file, checks that the bytes are a picture and decodes them with the config's compressor.
 * The result is posted back to the main thread and shown only if the owner allows it and the view
 * still waits for that url. newInstance() must run before getInstance() returns anything but null.
 */
package com.vellavex.jokeofthings.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.vellavex.jokeofthings.JokeApplication;
import com.vellavex.jokeofthings.R;
import com.vellavex.jokeofthings.cache.KeyGenerator;
import com.vellavex.jokeofthings.cache.LruMemoryCache;
import com.vellavex.jokeofthings.config.ImageConfig;
import com.vellavex.jokeofthings.download.Downloader;
import com.vellavex.jokeofthings.iapi.IDisplayer;
import com.vellavex.jokeofthings.wedgit.JokePicsView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads pictures off the main thread: from memory, else from the disk cache, else downloaded
 * through JokeApplication's image client and saved to disk; decoded by the config's
 * IBitmapCompress and shown through the IDisplayer.
 */
public class BitmapLoader {
    private static final String TAG = "BitmapLoader";
    /**
     * The single loader; it stays null until newInstance() runs.
     */
    private static BitmapLoader bitmapLoader;

    private final Context context;
    private final File cacheDir;
    /**
     * Bounded in bytes, not entries: a 256 MB heap limit gives 33554432 bytes, which holds four
     * 1080x1920 bitmaps at four bytes a pixel (8294400 bytes each).
     */
    private final LruMemoryCache<String, Bitmap> memoryCache =
            new LruMemoryCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    // The url each view waits for, so a reused view never shows an older picture.
    private final Map<ImageView, String> waiting = new WeakHashMap<>();
    /**
     * At most three loads run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Posts results back to the main thread, where the views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs on a pool thread and blocks on the call; a non-2xx status throws, so load() saves
     * nothing, and the whole body is read into memory before the response is closed.
     */
    private final Downloader downloader = new Downloader() {
        @Override
        public byte[] downloadBitmap(Context ctx, String url, ImageConfig config) throws Exception {
            Request request = new Request.Builder().url(url).build();
            try (Response response = JokeApplication.getImageHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new Exception("HTTP " + response.code() + " for " + url);
                }
                return response.body().bytes();
            }
        }
    };

    /**
     * Both outcomes just set the drawable; display() decides which drawable to pass.
     */
    private final IDisplayer displayer = new IDisplayer() {
        @Override
        public void loadCompletedisplay(ImageView imageView, BitmapDrawable bitmapDrawable) {
            imageView.setImageDrawable(bitmapDrawable);
        }

        @Override
        public void loadFailDisplay(ImageView imageView, BitmapDrawable bitmapDrawable) {
            imageView.setImageDrawable(bitmapDrawable);
        }
    };

    private BitmapLoader(Context context, String cachePath) {
        this.context = context;
        this.cacheDir = cachePath == null ? new File(context.getCacheDir(), "images") : new File(cachePath);
        // Creates the folder and any missing parents up front, so load() can write files straight
        // into it.
        cacheDir.mkdirs();
    }

    /**
     * Builds the loader once; a null cachePath keeps pictures in the app's cache folder.
     */
    public static synchronized BitmapLoader newInstance(Context context, String cachePath) {
        // Later calls ignore their arguments and return the first loader.
        if (bitmapLoader == null) {
            bitmapLoader = new BitmapLoader(context, cachePath);
        }
        return bitmapLoader;
    }

    public static BitmapLoader getInstance() {
        return bitmapLoader;
    }

    public static Drawable getLoadingDrawable(Context context, ImageView imageView) {
        return context.getResources().getDrawable(R.drawable.bg_timeline_loading);
    }

    /**
     * The name depends only on the url, so a picture shown at several sizes is stored once on
     * disk.
     */
    public File getCacheFile(String url) {
        return new File(cacheDir, KeyGenerator.generateMD5(url));
    }

    /**
     * Must be called on the main thread.
     */
    public void display(final BitmapOwner owner, final String url, final ImageView imageView, final ImageConfig config) {
        // The size is part of the key, so the same url decoded for a grid cell and for the full
        // screen is cached as two entries, e.g. "<md5>_1080x1920".
        final String key = KeyGenerator.generateMD5(url) + "_" + config.getMaxWidth() + "x" + config.getMaxHeight();
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            // Dropping the view's pending url keeps an older load, still running for this view,
            // from replacing the picture shown here.
            waiting.remove(imageView);
            displayer.loadCompletedisplay(imageView, new BitmapDrawable(context.getResources(), bitmap));
            return;
        }
        // A later display() on the same view overwrites this entry, and that is how stale results
        // are recognised.
        waiting.put(imageView, url);
        imageView.setImageDrawable(context.getResources().getDrawable(config.getLoadingRes()));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = null;
                try {
                    // load() throws rather than return null, so only decoded bitmaps reach the
                    // cache.
                    loaded = load(url, config);
                    memoryCache.put(key, loaded);
                } catch (Exception e) {
                    Log.e(TAG, "load fail " + url, e);
                }
                // A null result here means the load failed.
                final Bitmap result = loaded;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A finishing owner or a view now waiting for another url drops the
                        // result, though the bitmap stays in the memory cache.
                        if (owner.canDisplay() && url.equals(waiting.get(imageView))) {
                            waiting.remove(imageView);
                            if (result != null) {
                                displayer.loadCompletedisplay(imageView, new BitmapDrawable(context.getResources(), result));
                            } else {
                                // The failure drawable must be a bitmap resource, or this cast
                                // throws on the main thread.
                                displayer.loadFailDisplay(imageView, (BitmapDrawable) context.getResources().getDrawable(config.getLoadfaildRes()));
                            }
                        }
                        // The picture is on disk now, so a single picture can be laid out by its
                        // real size.
                        if (result != null && owner instanceof JokePicsView) {
                            ((JokePicsView) owner).checkPicSize();
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url, ImageConfig config) throws Exception {
        File file = getCacheFile(url);
        byte[] data;
        // A file is only ever created by the rename below, so an existing one holds a complete
        // download.
        if (file.exists()) {
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                data = new byte[(int) in.length()];
                in.readFully(data);
            }
        } else {
            data = downloader.downloadBitmap(context, url, config);
            // Writing to a temp name and renaming means a failed or partial write never leaves a
            // file under the final name, and the next load downloads again.
            File tmp = new File(cacheDir, file.getName() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(data);
            }
            if (!tmp.renameTo(file)) {
                throw new Exception("cannot save " + file);
            }
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; bytes that
        // aren't a picture fail the check below.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            throw new Exception("not a picture: " + url);
        }
        // A new compressor is made by reflection on each load, so the configured class needs a
        // no-argument constructor; the url goes in as subImgFlag.
        Bitmap bitmap = config.getBitmapCompress().newInstance().compress(data, file, url, config, opts.outWidth, opts.outHeight);
        if (bitmap == null) {
            throw new Exception("cannot decode " + url);
        }
        return bitmap;
    }
}
