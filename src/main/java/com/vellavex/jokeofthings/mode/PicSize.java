/*
 * A plain holder of a picture's key, width and height; until set, these are null, 0 and 0.
 */
package com.vellavex.jokeofthings.mode;

/**
 * The pixel size of a downloaded picture, cached under key.
 */
public class PicSize {
    private String key;
    private int width;
    private int height;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
