/*
 * Shared holder for user centre settings. The version comes from FYCombine.VERSION and the
 * orientation is read live from FYCoreConfigManager. Only the bind style is stored here, and it
 * stays null until setBindStyle is called.
 */
package sdk.sandbox.platform.core.data;

import com.brivania.combine.FYCombine;
import com.brivania.core.manager.FYCoreConfigManager;

/**
 * What the user centre shows and how: the combine module's version, the bind page style from
 * /user/config, and the game's screen orientation ("1" portrait).
 */
public class BindConfigManager {
    private static BindConfigManager instance;
    private String bindStyle;

    public static BindConfigManager getInstance() {
        if (instance == null) {
            instance = new BindConfigManager();
        }
        return instance;
    }

    public String getVersion() {
        return FYCombine.VERSION;
    }

    public String getBindStyle() {
        return bindStyle;
    }

    public void setBindStyle(String bindStyle) {
        this.bindStyle = bindStyle;
    }

    public String getScreenOrientation() {
        return FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION;
    }
}
