/*
 * Keeps a persistent first-in, first-out queue of POST tasks that survives restarts: addTask
 * stores a prefixed id in the ordered list and in the task map, and writes the task to storage,
 * encrypted when a key is set. The constructor reloads whatever was stored under this queue's list
 * key. tick starts a chain on the main looper that waits retryDelay, sends the head task, then on
 * success discards it and resets backoff, or on failure keeps it at the head and lengthens the
 * delay. The chain stops once a poll finds the queue empty and clears scheduled, so callers must
 * tick again after later adds. The list and map are shared state guarded by the instance lock.
 */
package com.brivania.core.queue;

import com.brivania.core.base.FYAPP;
import com.android.volley.Request;
import android.os.Handler;
import android.os.Looper;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.trace.FYCLogService;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.core.volley.FYVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求队列：失败任务留在队首重试，成功后移出队列
 */
public class FYRequestQueue {
    private String queueName;  // 队列名称（唯一标识）
    private FYVolley volley;  // 网络请求
    /**
     * True from tick until a poll finds no task; tick checks it so only one polling chain runs at
     * a time.
     */
    private boolean scheduled;  // 是否正在调用队列
    private int failureCount;  // 失败次数
    /**
     * Delay in milliseconds before the next poll; 1000 normally, raised by increaseBackoff.
     */
    private int retryDelay;  // 下次连接毫秒
    /**
     * Prefixed ids in send order; the first entry is the task being sent or retried.
     */
    private ArrayList<String> taskIds;  // 任务id列表
    /**
     * An id in taskIds may have no entry here when its stored map could not be read; pollNextTask
     * discards such ids.
     */
    private Map<String, FYRequestQueueTask> tasks;  // 任务列表（id、任务）
    private FYStorageUtils storage;  // 缓存存储
    private FYRequestQueueListener listener;  // 信息监听
    private String encryptKey;//加密密钥，为空时不加密
    /**
     * Bound to the main looper, so every poll runs on the main thread.
     */
    private Handler handler;

    public interface FYRequestQueueListener {
        /**
         * isConnected true means the request succeeded; the task's failure times are set to the
         * current failure count before this is called.
         */
        void response(boolean isConnected, String result, Map httpCode, FYRequestQueueTask task);
    }

    public FYRequestQueue(String queueName) {
        this(queueName, null, null);
    }

    public FYRequestQueue(String queueName, FYRequestQueueListener listener) {
        this(queueName, null, listener);
    }

    public FYRequestQueue(String queueName, String encryptKey) {
        this(queueName, encryptKey, null);
    }

    /**
     * Cache loading runs last because loadCache picks plain or decrypting reads from encryptKey,
     * which must already be set.
     */
    public FYRequestQueue(String queueName, String encryptKey, FYRequestQueueListener listener) {
        this.queueName = queueName;
        this.encryptKey = encryptKey;
        this.listener = listener;
        taskIds = new ArrayList<>();
        tasks = new HashMap<>();
        scheduled = false;
        retryDelay = 1000;
        failureCount = 0;
        volley = new FYVolley(Request.Method.POST);
        storage = new FYStorageUtils();
        handler = new Handler(Looper.getMainLooper());
        loadCache(buildKey("REQUEST_QUEUE_LIST"));// 加载上次缓存
    }

    /**
     * 构造缓存key
     */
    private String buildKey(String sourceKey) {
        // For queue "pay" and task "42" this gives "pay_42", and the stored id list becomes
        // "pay_REQUEST_QUEUE_LIST", so queues with different names keep separate storage.
        return queueName + "_" + sourceKey;
    }

    /**
     * Tasks with no id or URL are only logged and dropped. Adding does not start sending; tick
     * must be called.
     */
    public void addTask(FYRequestQueueTask task) {
        if (task == null) {
            FYLog.i("task null");
            return;
        }
        if (FYStringUtils.isEmpty(task.getTaskId())) {
            FYLog.i("taskId empty");
            return;
        }
        if (FYStringUtils.isEmpty(task.getUrl())) {
            FYLog.i("url empty");
            return;
        }
        // Memory and storage change under one lock so a concurrent poll or discard never sees only
        // half of the add.
        synchronized (this) {
            enqueue(buildKey(task.getTaskId()), task);
            persistTask(buildKey(task.getTaskId()), task);
        }
    }

    /**
     * 加入队列
     */
    private void enqueue(String flagTaskId, FYRequestQueueTask task) {
        taskIds.add(flagTaskId);
        tasks.put(flagTaskId, task);
    }

    /**
     * 持久化任务
     */
    private void persistTask(String flagTaskId, FYRequestQueueTask task) {
        // Records the id under the queue's list key, which loadCache reads back on the next start
        // to rebuild the order.
        storage.setListItem(buildKey("REQUEST_QUEUE_LIST"), flagTaskId);
        Map map = task.getMap();
        // Reads use the same branch, so encryptKey must match the value used when the task was
        // stored.
        if (FYStringUtils.isEmpty(encryptKey)) {
            storage.setMap(flagTaskId, map);
        } else {
            storage.setEncryptMap(flagTaskId, map, encryptKey);
        }
    }

