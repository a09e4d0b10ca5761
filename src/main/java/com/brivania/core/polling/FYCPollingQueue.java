/*
 * Keeps an ordered, persisted list of HTTP POST tasks and sends them one at a time on the main
 * thread until the caller removes each one. Tasks live in memory in taskIdList and taskMap. They
 * are mirrored to storage under keys prefixed with the queue name, optionally encrypted, and the
 * constructor reloads them. tick starts a chain: scheduleNext waits timeInterval seconds, sends
 * the head task, counts the attempt and hands the result to the listener. The listener must then
 * call next to drop the task and move on, or retry to resend it after a new delay; otherwise no
 * further run is scheduled.
 */
package com.brivania.core.polling;

import com.android.volley.Request;
import android.os.Handler;
import android.os.Looper;

import com.brivania.core.model.FYCPollingQueueResponse;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 轮询队列
 */
public class FYCPollingQueue {

    
    /**
     * Receives one response per request. It carries the result body, the status from
     * FYNetErrorResponse.getNetCode, the current interval, the task and the retry count before
     * this attempt.
     */
    public interface FYCPollingQueueListener {
        void response(FYCPollingQueueResponse response);

    }


    private String queueName;
    private String encryptKey;// 任务缓存加密key，为空表示不加密
    private FYCPollingQueueListener listener;// 轮询回调

    /**
     * The head id is always the one sent next. Entries hold the prefixed key, e.g. "pay_A1" for
     * queue "pay" and task id "A1".
     */
    private ArrayList<String> taskIdList;// 任务id集合
    private Map<String, FYCPollingQueueTask> taskMap;// 任务缓存，key：任务id

    /**
     * Stops tick from starting a second chain. Only a scheduled run that finds no task clears it,
     * so if the listener calls neither next nor retry, it stays set and later tick calls do
     * nothing.
     */
    private boolean polling;// 是否轮询标记
    /**
     * Delay in seconds before the next scheduled run; starts at 1 and is set back to 1 by
     * removeTask.
     */
    private int timeInterval;// 当前轮询时间
    private int retryTimes;// 当前轮询次数

    private FYVolley volley;
    private FYStorageUtils storage;
    /**
     * Bound to the main looper, so every scheduled run, and the request it starts, happens on the
     * main thread.
     */
    private Handler handler;


    /**
     * 轮询队列
     */
    public FYCPollingQueue(String name, FYCPollingQueueListener listener) {
        // Passes a null key, so this queue stores its tasks unencrypted.
        this(name,null,listener);
    }

    /**
     * 重试队列
     *
     * @param name         队列名称
     * @param encryptKey   队列加密key
     * @param listener     队列轮询回调
     */
    public FYCPollingQueue(String name,String encryptKey,FYCPollingQueueListener listener) {
        this.queueName = name;
        this.encryptKey = encryptKey;
        this.listener = listener;
        this.taskIdList = new ArrayList<>();
        this.taskMap = new HashMap<>();
        this.polling = false;
        this.timeInterval = 1;
        this.retryTimes = 0;
        volley = new FYVolley(Request.Method.POST);
        storage = new FYStorageUtils();
        handler = new Handler(Looper.getMainLooper());
        // Runs after all fields are set, because loading fills taskIdList and taskMap and uses
        // storage, encryptKey and queueName.
        loadCache(cacheKey("FY_POLL_REQUEST_QUEUE_LIST"));// 加载缓存任务
    }
    /**
     * 拼接队列名和key
     *
     * @param key 任务key
     * @return 返回完整key
     */
    private String cacheKey(String key) {
        // Queue "pay" and key "A1" give "pay_A1"; the same prefix names the persisted id list.
        return queueName + "_" + key;
    }

