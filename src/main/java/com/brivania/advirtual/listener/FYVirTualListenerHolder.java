/*
 * Keeps one listener in a lazily created shared instance. The setter replaces any earlier
 * listener, and the getter returns null until one is set, so readers must check.
 */
package com.brivania.advirtual.listener;

/**
 * Holds the listener of the virtual ad being shown, for FYVARewardFragment to report to.
 */
public class FYVirTualListenerHolder {

    private static FYVirTualListenerHolder instance;

    private FYVirTualListener listener;

    public static FYVirTualListenerHolder getInstence() {
        if (instance == null) {
            instance = new FYVirTualListenerHolder();
        }
        return instance;
    }

    public FYVirTualListener getListener() {
        return listener;
    }

    public void setListener(FYVirTualListener listener) {
        this.listener = listener;
    }
}
