/*
 * Stand-in for the Douyin game OSDK's cache (com.bytedance.ttgame.tob, not on Maven Central): the
 * app's SharedPreferences "gb_cached_data", once GBCommonSDK.onCreate has run; nothing before.
 */
package com.bytedance.ttgame.tob.common.host.framework.cache;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.ttgame.tob.common.host.base.impl.core.CommonCoreData;

public class CachedDataUtils {

    public static void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString(key, value).commit();
        }
    }

    public static String getString(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString(key, null);
    }

    private static SharedPreferences prefs() {
        Application app = CommonCoreData.getInstance().getApplication();
        return app == null ? null : app.getSharedPreferences("gb_cached_data", Context.MODE_PRIVATE);
    }
}
