/*
 * Carries one Alipay payment outcome to FYPAAliPayStatusListener.callBack as a status code plus a
 * message.
 */
package com.brivania.platform.pay.bean;

/**
 * 支付宝支付结果: 320105 成功, 320106 失败, 320104 服务端返回不可用
 */
public class FYPAAliPayCallBackInfo {
    /**
     * An instance whose status was never set reads 0, which is not one of the codes listed above.
     */
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
