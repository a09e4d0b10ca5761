/*
 * Validates color strings against a pattern.
 */
package com.brivania.core.utils;

import java.util.regex.Pattern;

public class FYRegexUtils {

    /**
     * The pattern is anchored, so "#ff0000" matches while "#f00", "ff0000" and "#ff00001" do not.
     */
    private static final Pattern COLOR = Pattern.compile("^#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})$");

    /**
     * True for #RRGGBB or #AARRGGBB.
     */
    public static boolean isColor(String color) {
        return color != null && COLOR.matcher(color).matches();
    }
}
