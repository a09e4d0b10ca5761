/*
 * Holds the one status code that FYPAPayListener.fypaInitCallback receives once initialisation
 * ends.
 */
package com.brivania.platform.pay.bean;

/**
 * 初始化回调信息
 */
public class FYPAInitCallbackInfo {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
