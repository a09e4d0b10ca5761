/*
 * Stand-in for TapSDK v3's TapLoginHelper (com.taptap.sdk, TapLogin AAR): the token of the last
 * TapTap authorization; see TDSUser.
 */
package com.taptap.sdk;

public class TapLoginHelper {
    private static AccessToken currentAccessToken;

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        currentAccessToken = token;
    }
}
