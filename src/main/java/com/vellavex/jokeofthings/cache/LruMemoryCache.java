package com.vellavex.jokeofthings.cache;

import android.util.LruCache;

/**
 * Keeps the most recently used values; by default each entry counts one towards maxSize.
 */
public class LruMemoryCache<K, V> extends LruCache<K, V> {

    public LruMemoryCache(int maxSize) {
        super(maxSize);
    }
}
