/*
 * Time helpers that give the current moment as epoch seconds or as local text, or format a given
 * millisecond time with any pattern.
 */
package com.brivania.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FYTimeUtils {

    private static final DateFormatThreadLocal DATE_FORMAT = new DateFormatThreadLocal(null, "yyyy-MM-dd HH:mm:ss");

    /**
     * The current time in seconds since the epoch.
     */
    public static String getTimestamp() {
        // Integer division drops the fraction, so 1999 ms gives "1".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The current local time as yyyy-MM-dd HH:mm:ss.
     */
    public static String getDate() {
        return DATE_FORMAT.get().format(new Date());
    }

    public static String formatTimePlus(long millis, String pattern) {
        // Builds a new formatter on every call, in the default locale; a bad pattern throws
        // IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
