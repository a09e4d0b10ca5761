/*
 * Lazily created process-wide holder of the current FYPAPayInfo. Each setPayInfo replaces the one
 * object that every later getPayInfo returns.
 */
package com.brivania.platform.pay.bean;

/**
 * 保存pay传入的支付参数
 */
public class FYPAPayInfoUtil {
    private static FYPAPayInfoUtil instance;

    /**
     * Starts as an empty FYPAPayInfo, so reads made before any setPayInfo see null fields rather
     * than a null object.
     */
    private FYPAPayInfo payInfo = new FYPAPayInfo();

    private FYPAPayInfoUtil() {
    }

    public static FYPAPayInfoUtil getInstance() {
        if (instance == null) {
            instance = new FYPAPayInfoUtil();
        }
        return instance;
    }

    public FYPAPayInfo getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(FYPAPayInfo payInfo) {
        this.payInfo = payInfo;
    }
}
