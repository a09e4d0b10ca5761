/*
 * Mutable holder for one polling answer: the body text, HTTP status, time interval, retry count
 * and the task it came from.
 */
package com.brivania.core.model;

import com.brivania.core.polling.FYCPollingQueueTask;

/**
 * One answer of a polling queue request, handed to the queue's listener.
 */
public class FYCPollingQueueResponse {

    /**
     * The ints default to 0, and result and task default to null, until their setters run.
     */
    private String result;
    private int httpStatus;
    private int timeInterval;
    private int retryTimes;
    /**
     * Carries the task object itself, so a listener can read its id, URL and parameters from the
     * answer.
     */
    private FYCPollingQueueTask task;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        this.retryTimes = retryTimes;
    }

    public FYCPollingQueueTask getTask() {
        return task;
    }

    public void setTask(FYCPollingQueueTask task) {
        this.task = task;
    }
}
