/*
 * Converts dp to whole pixels using the display density, rounding to nearest for non-negative dp.
 */
package com.learning.courseware.util;

import android.content.Context;

public class DensityUtil2 {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
