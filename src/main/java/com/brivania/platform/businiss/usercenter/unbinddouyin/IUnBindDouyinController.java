/*
 * Implemented by the Douyin unbind page. UnBindDouyinController calls exactly one of these per
 * reply: success gets {code: 0, result}, and errors get only the server message.
 */
package com.brivania.platform.businiss.usercenter.unbinddouyin;

import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.UserExitModel;

import java.util.Map;

/**
 * Results of UnBindDouyinController.doUnbind.
 */
public interface IUnBindDouyinController {
    void onUnBindSuccess(Map response);

    void onUnBindError(String errorMessage);

    void onLogoutSuccess(LogoutModel logoutModel);

    void onExit(UserExitModel exitModel);
}
