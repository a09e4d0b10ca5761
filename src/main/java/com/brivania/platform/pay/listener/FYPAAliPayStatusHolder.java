/*
 * Lazily created singleton holding the one Alipay result listener; a new setListener replaces the
 * previous listener.
 */
package com.brivania.platform.pay.listener;

/**
 * 保存收银台注册的支付宝结果回调
 */
public class FYPAAliPayStatusHolder {
    private static FYPAAliPayStatusHolder instance;

    /**
     * Null until setListener runs, so callers of getListener must check it before invoking
     * callBack.
     */
    private FYPAAliPayStatusListener listener;

    private FYPAAliPayStatusHolder() {
    }

    public static FYPAAliPayStatusHolder getInstence() {
        if (instance == null) {
            instance = new FYPAAliPayStatusHolder();
        }
        return instance;
    }

    public FYPAAliPayStatusListener getListener() {
        return listener;
    }

    public void setListener(FYPAAliPayStatusListener listener) {
        this.listener = listener;
    }
}
