/*
 * Lazy singleton of three boolean flags, all false at start. Each has a plain getter and setter,
 * and nothing here resets them or ties one to another, so callers set and clear each flag
 * themselves.
 */
package com.brivania.platform.manager;

/**
 * Process-wide flags: init succeeded, the user logged out, ShanYan one-key login is ready.
 */
public class FYStatusManager {
    private static FYStatusManager instance;
    /**
     * Reads false until set, so checks made before init finishes see it as not done.
     */
    private boolean iniStatus;
    private boolean islogout;
    private boolean initShanYanStatus;

    private FYStatusManager() {
    }

    public static FYStatusManager getInstance() {
        if (instance == null) {
            instance = new FYStatusManager();
        }
        return instance;
    }

    public boolean isIniStatus() {
        return iniStatus;
    }

    public void setIniStatus(boolean iniStatus) {
        this.iniStatus = iniStatus;
    }

    public boolean isIslogout() {
        return islogout;
    }

    public void setIslogout(boolean islogout) {
        this.islogout = islogout;
    }

    public boolean isInitShanYanStatus() {
        return initShanYanStatus;
    }

    public void setInitShanYanStatus(boolean initShanYanStatus) {
        this.initShanYanStatus = initShanYanStatus;
    }
}
