/*
 * Chooses the core server's base address from FYCUrlService's environment and appends the config
 * path to it.
 */
package com.brivania.core.manager;

import com.brivania.core.utils.FYStringUtils;

/**
 * Host of the core server for the current environment; in "dev" the FY_CORE_URL entry of the
 * dev map.
 */
public class FYCoreUrlManager {

    private static FYCoreUrlManager instance;

    private FYCoreUrlManager() {
    }

    public static FYCoreUrlManager getInstance() {
        if (instance == null) {
            instance = new FYCoreUrlManager();
        }
        return instance;
    }

    private String getBaseURL() {
        String env = FYCUrlService.getInstance().getEnvironmentType();
        // In dev the FY_CORE_URL override wins; a null or empty entry falls back to the built-in
        // dev host.
        if ("dev".equals(env)) {
            String url = FYCUrlService.getInstance().getDevURLMap().get("FY_CORE_URL");
            return FYStringUtils.isEmpty(url) ? "http://dev-core.sdk-dev.example" : url;
        } else if ("sit".equals(env)) {
            return "https://sit-core.sdk-cn.example";
        }
        // Any other value, including a null environment, selects production.
        return "https://core.sdk-cn.example";
    }

    /**
     * 核心配置接口
     */
    public String coreUrl() {
        // Recomputed on every call, so a change of environment takes effect at once.
        return getBaseURL() + "/core/config";
    }
}
