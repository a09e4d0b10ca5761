/*
 * Runs the two network steps of a phone verification-code login and reports each outcome to an
 * IFYViewCodeListener. vcodeVerify checks the typed code with HttpService, and on success it hands
 * the returned verify token to the listener as a "VerifyVcode" extend event. moblieLoginAction
 * then trades the phone and that token for a login, which ends in onLoginSuccess, onUndo or
 * onLoginError. vCodeSend makes no request and only reports to the listener. Every event other
 * than success, undo and error goes through onLoginExtend as a map keyed by "type".
 */
package com.brivania.platform.businiss.login.viewcode;

import com.google.gson.Gson;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.businiss.report.FYPPointReport;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.model.FYPPointReportModel;
import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.model.UndoModel;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.GsonUtil;
import com.brivania.platform.widget.FYToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录的业务处理类
 */
public class FYViewCodeController {
    /**
     * Holds the model parsed from the most recent successful login and is replaced on each
     * success.
     */
    private LoginModel loginModel;
    private String lastPhone = "";
    private IFYViewCodeListener loginListener;
    private GsonUtil gsonUtil;
    /**
     * Used to parse the "data" payload of login responses into LoginModel and UndoModel.
     */
    private Gson gson;

    public FYViewCodeController(IFYViewCodeListener listener) {
        this.loginListener = listener;
        gsonUtil = new GsonUtil();
        gson = gsonUtil.getGson();
    }

    public void moblieLoginAction(final String phone, String verifyToken) {
        HttpService.getInstance().mobileLogin(phone, verifyToken, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                // Every response is logged before dispatch, failures included, with its status and
                // message under event 40005 on the "login" chain.
                LogService.init()
                        .desc("星云登录业务-手机登录")
                        .eventId("40005")
                        .addExtra("message", response.getMessage())
                        .addExtra("code", String.valueOf(response.getStatus()))
                        .chain("login")
                        .report();

                resultLoginAction(response);
            }
        });
    }

    /**
     * Checks only the length, so any phone of 11 or more characters passes. A 10-character phone
     * reports "PhoneFail", and an 11-character one reports "sendVcode" carrying the phone.
     */
    public void vCodeSend(String phone) {
        if (phone.length() < 11) {
            Map map = new HashMap();
            map.put("type", "PhoneFail");
            map.put("msg", "手机号错误");
            loginListener.onLoginExtend(map);
        }else {
            Map map = new HashMap();
            map.put("type", "sendVcode");
            map.put("phone", phone);
            loginListener.onLoginExtend(map);
        }
    }

    /**
     * An empty phone or code returns with no callback at all. A code of 1 to 3 characters shows a
     * toast and reports "VerifyVcodeFail" without a request. Only 4 or more characters reach the
     * server, with action "login".
     */
    public void vcodeVerify(final String phone, final String code) {
        if (FYStringUtils.isEmpty(phone)){
            return;
        }else if(FYStringUtils.isEmpty(code)){
           return;
        }else if (code.length() < 4){
            FYToast.show("验证码输入错误，请重新输入");
            Map map = new HashMap();
            map.put("type", "VerifyVcodeFail");
            map.put("msg", "验证码失败");
            loginListener.onLoginExtend(map);
            return;
        }

        HttpService.getInstance().vcodeVerify(phone, "login", code, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                resultCodeVerifyAction(response);
            }
        });
    }

    /**
     * The status picks the branch: 0 is a login, 3101611 gives an UndoModel to onUndo, and any
     * other status is a "LoginFail" error that carries the server message and also shows it as a
     * toast.
     */
    private void resultLoginAction(ServiceResponse response) {
        if (response.getStatus() == 0) {
            String data = String.valueOf(response.getDataValue("data"));
            loginModel = gson.fromJson(data, LoginModel.class);
//           当前登录方式，登录状态，登录返回的模型


            loginListener.onLoginSuccess(loginModel, "moblielogin");
            // The point event is sent after the success callback, with mode "1".
            report5005EventId("1");

        } else if (response.getStatus() == 3101611) {
            String data = String.valueOf(response.getDataValue("data"));
            UndoModel undoModel = gson.fromJson(data, UndoModel.class);
//          当前登录方式，注销返回的模型
            loginListener.onUndo(undoModel);

        } else {

            Map map = new HashMap();
            map.put("type", "LoginFail");
            map.put("msg", response.getMessage());
            loginListener.onLoginError(map);
            FYToast.show(response.getMessage());
        }
    }

    /**
     * With status 0, data that is not a JSON object reports "VerifyVcodeFail" without a toast. Any
     * other status reports the same failure and shows the server message.
     */
    private void resultCodeVerifyAction(ServiceResponse response) {
        if (response.getStatus() == 0) {
            String data = String.valueOf(response.getDataValue("data"));

            JSONObject currentObj = null;
            try { currentObj = new JSONObject(data); } catch (JSONException e) { e.printStackTrace(); }
            if (currentObj==null){
                Map map = new HashMap();
                map.put("type", "VerifyVcodeFail");
                map.put("msg", "验证码失败");
                loginListener.onLoginExtend(map);
                return;
            }

            // optString returns "" when the key is absent, so an empty token is still forwarded as
            // "VerifyVcode".
            String verify_token = currentObj.optString("verify_token");

            Map map = new HashMap();
            map.put("type", "VerifyVcode");
            map.put("verifyToken", verify_token);
            loginListener.onLoginExtend(map);

        } else {
            Map map = new HashMap();
            map.put("type", "VerifyVcodeFail");
            map.put("msg", "验证码失败");
            loginListener.onLoginExtend(map);
            FYToast.show(response.getMessage());
        }
    }


    /**
     * Builds properties such as {"mode":"1"} and tracks them as event 5005 "login_result".
     */
    private void report5005EventId(String loginMode) {
        FYPPointReportModel reportModel = new FYPPointReportModel();
        // 拼装事件属性 JSONObject
        HashMap<String, String> maps = new HashMap();
        maps.put("mode", loginMode);
        JSONObject jsonObject = new JSONObject(maps);
        String propertiesJson = jsonObject.toString();
        // 属性封装完成
        reportModel.setEventId("5005");
        reportModel.setEventName("login_result");
        reportModel.setProperties(propertiesJson);
        FYPPointReport.getInstance().track(reportModel);
    }

}
