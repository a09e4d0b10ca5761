/*
 * Stand-in for TapSDK v3's AccessToken (com.taptap.sdk, TapLogin AAR); see TDSUser.
 */
package com.taptap.sdk;

public class AccessToken {
    public String access_token;
    public String mac_key;
}
