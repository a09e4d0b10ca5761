/*
 * Keeps the locally stored login state: one JSON record of the last saved user under FYLOGIN_KEY,
 * plus the chosen third-party login type and one nickname per platform under their own keys. All
 * reads and writes go through the single FYStorageUtils held by a lazily created shared instance.
 * saveLoginUser writes the record, isExistAutoLoginUser checks whether it is there, and
 * clearLoginInfo empties it together with every type and nickname key.
 */
package com.brivania.platform.service;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.model.LoginModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 文件数据操作
 */
public class FYLocalDataService {
    /**
     * Storage key for the user record; its value is a JSON object keyed by open id, or an empty
     * string after clearing.
     */
    public static final String FYLOGIN_KEY = "FYP3LoginUserData";
    public static final String FY3PLOGIN_TYPE_KEY = "FY3PLOGIN_TYPE_KEY";
    public static final String FY3PLOGIN_QQ_NICKNAME_KEY ="FY3PLOGIN_QQ_NICKNAME_KEY";
    public static final String FY3PLOGIN_WECHAT_NICKNAME_KEY ="FY3PLOGIN_WECHAT_NICKNAME_KEY";
    public static final String FY3PLOGIN_MOBLIE_NICKNAME_KEY ="FY3PLOGIN_MOBLIE_NICKNAME_KEY";
    public static final String FY3PLOGIN_TAPTAP_NICKNAME_KEY ="FY3PLOGIN_TAPTAP_NICKNAME_KEY";
    public static final String FY3PLOGIN_DOUYIN_NICKNAME_KEY ="FY3PLOGIN_DOUYIN_NICKNAME_KEY";
    public static FYLocalDataService instance;
    private FYStorageUtils mStorageUtils;

    private FYLocalDataService() {
        mStorageUtils = new FYStorageUtils();
    }

    /**
     * The object is created on the first call, and every later call returns that same object and
     * its storage helper.
     */
    public static FYLocalDataService getInstance() {
        if (instance == null) {
            instance = new FYLocalDataService();
        }
        return instance;
    }

    /**
     * 加载登录过的用户信息
     */
    public String loadAllUsers() {
        // Returns the raw JSON string written by saveLoginUser, not a parsed object.
        return mStorageUtils.getString(FYLOGIN_KEY);
    }

