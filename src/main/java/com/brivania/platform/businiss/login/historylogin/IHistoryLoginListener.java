/*
 * The contract for a login with a stored token. It has the same login outcomes as
 * IFirstLoginListener, plus onExit, which receives a UserExitModel rather than a map.
 */
package com.brivania.platform.businiss.login.historylogin;

import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.UndoModel;
import com.brivania.platform.model.UserExitModel;

import java.util.Map;

/**
 * Results of a login with a stored user's token.
 */
public interface IHistoryLoginListener {
    void onLoginSuccess(LoginModel loginModel, String type);

    void onLoginError(Map map);

    void onLoginCancel(String msg);

    void onLoginExtend(Map map);

    void onUndo(UndoModel undoModel);

    void onExit(UserExitModel userExitModel);
}
