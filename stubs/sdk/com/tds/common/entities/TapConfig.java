/*
 * Stand-in for TapSDK v3's TapConfig (com.tds.common, TapCommon AAR, not on Maven Central);
 * see TapBootstrap.
 */
package com.tds.common.entities;

import android.content.Context;

public class TapConfig {
    public Context context;
    public String clientId;
    public String clientToken;
    public String serverUrl;
    public int regionType;

    public static class Builder {
        private final TapConfig config = new TapConfig();

        public Builder withAppContext(Context context) {
            config.context = context;
            return this;
        }

        public Builder withClientId(String clientId) {
            config.clientId = clientId;
            return this;
        }

        public Builder withClientToken(String clientToken) {
            config.clientToken = clientToken;
            return this;
        }

        public Builder withServerUrl(String serverUrl) {
            config.serverUrl = serverUrl;
            return this;
        }

        public Builder withRegionType(int regionType) {
            config.regionType = regionType;
            return this;
        }

        public TapConfig build() {
            return config;
        }
    }
}
