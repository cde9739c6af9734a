/*
 * Turns cached bytes or a file into a Bitmap, using the image flag, the display config and the
 * source width and height.
 */
package com.vellavex.jokeofthings.bitmap;

import android.graphics.Bitmap;

import com.vellavex.jokeofthings.config.ImageConfig;

import java.io.File;

public interface IBitmapCompress {

    Bitmap compress(byte[] btCaCheData, File file, String subImgFlag, ImageConfig config, int bitmapSrcWidth,int bitmapSrcHeight) throws Exception;
}
