/*
 * Payment result handed to FYPAPayListener.fypaPayCallback; getParams can also render it as a JSON
 * string.
 */
package com.brivania.platform.pay.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付回调信息: 0 成功, 320102 取消, 320101 失败
 */
public class FYPAPayCallbakInfo {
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

    /**
     * Builds {"status":...,"message":...} and turns a null message into "", so status 0 with no
     * message gives {"status":0,"message":""}. On a JSONException the stack trace is printed and
     * whatever was put so far is returned.
     */
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("message", message == null ? "" : message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
