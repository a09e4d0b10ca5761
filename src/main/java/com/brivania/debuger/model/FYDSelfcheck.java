/*
 * Process-wide pair of self-check flags reached through getInstance; both start false and change
 * only through their setters, so any reader sees whatever the last caller set.
 */
package com.brivania.debuger.model;

/**
 * The self-check of this launch: enable once its dialog was offered, check once its report was
 * sent.
 */
public class FYDSelfcheck {
    private static FYDSelfcheck instance;
    private boolean check;
    private boolean enable;

    /**
     * Lazily creates the one instance; synchronized so two first callers can't each build their
     * own. The flag accessors themselves take no lock.
     */
    public static synchronized FYDSelfcheck getInstance() {
        if (instance == null) {
            instance = new FYDSelfcheck();
        }
        return instance;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
