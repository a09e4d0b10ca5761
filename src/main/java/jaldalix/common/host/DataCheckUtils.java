/*
 * Reads the stored IS_DEBUG_DEVICE flag on every call. Only the exact string 1 enables the check,
 * and any other value, null included, counts as off.
 */
package jaldalix.common.host;

import com.brivania.core.utils.FYStorageUtils;

/**
 * Whether the Douyin init request asks for the data check: on a debug device, which the SDK's
 * server config (FYServerConfigManager.setDebug) or a debug build marks as IS_DEBUG_DEVICE "1".
 */
public class DataCheckUtils {

    public static boolean isDataCheck() {
        return "1".equals(new FYStorageUtils().getString("IS_DEBUG_DEVICE"));
    }
}
