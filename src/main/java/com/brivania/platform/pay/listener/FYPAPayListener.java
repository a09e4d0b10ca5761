/*
 * Contract for the game: one method receives the initialisation result and one receives each
 * payment result.
 */
package com.brivania.platform.pay.listener;

import com.brivania.platform.pay.bean.FYPAInitCallbackInfo;
import com.brivania.platform.pay.bean.FYPAPayCallbakInfo;

/**
 * 支付模块回调
 */
public interface FYPAPayListener {
    void fypaInitCallback(FYPAInitCallbackInfo fypaInitCallbackInfo);

    void fypaPayCallback(FYPAPayCallbakInfo fypaPayCallbakInfo);
}
