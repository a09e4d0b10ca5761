/*
 * Has the same login outcomes as the other login listeners, plus onServerError, which gets only a
 * message string instead of a map like onLoginError.
 */
package com.brivania.platform.businiss.login.shyanlogin;

import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.UndoModel;

import java.util.Map;

/**
 * Results of the ShanYan one-key login.
 */
public interface IShanLoginListener {
    void onLoginSuccess(LoginModel loginModel, String type);

    void onLoginError(Map map);

    void onLoginCancel(String msg);

    void onLoginExtend(Map map);

    void onUndo(UndoModel undoModel);

    void onServerError(String msg);
}