    /**
     * 保存用户登录信息
     */
    public void saveLoginUser(LoginModel loginUserInfo) {
        // A null model leaves the stored record untouched.
        if (loginUserInfo == null)
            return;
        // A fresh object is built on each call, so the saved record holds only this user under one
        // open-id key and replaces any earlier user.
        JSONObject allUsers = new JSONObject();
        // The old record is emptied before the new one is built; if a JSONException is thrown
        // below, the key stays empty and isExistAutoLoginUser then returns false.
        mStorageUtils.setString(FYLOGIN_KEY, "");
        JSONObject userObject = new JSONObject();
        try {
            userObject.put("unionId", loginUserInfo.getUnion_id());
            userObject.put("openId", loginUserInfo.getOpen_id());
            userObject.put("username", loginUserInfo.getUsername());
            userObject.put("isTrial", loginUserInfo.getIs_trial());
            userObject.put("token", loginUserInfo.getToken());
            // Birthday and mobile are stored as the model's encrypted values, exactly as the
            // getters return them.
            userObject.put("birthday", loginUserInfo.getBirthday_encrypted());
            userObject.put("qqnickname", loginUserInfo.getQq_nickname());
            userObject.put("wechatnickname", loginUserInfo.getWechat_nickname());
            userObject.put("MOBLIE",loginUserInfo.getMobile_encrypted());
            userObject.put("taptapnickname", loginUserInfo.getTaptap_nickname());
            userObject.put("douyinnickname", loginUserInfo.getDouyin_nickname());

            allUsers.remove(loginUserInfo.getOpen_id());
            allUsers.put(loginUserInfo.getOpen_id(), userObject);

            String userJson = FYJSONUtils.jsonObjectToJSON(allUsers);
            mStorageUtils.setString(FYLOGIN_KEY, userJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Empties the user record, the login type and all five nickname keys, so a later
     * isExistAutoLoginUser returns false.
     */
    public void clearLoginInfo(){
        mStorageUtils.setString(FYLOGIN_KEY, "");
        mStorageUtils.setString(FY3PLOGIN_TYPE_KEY, "");
        mStorageUtils.setString(FY3PLOGIN_QQ_NICKNAME_KEY, "");
        mStorageUtils.setString(FY3PLOGIN_WECHAT_NICKNAME_KEY, "");
        mStorageUtils.setString(FY3PLOGIN_MOBLIE_NICKNAME_KEY, "");
        mStorageUtils.setString(FY3PLOGIN_TAPTAP_NICKNAME_KEY, "");
        mStorageUtils.setString(FY3PLOGIN_DOUYIN_NICKNAME_KEY, "");
    }

    //保存游戏登录时的第三方平台类型
    public void setLoginType(String type) {
        // The type string is stored as given, and getLoginType reads it back from the same key.
        mStorageUtils.setString(FY3PLOGIN_TYPE_KEY, type);
    }
    //获取游戏登录时的第三方平台类型
    public String getLoginType() {
       return mStorageUtils.getString(FY3PLOGIN_TYPE_KEY);
    }
    //保存游戏登录时QQ绑定的昵称
    public void setLoginQQNickName(String nickname) {
        mStorageUtils.setString(FY3PLOGIN_QQ_NICKNAME_KEY, nickname);
    }
    //获取游戏登录时QQ绑定的昵称
    public String getLoginQQNickName() {
        return mStorageUtils.getString(FY3PLOGIN_QQ_NICKNAME_KEY);
    }
    //保存游戏登录时WeChat绑定的昵称
    public void setLoginWeChatName(String nickname) {
        mStorageUtils.setString(FY3PLOGIN_WECHAT_NICKNAME_KEY, nickname);
    }
    //获取游戏登录时WeChat绑定的昵称
    public String getLoginWeChatNickName() {
        return mStorageUtils.getString(FY3PLOGIN_WECHAT_NICKNAME_KEY);
    }
    //保存游戏登录时Mobile绑定的昵称
    public void setLoginMobileChatName(String nickname) {
        mStorageUtils.setString(FY3PLOGIN_MOBLIE_NICKNAME_KEY, nickname);
    }
    //获取游戏登录时Mobile绑定的昵称
    public String getLoginMobileNickName() {
        return mStorageUtils.getString(FY3PLOGIN_MOBLIE_NICKNAME_KEY);
    }
    //保存游戏登录时TapTap绑定的昵称
    public void setLoginTapTapNickName(String nickname) {
        mStorageUtils.setString(FY3PLOGIN_TAPTAP_NICKNAME_KEY, nickname);
    }
    //获取游戏登录时TapTap绑定的昵称
    public String getLoginTapTapNickName() {
        return mStorageUtils.getString(FY3PLOGIN_TAPTAP_NICKNAME_KEY);
    }
    //保存游戏登录时Douyin绑定的昵称
    public void setLoginDouyinNickName(String nickname) {
        mStorageUtils.setString(FY3PLOGIN_DOUYIN_NICKNAME_KEY, nickname);
    }
    //获取游戏登录时Douyin绑定的昵称
    public String getLoginDouyinNickName() {
        return mStorageUtils.getString(FY3PLOGIN_DOUYIN_NICKNAME_KEY);
    }

    /**
     * Returns true whenever FYStringUtils.isEmpty reports the stored user string as not empty; the
     * JSON itself is not parsed and its contents are not checked.
     */
    public boolean isExistAutoLoginUser() {
        String usersJson = loadAllUsers();
        if (!FYStringUtils.isEmpty(usersJson)) {
            return true;
        }
        return false;
    }

}
