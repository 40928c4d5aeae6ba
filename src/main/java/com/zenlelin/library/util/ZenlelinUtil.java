package com.zenlelin.library.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenlelin.library.activity.DisplayPhotoActivity;
import com.zenlelin.library.activity.PhotoWallActivity;
import com.zenlelin.library.activity.WebViewActivity;

/**
 * Opens the library's screens.
 */
public class ZenlelinUtil {

    /**
     * Shows one picture (URL or file path) full screen.
     */
    public static void openDisplayPhotoActivity(Context context, String url, int defaultPic) {
        openDisplayPhotoActivity(context, new String[]{url}, 0, defaultPic);
    }

    /**
     * Shows the pictures full screen, starting at position.
     */
    public static void openDisplayPhotoActivity(Context context, String[] imagePaths, int position, int defaultPic) {
        Intent intent = new Intent(context, DisplayPhotoActivity.class);
        intent.putExtra(DisplayPhotoActivity.KEY_IMAGE_PATHS, imagePaths);
        intent.putExtra(DisplayPhotoActivity.KEY_POSITION, position);
        intent.putExtra(DisplayPhotoActivity.KEY_DEFAULT_PIC, defaultPic);
        context.startActivity(intent);
    }

    /**
     * Opens the web page screen.
     *
     * @param content not shown by the screen; the callers pass ""
     */
    public static void openWebViewActivity(Context context, String title, String url, String content) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.KEY_TITLE, title);
        intent.putExtra(WebViewActivity.KEY_URL, url);
        context.startActivity(intent);
    }

    /**
     * Opens the photo wall; it answers requestCode with the String[] extra "photo_result".
     *
     * @param max    how many pictures may be picked
     * @param type   a {@link com.zenlelin.library.photowall.PhotoWallType} type; PICK is the only one
     * @param single true: a tap on a picture answers at once with that picture
     */
    public static void openPhotoWallActivity(Activity activity, int max, int type, boolean single, int requestCode) {
        Intent intent = new Intent(activity, PhotoWallActivity.class);
        intent.putExtra(PhotoWallActivity.KEY_MAX, max);
        intent.putExtra(PhotoWallActivity.KEY_SINGLE, single);
        activity.startActivityForResult(intent, requestCode);
    }
}
