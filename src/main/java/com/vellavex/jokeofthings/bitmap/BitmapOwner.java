/*
 * Single-method contract reporting whether its owner can currently display an image.
 */
package com.vellavex.jokeofthings.bitmap;

public interface BitmapOwner {

    public boolean canDisplay();// 检测 View是否重用了
}
