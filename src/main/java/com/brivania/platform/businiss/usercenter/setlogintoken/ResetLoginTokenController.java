/*
 * Sends a reset-login request for a union id and token, logs every server reply, and turns each
 * reply into exactly one call on the listener given at construction. Status 0 becomes
 * onResetSuccess with a map holding the new token, 3110617 becomes onLogout, four other listed
 * statuses become onExit, and any other status becomes onResetError. The controller keeps no state
 * besides that listener, so one instance can send repeated requests.
 */
package com.brivania.platform.businiss.usercenter.setlogintoken;

import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.model.UserExitModel;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.widget.FYToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 重置登录设备Controller
 *
 */

public class ResetLoginTokenController {

    private IResetLoginTokenListener listener;

    public ResetLoginTokenController(IResetLoginTokenListener listener){
        this.listener = listener;
    }

    public void unLoginToken(String unionId,String token){
        HttpService.getInstance().resetGameUserLogin(unionId,token, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                // The reply is logged before any branch, so successes and failures alike leave an
                // event with the message and the status code.
                LogService.init().eventId("40012").desc("重置登录业务-服务端返回结果")
                        .addExtra("message",response.getMessage())
                        .addExtra("code",String.valueOf(response.getStatus()))
                        .report();
                if (response.getStatus() == 0){
                    Map<String,String> result = new HashMap<>();
                    // The new token sits inside the data field as JSON text; if that text does not
                    // parse, the stack trace is printed, resetToken stays empty, and
                    // onResetSuccess is still called with an empty "resetToken".
                    String data = String.valueOf(response.getDataValue("data"));
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String resetToken = "";
                    if (jsonObject != null){
                        resetToken  = jsonObject.optString("token");
                    }
                    result.put("resetToken",resetToken);
                    listener.onResetSuccess(result);
                }else if(response.getStatus() == 3110617) {
                    setLogout(response);
                }else if(response.getStatus() == 3101611||response.getStatus() == 3101612) {
                    UserExitModel exitModel = new UserExitModel();
                    exitModel.setCode(response.getStatus());
                    exitModel.setMessage(response.getMessage());
                    listener.onExit(exitModel);
                } else if (response.getStatus() == 3101408||response.getStatus() == 3101410) {//退出app
                    UserExitModel exitModel = new UserExitModel();
                    exitModel.setCode(response.getStatus());
                    exitModel.setMessage(response.getMessage());
                    listener.onExit(exitModel);
                    FYToast.show(response.getMessage());
                }else {
                    Map<String, Object> map = new HashMap<>();
                    // Error details go under the keys " code" and " result" exactly as written,
                    // leading space included, so any reader of this map must use the same keys.
                    map.put(" code", response.getStatus());
                    map.put(" result", response.getMessage());
                    listener.onResetError(map);
                    FYToast.show(response.getMessage());
                }
            }
        });
    }
    private void setLogout(ServiceResponse response) {
        LogoutModel logoutModel = new LogoutModel();
        logoutModel.setMessage(response.getMessage());
        // The code is set to the same constant that routed here rather than read back from the
        // response.
        logoutModel.setCode(3110617);
        listener.onLogout(logoutModel);
    }
}
