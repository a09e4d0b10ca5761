/*
 * Adds a failure counter to the polling task; the counter starts at 0 and is not part of the
 * cached map.
 */
package com.brivania.core.queue;

import com.brivania.core.polling.FYCPollingQueueTask;

import java.util.Map;

/**
 * 请求队列任务：轮询队列任务加上当前失败次数
 */
public class FYRequestQueueTask extends FYCPollingQueueTask {
    private int failureTimes;  // 当前失败次数（回调时由队列设置）

    public FYRequestQueueTask(String taskId, String url, Map params) {
        super(taskId, url, params);
    }

    public int getFailureTimes() {
        return failureTimes;
    }

    public void setFailureTimes(int failureTimes) {
        this.failureTimes = failureTimes;
    }

    /**
     * 由缓存map还原任务
     */
    public static FYRequestQueueTask getTask(Map map) {
        FYCPollingQueueTask task = FYCPollingQueueTask.getTask(map);
        // Restores through the parent, so failureTimes starts again at 0 after a reload.
        return task == null ? null : new FYRequestQueueTask(task.getTaskId(), task.getUrl(), task.getParams());
    }
}
