/*
 * Runs a one-key login through the shared FYPShanYanManager and turns its outcome into a backend
 * login whose result goes to an IShanLoginListener. loginAction registers a callback with the
 * manager. A status code of 1000 sends the "token" field of the result JSON to
 * HttpService.onShanYanLogin. Any other code goes to onLoginError as a string map. The server
 * status then selects onLoginSuccess (0), onUndo (3101611) or a toast plus onServerError, and each
 * step is logged through LogService.
 */
package com.brivania.platform.businiss.login.shyanlogin;

import com.google.gson.Gson;
import com.brivania.core.utils.FYLog;
import com.brivania.platform.businiss.report.FYPPointReport;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.manager.FYPShanYanManager;
import com.brivania.platform.model.FYPPointReportModel;
import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.model.UndoModel;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.GsonUtil;
import com.brivania.platform.widget.FYToast;
import com.brivania.platform.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShanYanController {
    /**
     * The process-wide singleton; both setButtonAction and loginAction hand their callbacks to
     * this one instance.
     */
    private FYPShanYanManager manager = FYPShanYanManager.getInstance();
    private LoadingDialog loadingDialog;
    private IShanLoginListener shanLoginListener;
    /**
     * Replaced by each successful server login and left package-private, so other classes in this
     * package can read it.
     */
    LoginModel loginModel;
    GsonUtil gsonUtil;
    Gson gson;

    /**
     * The listener receives every outcome, and the Gson from GsonUtil parses the server's data
     * payloads into models.
     */
    public ShanYanController(IShanLoginListener listener) {
        this.shanLoginListener = listener;
        gsonUtil = new GsonUtil();
        gson = gsonUtil.getGson();
    }

    public void setButtonAction(FYPShanYanManager.ShanYanActionCallback callback){
        manager.setActionListener(callback);
    }

    /**
     * Only oneKeyLoginStatus is forwarded; the openLoginAuthStatusResult callback is empty, so
     * page-display status is not handled on this path.
     */
    public void loginAction(){
        manager.loginAction(new FYPShanYanManager.ShanYanLoginCallback() {
            @Override
            public void oneKeyLoginStatus(int code, String result) {
                      resultOneKeyLoginStatus( code,  result);
            }

            @Override
            public void openLoginAuthStatusResult(int code, String result) {
            }
        });
    }

    /**
     * Code 1000 is the only success value. For example, code 1000 logs event 40016 and goes to the
     * server with the raw result, while code 1011 logs the failure variant and reaches
     * onLoginError with "1011" under "code".
     */
    private void resultOneKeyLoginStatus(int code, String result) {
        if (1000 == code) {
            LogService.init().
                    eventId("40016").
                    desc("第三方授权情况-闪验登录授权").
                    addExtra("message","闪验登录授权成功").
                    chain("login").
                    addExtra("code",code+"").
                    addJsonExtra("result",result).
                    report();
            getServiceResponse(result);
        } else {
            LogService.init().
                    eventId("40016").
                    desc("第三方授权情况-闪验登录授权失败").
                    chain("login").
                    addExtra("code",code+"").
                    addJsonExtra("result",result).
                    report();
            getFailResponse(code,result);
        }
    }

    /**
     * Uses the same 1000 rule, but success only logs event 40017; only the failure branch notifies
     * the listener.
     */
    private void resultLoginAuthStatusResult(int code, String result) {
        if (1000 == code) {
            LogService.init().
                    eventId("40017").
                    desc("三方登录业务-闪验显示成功").
                    addExtra("shanyancode",code+"").
                    chain("login").
                    addJsonExtra("shanyanresult",result+"").
                    report();

        } else {
            LogService.init().
                    eventId("40017").
                    desc("三方登录业务-闪验页面没有显示").
                    chain("login").
                    addExtra("shanyancode",code+"").
                    addJsonExtra("shanyanresult",result+"").
                    report();

            getFailResponse(code,result);
        }
    }

    private void getServiceResponse(String result){
        JSONObject jsonObject=null;
        try {
            jsonObject=new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The token is the only field taken from the one-key result and is the sole credential
        // sent to the server.
        String token=  jsonObject.optString("token");
        HttpService.getInstance().onShanYanLogin(token,new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().
                        eventId("40017").
                        desc("三方登录业务-闪验服务端登录成功").
                        chain("login").
                        addExtra("code",String.valueOf(response.getStatus())).
                        addExtra("message",response.getMessage()).
                        report();

                // Status 0 and 3101611 both deserialize the "data" value, as LoginModel and
                // UndoModel respectively.
                if (response.getStatus() == 0) {
                    String shanyanModel = String.valueOf(response.getDataValue("data"));
                    loginModel = gson.fromJson(shanyanModel, LoginModel.class);
                    shanLoginListener.onLoginSuccess(loginModel,"moblielogin");
                    // Statistics are reported after the listener has been told of the success,
                    // with mode "0".
                    report5005EventId("0");
                } else if (response.getStatus()==3101611){
                    String shanyanModel = String.valueOf(response.getDataValue("data"));
                    UndoModel undoModel=  gson.fromJson(shanyanModel,UndoModel.class);
                    shanLoginListener.onUndo(undoModel);

                }  else {
                    FYToast.show(response.getMessage());
                    shanLoginListener.onServerError(response.getMessage());
                }
            }
        });
    }

    /**
     * Builds a map with a fixed "action" value, the code as a decimal string and the raw result.
     * For example, code 1023 gives code "1023".
     */
    private void getFailResponse(int code, String message) {
        FYLog.d("code:" + code + "result" + message);
        Map<String, String> map = new HashMap<>();
        map.put("action", "oncliclogincallback");
        map.put("code", String.valueOf(code));    //失败的错误码
        map.put("result", message);   //失败的原因
        shanLoginListener.onLoginError(map);
    }

    /**
     * 上报事件id 进行统计
     *
     * @param mode 登录方式
     */
    private void report5005EventId(String mode) {
        // The mode is wrapped in a one-key JSON object, serialized to a string and tracked as
        // event 5005, login_result.
        FYPPointReportModel reportModel = new FYPPointReportModel();
        Map<String, Object> properties = new HashMap<>();
        properties.put("mode", mode);

        JSONObject propertiesJson = new JSONObject(properties);
        String eventJson = propertiesJson.toString();

        reportModel.setEventId("5005");
        reportModel.setEventName("login_result");
        reportModel.setProperties(eventJson);

        FYPPointReport.getInstance().track(reportModel);
    }

}
