package com.brivania.core.queue;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 请求队列任务：任务id、请求地址、请求参数；getMap/getTask 用于缓存存取
 */
public class FYRequestQueueTask {
    private String taskId;  // 任务id
    private String url;  // 请求地址
    private Map params;  // 请求参数
    private int failureTimes;  // 当前失败次数（回调时由队列设置）

    public FYRequestQueueTask(String taskId, String url, Map params) {
        this.taskId = taskId;
        this.url = url;
        this.params = params;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params = params;
    }

    public int getFailureTimes() {
        return failureTimes;
    }

    public void setFailureTimes(int failureTimes) {
        this.failureTimes = failureTimes;
    }

    /**
     * 转为缓存map，参数以json字符串保存
     */
    public Map getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("taskId", taskId);
        map.put("url", url);
        map.put("params", params == null ? "" : new JSONObject(params).toString());
        return map;
    }

    /**
     * 由缓存map还原任务
     */
    public static FYRequestQueueTask getTask(Map map) {
        if (map == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        try {
            JSONObject object = new JSONObject(String.valueOf(map.get("params")));
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, object.optString(key));
            }
        } catch (Exception e) {
            params = null;
        }
        return new FYRequestQueueTask(String.valueOf(map.get("taskId")), String.valueOf(map.get("url")), params);
    }
}
