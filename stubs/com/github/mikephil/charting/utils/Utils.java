// Stand-in for MPAndroidChart 2.x (not served): unit conversion used by the charts and their callers.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {

    private Utils() {
    }

    /**
     * Converts density-independent pixels to pixels with the screen density.
     */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
