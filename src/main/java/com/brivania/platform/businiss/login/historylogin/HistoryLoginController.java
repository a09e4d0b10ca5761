/*
 * Runs the login flows of a history-login screen and reports each outcome to a listener.
 * Auto-login reads the stored users from local data and sends a fast-login request for each one.
 * Mobile login and SMS code checks call their own endpoints. Replies go to result handlers that
 * map server status codes to listener callbacks, sometimes with a toast. Auto-login and
 * mobile-login replies are also logged before they are handled, and all parsing uses the one Gson
 * built in the constructor.
 */
package com.brivania.platform.businiss.login.historylogin;

import com.google.gson.Gson;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.model.UndoModel;
import com.brivania.platform.model.UserExitModel;
import com.brivania.platform.service.FYLocalDataService;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.GsonUtil;
import com.brivania.platform.widget.FYToast;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoryLoginController {

    private GsonUtil gsonUtil;
    private Gson gson;
    /**
     * Holds the last parsed login result; both success paths overwrite it before they notify the
     * listener.
     */
    private LoginModel loginModel;
    /**
     * Receives every reported outcome; it is called without a null check, so the constructor
     * argument must not be null.
     */
    private IHistoryLoginListener loginListener;

    public HistoryLoginController(IHistoryLoginListener historyLoginListener) {
        this.loginListener = historyLoginListener;
        gsonUtil = new GsonUtil();
        // This Gson is built once and reused by resultAction and resultLoginAction for LoginModel
        // and UndoModel parsing.
        gson = gsonUtil.getGson();
    }

    //自动登录
    public void loginAction() {
        JSONObject jsonObjectModel = new JSONObject();
        // If the stored users do not yield a JSON object, the listener gets error code 310201 with
        // an empty message and no request is sent.
        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(FYLocalDataService.getInstance().loadAllUsers());
        if (jsonObject == null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type", "autologin");
            map.put("code", 310201);
            map.put("message", "");
            loginListener.onLoginError(map);
            return;
        }
        // Each key sends its own fastLogin request, so two stored users mean two requests, and
        // resultAction may report once per reply.
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            JSONObject obj = jsonObject.optJSONObject(iterator.next());
            if (obj != null) {
                String token = obj.optString("token");
                String unionId = obj.optString("unionId");
                String username = obj.optString("username");
                //服务端一键登录
                HttpService.getInstance().fastLogin(username, token, unionId, new HttpServiceListener() {

                    @Override
                    public void result(ServiceResponse mResponse) {
                        //日志上报 自动登录
                        LogService.init().eventId("40006").desc("历史登录业务-服务端结果返回").addExtra("code", String.valueOf(mResponse.getStatus())).addExtra("message", mResponse.getMessage()).report();
                        resultAction(mResponse);
                    }
                });

            } else {
                // A value that is not an object stops the loop with code 310201, but requests
                // already sent for earlier keys are not cancelled here.
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", "autologin");
                map.put("code", 310201);
                map.put("message", "");
                loginListener.onLoginError(map);
                return;
            }
        }
    }

    //手机一键登录
    public void moblieLoginAction(final String mobileEncrypted, String verifyToken) {
        HttpService.getInstance().mobileLogin(mobileEncrypted, verifyToken, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse mResponse) {
                //日志上报 手机登录
                LogService.init().eventId("40006").desc("历史登录业务-手机登录服务端结果返回").addExtra("code", String.valueOf(mResponse.getStatus())).addExtra("message", mResponse.getMessage()).report();
                // Handled separately from auto-login, so a success here is tagged "moblielogin"
                // instead of an empty string.
                resultLoginAction(mResponse);
            }
        });
    }

    public void resultAction(ServiceResponse mResponse) {
        // Status 0 is success: the "data" value is turned to a string and parsed as a LoginModel.
        if (mResponse.getStatus() == 0) {
            String data = String.valueOf(mResponse.getDataValue("data"));
            loginModel = gson.fromJson(data, LoginModel.class);
            loginListener.onLoginSuccess(loginModel, "");
        } else {
            // Both codes return before the error map is built, so the listener gets only onUndo.
            if (mResponse.getStatus() == 3101611 || mResponse.getStatus() == 3101612) {
                String data = String.valueOf(mResponse.getDataValue("data"));
                UndoModel undo = gson.fromJson(data, UndoModel.class);
                loginListener.onUndo(undo);
                return;
            } else if (mResponse.getStatus() == 3101408 || mResponse.getStatus() == 3101410) {
                // No data is parsed; the exit model carries only the status and message.
                UserExitModel userExitModel = new UserExitModel();
                userExitModel.setCode(mResponse.getStatus());
                userExitModel.setMessage(mResponse.getMessage());
                loginListener.onExit(userExitModel);
                return;
            } else if (mResponse.getStatus() == 3110617) {
                // For 3110617 the toast appears only when no mobile nickname is stored; either way
                // control falls through to onLoginError.
                if (FYStringUtils.isEmpty(FYLocalDataService.getInstance().getLoginMobileNickName())) {
                    FYToast.show(mResponse.getMessage());
                }
            } else {
                FYToast.show(mResponse.getMessage());
            }
            // Reached by 3110617 and by every other unlisted non-zero status; for example status 5
            // shows a toast, then reports code 5 with the server message.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type", "autologin");
            map.put("code", mResponse.getStatus());
            map.put("message", mResponse.getMessage());
            loginListener.onLoginError(map);
        }

    }

    //获取短信验证码
    public void vCodeSend(final String phone) {
        // Only the length is checked, so a 12-character string passes, and a null phone throws
        // here.
        if (phone.length() < 11) {
            FYToast.show("手机号错误，请输入正确的手机号");
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type", "sendVcode");
        map.put("phone", phone);
        // No request is sent here; the listener is asked through a "sendVcode" extend event to
        // send the code.
        loginListener.onLoginExtend(map);
    }

    //验证短信验证码
    public void vcodeVerify(final String phone, String vcode) {
        // Codes shorter than four characters, such as "123", stop with a toast and no request.
        if (vcode == null || vcode.length() < 4) {
            FYToast.show("验证码输入错误，请重新输入");
            return;
        }
        HttpService.getInstance().vcodeVerify(phone, "login", vcode, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse mResponse) {
                resultCodeVerifyAction(phone, mResponse);
            }
        });
    }

    private void resultLoginAction(ServiceResponse mResponse) {
        if (mResponse.getStatus() == 0) {
            String data = String.valueOf(mResponse.getDataValue("data"));
            loginModel = gson.fromJson(data, LoginModel.class);
            loginListener.onLoginSuccess(loginModel, "moblielogin");
        } else {
            // Only 3101611 leads to undo here, unlike resultAction; every other failure just shows
            // a toast and calls no error callback.
            if (mResponse.getStatus() == 3101611) {
                String data = String.valueOf(mResponse.getDataValue("data"));
                UndoModel undo = gson.fromJson(data, UndoModel.class);
                loginListener.onUndo(undo);

            } else {
                FYToast.show(mResponse.getMessage());
            }

        }
    }

    private void resultCodeVerifyAction(String phone, ServiceResponse mResponse) {
        if (mResponse.getStatus() == 0) {
            String data = String.valueOf(mResponse.getDataValue("data"));
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                // If the data is not valid JSON, the stack trace is printed and the next line
                // returns with no callback.
                e.printStackTrace();
            }
            if (jsonObject == null) return;
            // optString gives its default when the key is absent, and that value is still
            // forwarded as verifyToken.
            String verify_token = jsonObject.optString("verify_token");
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type", "VerifyVcode");
            map.put("phone", phone);
            map.put("verifyToken", verify_token);
            loginListener.onLoginExtend(map);
        } else {
            // A failure sends the fixed message "验证码失败" to the listener, then shows the server
            // message as a toast.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type", "VerifyVcodeFail");
            map.put("msg", "验证码失败");
            map.put("phone", phone);
            loginListener.onLoginExtend(map);
            FYToast.show(mResponse.getMessage());
        }
    }
}
