/*
 * Read-only view over FYCoreConfigManager. Each getter reads the current core value on every call,
 * so nothing is copied or cached here.
 */
package sdk.net.data;

import com.brivania.core.manager.FYCoreConfigManager;

/**
 * The game's app id, channel id and app key, as the core configuration holds them.
 */
public class AppConfig {
    /**
     * The class holds no state, so the single instance only saves allocations.
     */
    private static AppConfig instance;

    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getAppId() {
        return FYCoreConfigManager.getInstance().FY_GAME_APPID;
    }

    public String getChannelId() {
        return FYCoreConfigManager.getInstance().FY_GAME_CHANNELID;
    }

    public String getAppKey() {
        return FYCoreConfigManager.getInstance().FY_GAME_APPKEY;
    }
}
