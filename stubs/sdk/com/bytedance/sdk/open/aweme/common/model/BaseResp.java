/*
 * Stand-in for the Douyin open SDK's BaseResp (com.bytedance.sdk.open.aweme); see DouYinOpenApi.
 */
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseResp {
    public int errorCode;
    public String errorMsg;

    public boolean isSuccess() {
        return errorCode == 0;
    }
}
