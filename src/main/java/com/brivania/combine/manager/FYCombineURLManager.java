/*
 * Resolves the gateway host for the platform's requests, using the environment type from
 * FYCUrlService and, for sit and production, the game_issued extra in the core config. getInstance
 * lazily creates one shared instance. getBaseURL works out the host again on every call and caches
 * the result in baseURL. The deprecated setters and isDev only store and return their own fields.
 */
package com.brivania.combine.manager;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 平台的url的管理器
 */
public class FYCombineURLManager {
    private static FYCombineURLManager instance = null;
    private Map<String, String> devURLMap;
    private String baseURL;
    private boolean isDev;

    private FYCombineURLManager() {
    }

    /**
     * 通过游戏配置game_issued
     * 发行地 2：海外 其他：中国大陆
     * <p>
     * 获取正式环境域名
     *
     * @return 正式环境域名
     */
    private String getEnviromentProURL() {
        return "2".equals(FYCoreConfigManager.getInstance().getGameExtra("game_issued")) ? "https://sg-gate.sdk-global.example" : "https://gate.sdk-cn.example";
    }

    /**
     * 通过游戏配置game_issued
     * 发行地 2：海外 其他：中国大陆
     * <p>
     * 获取测试环境域名
     *
     * @return 测试环境域名
     */
    private String getEnviromentSitURL() {
        return "2".equals(FYCoreConfigManager.getInstance().getGameExtra("game_issued")) ? "https://sit-sg-gate.sdk-global.example" : "https://sit-gate.sdk-cn.example";
    }

    /**
     * @return 单例对象
     * @Description: 获取单例对象
     */
    public static FYCombineURLManager getInstance() {
        if (null == instance) {
            instance = new FYCombineURLManager();
        }
        return instance;
    }

    /**
     * @return 根据不同环境所需要的host
     * @Description: 获取对应环境的Host
     */
    public String getBaseURL() {
        // In dev, a FY_COMBINE_URL entry in FYCUrlService's dev map wins. A null map is replaced
        // by an empty one, so the lookup yields null instead of throwing. A missing or empty entry
        // falls back to the built-in dev host.
        String url = null;
        String environmentType = FYCUrlService.getInstance().getEnvironmentType();
        if ("dev".equals(environmentType)) {
            Map<String, String> devURLMap = FYCUrlService.getInstance().getDevURLMap();
            url = (devURLMap == null ? new HashMap<String, String>() : devURLMap).get("FY_COMBINE_URL");
            if (FYStringUtils.isEmpty(url)) {
                url = "http://dev-gate.sdk-dev.example";
            }
        } else if ("sit".equals(environmentType)) {
            url = getEnviromentSitURL();
        } else {
            url = getEnviromentProURL();
        }

        this.baseURL = url;
        return baseURL;
    }

    @Deprecated
    public boolean isDev() {
        return isDev;
    }

    @Deprecated
    public void setDevURLMap(Map devURLMap) {
        this.devURLMap = devURLMap;
    }

    @Deprecated
    public void setIsDev(boolean isDev) {
        this.isDev = isDev;
    }
}
