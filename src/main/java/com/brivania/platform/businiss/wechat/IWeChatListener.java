/*
 * Callbacks for the WeChat flow. A login ends in success (with the login model and a type string),
 * error, cancel, or an extended map. Undo, logout and exit carry the models for a pending
 * deregistration, an expired login and an ended session.
 */
package com.brivania.platform.businiss.wechat;

import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.UndoModel;
import com.brivania.platform.model.UserExitModel;

import java.util.Map;

/**
 * Results of a WeChat login or bind.
 */
public interface IWeChatListener {
    void onLoginSuccess(LoginModel loginModel, String type);

    void onLoginError(Map map);

    void onLoginCancel(String msg);

    void onLoginExtend(Map map);

    void onUndo(UndoModel undoModel);

    void onBindSuccess(Map map);

    void onBindError(String msg);

    void onBindCancel(String msg);

    void onLogoutSuccess(LogoutModel logoutModel);

    void onExit(UserExitModel userExitModel);
}
