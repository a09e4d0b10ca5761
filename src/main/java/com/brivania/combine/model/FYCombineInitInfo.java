/*
 * Holds the game version passed at init and renders it as JSON text.
 */
package com.brivania.combine.model;

import org.json.JSONObject;

/**
 * 游戏初始化参数
 */
public class FYCombineInitInfo {
    private String gameVersion;

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    /**
     * The fields as JSON text, for the logs and the debugger.
     */
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            // org.json's put removes the key when the value is null, so an unset version gives
            // "{}".
            json.put("gameVersion", gameVersion);
        } catch (Exception e) {
        }
        return json.toString();
    }
}
