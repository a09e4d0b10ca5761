/*
 * Fetches ad-position configuration with a signed GET request, logs every attempt through
 * LogService, and stores each returned list entry in dataMap under its gp_id. Every failure path
 * (transport error, empty or unparseable body, missing data, non-zero status) reports failure,
 * raises the failure count and schedules another getServerConfig after requestDelay seconds. As a
 * result, requests repeat until one succeeds. A success calls onComplete and resets the delay.
 * Because isCallback is never cleared, onFailed reaches a caller at most once for the life of the
 * singleton.
 */
package com.brivania.admediation.manager;

import android.os.Handler;

import com.brivania.admediation.service.LogService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYURLUtils;
import com.android.volley.Request;
import com.brivania.core.volley.FYVolley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FYAMServerConfigManager {

    /**
     * Consecutive failures since the last success; delayFromFailureCount turns it into
     * requestDelay.
     */
    private int failureCount;

    /**
     * Seconds before the next retry. It starts at 2, but the first failure sets it to 1, because
     * counts up to 10 map to 1.
     */
    private int requestDelay = 2;

    /**
     * Raw map from gp_id to the entry's JSONObject. Entries are added or overwritten but never
     * removed here, so ids from earlier responses stay until setMap replaces the map.
     */
    private Map dataMap;

    private FYVolley volley;

    /**
     * Set after the first onFailed and never reset, so later failures retry silently.
     */
    private boolean isCallback;

    private static FYAMServerConfigManager instance;

    public static FYAMServerConfigManager getInstance() {
        if (instance == null) {
            instance = new FYAMServerConfigManager();
        }
        return instance;
    }

    private FYAMServerConfigManager() {
        this.dataMap = new HashMap();
        volley = new FYVolley(Request.Method.GET);
    }

    public Map getMap() {
        return dataMap;
    }

    public void setMap(Map map) {
        dataMap = map;
    }

    public void getServerConfig(final FYHttpCallback callback) {
        final long clientStartTime = System.currentTimeMillis();
        final String url = FYADURLManager.getInstance().getBaseURL();

        // Random nonce made of the first 8 characters of a UUID string.
        String nonceStr = FYStringUtils.getRandomUUID().substring(0, 8);
        final Map params = new HashMap();
        params.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        params.put("sign_type", "md5");
        params.put("channel_id", FYCoreConfigManager.getInstance().FY_GAME_CHANNELID);
        params.put("sign_nonce", nonceStr);
        params.put("sign_version", "1.0");

        // The signature is computed over the five fields above with the app key before "sign"
        // itself is added, so it does not cover itself.
        String sign = FYSignUtils.sign(params,FYCoreConfigManager.getInstance().FY_GAME_APPKEY);

        params.put("sign", sign);

        volley.setHttpMethod(Request.Method.GET);
        volley.request(url, params, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String respString, Map extras) {
                long clientEndTime = System.currentTimeMillis();
                // Rendered after the request, so the logged parameters include the sign.
                String paramsStr = FYURLUtils.mapToURLParam(params);
                LogService.init().eventId("2001")
                        .desc(url)
                        .addExtra("params", paramsStr)
                        .addExtra("method", "GET")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(extras)
                        .addJsonExtra("response", respString)
                        .netWorkReport();

                if (isSuccess) {
                    if (FYStringUtils.isEmpty(respString)) {
                        errorCallBack(callback);
                        increaseRequestDelay();
                        getNetConfig(callback);
                        return;
                    }
                    JSONObject responseJson = FYJSONUtils.jsonToJSONObject(respString);
                    if (responseJson == null) {
                        errorCallBack(callback);
                        increaseRequestDelay();
                        getNetConfig(callback);
                        return;
                    }
                    JSONObject data = responseJson.optJSONObject("data");
                    // optInt yields 0 when status is missing or not numeric, so such a response
                    // takes the success branch.
                    String code = String.valueOf(responseJson.optInt("status"));
                    if (data == null) {
                        errorCallBack(callback);
                        increaseRequestDelay();
                        getNetConfig(callback);
                    } else {
                        if ("0".equals(code)) {
                            JSONArray list = data.optJSONArray("list");
                            if(list != null){
                                for (int i = 0; i < list.length(); i++) {
                                    JSONObject entry = list.optJSONObject(i);
                                    if (entry != null) {
                                        String gpId = entry.optString("gp_id");
                                        // optString gives "" for a missing gp_id, so such entries
                                        // are skipped; for duplicate ids the last entry wins.
                                        if (!FYStringUtils.isEmpty(gpId)) {
                                            dataMap.put(gpId, entry);
                                        }
                                    }
                                }
                            }
                            // A null or empty list still counts as success, and onComplete fires
                            // on every success, unlike the guarded onFailed.
                            completeCallBack(callback);
                            resetRequestDelay();
                        } else {
                            errorCallBack(callback);
                            increaseRequestDelay();
                            getNetConfig(callback);
                        }
                    }
                } else {
                    errorCallBack(callback);
                    increaseRequestDelay();
                    getNetConfig(callback);
                }
            }
        });
    }

    private void getNetConfig(final FYHttpCallback callback) {
        // new Handler() binds to the Looper of whichever thread runs the response callback, so
        // that thread must have one.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getServerConfig(callback);
            }
        }, 1000 * requestDelay);
    }

    private void resetRequestDelay() {
        failureCount = 0;
        // A reset gives 1 second, not the initial 2.
        requestDelay = delayFromFailureCount(failureCount);
    }

    /**
     * 重试总叠加
     */
    private int delayFromFailureCount(int failureCount) {
        // Failures 1 to 11 give 1 second, 12 gives 2, 15 gives 5, so after the tenth failure the
        // wait grows by one second per failure.
        if (failureCount > 10) {
            return failureCount - 10;
        } else {
            return 1;
        }
    }

    private void increaseRequestDelay() {
        ++failureCount;
        requestDelay = delayFromFailureCount(failureCount);
    }

    private void errorCallBack(FYHttpCallback callback) {
        if (!isCallback) {
            callback.onFailed();
            isCallback = true;
        }
    }

    private void completeCallBack(FYHttpCallback callback) {
        callback.onComplete();
    }

    public interface FYHttpCallback {
        void onFailed();

        void onComplete();
    }
}