    /**
     * Returns null rather than an empty list when nothing is queued; entries follow send order and
     * can be null for ids whose map failed to load.
     */
    public List<FYRequestQueueTask> getAllTask() {
        synchronized (this) {
            if (taskIds.isEmpty()) {
                return null;
            }
            List<FYRequestQueueTask> taskList = new ArrayList<>();
            for (String flagTaskId : taskIds) {
                taskList.add(tasks.get(flagTaskId));
            }
            return taskList;
        }
    }

    /**
     * Takes the caller's raw id and applies the queue prefix itself.
     */
    public FYRequestQueueTask getTask(String taskId) {
        if (FYStringUtils.isEmpty(taskId)) {
            return null;
        }
        synchronized (this) {
            if (taskIds.isEmpty()) {
                return null;
            }
            String flagTaskId = buildKey(taskId);
            return tasks.get(flagTaskId);
        }
    }

    /**
     * Also resets failures and delay, which affects only polls scheduled after this call.
     */
    public void removeTask(String taskId) {
        if (FYStringUtils.isEmpty(taskId)) {
            FYLog.i("taskId empty");
            return;
        }
        discardTask(buildKey(taskId));
        resetFailures();
    }

    /**
     * 开始请求队列
     */
    public synchronized void tick() {
        // A tick while a chain is running is ignored, since that chain will reach newly added
        // tasks.
        if (scheduled) {
            return;
        }
        scheduled = true;
        scheduleNext();
    }

    /**
     * 更新任务参数（内存与缓存）
     */
    public void updateTask(String taskId, Map params) {
        if (FYStringUtils.isEmpty(taskId)) {
            FYLog.i("taskId empty");
            return;
        }
        if (params == null || params.isEmpty()) {
            FYLog.i("params empty");
            return;
        }
        synchronized (this) {
            updateParams(buildKey(taskId), params);
            updatePersistParams(buildKey(taskId), params);
        }
    }

    /**
     * 更新参数（队列内对象）
     */
    private void updateParams(String flagTaskId, Map params) {
        FYRequestQueueTask task = tasks.get(flagTaskId);
        if (task == null) {
            return;
        }
        // A task whose params are null is left unchanged; no new map is created for it.
        Map map = task.getParams();
        if (map == null) {
            return;
        }
        map.putAll(params);
        task.setParams(map);
        tasks.put(flagTaskId, task);
    }

    /**
     * 更新参数（缓存对象）
     */
    private void updatePersistParams(String flagTaskId, Map params) {
        // Reads the stored record and rebuilds a task from it, so the stored copy is updated even
        // when no in-memory task exists.
        Map map;
        if (FYStringUtils.isEmpty(encryptKey)) {
            map = storage.getMap(flagTaskId);
        } else {
            map = storage.getDecryptMap(flagTaskId, encryptKey);
        }
        if (map == null) {
            return;
        }
        FYRequestQueueTask task = FYRequestQueueTask.getTask(map);
        if (task == null) {
            return;
        }
        Map taskParams = task.getParams();
        if (taskParams == null) {
            return;
        }
        taskParams.putAll(params);
        task.setParams(taskParams);
        Map taskMap = task.getMap();
        if (FYStringUtils.isEmpty(encryptKey)) {
            storage.setMap(flagTaskId, taskMap);
        } else {
            storage.setEncryptMap(flagTaskId, taskMap, encryptKey);
        }
    }

