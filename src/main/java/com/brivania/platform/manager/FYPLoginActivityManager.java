/*
 * One listener slot, where the last writer wins. Setting a new listener replaces the old one, and
 * the page must set null when it closes for a null slot to mean no page is open.
 */
package com.brivania.platform.manager;

import java.util.Map;

/**
 * Holds the listener of the open login page (FYLoginActivity and its kin), so that a login finished
 * elsewhere (WeChat, QQ,
 * TapTap) can close it. Null while no such page is open.
 */
public class FYPLoginActivityManager {
    private static FYPLoginActivityManager instance;
    private Listener listener;

    /**
     * Receives the finished login as a raw Map.
     */
    public interface Listener {
        void result(Map map);
    }

    private FYPLoginActivityManager() {
    }

    public static FYPLoginActivityManager getInstance() {
        if (instance == null) {
            instance = new FYPLoginActivityManager();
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
