/*
 * Has the same login outcomes as IShanLoginListener, onServerError with only a message included.
 * Success carries the LoginModel together with a type string.
 */
package com.brivania.platform.businiss.login.taptaplogin;

import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.UndoModel;

import java.util.Map;

/**
 * Results of a TapTap login.
 */
public interface ITapTapLoginActionListener {
    void onLoginSuccess(LoginModel loginModel, String type);

    void onLoginError(Map map);

    void onLoginCancel(String msg);

    void onLoginExtend(Map map);

    void onUndo(UndoModel undoModel);

    void onServerError(String msg);
}
