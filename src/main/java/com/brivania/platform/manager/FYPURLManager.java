/*
 * Picks the passport host from FYCUrlService's environment type, so switching environment takes
 * effect on the next call.
 */
package com.brivania.platform.manager;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYStringUtils;

import java.util.Map;

/**
 * Base URL of the account (passport) server for the current environment, read on every call.
 * In "dev", the dev URL map's FY_PLATFORM_URL entry wins over the default dev host.
 */
public class FYPURLManager {
    private static FYPURLManager instance;

    private FYPURLManager() {
    }

    public static FYPURLManager getInstance() {
        if (instance == null) {
            instance = new FYPURLManager();
        }
        return instance;
    }

    public String getBaseURL() {
        String environmentType = FYCUrlService.getInstance().getEnvironmentType();
        // The literal is compared first, so a null environment type falls through to the
        // production host. For example, "sit" gives the sit host, while "prod" or null give the
        // production one.
        if ("dev".equals(environmentType)) {
            Map<String, String> devURLMap = FYCUrlService.getInstance().getDevURLMap();
            // A missing map, a missing key or an empty value all fall back to the default dev
            // host.
            String url = devURLMap == null ? null : devURLMap.get("FY_PLATFORM_URL");
            return FYStringUtils.isEmpty(url) ? "http://dev-passport.sdk-dev.example" : url;
        } else if ("sit".equals(environmentType)) {
            return "https://sit-passport.sdk-cn.example";
        }
        return "https://passport.sdk-cn.example";
    }
}
