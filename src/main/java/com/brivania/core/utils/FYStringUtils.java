/*
 * Small string helpers: a null-or-zero-length test, a null-to-empty swap, and a new random UUID
 * string.
 */
package com.brivania.core.utils;

import java.util.UUID;

public class FYStringUtils {

    /**
     * Only null and length zero count as empty; a string of spaces is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * null becomes "", any other value is returned as it is.
     */
    public static String clearNull(String str) {
        return str == null ? "" : str;
    }

    public static String getRandomUUID() {
        return UUID.randomUUID().toString();
    }
}
