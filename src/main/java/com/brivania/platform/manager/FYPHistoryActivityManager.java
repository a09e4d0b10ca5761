/*
 * One listener slot, where the last writer wins. Setting a new listener replaces the old one, and
 * the page must set null when it closes for a null slot to mean no page is open.
 */
package com.brivania.platform.manager;

import java.util.Map;

/**
 * Holds the listener of the open history page (FYHistoryActivity), so that a login finished
 * elsewhere (WeChat, QQ,
 * TapTap) can close it. Null while no such page is open.
 */
public class FYPHistoryActivityManager {
    private static FYPHistoryActivityManager instance;
    private Listener listener;

    /**
     * Receives the finished login as a raw Map.
     */
    public interface Listener {
        void result(Map map);
    }

    private FYPHistoryActivityManager() {
    }

    public static FYPHistoryActivityManager getInstance() {
        if (instance == null) {
            instance = new FYPHistoryActivityManager();
        }
        return instance;
    }

    public Listener getListener() {
        return listener;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
