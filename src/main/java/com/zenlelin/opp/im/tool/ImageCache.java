/*
 * Keeps decoded bitmaps keyed by path in one process-wide LRU cache whose capacity is counted in
 * bytes.
 */
package com.zenlelin.opp.im.tool;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded chat pictures by path, at most an eighth of the heap.
 */
public class ImageCache {

    private static ImageCache instance;

    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            // Bytes per row times rows: for example, a 40 x 30 ARGB_8888 bitmap counts 160 * 30 =
            // 4800.
            return bitmap.getRowBytes() * bitmap.getHeight();
        }
    };

    public static synchronized ImageCache getInstance() {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    public Bitmap put(String key, Bitmap bitmap) {
        return cache.put(key, bitmap);
    }
}
