/*
 * Builds solid rounded-rectangle backgrounds with sizes given in dp.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class FYDrawableUtil {

    /**
     * A rectangle filled with color, corners rounded by radiusDp, outlined in the same color
     * strokeDp wide.
     */
    public static Drawable getDrawable(Context context, int strokeDp, int radiusDp, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        // Radius and stroke width are converted from dp to pixels. Because the stroke has the fill
        // color, it shows no separate border, and a strokeDp of 0 gives a zero-width stroke.
        drawable.setCornerRadius(FYDisplayUtil.dpToPxInt(context, radiusDp));
        drawable.setStroke(FYDisplayUtil.dpToPxInt(context, strokeDp), color);
        return drawable;
    }
}
