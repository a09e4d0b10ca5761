/*
 * Plain holder with no logic. The caller fills the tag, the start and end times, whether the
 * connection succeeded, and a raw Map of extra values. Nothing here computes the difference of the
 * two times.
 */
package com.brivania.platform.model;

import java.util.Map;

/**
 * Timing of one server call, reported as a cs_latency event.
 */
public class FYPPointCSModel {
    private String tag;
    private long startTime;
    private long endTime;
    private boolean connect;
    private Map map;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public Map getMap() {
        return map;
    }

    public void setMap(Map map) {
        this.map = map;
    }
}
