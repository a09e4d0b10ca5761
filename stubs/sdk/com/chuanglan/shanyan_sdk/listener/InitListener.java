/*
 * Stand-in for ShanYan's InitListener (com.chuanglan.shanyan_sdk, vendor AAR); see
 * OneKeyLoginManager.
 */
package com.chuanglan.shanyan_sdk.listener;

public interface InitListener {
    void getInitStatus(int code, String result);
}
