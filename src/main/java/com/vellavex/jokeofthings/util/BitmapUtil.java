package com.vellavex.jokeofthings.util;

import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

public class BitmapUtil {

    /**
     * Decodes the top-left width x height region of the picture, clipped to its size.
     */
    public static Bitmap decodeRegion(byte[] data, int width, int height) throws Exception {
        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(data, 0, data.length, false);
        try {
            Rect rect = new Rect(0, 0, Math.min(width, decoder.getWidth()), Math.min(height, decoder.getHeight()));
            return decoder.decodeRegion(rect, null);
        } finally {
            decoder.recycle();
        }
    }
}
