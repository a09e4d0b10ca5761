/*
 * Mirrors IBindPhoneListener method for method, so a page can handle both flows with the same
 * code. Outcomes arrive as maps, and logout and exit arrive as models.
 */
package com.brivania.platform.businiss.usercenter.rebind;

import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.UserExitModel;

import java.util.Map;

/**
 * Results of the rebind flow (ReBindPhoneController), with the same steps as IBindPhoneListener.
 */
public interface IReBindPhoneListener {
    void onBindSuccess(Map data);

    void onBindError(Map data);

    void onBindExtend(Map data);

    void onBindCancel(String msg);

    void onLogout(LogoutModel model);

    void onExit(UserExitModel model);
}
