/*
 * Lazily built singleton that loads the splash settings from the app's manifest meta-data and the
 * combine extras JSON from FYCoreConfigManager, both once, in the private constructor.
 * getCombineExtra then answers key lookups on those extras. Neither source is read again, so later
 * changes are never seen.
 */
package com.brivania.combine.manager;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYJSONUtils;

import org.json.JSONObject;

/**
 * 聚合配置: the combine extras (passport_code, payment_code, type, usecenter, theme_color...) from
 * the game's config that FYCoreConfigManager reads, and the splash settings from the manifest
 * meta-data FY_PLATFORM_SPLASH_TIME and FY_PLATFORM_ACTIVITY.
 */
public class FYCombineConfigManager {
    private static FYCombineConfigManager instance;

    /**
     * Null when the meta-data bundle or this key is absent.
     */
    public String FY_PLATFORM_SPLASH_TIME;
    public String FY_PLATFORM_ACTIVITY;

    private JSONObject combineExtra;

    /**
     * synchronized so that two first calls cannot build two instances; FYAPP's application must
     * already be available, because the constructor uses it at once.
     */
    public static synchronized FYCombineConfigManager getInstance() {
        if (instance == null) {
            instance = new FYCombineConfigManager();
        }
        return instance;
    }

    private FYCombineConfigManager() {
        Application app = FYAPP.getInstance().getApplication();
        try {
            Bundle metaData = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                // aapt stores a numeric value as an Integer, so both are read as objects.
                Object splashTime = metaData.get("FY_PLATFORM_SPLASH_TIME");
                FY_PLATFORM_SPLASH_TIME = splashTime == null ? null : String.valueOf(splashTime);
                FY_PLATFORM_ACTIVITY = metaData.getString("FY_PLATFORM_ACTIVITY");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        combineExtra = FYJSONUtils.jsonToJSONObject(FYCoreConfigManager.getInstance().getCombineExtraJson(app));
    }

    /**
     * One combine extra; "" when the key or the whole config is missing.
     */
    public String getCombineExtra(String key) {
        if (combineExtra == null) {
            return "";
        }
        return combineExtra.optString(key, "");
    }
}
