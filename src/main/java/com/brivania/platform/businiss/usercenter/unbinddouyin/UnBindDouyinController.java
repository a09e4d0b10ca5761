/*
 * Reuses FirstUserCenterController.Reply, so the unbind reply is logged as event 40011 and split
 * by the same status codes. Each hook maps straight onto one IUnBindDouyinController method.
 */
package com.brivania.platform.businiss.usercenter.unbinddouyin;

import com.brivania.platform.businiss.usercenter.main.FirstUserCenterController;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.model.UserExitModel;
import com.brivania.platform.service.HttpService;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 解绑抖音Controller: sends /douyin/unbind with the login token and turns the reply
 * into one listener call.
 */
public class UnBindDouyinController {
    private IUnBindDouyinController listener;

    public UnBindDouyinController(IUnBindDouyinController listener) {
        this.listener = listener;
    }

    public void doUnbind() {
        // Read on each call; getLoginModel must be non-null here.
        String token = FYModelManager.getInstance().getLoginModel().getToken();
        HttpService.getInstance().douyinUnbind(token, new FirstUserCenterController.Reply("40011", "第三方解绑业务-服务端返回抖音解绑结果") {
            @Override
            protected void onSuccess(ServiceResponse response) {
                Map<String, Object> map = new HashMap<>();
                // The success map is fixed: code is the Integer 0, not a string, and the reply's
                // data is never read.
                map.put("code", 0);
                map.put("result", "成功");
                listener.onUnBindSuccess(map);
            }

            @Override
            protected void onLogout(LogoutModel model) {
                listener.onLogoutSuccess(model);
            }

            @Override
            protected void onExit(UserExitModel model) {
                listener.onExit(model);
            }

            @Override
            protected void onError(ServiceResponse response) {
                // Only the message is passed on; the status code is dropped.
                listener.onUnBindError(response.getMessage());
            }
        });
    }
}
