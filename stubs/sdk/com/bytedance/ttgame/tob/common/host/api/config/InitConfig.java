/* Stand-in for the Douyin game OSDK's init settings (com.bytedance.ttgame.tob, not on Maven Central). */
package com.bytedance.ttgame.tob.common.host.api.config;

public class InitConfig {
    private final String packageChannel;

    private InitConfig(String packageChannel) {
        this.packageChannel = packageChannel;
    }

    public String getPackageChannel() {
        return packageChannel;
    }

    public static class Builder {
        private String packageChannel;

        public Builder packageChannel(String packageChannel) {
            this.packageChannel = packageChannel;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(packageChannel);
        }
    }
}
