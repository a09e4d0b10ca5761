/*
 * Collects role, player and server details through write-only setters and renders them as one JSON
 * object in getParams.
 */
package com.brivania.combine.model;

import org.json.JSONObject;

/**
 * 用户中心参数
 */
public class FYCombineUserCenterInfo {
    /**
     * All fields start null, and each stays null until its setter runs.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String playerId;
    private String playerName;
    private String vipLevel;
    private String serverId;
    private String serverName;
    private String extra;

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * The fields that are set, as JSON text, for the logs and the debugger.
     */
    public String getParams() {
        // A fresh object is built per call, so the text reflects the field values at the time of
        // the call.
        JSONObject json = new JSONObject();
        // put declares JSONException, so the calls sit in a try; on failure the keys put so far
        // are still returned.
        try {
            // org.json drops a key when put gets null, so unset fields are left out: with only
            // roleId "7" set, the result is {"roleId":"7"}.
            json.put("roleId", roleId);
            json.put("roleName", roleName);
            json.put("roleLevel", roleLevel);
            json.put("playerId", playerId);
            json.put("playerName", playerName);
            json.put("vipLevel", vipLevel);
            json.put("serverId", serverId);
            json.put("serverName", serverName);
            json.put("extra", extra);
        } catch (Exception e) {
        }
        return json.toString();
    }
}
