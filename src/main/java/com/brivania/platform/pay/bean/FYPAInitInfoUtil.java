/*
 * Lazily created process-wide holder of the current FYPAInitInfo. Callers read and replace the
 * same object through getInstance.
 */
package com.brivania.platform.pay.bean;

/**
 * 保存doInit传入的初始化参数
 */
public class FYPAInitInfoUtil {
    private static FYPAInitInfoUtil instance;

    /**
     * Starts as an empty FYPAInitInfo, so getInitInfo returns a real object even before
     * setInitInfo is first called.
     */
    private FYPAInitInfo initInfo = new FYPAInitInfo();

    private FYPAInitInfoUtil() {
    }

    public static FYPAInitInfoUtil getInstance() {
        if (instance == null) {
            instance = new FYPAInitInfoUtil();
        }
        return instance;
    }

    public FYPAInitInfo getInitInfo() {
        return initInfo;
    }

    public void setInitInfo(FYPAInitInfo initInfo) {
        this.initInfo = initInfo;
    }
}
