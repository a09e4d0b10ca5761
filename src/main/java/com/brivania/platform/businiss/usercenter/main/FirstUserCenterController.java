package com.brivania.platform.businiss.usercenter.main;

import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.model.UserCenterModel;
import com.brivania.platform.model.UserExitModel;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.GsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the user centre's data (/user/detail) for the current login token and turns the reply
 * into one listener call.
 */
public class FirstUserCenterController {
    private IFirstUserCenterController listener;

    public FirstUserCenterController(IFirstUserCenterController listener) {
        this.listener = listener;
    }

    public void getUserCenterInfo() {
        String token = FYModelManager.getInstance().getLoginModel().getToken();
        HttpService.getInstance().userCenterDetail(token, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("40009").desc("用户中心业务-服务端返回用户信息")
                        .addExtra("message", response.getMessage())
                        .addExtra("code", String.valueOf(response.getStatus())).report();
                if (response.getStatus() == 0) {
                    String data = String.valueOf(response.getDataValue("data"));
                    listener.onSuccess(new GsonUtil().getGson().fromJson(data, UserCenterModel.class));
                } else if (response.getStatus() == 3110617) {
                    LogoutModel logoutModel = new LogoutModel();
                    logoutModel.setCode(3110617);
                    logoutModel.setMessage(response.getMessage());
                    listener.onLogout(logoutModel);
                } else if (response.getStatus() == 3101611 || response.getStatus() == 3101612
                        || response.getStatus() == 3101408 || response.getStatus() == 3101410) {
                    UserExitModel exitModel = new UserExitModel();
                    exitModel.setCode(response.getStatus());
                    exitModel.setMessage(response.getMessage());
                    listener.onExit(exitModel);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("code", String.valueOf(response.getStatus()));
                    map.put("result", response.getMessage());
                    listener.onError(map);
                }
            }
        });
    }
}
