/*
 * A plain holder with no checks: a width or height of zero or less turns off subsampling in
 * BitmapCompress. The compressor class must be set before BitmapLoader.display(), because load()
 * instantiates it.
 */
package com.vellavex.jokeofthings.config;

import com.vellavex.jokeofthings.bitmap.IBitmapCompress;

/**
 * How BitmapLoader shows one picture: the drawables while loading and on failure, the largest
 * size to decode and the IBitmapCompress class that decodes it.
 */
public class ImageConfig {
    private String id;
    private int loadingRes;
    private int loadfaildRes;
    /**
     * Both the width and the height must be positive for BitmapCompress to subsample at all.
     */
    private int maxWidth;
    private int maxHeight;
    /**
     * Instantiated anew on each load, so it needs a public no-argument constructor.
     */
    private Class<? extends IBitmapCompress> bitmapCompress;

    public void setId(String id) {
        this.id = id;
    }

    public int getLoadingRes() {
        return loadingRes;
    }

    public void setLoadingRes(int loadingRes) {
        this.loadingRes = loadingRes;
    }

    public int getLoadfaildRes() {
        return loadfaildRes;
    }

    public void setLoadfaildRes(int loadfaildRes) {
        this.loadfaildRes = loadfaildRes;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public Class<? extends IBitmapCompress> getBitmapCompress() {
        return bitmapCompress;
    }

    public void setBitmapCompress(Class<? extends IBitmapCompress> bitmapCompress) {
        this.bitmapCompress = bitmapCompress;
    }
}
