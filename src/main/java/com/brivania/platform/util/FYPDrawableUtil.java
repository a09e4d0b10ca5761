/*
 * Delegates unchanged to FYDrawableUtil.getDrawable, so stroke width, radius and colour take
 * whatever units and format that method expects.
 */
package com.brivania.platform.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brivania.core.utils.FYDrawableUtil;

/**
 * The account pages' button backgrounds; the same drawable as core's FYDrawableUtil makes.
 */
public class FYPDrawableUtil {
    public static Drawable getDrawable(Context context, int strokeWidth, int radius, int color) {
        return FYDrawableUtil.getDrawable(context, strokeWidth, radius, color);
    }
}
