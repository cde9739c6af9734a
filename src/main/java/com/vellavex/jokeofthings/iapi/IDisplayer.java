/*
 * Decides how an ImageView shows a drawable after a load succeeds or fails.
 */
package com.vellavex.jokeofthings.iapi;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public interface IDisplayer {
    //显示逻辑
    void loadCompletedisplay(ImageView imageView, BitmapDrawable bitmapDrawable);
    void loadFailDisplay(ImageView imageView, BitmapDrawable bitmapDrawable);
}
