/*
 * Picks the payment service base URL from the environment type that FYCUrlService reports,
 * recomputing it on every getBaseURL call.
 */
package com.brivania.platform.pay.urlManager;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 支付的url的管理器
 */
public class FYPayUrlManager {
    private static FYPayUrlManager instance;

    /**
     * Only the last computed result; getBaseURL overwrites it each time, so a changed environment
     * is picked up on the next call.
     */
    private String baseURL;

    private FYPayUrlManager() {
    }

    public static FYPayUrlManager getInstance() {
        if (instance == null) {
            instance = new FYPayUrlManager();
        }
        return instance;
    }

    /**
     * "dev" reads FY_PAY_URL from the dev URL map (default dev host when empty), "sit" the test
     * host, any other environment the production host.
     */
    public String getBaseURL() {
        String environmentType = FYCUrlService.getInstance().getEnvironmentType();
        if ("dev".equals(environmentType)) {
            Map<String, String> devURLMap = FYCUrlService.getInstance().getDevURLMap();
            // A missing dev map is treated as empty, so a null map and an absent FY_PAY_URL key
            // both fall through to the default below.
            baseURL = (devURLMap == null ? new HashMap<String, String>() : devURLMap).get("FY_PAY_URL");
            // An override that FYStringUtils considers empty counts as unset, and the default dev
            // host is used instead.
            if (FYStringUtils.isEmpty(baseURL)) {
                baseURL = "http://dev-pay.sdk-dev.example/pay";
            }
        } else if ("sit".equals(environmentType)) {
            baseURL = "https://sit-pay.sdk-cn.example/pay";
        } else {
            baseURL = "https://pay.sdk-cn.example/pay";
        }
        return baseURL;
    }
}
