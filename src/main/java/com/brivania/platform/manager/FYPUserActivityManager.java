/*
 * Lazy singleton with one listener slot. The open user centre stores its
 * FYUserCenterActivityListener here, and callers fetch it to call result or logout. It is null
 * until a centre registers.
 */
package com.brivania.platform.manager;

import com.brivania.platform.listener.FYUserCenterActivityListener;

/**
 * Holds the listener of the open user centre, so that bind results can refresh or close it.
 */
public class FYPUserActivityManager {
    private static FYPUserActivityManager instance;
    private FYUserCenterActivityListener listener;

    private FYPUserActivityManager() {
    }

    public static FYPUserActivityManager getInstance() {
        if (instance == null) {
            instance = new FYPUserActivityManager();
        }
        return instance;
    }

    public FYUserCenterActivityListener getListener() {
        return listener;
    }

    public void setListener(FYUserCenterActivityListener listener) {
        this.listener = listener;
    }
}
