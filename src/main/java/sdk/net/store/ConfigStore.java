/*
 * Holds two kinds of account state. The server's switch settings live only in memory for the
 * process. The login info string goes to a private preferences file, so it outlives the process.
 * Each switch getter reads from the object that setConfig stored last.
 */
package sdk.net.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.brivania.core.base.FYAPP;

import org.json.JSONObject;

/**
 * The switches from /user/config (kept in memory) and the stored login info, a JSON string with
 * the token that auto login sends (kept in the app's preferences).
 */
public class ConfigStore {
    private static ConfigStore instance;
    /**
     * Starts as an empty object and never becomes null, so the getters work before any config has
     * been set.
     */
    private JSONObject config = new JSONObject();

    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return FYAPP.getInstance().getApplication().getSharedPreferences("fysp_account", Context.MODE_PRIVATE);
    }

    public String getLoginInfo() {
        // Returns null until setLoginInfo has stored something.
        return prefs().getString("login_info", null);
    }

    public void setLoginInfo(String loginInfo) {
        // apply writes to disk in the background, but a later getLoginInfo already sees the new
        // value.
        prefs().edit().putString("login_info", loginInfo).apply();
    }

    public void setConfig(JSONObject config) {
        // A null config replaces the old one with an empty object, so every switch then reads as
        // null.
        this.config = config == null ? new JSONObject() : config;
    }

    public String getRegisterSwitch() {
        return config.optString("register_switch", null);
    }

    public String getRealNameSwitch() {
        return config.optString("realname_switch", null);
    }

    public String getAccountBindSwitch() {
        return config.optString("account_bind_switch", null);
    }
}
