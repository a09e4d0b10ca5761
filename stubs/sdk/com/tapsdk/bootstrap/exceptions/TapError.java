/*
 * Stand-in for TapSDK v3's TapError (com.tapsdk.bootstrap.exceptions); see TDSUser.
 */
package com.tapsdk.bootstrap.exceptions;

public class TapError {
    public int code;
    public String detailMessage;

    public TapError(int code, String detailMessage) {
        this.code = code;
        this.detailMessage = detailMessage;
    }

    public String toJSON() {
        return "{\"code\":" + code + ",\"message\":\"" + detailMessage + "\"}";
    }
}
