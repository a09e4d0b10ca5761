/*
 * Stand-in for Ocean Engine's sub-package reader (com.bytedance.hume.readapk.HumeSDK, not served by
 * Maven Central). The real SDK reads the channel and version a packer wrote into the APK; here
 * they come from the app's settings, the manifest meta-data HUME_CHANNEL and HUME_VERSION, and
 * are null when absent.
 */
package com.bytedance.hume.readapk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class HumeSDK {

    private static Bundle metaData;

    public static String getChannel(Context context) {
        try {
            metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            metaData = null;
        }
        return value("HUME_CHANNEL");
    }

    /** The version of the package last read by getChannel; null before any. */
    public static String getVersion() {
        return value("HUME_VERSION");
    }

    private static String value(String key) {
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
