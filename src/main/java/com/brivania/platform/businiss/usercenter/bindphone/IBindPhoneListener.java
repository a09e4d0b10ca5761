/*
 * Pairs with the bind page's controller. The outcomes are maps, cancel is a plain message, and
 * logout and exit arrive as their own models, as in the other user-centre listeners.
 */
package com.brivania.platform.businiss.usercenter.bindphone;

import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.UserExitModel;

import java.util.Map;

/**
 * Results of the phone bind flow (BindPhoneController). onBindExtend carries the steps in its
 * "type": sendVcode (with "phone"), PhoneFail, VerifyVcode (with "verifyToken") and
 * VerifyVcodeFail, each with "msg" where it fails.
 */
public interface IBindPhoneListener {
    void onBindSuccess(Map data);

    void onBindError(Map data);

    void onBindExtend(Map data);

    void onBindCancel(String msg);

    void onLogout(LogoutModel logoutModel);

    void onExit(UserExitModel model);
}
