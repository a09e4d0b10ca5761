package com.brivania.admediation.manager;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

public class FYADURLManager {
    private boolean isDev;

    private String baseURL;

    private Map<String,String> devURLMap;

    private static FYADURLManager instance;

    private FYADURLManager() {

    }

    public static FYADURLManager getInstance() {
        if (instance == null) {
            instance = new FYADURLManager();
        }
        return instance;
    }




    /**
     * 获取配置信息
     * 聚合sdk 为每个接口做线上，测试环境区分
     * 默认获取线上地址
     */
    public String getBaseURL() {
        // The environment is read again on every call, and baseURL is overwritten each time rather
        // than cached.
        String environmentType = FYCUrlService.getInstance().getEnvironmentType();
        if ("dev".equals(environmentType)) {
            Map<String, String> urlMap = FYCUrlService.getInstance().getDevURLMap();
            if (urlMap == null) {
                urlMap = new HashMap<>();
            }
            // In dev, the FY_AD_MEDIATION_URL entry (the whole config URL) overrides the default;
            // FY_COMBINE_URL is the combine layer's host. A null map is treated as
            // empty, and an empty entry falls back to the default dev address.
            baseURL = urlMap.get("FY_AD_MEDIATION_URL");
            if (FYStringUtils.isEmpty(baseURL)) {
                baseURL = "http://dev-mediation.example/adPosition/config";
            }
        } else if ("sit".equals(environmentType)) {
            baseURL = "https://sit-mediation.example/adPosition/config";
        } else {
            // Any other environment value, including null, selects production.
            baseURL = "https://mediation.example/adPosition/config";
        }

        return baseURL;
    }

    /**
     * getBaseURL never reads this flag; the environment comes only from FYCUrlService.
     */
    @Deprecated
    public boolean isDev() {
        return isDev;
    }

    @Deprecated
    public void setIsDev(boolean isDev) {
        this.isDev = isDev;
    }

}
