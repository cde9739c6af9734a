/*
 * Fetches an image URL as raw bytes, given a Context and image config.
 */
package com.vellavex.jokeofthings.download;

import android.content.Context;

import com.vellavex.jokeofthings.config.ImageConfig;

public interface Downloader {

    public byte[] downloadBitmap(Context ctx,String url,ImageConfig config) throws Exception;
}
