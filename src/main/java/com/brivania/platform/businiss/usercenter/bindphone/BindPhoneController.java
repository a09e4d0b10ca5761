/*
 * Drives the phone-binding flow against the server and reports every outcome to an
 * IBindPhoneListener. The flow runs in three steps: checkBind asks whether the number may be
 * bound, vcodeVerify checks the entered code and extracts a verify token, and mobileBindAction
 * submits the phone, login token and verify token. The controller never moves on to the next step
 * by itself. It sends a map whose "type" entry ("sendVcode", "VerifyVcode", "PhoneFail",
 * "VerifyVcodeFail") tells the caller which step to start next, so the caller owns the order of
 * calls. The only state kept is the listener.
 */
package com.brivania.platform.businiss.usercenter.bindphone;

import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.manager.FYCallBackActionManager;
import com.brivania.platform.manager.FYModelManager;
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

public class BindPhoneController {

    /**
     * Receives every result. The controller keeps nothing else between calls, so the phone number
     * and verify token must be passed in again at each step.
     */
    private IBindPhoneListener listener;

    public BindPhoneController(IBindPhoneListener listener) {
        this.listener = listener;
    }

    /**
     * ************************手机绑定逻辑处理*************************
     */
    public void mobileBindAction(final String phonum, String verifyToken) {
        // The login token is read from the current login model at call time, so a login model must
        // already be set before binding starts.
        String token = FYModelManager.getInstance().getLoginModel().getToken();
        HttpService.getInstance().mobileBind(phonum, token, verifyToken, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse serviceResponse) {
                LogService.init().eventId("40010").desc("手机绑定业务-服务端返回绑定结果")
                        .addExtra("message", serviceResponse.getMessage())
                        .addExtra("code", String.valueOf(serviceResponse.getStatus())).report();
                // The server result is logged before it is handled, whatever its status.
                resultLoginAction(serviceResponse);
            }
        });
    }

    /**
     * Makes no request and only tells the listener to open code entry. Input shorter than 11
     * characters gets "PhoneFail" instead; for example, 10 characters fail and 11 pass.
     */
    private void vCodeSend(final String phonum) {
        if (phonum.length() < 11) {
            Map data = new HashMap();
            data.put("type", "PhoneFail");
            data.put("msg", "手机号错误");
            listener.onBindExtend(data);
        } else {
            Map data = new HashMap();
            data.put("type", "sendVcode");
            data.put("phone", phonum);
            listener.onBindExtend(data);
        }
    }

    /**
     * ************************检查手机号码是否绑定*************************
     */
    public void checkBind(final String phonum) {
        // Only the length is checked here, not the characters. A 12-character string reaches the
        // server.
        if (phonum.length() < 11) {
            FYToast.show("请输入手机号");
            Map data = new HashMap();
            data.put("type", "PhoneFail");
            data.put("msg", "手机号错误");
            listener.onBindExtend(data);
        } else {
            String token = FYModelManager.getInstance().getLoginModel().getToken();
            HttpService.getInstance().moblieCheckBind(phonum, token, new HttpServiceListener() {
                @Override
                public void result(ServiceResponse serviceResponse) {
                    LogService.init().eventId("40010").desc("手机绑定业务-检查手机绑定服务端返回结果")
                            .addExtra("message", serviceResponse.getMessage())
                            .addExtra("code", String.valueOf(serviceResponse.getStatus())).report();
                    // Status 0 calls vCodeSend, and since the length was already checked above,
                    // that call always takes its "sendVcode" branch.
                    if (serviceResponse.getStatus() == 0) {
                        vCodeSend(phonum);
                    } else if (serviceResponse.getStatus() == 3110617) {
                        setLogout(serviceResponse);
                    } else if (serviceResponse.getStatus() == 3101611 || serviceResponse.getStatus() == 3101612) {
                        UserExitModel model = new UserExitModel();
                        model.setCode(serviceResponse.getStatus());
                        model.setMessage(serviceResponse.getMessage());
                        listener.onExit(model);
                    } else if (serviceResponse.getStatus() == 3101408 || serviceResponse.getStatus() == 3101410) {
                        UserExitModel model = new UserExitModel();
                        model.setCode(serviceResponse.getStatus());
                        model.setMessage(serviceResponse.getMessage());
                        listener.onExit(model);
                    } else {
                        FYToast.show(serviceResponse.getMessage());
                        Map data = new HashMap();
                        data.put("type", "PhoneFail");
                        data.put("msg", serviceResponse.getMessage());
                        listener.onBindExtend(data);
                    }
                }
            });
        }
    }

    /**
     * At least 4 characters are required. A null code or a code like "123" fails here without a
     * request, and "bind" is the scene sent with the request.
     */
    public void vcodeVerify(String phonum, String code) {
        // the entered verification code must have at least 4 characters
        if (code == null || code.length() < 4) {
            FYToast.show("验证码输入错误，请重新输入");
            Map data = new HashMap();
            data.put("type", "VerifyVcodeFail");
            data.put("msg", "验证码失败");
            listener.onBindExtend(data);
        } else {
            HttpService.getInstance().vcodeVerify(phonum, "bind", code, new HttpServiceListener() {
                @Override
                public void result(ServiceResponse serviceResponse) {
                    resultCodeVerifyAction(serviceResponse);
                }
            });
        }
    }

    /**
     * Status 0 gives onBindSuccess with an empty map. Every non-zero branch also passes the server
     * message to setBindFail on the callback manager.
     */
    private void resultLoginAction(ServiceResponse serviceResponse) {
        if (serviceResponse.getStatus() == 0) {
            HashMap map = new HashMap();
            listener.onBindSuccess(map);
        } else if (serviceResponse.getStatus() == 3110617) {
            setLogout(serviceResponse);
            FYCallBackActionManager.getInstance().setBindFail(serviceResponse.getMessage());
        } else if (serviceResponse.getStatus() == 3101611 || serviceResponse.getStatus() == 3101612) {
            UserExitModel model = new UserExitModel();
            model.setCode(serviceResponse.getStatus());
            model.setMessage(serviceResponse.getMessage());
            listener.onExit(model);
            FYCallBackActionManager.getInstance().setBindFail(serviceResponse.getMessage());
        } else {
            Map data = new HashMap();
            data.put("type", "BindinFail");
            data.put("msg", serviceResponse.getMessage());
            listener.onBindError(data);
            FYToast.show(serviceResponse.getMessage());

            FYCallBackActionManager.getInstance().setBindFail(serviceResponse.getMessage());
        }
    }

    private void resultCodeVerifyAction(ServiceResponse serviceResponse) {
        if (serviceResponse.getStatus() == 0) {
            // The "data" value is turned into a string and parsed as JSON. A parse failure is only
            // printed, leaving jsonObject null.
            String verifyData = String.valueOf(serviceResponse.getDataValue("data"));
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(verifyData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A null object from a failed parse is reported as "VerifyVcodeFail", the same as a
            // server-side rejection, instead of being thrown.
            if (jsonObject == null) {
                Map data = new HashMap();
                data.put("type", "VerifyVcodeFail");
                data.put("msg", "验证码失败");
                listener.onBindExtend(data);
            }else {
                // optString does not throw when "verify_token" is missing, so any parsable object
                // leads to "VerifyVcode".
                String verifyToken = jsonObject.optString("verify_token");
                Map data = new HashMap();
                data.put("type", "VerifyVcode");
                data.put("verifyToken", verifyToken);
                listener.onBindExtend(data);
            }
        } else {
            Map data = new HashMap();
            data.put("type", "VerifyVcodeFail");
            data.put("msg", "验证码失败");
            listener.onBindExtend(data);
            // The server message is shown only for a rejected code. A parse failure shows no
            // toast.
            FYToast.show(serviceResponse.getMessage());
        }
    }

    /**
     * Only status 3110617 reaches this method, so the fixed code set on the model matches the
     * status that was received.
     */
    private void setLogout(ServiceResponse serviceResponse) {
        LogoutModel logoutModel = new LogoutModel();
        logoutModel.setMessage(serviceResponse.getMessage());
        logoutModel.setCode(3110617);
        listener.onLogout(logoutModel);
    }

}
