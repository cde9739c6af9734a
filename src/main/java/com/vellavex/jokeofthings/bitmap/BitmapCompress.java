/*
 * Picks a power-of-two sample size from the source size the caller passes in, then decodes the
 * bytes once with it; the size only doubles while both halved sides stay at or above the bounds,
 * and a bound of zero or less skips the loop.
 */
package com.vellavex.jokeofthings.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vellavex.jokeofthings.config.ImageConfig;

import java.io.File;

/**
 * Decodes the whole picture, halving it (inSampleSize) while it still covers the config's
 * maxWidth x maxHeight.
 */
public class BitmapCompress implements IBitmapCompress {

    @Override
    public Bitmap compress(byte[] btCaCheData, File file, String subImgFlag, ImageConfig config, int bitmapSrcWidth, int bitmapSrcHeight) throws Exception {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        if (config.getMaxWidth() > 0 && config.getMaxHeight() > 0) {
            // For example, 1000x800 with bounds 300x200: 500x400 passes, so the size becomes 2;
            // 250 is below 300, so it stays 2.
            while (bitmapSrcWidth / (opts.inSampleSize * 2) >= config.getMaxWidth()
                    && bitmapSrcHeight / (opts.inSampleSize * 2) >= config.getMaxHeight()) {
                opts.inSampleSize *= 2;
            }
        }
        return BitmapFactory.decodeByteArray(btCaCheData, 0, btCaCheData.length, opts);
    }
}
