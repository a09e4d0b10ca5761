/*
 * Four callbacks through which the account module reports to the game, one per operation: init,
 * login, logout and bind. Each receives its own callback-info bean, and FYPListenerManager keeps
 * the instance.
 */
package com.brivania.platform.listener;

import com.brivania.platform.bean.FYPBindCallbackInfo;
import com.brivania.platform.bean.FYPInitCallbackInfo;
import com.brivania.platform.bean.FYPLoginCallbackInfo;
import com.brivania.platform.bean.FYPLogoutCallbackInfo;

/**
 * The game's (here FYCombineContainer's) side of the account module.
 */
public interface FYPlatformListener {
    void fypInitCallback(FYPInitCallbackInfo fypInitCallbackInfo);

    void fypLoginCallback(FYPLoginCallbackInfo fypLoginCallbackInfo);

    void fypLogoutCallback(FYPLogoutCallbackInfo fypLogoutCallbackInfo);

    void fypBindCallback(FYPBindCallbackInfo fypBindCallbackInfo);
}
