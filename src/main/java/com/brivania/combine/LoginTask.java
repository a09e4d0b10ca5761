/*
 * Starts a login when the task runs. In single mode it answers the game directly with a locally
 * made uuid. Otherwise it logs event 10003 and asks the channel container to log in.
 */
package com.brivania.combine;

import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.service.LogService;

class LoginTask implements Runnable {
    final FYCombine combine;

    LoginTask(FYCombine combine) {
        this.combine = combine;
    }

    public void run() {
        // In "single" mode login is local. The uuid from singleLogin is returned with status 0,
        // and no container or third-party call is made.
        if ("single".equals(FYCombineConfigManager.getInstance().getCombineExtra("type"))) {
            String uuid = this.combine.singleLogin();
            FYCombineResponse response = this.combine.createResponse(0, "");
            response.setDataValue("uuid", uuid);
            if (this.combine.mListener != null) {
                this.combine.mListener.loginCallback(response);
                return;
            }
            return;
        }
        // The login event is logged even if no container is set to carry it out.
        LogService.init().eventId("10003").chain("login").desc("第三方登录业务-调用第三方登录").report();
        if (this.combine.mContainer != null) {
            this.combine.mContainer.doLogin();
        }
    }
}
