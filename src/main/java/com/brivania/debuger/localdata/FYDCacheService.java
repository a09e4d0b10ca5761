/*
 * Single shared store of what modules report about themselves. saveModuleInfo and saveSDKVersion
 * each write into an inner map, which is kept under its key in allModulesInfo and created on first
 * use; the game version is a plain field. loadAllModulesInfo returns the live top-level map, so
 * readers see later writes.
 */
package com.brivania.debuger.localdata;

import java.util.HashMap;
import java.util.Map;

/**
 * What the modules told the debugger about themselves: each module's version and language under
 * "FY_MODULE_CACHEKEY", the SDK versions under "FY_SDK_CACHEKEY", and the game version.
 */
public class FYDCacheService {
    private static FYDCacheService instance;
    private final Map<String, Object> allModulesInfo = new HashMap<>();
    /**
     * Empty, not null, until saveGameVersion is called.
     */
    private String gameVersion = "";

    public static synchronized FYDCacheService getInstance() {
        if (instance == null) {
            instance = new FYDCacheService();
        }
        return instance;
    }

    private synchronized Map<String, Object> section(String key) {
        Map<String, Object> map = (Map<String, Object>) allModulesInfo.get(key);
        if (map == null) {
            map = new HashMap<>();
            allModulesInfo.put(key, map);
        }
        return map;
    }

    public void saveModuleInfo(String module, String version, String language) {
        Map<String, String> info = new HashMap<>();
        info.put("version", version);
        info.put("language", language);
        // Saving a module again replaces its version and language together with a new inner map.
        section("FY_MODULE_CACHEKEY").put(module, info);
    }

    public void saveSDKVersion(String name, String version) {
        // Saving a name again overwrites the previous version.
        section("FY_SDK_CACHEKEY").put(name, version);
    }

    public Map<String, Object> loadAllModulesInfo() {
        return allModulesInfo;
    }

    public void saveGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String loadGameVersion() {
        return gameVersion;
    }
}
