/*
 * Shared holder of the environment name and a mutable map of dev host overrides, which the URL
 * managers consult when they build request addresses.
 */
package com.brivania.core.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Environment of the SDK's servers ("dev", "sit", anything else is production) and the dev hosts
 * by key, read by every URL manager.
 */
public class FYCUrlService {

    private static FYCUrlService instance;

    /**
     * Null until setEnvironmentType is called; null matches neither "dev" nor "sit", so the URL
     * managers fall back to production.
     */
    private String environmentType;
    /**
     * Final, so the same map lives for the whole process, and entries are added to it through
     * getDevURLMap.
     */
    private final Map<String, String> devURLMap = new HashMap<>();

    private FYCUrlService() {
    }

    public static FYCUrlService getInstance() {
        if (instance == null) {
            instance = new FYCUrlService();
        }
        return instance;
    }

    public void setEnvironmentType(String environmentType) {
        this.environmentType = environmentType;
    }

    /**
     * The system property "fy.environment", when set, wins over the stored type, so that a run or
     * a test can select "dev" whatever the app sets.
     */
    public String getEnvironmentType() {
        String forced = System.getProperty("fy.environment");
        return forced != null ? forced : environmentType;
    }

    /**
     * The dev hosts by key (e.g. FY_COMBINE_URL); the map itself, so callers can put entries.
     */
    public Map<String, String> getDevURLMap() {
        return devURLMap;
    }
}
