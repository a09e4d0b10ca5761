/*
 * Reads the game's settings from the application's manifest meta-data once, in the private
 * constructor, and exposes them as public fields. getInstance creates the object lazily and
 * without locking, and FYAPP's application must already be available at the first call. Extra
 * values are looked up on demand in the JSON string kept from FY_GAME_EXTRA_JSON.
 */
package com.brivania.core.manager;

import android.app.Application;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYMetaDataUtils;

/**
 * The game's configuration, read from the app's manifest meta-data when the singleton is built,
 * so the application in FYAPP must be set before the first getInstance call. Missing values are
 * "".
 */
public class FYCoreConfigManager {

    public String FY_GAME_APPID = "";
    public String FY_GAME_APPKEY = "";
    public String FY_GAME_CHANNELID = "";
    // "1": debug build of the game
    public String FY_GAME_DEBUG = "";
    // 屏幕方向 0.横屏；1.竖屏
    public String FY_GAME_ORIENTATION = "";
    public String FY_GAME_COMPANYID = "";

    private String gameExtraJson = "";

    private static FYCoreConfigManager instance;

    public static FYCoreConfigManager getInstance() {
        if (instance == null) {
            instance = new FYCoreConfigManager();
        }
        return instance;
    }

    private FYCoreConfigManager() {
        Application app = FYAPP.getInstance().getApplication();
        FY_GAME_APPID = getRawConfig(app, "FY_GAME_APPID");
        FY_GAME_APPKEY = getRawConfig(app, "FY_GAME_APPKEY");
        FY_GAME_CHANNELID = getRawConfig(app, "FY_GAME_CHANNELID");
        FY_GAME_DEBUG = getRawConfig(app, "FY_GAME_DEBUG");
        FY_GAME_ORIENTATION = getRawConfig(app, "FY_GAME_ORIENTATION");
        FY_GAME_COMPANYID = getRawConfig(app, "FY_GAME_COMPANYID");
        gameExtraJson = getRawConfig(app, "FY_GAME_EXTRA_JSON");
    }

    /**
     * Turns a missing key, returned as null, into "", so every field is non-null after
     * construction.
     */
    private String getRawConfig(Application context, String metaDatakey) {
        String result = FYMetaDataUtils.getMetaData(context, metaDatakey);
        return result == null ? "" : result;
    }

    /**
     * A value of the game's extra JSON (meta-data FY_GAME_EXTRA_JSON), "" when absent.
     */
    public String getGameExtra(String key) {
        // Skips parsing when the meta-data was absent or empty.
        if ("".equals(gameExtraJson)) {
            return "";
        }
        // Parses the stored JSON on every call; optString returns "" for a missing key, so
        // {"a":"1"} gives "1" for a and "" for b.
        return FYJSONUtils.jsonToJSONObject(gameExtraJson).optString(key, "");
    }

    /**
     * The combine layer's extra JSON (meta-data FY_COMBINE_EXTRA_JSON), "" when absent.
     */
    public String getCombineExtraJson(Application context) {
        // Read from the given context on each call rather than cached at construction.
        return getRawConfig(context, "FY_COMBINE_EXTRA_JSON");
    }

    public String getDebug() {
        return FY_GAME_DEBUG;
    }
}
