package com.zenlelin.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Picture decoding.
 */
public class ClippingPicture {

    /**
     * Decodes the picture file scaled down by a power of two until it fits within width x height.
     */
    public static Bitmap decodeResizeBitmapSd(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > width || options.outHeight / sampleSize > height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
