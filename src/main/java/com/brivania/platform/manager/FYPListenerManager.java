/*
 * Lazy singleton with one slot for the game's FYPlatformListener. getListener returns null until
 * init stores one, and a second init replaces the first listener.
 */
package com.brivania.platform.manager;

import com.brivania.platform.listener.FYPlatformListener;

/**
 * Keeps the listener given to doInit, which FYCallBackActionManager reports to.
 */
public class FYPListenerManager {
    private static FYPListenerManager instance;
    private FYPlatformListener listener;

    private FYPListenerManager() {
    }

    public static FYPListenerManager getInstance() {
        if (instance == null) {
            instance = new FYPListenerManager();
        }
        return instance;
    }

    public FYPlatformListener getListener() {
        return listener;
    }

    public void setListener(FYPlatformListener listener) {
        this.listener = listener;
    }
}
