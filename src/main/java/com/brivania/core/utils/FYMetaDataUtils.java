/*
 * Reads one value from the application's manifest meta-data.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class FYMetaDataUtils {

    /**
     * The manifest meta-data value under key as text, or null when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get(key) == null) {
                return null;
            }
            // Values the system stored as numbers or booleans come back as text, e.g. an Integer
            // 123 as "123". A failed package lookup also gives null.
            return String.valueOf(info.metaData.get(key));
        } catch (Exception e) {
            return null;
        }
    }
}
