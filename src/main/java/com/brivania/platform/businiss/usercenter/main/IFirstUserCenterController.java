/*
 * Implemented by the user-centre home page. FirstUserCenterController calls exactly one of these
 * per reply, and onError receives a map with "code" and "result" string entries.
 */
package com.brivania.platform.businiss.usercenter.main;

import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.UserCenterModel;
import com.brivania.platform.model.UserExitModel;

import java.util.Map;

/**
 * Results of FirstUserCenterController.getUserCenterInfo.
 */
public interface IFirstUserCenterController {
    void onSuccess(UserCenterModel model);

    void onLogout(LogoutModel model);

    void onError(Map map);

    void onExit(UserExitModel model);
}
