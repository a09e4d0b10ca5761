package com.brivania.platform.util;

import android.content.Context;

/**
 * Screen unit conversion.
 */
public class AbScreenUtils {
    /**
     * Scales by display density and rounds half up for positive values: 10dp at density 1.55 is
     * 15.5, plus 0.5 gives 16.0, so the result is 16px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