    /**
     * 任务缓存加载
     *
     * @param key key
     */
    private void loadCache(String key) {
        // 读取本地缓存的任务id集
        List<String> list = null;
        try {
            // A storage failure is printed and treated as an empty cache, so the queue starts
            // empty.
            list = storage.getList(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != list && !list.isEmpty()) {
            // Every cached id is added, even one whose task map is missing; pollNextTask later
            // drops such ids.
            taskIdList.addAll(list);
            for (String taskId : list) {
                // 加载任务缓存
                Map map = null;
                if (FYStringUtils.isEmpty(encryptKey)) {
                    map = storage.getMap(taskId);
                } else {
                    map = storage.getDecryptMap(taskId, encryptKey);
                }
                if (null != map && !map.isEmpty()) {
                    taskMap.put(taskId, FYCPollingQueueTask.getTask(map));
                }
            }
            FYLog.d("flag:" + queueName + ">>cacheList:" + taskIdList);
            FYLog.d("flag:" + queueName + ">>cacheMap:" + taskMap);
        }
    }

    /**
     * 缓存任务，存储本地
     *
     * @param taskId taskId
     * @param task   任务对象
     */
    private void saveTask(String taskId, FYCPollingQueueTask task) {
        // 添加缓存key集
        storage.setListItem(cacheKey("FY_POLL_REQUEST_QUEUE_LIST"), taskId);
        // 添加缓存task
        Map map = task.getMap();
        // This choice must match the one in loadCache and persistParams, since the data is read
        // back through getMap or getDecryptMap by the same rule.
        if (FYStringUtils.isEmpty(encryptKey)) {
            storage.setMap(taskId, map);
        } else {
            storage.setEncryptMap(taskId, map, encryptKey);
        }
    }

    /**
     * 添加任务
     *
     * @param task 任务
     */
    private void addToQueue(String taskId, FYCPollingQueueTask task) {
        // Adding an id that is already present appends it to the list again and replaces the map
        // entry, so the task can be sent twice, and removeFromMemory drops only the first
        // occurrence.
        taskIdList.add(taskId);
        taskMap.put(taskId, task);
    }

    /**
     * 合并参数到内存任务
     *
     * @param taskId    任务key
     * @param newParams 新参数
     */
    private void mergeParams(String taskId, Map newParams) {
        // Edits only the in-memory task; an id not in memory, or a task without params, is left as
        // is. putAll lets new values win: {amount=1} merged with {amount=2, x=3} becomes
        // {amount=2, x=3}.
        FYCPollingQueueTask task = taskMap.get(taskId);
        if (null == task) {
            return;
        }
        Map params = task.getParams();
        if (null == params) {
            return;
        }
        // 合并参数
        params.putAll(newParams);
        // 重置
        task.setParams(params);
        // 任务重新同步缓存map
        taskMap.put(taskId, task);
    }

    /**
     * 合并参数到缓存任务，存储本地
     *
     * @param taskId    任务key
     * @param newParams 新参数
     */
    private void persistParams(String taskId, Map newParams) {
        // Reads the stored copy independently of memory. A task that is in memory but missing from
        // storage is updated only in memory, and the other way round.
        Map map = null;
        if (FYStringUtils.isEmpty(encryptKey)) {
            map = storage.getMap(taskId);
        } else {
            map = storage.getDecryptMap(taskId, encryptKey);
        }
        if (null == map) {
            return;
        }
        FYCPollingQueueTask task = FYCPollingQueueTask.getTask(map);
        if (null == task) {
            return;
        }
        Map params = task.getParams();
        if (null == params) {
            return;
        }
        // 合并更新参数
        params.putAll(newParams);
        task.setParams(params);
        Map cacheMap = task.getMap();
        // 更新本地缓存
        if (FYStringUtils.isEmpty(encryptKey)) {
            storage.setMap(taskId, cacheMap);
        } else {
            storage.setEncryptMap(taskId, cacheMap, encryptKey);
        }
    }

    /**
     * 移除任务数据
     *
     * @param taskId 任务id
     */
    private void removeTaskData(String taskId) {
        // Expects the prefixed key; callers with a raw task id go through removeTask.
        if (FYStringUtils.isEmpty(taskId)) {
            FYLog.d("flagTaskId empty");
            return;
        }
        synchronized (this) {
            // 移除内存
            removeFromMemory(taskId);
            // 移除本地
            removeFromStorage(taskId);
        }
    }

    /**
     * 获取所有任务
     *
     * @return 任务集
     */
    public List<FYCPollingQueueTask> getAllTask() {
        synchronized (this) {
            // Returns null rather than an empty list when the queue is empty; an id with no task
            // adds a null element.
            if (taskIdList.isEmpty()) {
                return null;
            }
            List<FYCPollingQueueTask> list = new ArrayList<>();
            for (String taskId : taskIdList) {
                list.add(taskMap.get(taskId));
            }
            return list;
        }
    }

    /**
     * 获取指定任务id的任务
     *
     * @param taskId 任务id
     * @return 任务
     */
    public FYCPollingQueueTask getTask(String taskId) {
        if (FYStringUtils.isEmpty(taskId)) {
            return null;
        }
        synchronized (this) {
            if (taskIdList.isEmpty()) {
                return null;
            }
            // The raw id is prefixed here because taskMap is keyed by the prefixed form.
            return taskMap.get(cacheKey(taskId));
        }
    }

    /**
     * 轮询下个任务
     * @return 当前任务
     */
    private FYCPollingQueueTask pollNextTask() {
        String taskId;
        FYCPollingQueueTask nextTask;
        synchronized (this) {
            if (taskIdList.isEmpty()) {
                return null;
            }
            // The head stays in the list until it is removed, so a retry resends the same task.
            taskId = taskIdList.get(0);// 获取第一个任务id，循环从第一个轮询
            if (FYStringUtils.isEmpty(taskId)) {
                // An empty id at the head ends this round as if the queue were empty, and the
                // scheduled run then clears polling.
                return null;
            }
            nextTask = taskMap.get(taskId);
        }
        if (null == nextTask) {
            // A head id with no task is removed from memory and storage, and the search repeats;
            // the recursion goes at most as deep as the number of ids.
            removeTaskData(taskId);// 移除空任务
            return pollNextTask();// 递归获取下个任务
        } else {
            return nextTask;
        }
    }

    /**
     * 请求网络
     *
     * @param task 当前任务
     */
    private void sendRequest(final FYCPollingQueueTask task) {
        if (null == task) {
            return;
        }
        // Posts the task's params to its URL with the POST-configured FYVolley; FYNetErrorResponse
        // reads the status from the paras map of the callback.
        volley.request(task.getUrl(), task.getParams(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String result, Map paras) {
                FYNetErrorResponse error = new FYNetErrorResponse(paras, false);
                // Missing or malformed response info yields 1001.
                int status = error.getNetCode();
                FYCPollingQueueResponse response = new FYCPollingQueueResponse();
                response.setResult(result);
                response.setHttpStatus(status);
                // The interval and retry count are read when the callback runs, so they describe
                // the attempt that just finished, e.g. 1 second and 0 retries for the first send.
                response.setTimeInterval(timeInterval);
                response.setTask(task);
                response.setRetryTimes(retryTimes);
                // Incremented before the callback, so a reset by next or removeTask there holds;
                // the response keeps the count before this attempt is added.
                incrementRetry();// 标记当前轮询次数
                if (null != listener) {
                    listener.response(response);
                }
            }
        });
    }


