/*
 * Stand-in for the Douyin open SDK's DouYinOpenConfig (com.bytedance.sdk.open.douyin).
 */
package com.bytedance.sdk.open.douyin;

public class DouYinOpenConfig {
    public String clientKey;

    public DouYinOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
