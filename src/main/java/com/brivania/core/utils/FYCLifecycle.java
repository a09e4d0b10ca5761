/*
 * Holds, in one shared instance, the name of the host activity's last lifecycle call and a
 * background flag that other code sets and reads.
 */
package com.brivania.core.utils;

/**
 * The host activity's last lifecycle call and whether the game is in the background.
 */
public class FYCLifecycle {

    private static final FYCLifecycle instance = new FYCLifecycle();

    /**
     * volatile because these values are written and read from different threads without a lock.
     */
    private volatile String funName = "";
    private volatile boolean isBackground;

    public static FYCLifecycle getInstance() {
        return instance;
    }

    public void setFunName(String funName) {
        this.funName = funName;
    }

    public void setIsBackground(boolean isBackground) {
        this.isBackground = isBackground;
    }

    public boolean isIsBackground() {
        return isBackground;
    }
}