    /**
     * 启动轮询
     */
    public void tick() {
        // A second tick is ignored while a run is pending or the chain is waiting on the listener.
        if (polling) {
            return;
        }
        polling = true;
        scheduleNext();
    }

    /**
     * 更新任务
     *
     * @param taskId    任务id
     * @param newParams 需要跟新的新参数
     */
    public void updateTask(String taskId, Map newParams) {
        if (FYStringUtils.isEmpty(taskId)) {
            FYLog.i("taskId empty");
            return;
        }
        if (null == newParams || newParams.isEmpty()) {
            FYLog.i("params empty");
            return;
        }
        synchronized (this) {
            // The memory copy and the stored copy are merged under one lock with the same params.
            mergeParams(cacheKey(taskId), newParams);// 当前队列内合并内存内部参数
            persistParams(cacheKey(taskId), newParams);// 合并缓存参数
        }
    }

    /**
     * 添加任务
     *
     * @param task 任务
     */
    public void addTask(FYCPollingQueueTask task) {
        if (null == task) {
            FYLog.d("task null");
            return;
        }
        if (FYStringUtils.isEmpty(task.getTaskId())) {
            FYLog.d("taskId empty");
            return;
        }
        if (FYStringUtils.isEmpty(task.getUrl())) {
            FYLog.d("url empty");
            return;
        }
        synchronized (this) {
            // Memory is filled before storage. The task is not scheduled here: a queue that is
            // already polling picks it up at a later run, and an idle queue waits for tick.
            addToQueue(cacheKey(task.getTaskId()), task);// 添加任务到内存
            saveTask(cacheKey(task.getTaskId()), task);// 任务持久到缓存
        }
    }