    /**
     * 负责调用：调用下一请求（定时轮询）
     */
    private void scheduleNext() {
        // retryDelay is read when the poll is posted, so a later reset does not shorten a wait
        // already scheduled.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FYRequestQueueTask task;
                // The poll and the clear hold the lock that addTask and tick take, so a task added
                // meanwhile is polled here or starts a new chain.
                synchronized (FYRequestQueue.this) {
                    task = pollNextTask();
                    if (task == null) {
                        // Clearing the flag ends the chain; nothing more is posted until tick runs
                        // again.
                        scheduled = false;
                    }
                }
                if (task != null) {
                    // Sent outside the lock; the task stays at the head until its response
                    // arrives.
                    sendRequest(task);//立即请求
                }
            }
        }, retryDelay);// 默认请求间隔一秒
    }

    /**
     * 获取下一任务：内存调度
     */
    private FYRequestQueueTask pollNextTask() {
        // Returns the head without removing it. An id with no task is discarded and the next head
        // is tried, so a run of such ids is skipped in one call; an empty head id returns null.
        String flagTaskId;
        FYRequestQueueTask task;
        synchronized (this) {
            if (taskIds.isEmpty()) {
                return null;
            }
            flagTaskId = taskIds.get(0);
            if (FYStringUtils.isEmpty(flagTaskId)) {
                return null;
            }
            task = tasks.get(flagTaskId);
        }
        if (task == null) {
            discardTask(flagTaskId);
            return pollNextTask();
        }
        return task;
    }

    /**
     * 丢弃任务：清除内存与缓存
     */
    private void discardTask(String flagTaskId) {
        if (FYStringUtils.isEmpty(flagTaskId)) {
            FYLog.i("flagTaskId empty");
            return;
        }
        synchronized (this) {
            removeFromMemory(flagTaskId);
            removePersisted(flagTaskId);
        }
    }

    private void removeFromMemory(String flagTaskId) {
        // ArrayList.remove(Object) drops only the first matching id.
        taskIds.remove(flagTaskId);
        tasks.remove(flagTaskId);
    }

    private void removePersisted(String flagTaskId) {
        // Removing both the list entry and the stored map keeps the task from being reloaded on
        // the next start.
        storage.removeListItem(buildKey("REQUEST_QUEUE_LIST"), flagTaskId);
        storage.removeValue(flagTaskId);
    }

    /**
     * 发起请求：外网请求
     */
    private void sendRequest(final FYRequestQueueTask task) {
        // Start time for the duration in the network report.
        final long startTime = System.currentTimeMillis();
        volley.request(task.getUrl(), task.getParams(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isConnected, String response, Map httpCode) {
                long endTime = System.currentTimeMillis();
                // Every response is reported, successful or not, with the request parameters,
                // timings, HTTP codes and response body.
                FYCLogService.init()
                        .eventId("2001")
                        .desc(task.getUrl())
                        .project("FYCore")
                        .projectVersion(FYAPP.VERSION)
                        .addExtra("params",FYURLUtils.mapToURLParamPlus(task.getParams()))
                        .addExtra("method","POST")
                        .addExtra("isSuccess",String.valueOf(isConnected))
                        .addExtra("startTime",String.valueOf(startTime))
                        .addExtra("endTime",String.valueOf(endTime))
                        .addExtra("duration",String.valueOf((endTime - startTime)))
                        .addJsonExtra("response", FYStringUtils.clearNull(response))
                        .addNetCodeExtra(httpCode)
                        .addExtra("app_id",FYCoreConfigManager.getInstance().FY_GAME_APPID)
                        .addExtra("channel_id",FYCoreConfigManager.getInstance().FY_GAME_CHANNELID)
                        .netWorkReport();
                // Success discards the task by its own id; failure leaves it at the head so the
                // same task is retried after the backoff delay.
                if (isConnected) {
                    discardTask(buildKey(task.getTaskId()));
                    resetFailures();
                } else {
                    increaseBackoff();
                }
                if (listener != null) {
                    // After a success this is 0, since resetFailures has already run.
                    task.setFailureTimes(failureCount);
                    listener.response(isConnected, response, httpCode, task);
                }
                // A poll is scheduled after every response, which keeps the chain alive until a
                // poll finds the queue empty.
                scheduleNext();
            }
        });
    }

    /**
     * 复位失败次数：请求正常状态
     */
    private void resetFailures() {
        failureCount = 0;
        retryDelay = 1000;
    }

    /**
     * 增加失败次数：请求异常状态
     */
    private void increaseBackoff() {
        // Failures 1 to 10 keep 1000 ms; the 11th sets 10000, the 21st 20000, and the 31st and
        // later 30000. Only a success or removeTask lowers it again.
        failureCount++;
        if (failureCount > 10) {
            retryDelay = 10000;
        }
        if (failureCount > 20) {
            retryDelay = 20000;
        }
        if (failureCount > 30) {
            retryDelay = 30000;
        }
    }

    /**
     * 解析遗留任务（读取缓存、按需解密）
     */
    private void loadCache(String queueKey) {
        // An exception while reading the list is printed and treated as an empty cache.
        List<String> taskIdList = null;
        try {
            taskIdList = storage.getList(queueKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (taskIdList == null || taskIdList.isEmpty()) {
            return;
        }
        // Every stored id is restored in order, including ids whose map is missing; pollNextTask
        // drops those when it reaches them.
        taskIds.addAll(taskIdList);
        for (String taskId : taskIdList) {
            Map map;
            if (FYStringUtils.isEmpty(encryptKey)) {
                map = storage.getMap(taskId);
            } else {
                map = storage.getDecryptMap(taskId, encryptKey);
            }
            // A missing map, or a null result from decryption, leaves the id without a task.
            if (map == null || map.isEmpty()) {
                continue;
            }
            FYRequestQueueTask task = FYRequestQueueTask.getTask(map);
            tasks.put(taskId, task);
        }
        FYLog.d("flag:" + queueName + ">>cacheList:" + taskIds);
        FYLog.d("flag:" + queueName + ">>cacheMap:" + tasks);
    }
}
