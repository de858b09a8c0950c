/*
 * Converts a dp size to whole screen pixels using the context's display metrics, so views can be
 * sized in code.
 */
package com.weldabex.cloudcheck.basictests.speedtest.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen size conversions.
 */
public class DesignUtil {

    /**
     * Converts density-independent pixels to pixels on this screen, rounded.
     */
    public static int dpToPx(Context context, int dp) {
        // At density 1.5, 5 dp scales to 7.5 px, which Math.round makes 8.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
