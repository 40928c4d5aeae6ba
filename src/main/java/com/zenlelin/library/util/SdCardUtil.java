package com.zenlelin.library.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * External storage helpers.
 */
public class SdCardUtil {

    /**
     * True when external storage is mounted.
     */
    public static boolean checkSdState() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The app's external files folder for the type ("" for its root), ending in "/".
     */
    public static String getExternalFilesDir(Context context, String type) {
        return context.getExternalFilesDir(type).getAbsolutePath() + "/";
    }

    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
