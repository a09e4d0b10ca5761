/*
 * Stand-in for TapSDK v3's TDSUser (com.tapsdk.bootstrap.account, not on Maven Central):
 * loginWithTapTap stands for the TapTap app's authorization. With TapBootstrap initialized with a
 * client id, client token and server URL, it grants at once (on the main thread): the current
 * AccessToken becomes kid "tap_<n>" and mac_key "mac_<n>", n made from the client id. Without
 * that config it fails with code 80000.
 */
package com.tapsdk.bootstrap.account;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.TapLoginHelper;
import com.tds.common.entities.TapConfig;

public class TDSUser {

    /**
     * The activity and permissions are ignored here, unlike TapSDK, which asks for those
     * permissions in the TapTap authorization.
     */
    public static void loginWithTapTap(Activity activity, final Callback<TDSUser> callback, String... permissions) {
        final TapConfig config = TapBootstrap.getConfig();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config == null || isEmpty(config.clientId) || isEmpty(config.clientToken) || isEmpty(config.serverUrl)) {
                callback.onFail(new TapError(80000, "TapBootstrap not initialized"));
                return;
            }
            String n = Integer.toHexString(config.clientId.hashCode());
            AccessToken token = new AccessToken();
            token.access_token = "tap_" + n;
            token.mac_key = "mac_" + n;
            TapLoginHelper.setCurrentAccessToken(token);
            callback.onSuccess(new TDSUser());
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
