/*
 * Wraps core's colour check and adds a local check for mobile numbers.
 */
package com.brivania.platform.util;

import com.brivania.core.utils.FYRegexUtils;

import java.util.regex.Pattern;

/**
 * Format checks of the account pages.
 */
public class RegexUtils {
    /**
     * Compiled once. The anchors require the whole string to match, so 13800000000 passes while
     * inner spaces or a +86 prefix fail.
     */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^1\\d{10}$");

    /**
     * A colour string Color.parseColor accepts, as core checks it.
     */
    public static boolean isColor(String color) {
        return FYRegexUtils.isColor(color);
    }

    /**
     * Eleven digits starting with 1.
     */
    public static boolean isMobileSimple(String mobile) {
        // A null input returns false instead of throwing.
        return mobile != null && MOBILE_SIMPLE.matcher(mobile).matches();
    }
}
