/*
 * Stand-in for TapSDK v3's TapBootstrap (com.tapsdk.bootstrap, TapBootstrap AAR, not on Maven
 * Central): keeps the config that TDSUser.loginWithTapTap authorizes against.
 */
package com.tapsdk.bootstrap;

import android.app.Activity;

import com.tds.common.entities.TapConfig;

public class TapBootstrap {
    private static TapConfig config;

    /**
     * The activity is ignored here, while TapSDK sets up its modules with it.
     */
    public static void init(Activity activity, TapConfig tapConfig) {
        config = tapConfig;
    }

    public static TapConfig getConfig() {
        return config;
    }
}
