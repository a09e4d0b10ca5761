/*
 * The contract for binding TapTap to the current account. Bind results arrive as a map or a
 * message, while logout and exit arrive as their own model objects.
 */
package com.brivania.platform.businiss.login.taptaplogin;

import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.UndoModel;
import com.brivania.platform.model.UserExitModel;

import java.util.Map;

/**
 * Results of binding TapTap to the logged-in user.
 */
public interface ITapTapBindActionListener {
    void onBindSuccess(Map map);

    void onBindError(String msg);

    void onBindCancel(String msg);

    void onLogoutSuccess(LogoutModel logoutModel);

    void onExit(UserExitModel userExitModel);

    void onUndo(UndoModel undoModel);
}
