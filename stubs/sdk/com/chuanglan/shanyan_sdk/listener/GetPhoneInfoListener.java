/*
 * Stand-in for ShanYan's GetPhoneInfoListener (com.chuanglan.shanyan_sdk, vendor AAR); see
 * OneKeyLoginManager.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
