package com.zenlelin.opp.im.tool;

import android.content.Context;
import android.net.Uri;

/**
 * The file path behind a picture's Uri.
 */
public class Uri2Patch {

    /**
     * @return the path of a file Uri (the kind LoadImageTask passes)
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        return uri.getPath();
    }
}
