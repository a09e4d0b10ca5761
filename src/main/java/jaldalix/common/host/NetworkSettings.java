/*
 * Holds one process-wide TimeoutConfig through the enum's single constant, created when the enum
 * is first used.
 */
package jaldalix.common.host;

import java.util.Arrays;
import java.util.List;

/**
 * Network settings of the Douyin host part. An enum, so that Kotlin reaches the one instance as
 * NetworkSettings.INSTANCE (DataLinkSwitchRequest.getConnectTimeoutList).
 */
public enum NetworkSettings {
    INSTANCE;

    private final TimeoutConfig timeoutConfig = new TimeoutConfig();

    public TimeoutConfig getTimeoutConfig() {
        return timeoutConfig;
    }

    /**
     * The list comes from Arrays.asList and is fixed-size: set works, but add and remove throw
     * UnsupportedOperationException.
     */
    public static class TimeoutConfig {
        /** Connect, read and write timeout in ms of each attempt; the last one serves later attempts. */
        public final List<Long> connectTimeoutList = Arrays.asList(3000L, 5000L);
    }
}
