/*
 * Converts dp to whole pixels by multiplying by the display density and rounding. dpToPx reads the
 * system's density, while dipToPx reads the given context's.
 */
package com.lordavia.camerarange.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Turns dp into pixels for the screen's density.
 */
public class DensityUtil {

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dipToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
