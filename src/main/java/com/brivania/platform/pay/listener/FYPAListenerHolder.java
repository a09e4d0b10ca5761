/*
 * Lazily created singleton holding the single FYPAPayListener that results are delivered to. A
 * later setListener replaces it.
 */
package com.brivania.platform.pay.listener;

/**
 * 保存doInit传入的回调
 */
public class FYPAListenerHolder {
    private static FYPAListenerHolder instance;

    /**
     * Null before setListener, so getListener's callers must check it.
     */
    private FYPAPayListener listener;

    private FYPAListenerHolder() {
    }

    public static FYPAListenerHolder getInstence() {
        if (instance == null) {
            instance = new FYPAListenerHolder();
        }
        return instance;
    }

    public FYPAPayListener getListener() {
        return listener;
    }

    public void setListener(FYPAPayListener listener) {
        this.listener = listener;
    }
}
