/*
 * Outcomes and extra steps arrive as maps and cancel as a string. Logout and exit results arrive
 * as their own models, as in the other user-centre listeners.
 */
package com.brivania.platform.businiss.usercenter.setlogintoken;

import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.UserExitModel;

import java.util.Map;

/**
 * Results of the login-device reset (ResetLoginTokenController); onResetSuccess carries the new
 * token under "resetToken".
 */
public interface IResetLoginTokenListener {
    void onResetSuccess(Map data);

    void onResetError(Map data);

    void onResetCancel(String result);

    void onResetExtend(Map data);

    void onLogout(LogoutModel logoutModel);

    void onExit(UserExitModel exitModel);
}
