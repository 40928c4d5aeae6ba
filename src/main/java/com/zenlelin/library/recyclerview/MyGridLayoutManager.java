package com.zenlelin.library.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The GridLayoutManager of the app's grids. A wrap_content grid inside a scroll view is measured
 * to all its rows (the support library's auto-measure).
 */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
