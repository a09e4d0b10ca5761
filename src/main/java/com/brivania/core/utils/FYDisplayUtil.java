/*
 * Converts dp to whole pixels, rounding to nearest: 10 dp at density 2.75 gives 27.5 + 0.5, which
 * casts to 28.
 */
package com.brivania.core.utils;

import android.content.Context;

public class FYDisplayUtil {

    public static int dpToPxInt(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
