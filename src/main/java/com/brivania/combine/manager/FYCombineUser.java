/*
 * Holds the logged-in user's profile as one process-wide object that callers fill through the
 * setters and read back through the getters. Every String getter passes its field through
 * FYStringUtils.clearNull before returning it. getUserJSON returns the stored JSONObject as it is,
 * possibly null. Login state is not read from a stored flag but derived from the openId and token
 * fields.
 */
package com.brivania.combine.manager;

import com.brivania.core.utils.FYStringUtils;

import org.json.JSONObject;

/**
 * @Description: 用户信息类
 */
public class FYCombineUser {

    private static FYCombineUser instance = null;
    /**
     * Raw user JSON as given to setUserJSON. The individual fields below are set separately
     * through their own setters and are not filled from this object here.
     */
    private JSONObject userJSON;// 用户所有信息

    private String userId;// 用户ID
    private String openId;// openId
    private String unionId;// 联合ID
    private String uuid;// uuid
    private String firstLogin;// 是否第一次登录
    private String token;// token
    private String platform;// 平台
    private String username;// 用户名
    private String gameVersion;// 游戏版本
    private String extra;// 扩展字段
    private String identityAge;// 用户年龄
    private String identityBirthday;// 用户生日
    private boolean isLogin;

    /**
     * Lazily creates the single shared instance on the first call, so every caller reads and
     * writes the same fields.
     */
    public static FYCombineUser getInstance() {
        if (null == instance) {
            instance = new FYCombineUser();
        }
        return instance;
    }

    private FYCombineUser() {
    }

    public String getExtra() {
        return FYStringUtils.clearNull(extra);
    }

    public String getFirstLogin() {
        return FYStringUtils.clearNull(firstLogin);
    }

    public String getGameVersion() {
        return FYStringUtils.clearNull(gameVersion);
    }

    public String getIdentityAge() {
        return FYStringUtils.clearNull(identityAge);
    }

    public String getIdentityBirthday() {
        return FYStringUtils.clearNull(identityBirthday);
    }

    public String getOpenId() {
        return FYStringUtils.clearNull(openId);
    }

    public String getPlatform() {
        return FYStringUtils.clearNull(platform);
    }

    public String getToken() {
        return FYStringUtils.clearNull(token);
    }

    public String getUnionId() {
        return FYStringUtils.clearNull(unionId);
    }

    public String getUserId() {
        return FYStringUtils.clearNull(userId);
    }

    public JSONObject getUserJSON() {
        return this.userJSON;
    }

    public String getUsername() {
        return FYStringUtils.clearNull(username);
    }

    public String getUuid() {
        return FYStringUtils.clearNull(uuid);
    }

    public boolean isLogin() {
        // True only when openId and token are both non-empty according to FYStringUtils.isEmpty.
        // Setting either one to null or empty makes the user count as logged out, whatever the
        // other fields hold.
        return !FYStringUtils.isEmpty(this.openId) && !FYStringUtils.isEmpty(this.token) ? true : false;
    }

    /**
     * Setters store the value exactly as given, null included. Normalisation happens only on the
     * getter side.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFirstLogin(String firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public void setIdentityAge(String identityAge) {
        this.identityAge = identityAge;
    }

    public void setIdentityBirthday(String identityBirthday) {
        this.identityBirthday = identityBirthday;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserJSON(JSONObject userJSON) {
        this.userJSON = userJSON;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
