/*
 * Three callbacks that the virtual reward ad makes to its host: closed, clicked and rewarded.
 */
package com.brivania.advirtual.listener;

/**
 * What the virtual reward ad reports: closed (close or skip), clicked, and rewarded (complete).
 */
public interface FYVirTualListener {
    void onClosed();

    void onClicked();

    void onRewarded();
}
