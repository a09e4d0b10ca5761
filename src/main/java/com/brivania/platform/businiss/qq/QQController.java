/*
 * Takes the JSON from a finished QQ authorization, sends its access_token to the server for login
 * or for binding, and turns each server status into exactly one call on the IQQActionListener
 * given to the constructor. Binding takes two requests in sequence: qqCheckBind, on status 0,
 * calls qqBind with the same access token and the stored user token. Each server response is
 * logged to LogService, and login success and bind outcomes are also tracked as point events 5005
 * and 5017.
 */
package com.brivania.platform.businiss.qq;

import com.google.gson.Gson;
import com.brivania.platform.businiss.report.FYPPointReport;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.manager.FYCallBackActionManager;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.model.FYPPointReportModel;
import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.model.UndoModel;
import com.brivania.platform.model.UserExitModel;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.GsonUtil;
import com.brivania.platform.widget.FYToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QQController {
    /**
     * Receives every outcome, so it must not be null; each response branch calls it.
     */
    private IQQActionListener listener;
    /**
     * Taken from GsonUtil and used to parse the response's "data" entry into LoginModel or
     * UndoModel.
     */
    Gson gson;
    GsonUtil gsonUtil;
    /**
     * Holds the last login model parsed from a successful response; each success replaces it.
     */
    LoginModel loginModel;

    public QQController(IQQActionListener listener) {
        this.listener = listener;
        gsonUtil = new GsonUtil();
        gson = gsonUtil.getGson();
    }

    public void qqLogin(JSONObject object) {
        final String accessToken = object.optString("access_token");

        HttpService.getInstance().qqLogin(accessToken, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("40017").desc("三方登录业务-服务端返回qq登录结果").addExtra("message", response.getMessage()).chain("login").addExtra("code", String.valueOf(response.getStatus())).report();
                if (response.getStatus() == 0) {
                    // The "data" entry is turned into text with String.valueOf and then parsed by
                    // Gson into a LoginModel.
                    String data = String.valueOf(response.getDataValue("data"));
                    loginModel = gson.fromJson(data, LoginModel.class);
                    listener.onLoginSuccess(loginModel,"qqlogin");

                    report5005EventId("3");//3 QQ
                } else if (response.getStatus() == 3101611) {
                    String data = String.valueOf(response.getDataValue("data"));
                    UndoModel undoModel = gson.fromJson(data, UndoModel.class);
                    listener.onUndo(undoModel);
                } else {
                    // Any other status becomes a map with the status as text under "code" and the
                    // server message under "result".
                    int code = response.getStatus();
                    String msg = response.getMessage();
                    Map<String, String> map = new HashMap<>();
                    map.put("code", String.valueOf(code));
                    map.put("result", msg);
                    listener.onLoginError(map);
                }
            }
        });
    }

    public void qqCheckBind(JSONObject object) {
        final String accessToken = object.optString("access_token");
        // Needs a stored login model; if getLoginModel returns null, this line throws before any
        // request is sent.
        final String token =  FYModelManager.getInstance().getLoginModel().getToken();

        HttpService.getInstance().qqCheckBind(accessToken,token, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("40011").desc("第三方绑定业务-服务端返回qq检查绑定结果").addExtra("message", response.getMessage()).addExtra("code", String.valueOf(response.getStatus())).report();
                if (response.getStatus() == 0) {
                    // Status 0 only clears the check; the bind itself is a second request with the
                    // same two tokens.
                    qqBind(accessToken,token);
                } else if (response.getStatus() == 3110617) {
                    // Status 3110617 is wrapped in a LogoutModel so the listener logs the user
                    // out.
                    LogoutModel logoutModel = new LogoutModel();
                    logoutModel.setCode(3110617);
                    logoutModel.setMessage(response.getMessage());
                    listener.onLogoutSuccess(logoutModel);
                } else if (response.getStatus()==3101611 || response.getStatus()==3101612){
                    // Statuses 3101611, 3101612, 3101408 and 3101410 all lead to onExit with the
                    // status and server message.
                    UserExitModel userExitModel = new UserExitModel();
                    userExitModel.setCode(response.getStatus());
                    userExitModel.setMessage(response.getMessage());
                    listener.onExit(userExitModel);
                } else if (response.getStatus()==3101408 || response.getStatus()==3101410) {
                    UserExitModel userExitModel = new UserExitModel();
                    userExitModel.setCode(response.getStatus());
                    userExitModel.setMessage(response.getMessage());
                    listener.onExit(userExitModel);
                } else {
                    // Other statuses show the message, report a bind error and track event 5017
                    // with result "0".
                    String msg = response.getMessage();
                    FYToast.show(msg);

                    listener.onBindError(msg);

                    report5017EventId("0","1");
                }
            }
        });
    }

    public void qqBind(String accessToken ,String token) {
        HttpService.getInstance().qqBind(accessToken,token, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("40011").desc("第三方绑定业务-服务端返回qq绑定结果").addExtra("message", response.getMessage()).addExtra("code", String.valueOf(response.getStatus())).report();
                if (response.getStatus() == 0) {
                    // On success the listener gets code 0 with a result text, then event 5017 is
                    // tracked with result "1".
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", 0);
                    map.put("result", "成功");
                    listener.onBindSuccess(map);

                    report5017EventId("1","1");
                } else if (response.getStatus() == 3110617) {
                    LogoutModel logoutModel = new LogoutModel();
                    logoutModel.setCode(3110617);
                    logoutModel.setMessage(response.getMessage());
                    listener.onLogoutSuccess(logoutModel);

                    // Bind failure is recorded in the callback manager after logout here and after
                    // the error callback below; success does not touch it in this class.
                    FYCallBackActionManager.getInstance().setBindFail(response.getMessage());

                } else {
                    String msg = response.getMessage();
                    FYToast.show(msg);
                    listener.onBindError(msg);

                    report5017EventId("0","1");

                    FYCallBackActionManager.getInstance().setBindFail(response.getMessage());
                }
            }
        });
    }
    //登录事件上报
    private void report5005EventId(String mode) {
        // Tracks event 5005 "login_result" with a single "mode" property, e.g. mode "3" gives
        // {"mode":"3"}.
        FYPPointReportModel reportModel = new FYPPointReportModel();

        HashMap<String, String> tempMap = new HashMap<String, String>();
        tempMap.put("mode",mode);  //3 QQ

        JSONObject jsonObject = new JSONObject(tempMap);
        String json = jsonObject.toString();
        reportModel.setEventId("5005");
        reportModel.setEventName("login_result");
        reportModel.setProperties(json);
        FYPPointReport.getInstance().track(reportModel);
    }
    /**
     * @param result 绑定结果 //1成功   0失败
     * @param type   绑定类型 //1第三方
     */
    private void report5017EventId(String result, String type) {
        // Same four properties as the activity's copy; putting the keys in another order does not
        // matter in a HashMap.
        HashMap<String, String> tempMap = new HashMap<String, String>();
        tempMap.put("result",result);
        tempMap.put("type",type);//1第三方
        tempMap.put("mode","1");  //1 用户发起
        tempMap.put("trigger_type","1"); //1:自主触发
        JSONObject jsonObject = new JSONObject(tempMap);
        String json = jsonObject.toString();

        FYPPointReportModel reportModel = new FYPPointReportModel();
        reportModel.setEventId("5017");
        reportModel.setEventName("binding_change_result");
        reportModel.setProperties(json);
        FYPPointReport.getInstance().track(reportModel);
    }
}
