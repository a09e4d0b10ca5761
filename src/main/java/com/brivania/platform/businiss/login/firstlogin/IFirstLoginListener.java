/*
 * The contract between the phone login page and FirstLoginController. The controller reports every
 * send attempt through onLoginExtend alone; the other methods serve the rest of the login.
 */
package com.brivania.platform.businiss.login.firstlogin;

import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.UndoModel;

import java.util.Map;

/**
 * Results of the phone login page's controller; onLoginExtend carries {type:
 * sendVcode|PhoneFail|sendVcodeFail, ...}.
 */
public interface IFirstLoginListener {
    void onLoginSuccess(LoginModel loginModel, String type);

    void onLoginError(Map map);

    void onLoginCancel(String msg);

    void onLoginExtend(Map map);

    void onUndo(UndoModel undoModel);
}
