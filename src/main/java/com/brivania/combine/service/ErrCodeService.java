/*
 * Fetches the error code mapping configuration from the combine API. requestErrCodeConfig picks
 * the host for the current environment, builds and signs the app_id and channel_id parameters, and
 * posts them as JSON. The post goes through a NetworkRequestService owned by the single shared
 * instance. The reply passes through parseResponse to the caller's callback. parseResponse folds
 * network failures, empty or unparsable bodies, non-zero server statuses and empty data into one
 * FYCombineHttpResponse, using negative local codes for the client-side cases.
 */
package com.brivania.combine.service;

import com.brivania.combine.model.FYCombineHttpResponse;
import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.service.NetworkRequestService;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 服务商错误码拉取服务<br/>
 */
public class ErrCodeService {
    // 生产环境 url
    public static String PROD_URL = "https://api-combine.sdk-api.example";
    // 测试环境 url
    public static String SIT_URL = "https://sit-api-combine.sdk-api.example";
    // 开发环境 url
    public static String DEV_URL = "https://dev-api-combine.sdk-api.example";

    // 单例
    private volatile static ErrCodeService instance;

    // 网络请求服务
    private NetworkRequestService networkService;

    /**
     * 接口请求结果返回回调
     */
    public interface ErrCodeCallback {
        /**
         * 接口请求结果返回回调
         *
         * @param result 错误码返回结果对象
         */
        void onResult(FYCombineHttpResponse result);
    }

    /**
     * 构造函数
     */
    private ErrCodeService() {
        // One network service is created with the singleton and reused for every request.
        this.networkService = new NetworkRequestService();
    }

    /**
     * 错误码结果解析，过滤错误数据，获取真正的 data 内容
     *
     * @param isSuccess 网络请求结果，true：成功，false：失败
     * @param result    接口返回的原始 JSON 字符串
     *                  <p>
     *                  错误码含义：
     *                  0 成功
     *                  -1 网络异常
     *                  -2 响应为空
     *                  -3 响应无法解析
     *                  -4 响应缺少 status
     *                  -5 data为空
     */
    private FYCombineHttpResponse parseResponse(boolean isSuccess, String result) {
        // 处理非成功结果或空的情况
        if (!isSuccess) {
            return new FYCombineHttpResponse(-1, "网络异常", null);
        }
        if (FYStringUtils.isEmpty(result)) {
            return new FYCombineHttpResponse(-2, "响应为空", null);
        }

        // 转换为 JSONObject
        JSONObject json = FYJSONUtils.jsonToJSONObject(result);
        // An empty object such as "{}" also counts as unparsable and gives -3.
        if (json == null || json.length() == 0) {
            return new FYCombineHttpResponse(-3, "响应无法解析", null);
        }

        // 获取 status 并判断
        int status = json.optInt("status", -4);
        String msg = json.optString("message", "");
        if (status != 0) {
            // A non-zero server status is passed through unchanged with its own message, so
            // callers see server codes alongside the local negative ones. The payload is dropped.
            // A missing status arrives here as -4.
            return new FYCombineHttpResponse(status, msg, null);
        }

        // 获取 data 并判断
        JSONObject data = json.optJSONObject("data");
        // Even with status 0, a missing or empty data object is reported as -5. As a result, a
        // status-0 result always carries a non-empty data object.
        if (data == null || data.length() == 0) {
            return new FYCombineHttpResponse(-5, "data为空", null);
        }

        // 返回成功结果
        return new FYCombineHttpResponse(status, msg, data);
    }

    private String getBaseUrl() {
        String baseURL = null;
        // Unknown or null environment types fall through to the production host.
        String env = FYCUrlService.getInstance().getEnvironmentType();
        if ("dev".equals(env)) {
            // A FY_COMBINE_API_URL entry in the dev URL map overrides the default dev host.
            String devURL = FYCUrlService.getInstance().getDevURLMap().get("FY_COMBINE_API_URL");
            baseURL = FYStringUtils.isEmpty(devURL) ? DEV_URL : devURL;
        } else if ("sit".equals(env)) {
            baseURL = SIT_URL;
        } else {
            baseURL = PROD_URL;
        }
        return baseURL;
    }

    /**
     * 单例
     *
     * @return 单例对象
     */
    public static ErrCodeService getInstance() {
        // 双重检查加锁，保证只有一个线程创建
        if (instance == null) {
            synchronized (ErrCodeService.class) {
                if (instance == null) {
                    instance = new ErrCodeService();
                }
            }
        }
        return instance;
    }

    /**
     * 拉取错误码映射配置
     *
     * @param callback 回调模块，回调业务异常
     */
    public void requestErrCodeConfig(final ErrCodeCallback callback) {
        String interfaceURL = getBaseUrl() + "/v1/config/errCode";

        FYCoreConfigManager config = FYCoreConfigManager.getInstance();

        // 请求参数
        Map map = new HashMap<>();
        // 应用编号
        map.put("app_id", config.FY_GAME_APPID);
        // 渠道号
        int channelId = 0;
        try {
            // A non-numeric channel id is logged, and the request still goes out with channel_id
            // 0.
            channelId = Integer.parseInt(config.FY_GAME_CHANNELID);
        } catch (NumberFormatException e) {
            LogService.init()
                    .eventId("10011")
                    .chain("init")
                    .level("error")
                    .desc("请求服务-configErrCode-channelId转换异常")
                    .addExtra("FY_GAME_CHANNELID", config.FY_GAME_CHANNELID)
                    .report();
            e.printStackTrace();
        }
        map.put("channel_id", channelId);

        // 签名
        String sign = FYSignUtils.signV2(map, config.FY_GAME_APPKEY);
        map.put("sign", sign);

        Map<String, String> reqHeader = new HashMap<>();

        // The response is parsed only when a callback was supplied. With a null callback the reply
        // is discarded.
        this.networkService.postJson(interfaceURL, map, reqHeader, new NetworkRequestService.NetworkResponseHandler() {
            @Override
            public void onResponse(boolean isSuccess, String result, Map header) {
                if (callback != null) {
                    FYCombineHttpResponse response = parseResponse(isSuccess, result);
                    callback.onResult(response);
                }
            }
        });
    }

}