    /**
     * 获取当前轮询时间
     *
     * @return 轮询时间
     */
    public int getTimeInterval() {
        return timeInterval;
    }

    /**
     * 设置轮询时间
     *
     * @param timeInterval 轮询时间
     */
    public void setTimeInterval(int timeInterval) {
        // Takes effect at the next scheduleNext call; a run already posted keeps its old delay.
        this.timeInterval = timeInterval;
    }

    /**
     * 获取当前轮询次数
     *
     * @return 轮询次数
     */
    public int getRetryTimes() {
        return retryTimes;
    }

    /**
     * 设置轮询次数
     *
     * @param retryTimes 轮询次数
     */
    public void setRetryTimes(int retryTimes) {
        // Sets the count reported in the next response; incrementRetry adds one after each
        // response.
        this.retryTimes = retryTimes;
    }

    /**
     * 轮询重试
     * 刷新轮询时间
     *
     * @param newInterval 新的轮询间隔时间
     */
    public void retry(int newInterval) {
        // Keeps the head task in place and sends it again after newInterval seconds; each call
        // posts its own delayed run.
        this.timeInterval = newInterval;
        scheduleNext();
    }

    /**
     * 标记当前轮询次数
     */
    private void incrementRetry() {
        this.retryTimes++;
    }

    /**
     * 从内存移除任务
     *
     * @param taskId 任务id
     */
    private void removeFromMemory(String taskId) {
        // ArrayList.remove(Object) drops only the first matching id.
        taskIdList.remove(taskId);
        taskMap.remove(taskId);
    }

    /**
     * 从本地持久移除
     *
     * @param taskId taskId
     */
    private void removeFromStorage(String taskId) {
        // Removes the id from the persisted list and deletes the stored task map under the same
        // key.
        storage.removeListItem(cacheKey("FY_POLL_REQUEST_QUEUE_LIST"), taskId);
        storage.removeValue(taskId);
    }

    /**
     * 移除指定任务id任务
     *
     * @param taskId 任务id
     */
    public void removeTask(String taskId) {
        if (FYStringUtils.isEmpty(taskId)) {
            FYLog.d("taskId empty");
            return;
        }
        // The counters are reset even when no task had that id, so the next task starts at a 1
        // second delay and 0 retries.
        removeTaskData(cacheKey(taskId));
        // 重置轮询时间和次数
        resetCounters();
    }

    /**
     * 移除指定任务到轮询下一个
     *
     * @param taskId 任务id
     */
    public void next(String taskId) {
        // Removing first lets the scheduled run pick the new head with the reset 1 second delay.
        removeTask(taskId);
        scheduleNext();
    }

    /**
     * 清空队列
     */
    public void removeAllTask() {
        // Does not reset the counters or cancel a posted run; such a run then finds the queue
        // empty and clears polling.
        synchronized (this) {
            if (taskIdList.isEmpty()) {
                return;
            }
            // 遍历副本，移除时不跳过元素
            for (String taskId : new ArrayList<>(taskIdList)) {
                if (!FYStringUtils.isEmpty(taskId)) {
                    // 移除内存
                    removeFromMemory(taskId);
                    // 移除本地
                    removeFromStorage(taskId);
                }
            }
        }
    }

    /**
     * 重置轮询次数和间隔时间
     */
    private void resetCounters() {
        this.retryTimes = 0;
        this.timeInterval = 1;
    }


    /**
     * 延迟指定时间轮询
     */
    private void scheduleNext() {
        // The delay is timeInterval * 1000 milliseconds, e.g. 5 gives 5000 ms. An empty queue ends
        // the chain by clearing polling, so a later tick can restart it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FYCPollingQueueTask task = pollNextTask();
                if (null != task) {
                    sendRequest(task);
                } else {
                    polling = false;
                }
            }
        }, timeInterval * 1000);
    }


}
