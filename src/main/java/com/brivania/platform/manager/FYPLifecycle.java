/*
 * Lazy singleton with one flag, false until the first setIsBackground call. Readers get the last
 * value written, with no history and no listeners.
 */
package com.brivania.platform.manager;

/**
 * Whether the game is in the background, as FYPlatform.onStart/onStop report it.
 */
public class FYPLifecycle {
    private static FYPLifecycle instance;
    private boolean isBackground;

    private FYPLifecycle() {
    }

    public static FYPLifecycle getInstance() {
        if (instance == null) {
            instance = new FYPLifecycle();
        }
        return instance;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public void setIsBackground(boolean isBackground) {
        this.isBackground = isBackground;
    }
}
