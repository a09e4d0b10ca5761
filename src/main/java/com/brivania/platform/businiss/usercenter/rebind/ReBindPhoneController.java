/*
 * Runs the server side of replacing the account's phone number and turns each HTTP result into
 * listener callbacks keyed by a "type" string. checkBind checks the new number with the server; a
 * pass emits sendVcode. The caller then collects a code and calls vcodeVerify, whose success emits
 * VerifyVcode carrying a verify token. The caller passes that token, with the old one, to
 * mobileReBindAction. The listener set in the constructor is the only state shared across the
 * steps.
 */
package com.brivania.platform.businiss.usercenter.rebind;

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

/**
 * Drives the rebind flow in three steps: checkBind, then vcodeVerify, then mobileReBindAction.
 * Results are never returned; every server outcome goes back through the IReBindPhoneListener
 * passed in here.
 */
public class ReBindPhoneController {
    /**
     * Receives every outcome; it is never null-checked, so a null listener fails at the first
     * callback.
     */
    private IReBindPhoneListener listener;

    public ReBindPhoneController(IReBindPhoneListener listener) {
        this.listener = listener;
    }

    /**
     * verifyToken comes from the code check on the new number, and oldVerifyToken is forwarded
     * unchanged. The login token is read at call time, not cached.
     */
    public void mobileReBindAction(final String mobile, String verifyToken,final String oldVerifyToken) {
        String token = FYModelManager.getInstance().getLoginModel().getToken();
        HttpService.getInstance().mobileReBind(mobile, token,verifyToken,oldVerifyToken, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                // The server message and numeric status are logged before any branching, so every
                // rebind response is recorded whatever its outcome.
                LogService.init().eventId("40010").desc("手机绑定业务-手机换绑服务端返回结果")
                        .addExtra("message",response.getMessage())
                        .addExtra("code",String.valueOf(response.getStatus()))
                        .report();
                resultLoginAction(response);
            }
        });
    }

    //验证码发送 提示
    private void vCodeSend(String phone) {
        // Emits sendVcode with the phone so the listener can open code entry; only a length below
        // 11 takes the PhoneFail branch with its fixed message.
        if(phone.length()<11){
            Map m = new HashMap();
            m.put("type", "PhoneFail");
            m.put("msg", "手机号错误");
            listener.onBindExtend(m);
            return;
        }
        Map m = new HashMap();
        m.put("type", "sendVcode");
        m.put("phone", phone);
        listener.onBindExtend(m);
    }

    /**
     * 校验绑定情况
     *
     * @param mobile
     */
    public void checkBind(final String mobile) {
        // Only length is checked: "12345678901" passes whatever its characters, while a
        // 10-character string toasts, emits PhoneFail and sends no request.
        if(mobile.length()<11){
            FYToast.show("请输入手机号");
            Map m = new HashMap();
            m.put("type", "PhoneFail");
            m.put("msg", "手机号错误");
            listener.onBindExtend(m);
            return;
        }
        String token = FYModelManager.getInstance().getLoginModel().getToken();
        HttpService.getInstance().moblieCheckBind(mobile, token,new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("40010").desc("手机绑定业务-检查换绑手机服务端返回结果")
                        .addExtra("message",response.getMessage())
                        .addExtra("code",String.valueOf(response.getStatus()))
                        .report();
                // Status 0 moves the flow on to sendVcode and 3110617 becomes a logout. Each
                // listed exit code becomes onExit with the server's code and message. Any other
                // status toasts the server message and emits PhoneFail.
                if (response.getStatus() == 0) {
                    vCodeSend(mobile);
                } else if (response.getStatus() == 3110617) {
                    setLogout(response);
                }else if(response.getStatus() ==3101611||response.getStatus() ==3101612){//退出
                    UserExitModel model = new UserExitModel();
                    model.setCode(response.getStatus());
                    model.setMessage(response.getMessage());
                    listener.onExit(model);
                }else if(response.getStatus() ==3101408||response.getStatus() ==3101410){//退出
                    UserExitModel model = new UserExitModel();
                    model.setCode(response.getStatus());
                    model.setMessage(response.getMessage());
                    listener.onExit(model);
                }else{
                    FYToast.show(response.getMessage());
                    Map m = new HashMap();
                    m.put("type", "PhoneFail");
                    m.put("msg", response.getMessage());
                    listener.onBindExtend(m);
                }
            }
        });
    }

    /**
     * 验证码校验
     *
     * @param mobile
     */
    public void vcodeVerify(String mobile,String code) {
        // A code shorter than 4 characters, such as "123", never reaches the server and yields
        // VerifyVcodeFail; longer codes are sent with the fixed scene "rebind".
        if(code.length()<4){
            FYToast.show("验证码输入错误，请重新输入");
            Map m = new HashMap();
            m.put("type", "VerifyVcodeFail");
            m.put("msg", "验证码失败");
            listener.onBindExtend(m);
            return;
        }
        HttpService.getInstance().vcodeVerify(mobile,"rebind",code, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                resultCodeVerifyAction(response);
            }
        });
    }

    //换绑result
    private void resultLoginAction(ServiceResponse response) {
        // Only status 0 reports success, with an empty map. Each failure branch also passes the
        // server message to setBindFail on FYCallBackActionManager. The last branch also toasts
        // and calls onBindError with type BindinFail.
        if (response.getStatus() == 0) {//绑定成功

            HashMap hashMap = new HashMap();
            listener.onBindSuccess(hashMap);
        } else if (response.getStatus() == 3110617) {
            setLogout(response);
            FYCallBackActionManager.getInstance().setBindFail(response.getMessage());
        }else if(response.getStatus() ==3101611||response.getStatus() ==3101612) {//退出
            UserExitModel model = new UserExitModel();
            model.setCode(response.getStatus());
            model.setMessage(response.getMessage());
            listener.onExit(model);
            FYCallBackActionManager.getInstance().setBindFail(response.getMessage());
        }else {
            Map m = new HashMap();
            m.put("type", "BindinFail");
            m.put("msg", response.getMessage());
            listener.onBindError(m);
            FYToast.show(response.getMessage());
            FYCallBackActionManager.getInstance().setBindFail(response.getMessage());
        }
    }

    //验证码验证result
    private void resultCodeVerifyAction(ServiceResponse response) {
        if (response.getStatus() == 0) {
            // The data value is turned to text and parsed as JSON; a null value becomes "null",
            // which is not an object. A parse failure leaves jsonObject null and is reported as
            // VerifyVcodeFail instead of thrown. For example, {"verify_token":"abc"} yields
            // VerifyVcode with verifyToken "abc", and a missing key gives an empty string from
            // optString.
            String verifyData = String.valueOf(response.getDataValue("data"));
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(verifyData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                Map m = new HashMap();
                m.put("type", "VerifyVcodeFail");
                m.put("msg", "验证码失败");
                listener.onBindExtend(m);
                return;
            }
            String verifyToken = jsonObject.optString("verify_token");
            Map m = new HashMap();
            m.put("type", "VerifyVcode");
            m.put("verifyToken", verifyToken);
            listener.onBindExtend(m);
        } else {
            // A server-side failure also toasts the server's message; the local length check
            // toasts its own fixed text instead.
            Map m = new HashMap();
            m.put("type", "VerifyVcodeFail");
            m.put("msg", "验证码失败");
            listener.onBindExtend(m);
            FYToast.show(response.getMessage());
        }
    }

    /**
     * The code is set to 3110617 regardless of the response, matching the only status for which
     * this is called.
     */
    private void setLogout(ServiceResponse response) {
        LogoutModel model = new LogoutModel();
        model.setMessage(response.getMessage());
        model.setCode(3110617);
        listener.onLogout(model);
    }
}
