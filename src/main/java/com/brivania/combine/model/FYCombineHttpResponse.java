/*
 * Holds a parsed API result. The constructor replaces a null message with an empty string and a
 * null payload with an empty JSONObject.
 */
package com.brivania.combine.model;

import org.json.JSONObject;

public class FYCombineHttpResponse {
    public int status;        // 接口内部状态码
    public String message;    // 状态描述
    public JSONObject data;   // 接口返回 data 字段

    public FYCombineHttpResponse(int status, String msg, JSONObject payload) {
        msg = (msg == null) ? "" : msg;
        payload = (payload == null) ? new JSONObject() : payload;

        this.status = status;
        this.message = msg;
        this.data = payload;
    }
}
