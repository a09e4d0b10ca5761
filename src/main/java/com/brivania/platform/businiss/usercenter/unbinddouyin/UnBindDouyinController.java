package com.brivania.platform.businiss.usercenter.unbinddouyin;

import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.model.UserExitModel;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.service.LogService;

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
        String token = FYModelManager.getInstance().getLoginModel().getToken();
        HttpService.getInstance().douyinUnbind(token, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("40011").desc("第三方解绑业务-服务端返回抖音解绑结果")
                        .addExtra("message", response.getMessage())
                        .addExtra("code", String.valueOf(response.getStatus())).report();
                if (response.getStatus() == 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", 0);
                    map.put("result", "成功");
                    listener.onUnBindSuccess(map);
                } else if (response.getStatus() == 3110617) {
                    LogoutModel logoutModel = new LogoutModel();
                    logoutModel.setCode(3110617);
                    logoutModel.setMessage(response.getMessage());
                    listener.onLogoutSuccess(logoutModel);
                } else if (response.getStatus() == 3101611 || response.getStatus() == 3101612
                        || response.getStatus() == 3101408 || response.getStatus() == 3101410) {
                    UserExitModel exitModel = new UserExitModel();
                    exitModel.setCode(response.getStatus());
                    exitModel.setMessage(response.getMessage());
                    listener.onExit(exitModel);
                } else {
                    listener.onUnBindError(response.getMessage());
                }
            }
        });
    }
}
