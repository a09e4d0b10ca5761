/*
 * The contract for the code page's controller. It has the same five login outcomes as
 * IFirstLoginListener, and the verification steps arrive through onLoginExtend rather than through
 * separate methods.
 */
package com.brivania.platform.businiss.login.viewcode;

import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.UndoModel;

import java.util.Map;

/**
 * Results of the SMS code page's controller; onLoginExtend carries {type:
 * VerifyVcode|VerifyVcodeFail, ...}.
 */
public interface IFYViewCodeListener {
    void onLoginSuccess(LoginModel loginModel, String type);

    void onLoginError(Map map);

    void onLoginCancel(String msg);

    void onLoginExtend(Map map);

    void onUndo(UndoModel undoModel);
}
