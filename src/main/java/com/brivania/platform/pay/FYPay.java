/*
 * Payment entry point. doInit must run before pay, because it stores the init info that
 * FYPayActivity reads for its orientation, along with the listener that receives results. pay then
 * stores the order info and starts the cashier activity over the top activity.
 */
package com.brivania.platform.pay;

import android.app.Activity;
import android.content.Intent;

import com.brivania.core.base.FYAPP;
import com.brivania.platform.pay.activity.FYPayActivity;
import com.brivania.platform.pay.bean.FYPAInitCallbackInfo;
import com.brivania.platform.pay.bean.FYPAInitInfo;
import com.brivania.platform.pay.bean.FYPAInitInfoUtil;
import com.brivania.platform.pay.bean.FYPAPayInfo;
import com.brivania.platform.pay.bean.FYPAPayInfoUtil;
import com.brivania.platform.pay.listener.FYPAListenerHolder;
import com.brivania.platform.pay.listener.FYPAPayListener;

/**
 * 支付模块入口: doInit保存参数和回调, pay打开收银台
 */
public class FYPay {
    /**
     * Returned by version(); the field is public, so callers can also read it directly.
     */
    public static final String FYPayVersion = "2.1.3";

    private static FYPay instance;

    private FYPay() {
    }

    public static FYPay getInstance() {
        if (instance == null) {
            instance = new FYPay();
        }
        return instance;
    }

    /**
     * Init always succeeds locally: status 0 is reported straight away, with no server call. The
     * callback runs on the caller's thread before doInit returns.
     */
    public void doInit(FYPAInitInfo initInfo, FYPAPayListener listener) {
        FYPAInitInfoUtil.getInstance().setInitInfo(initInfo);
        FYPAListenerHolder.getInstence().setListener(listener);
        FYPAInitCallbackInfo info = new FYPAInitCallbackInfo();
        info.setStatus(0);
        listener.fypaInitCallback(info);
    }

    /**
     * Keeps the pay info for the cashier's URL and opens the cashier over the top activity.
     */
    public void pay(FYPAPayInfo payInfo) {
        FYPAPayInfoUtil.getInstance().setPayInfo(payInfo);
        // The cashier starts from whatever activity is on top, so pay needs an activity in the
        // foreground.
        Activity activity = FYAPP.getInstance().getTopActivity();
        activity.startActivity(new Intent(activity, FYPayActivity.class));
    }

    public String version() {
        return FYPayVersion;
    }
}
