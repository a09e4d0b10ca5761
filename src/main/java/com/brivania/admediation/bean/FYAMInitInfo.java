/*
 * Ad init parameters holding only the game version, written as JSON text by getParams(); a null
 * version gives an empty object.
 */
package com.brivania.admediation.bean;

import org.json.JSONObject;

/**
 * 广告初始化参数
 */
public class FYAMInitInfo {
    private String gameVersion;

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    /**
     * The fields as JSON text, for the logs and the debugger.
     */
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("gameVersion", gameVersion);
        } catch (Exception e) {
        }
        return json.toString();
    }
}
