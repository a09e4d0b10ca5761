/*
 * Stand-in for ShanYan's LoginAuthListener (com.chuanglan.shanyan_sdk, vendor AAR); see
 * OneKeyLoginManager.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface LoginAuthListener {
    void getLoginTokenStatus(int code, String result);
}
