/*
 * Drives the TapTap SDK sign-in and forwards the resulting access token fields to the backend,
 * either to log in or to bind the account to the current session. initAction configures
 * TapBootstrap with the client id, client token and server URL. loginAction and BindAction both
 * open the SDK login and read the current AccessToken, then send access_token and mac_key to
 * HttpService. Login goes straight to taptapLogin. Binding first calls taptapCheckBind and, only
 * on status 0, taptapBind, both with the session token stored in FYModelManager. Outcomes go to
 * the given listeners and to analytics events 5004, 5005 and 5017.
 */
package com.brivania.platform.businiss.login.taptaplogin;

import com.brivania.core.base.FYAPP;
import com.google.gson.Gson;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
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
import com.tapsdk.bootstrap.Callback;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.bootstrap.exceptions.TapError;
import com.taptap.sdk.AccessToken;
import com.tds.common.entities.TapConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TapTapController {
    /**
     * Overwritten by each successful login response from the server.
     */
    LoginModel loginModel;
    GsonUtil gsonUtil;
    Gson gson;

    public TapTapController() {
        gsonUtil = new GsonUtil();
        gson = gsonUtil.getGson();
    }

    /**
     * Logs event 40003, then builds the config with the application context. The top activity is
     * passed to TapBootstrap.init, and region type 0 is passed as given.
     */
    public void initAction(String clientID, String clientToken, String clientServerUrl) {
        LogService.init().eventId("40003").desc("初始化业务-taptap初始化").report();
        TapConfig config = new TapConfig.Builder()
                .withAppContext(FYAPP.getInstance().getApplication()) // 传入ApplicationContext
                .withClientId(clientID)
                .withClientToken(clientToken)
                .withServerUrl(clientServerUrl)
                .withRegionType(0)
                .build();
        TapBootstrap.init(FYAPP.getInstance().getTopActivity(), config);
    }

    /**
     * Logs event 40004, then starts the SDK sign-in with the "public_profile" scope. The 5004
     * start event is reported once loginWithTapTap returns, whatever the sign-in outcome.
     */
    public void loginAction(ITapTapLoginActionListener actionListener) {
        LogService.init().eventId("40004").desc("三方登录业务-taptap登录").chain("login").report();
        TDSUser.loginWithTapTap(FYAPP.getInstance().getTopActivity(), new Callback<TDSUser>() {
            @Override
            public void onSuccess(TDSUser resultUser) {
                LogService.init().
                        eventId("40016").
                        desc("第三方授权情况-taptap授权成功").
                        report();
                // The token is read from TapLoginHelper, not from resultUser. Its access_token
                // field is sent as kid and its mac_key as macKey.
                AccessToken accessToken = com.taptap.sdk.TapLoginHelper.getCurrentAccessToken();
                String kid = accessToken.access_token;
                String macKey = accessToken.mac_key;
                getLoginServiceResponse(kid, macKey, actionListener);
            }

            @Override
            public void onFail(TapError error) {
                FYLog.d("TapError_error_code" + error.code);

                //用户取消登录
                if (error.code == 36869) {
                    // Cancellation calls onLoginCancel and shows a toast, with no 5005 report.
                    // Every other error code logs the error JSON and goes to onLoginError.
                    LogService.init().
                            eventId("40016").
                            desc("第三方授权情况-taptap取消授权").
                            report();

                    actionListener.onLoginCancel("taptap取消登录");
                    FYToast.show("取消授权");
                } else {
                    LogService.init().
                            eventId("40016").
                            desc("第三方授权情况-taptap授权失败").
                            addExtra("result", error.toJSON()).
                            report();

                    // The error JSON is turned into a string and placed under the single key
                    // "message".
                    Map<String, String> map = new HashMap<>();
                    map.put("message", String.valueOf(error.toJSON()));
                    actionListener.onLoginError(map);
                    FYToast.show("授权失败");
                }
            }
        }, "public_profile");

        //开始时上报5004事件
        report5004EventId("7");
    }

    /**
     * An empty kid or macKey returns at once, so no listener method is called and the caller gets
     * no result for this attempt.
     */
    private void getLoginServiceResponse(String kid, String macKey, ITapTapLoginActionListener actionListener) {
        if (FYStringUtils.isEmpty(kid)){
            return;
        }

        if (FYStringUtils.isEmpty(macKey)){
            return;
        }

        HttpService.getInstance().taptapLogin(kid, macKey, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().
                        eventId("40017").
                        desc("三方登录业务-taptap登录").
                        addExtra("message", response.getMessage()).
                        chain("login").
                        addExtra("code", String.valueOf(response.getStatus())).
                        report();
                // Status 0 deserializes "data" into LoginModel and passes it on with the source
                // "taptap". The 5005 report then uses mode "7", matching the 5004 start event from
                // loginAction.
                if (response.getStatus() == 0) {
                    String tapTapModel = String.valueOf(response.getDataValue("data"));
                    loginModel = gson.fromJson(tapTapModel, LoginModel.class);
                    actionListener.onLoginSuccess(loginModel, "taptap");

                    //登录成功后上报5005事件
                    report5005EventId("7");
                } else if (response.getStatus() == 3101611) {
                    // Status 3101611 yields an UndoModel for onUndo instead of a login.
                    String tapTapModel = String.valueOf(response.getDataValue("data"));
                    UndoModel undoModel = gson.fromJson(tapTapModel, UndoModel.class);
                    actionListener.onUndo(undoModel);
                } else {
                    // Any other status shows the server message and passes the same text to
                    // onServerError.
                    FYToast.show(response.getMessage());
                    actionListener.onServerError(response.getMessage());
                }
            }
        });
    }

    /**
     * Binding takes two server calls. The bind request is sent only when this check returns status
     * 0. Statuses 3101611, 3101612, 3101408 and 3101410 all end in onExit with that status. Any
     * status not listed shows a toast and goes to onBindError.
     */
    private void getCheckBindServiceResponse(String kid, String macKey, ITapTapBindActionListener bindActionListener) {
        //参数检测
        if (FYStringUtils.isEmpty(kid)){
            return;
        }

        if (FYStringUtils.isEmpty(macKey)){
            return;
        }

        // Both bind requests carry the token of the login held by FYModelManager, so binding
        // expects an earlier login to have been stored there.
        LoginModel loginModel = FYModelManager.getInstance().getLoginModel();
        String token = loginModel.getToken();
        HttpService.getInstance().taptapCheckBind(kid, macKey, token, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("40011")
                        .desc("第三方绑定业务-taptap绑定")
                        .addExtra("message", response.getMessage())
                        .addExtra("code", String.valueOf(response.getStatus()))
                        .report();
                if (0 == response.getStatus()) {
                    getBindServiceResponse(kid, macKey, bindActionListener);
                }
                else if (response.getStatus() == 3110617) {
                    // Status 3110617 is handled apart from the documented exit statuses: a
                    // LogoutModel with that code goes to onLogoutSuccess.
                    LogoutModel logoutModel = new LogoutModel();
                    logoutModel.setCode(3110617);
                    logoutModel.setMessage(response.getMessage());
                    bindActionListener.onLogoutSuccess(logoutModel);
                }
                else if (response.getStatus() == 3101611 || response.getStatus() == 3101612) {
                    UserExitModel model = new UserExitModel();
                    model.setCode(response.getStatus());
                    model.setMessage(response.getMessage());
                    bindActionListener.onExit(model);
                } else if (response.getStatus() == 3101408 || response.getStatus() == 3101410) {
                    UserExitModel model = new UserExitModel();
                    model.setCode(response.getStatus());
                    model.setMessage(response.getMessage());
                    bindActionListener.onExit(model);
                } else {
                    FYToast.show(response.getMessage());
                    bindActionListener.onBindError(response.getMessage());
                }
            }
        });
    }

    /**
     * Repeats the empty-parameter guard and reads the session token again instead of receiving it
     * from the check step.
     */
    private void getBindServiceResponse(String kid, String macKey, ITapTapBindActionListener actionListener) {
        //参数检测
        if (FYStringUtils.isEmpty(kid)){
            return;
        }

        if (FYStringUtils.isEmpty(macKey)){
            return;
        }

        LoginModel loginModel = FYModelManager.getInstance().getLoginModel();
        String token = loginModel.getToken();
        HttpService.getInstance().taptapBind(kid, macKey, token, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                LogService.init().eventId("40011")
                        .desc("第三方绑定业务-taptap绑定")
                        .addExtra("message", response.getMessage())
                        .addExtra("code", String.valueOf(response.getStatus()))
                        .report();
                // Success sends the map {code: 0, result}, shows a toast and reports 5017 with
                // result "1" and type "1".
                if (response.getStatus() == 0) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", 0);
                    map.put("result", "成功");
                    actionListener.onBindSuccess(map);
                    FYToast.show("绑定成功");

                    report5017EventId("1", "1");
                } else if (response.getStatus() == 3110617) {
                    // Status 3110617 both notifies onLogoutSuccess and records the message through
                    // setBindFail. The final branch also records it after onBindError.
                    LogoutModel logoutModel = new LogoutModel();
                    logoutModel.setCode(3110617);
                    logoutModel.setMessage(response.getMessage());
                    actionListener.onLogoutSuccess(logoutModel);
                    FYCallBackActionManager.getInstance().setBindFail(response.getMessage());
                } else {
                    String message = response.getMessage();
                    FYToast.show(message);
                    actionListener.onBindError(message);
                    FYCallBackActionManager.getInstance().setBindFail(response.getMessage());
                }
            }
        });
    }


    /**
     * Uses the same SDK sign-in as loginAction, but success goes to the bind check and no 5004
     * event is sent. Cancellation (36869) reports 5017 with result "0". Other failures only log
     * the error and pass its JSON string to onBindError.
     */
    public void BindAction(ITapTapBindActionListener bindActionListener) {
        TDSUser.loginWithTapTap(FYAPP.getInstance().getTopActivity(), new Callback<TDSUser>() {
            @Override
            public void onSuccess(TDSUser resultUser) {
                LogService.init().
                        eventId("40016").
                        desc("第三方授权情况-taptap授权成功").
                        report();
                AccessToken accessToken = com.taptap.sdk.TapLoginHelper.getCurrentAccessToken();
                String kid = accessToken.access_token;
                String macKey = accessToken.mac_key;
                getCheckBindServiceResponse(kid, macKey, bindActionListener);
            }

            @Override
            public void onFail(TapError error) {
                //用户取消
                if (error.code == 36869) {
                    LogService.init().
                            eventId("40016").
                            desc("第三方授权情况-taptap取消授权").
                            report();

                    bindActionListener.onBindCancel("taptap取消绑定");
                    FYToast.show("取消授权");

                    //5017绑定变化
                    report5017EventId("0", "1");
                } else {

                    LogService.init().
                            eventId("40016").
                            desc("第三方授权情况-taptap绑定授权").
                            addExtra("message", "授权失败").
                            addJsonExtra("result", error.toJSON()).
                            report();

                    bindActionListener.onBindError(String.valueOf(error.toJSON()));
                    FYToast.show("授权失败");
                }
            }
        }, "public_profile");

    }

    /**
     * 上报事件id 进行统计
     *
     * @param mode 登录方式
     */
    private void report5005EventId(String mode) {
        // Same shape as the ShanYan report: the mode goes into a one-key JSON string tracked as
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

    /**
     * @param result 是否绑定成功，0失败，1成功
     * @param type   绑定类型
     */
    private void report5017EventId(String result, String type) {
        // Fixes "mode" at "4" and "trigger_type" at "1". For example, a successful bind gives a
        // JSON object with result "1", type "1", mode "4" and trigger_type "1", tracked as 5017,
        // binding_change_result.
        Map<String, Object> map = new HashMap<>();
        map.put("result", result);
        map.put("type", type);
        map.put("mode", "4");
        map.put("trigger_type", "1");

        JSONObject propertiesJson = new JSONObject(map);
        String json = propertiesJson.toString();

        FYPPointReportModel model = new FYPPointReportModel();
        model.setEventId("5017");
        model.setEventName("binding_change_result");
        model.setProperties(json);

        FYPPointReport.getInstance().track(model);
    }

    /**
     * Static because it reads no instance state; it tracks event 5004, login_start, with the given
     * mode.
     */
    private static void report5004EventId(String mode) {
        FYPPointReportModel reportModel = new FYPPointReportModel();
        Map<String, Object> properties = new HashMap<>();
        properties.put("mode", mode);

        JSONObject propertiesJson = new JSONObject(properties);
        String eventJson = propertiesJson.toString();

        reportModel.setEventId("5004");
        reportModel.setEventName("login_start");
        reportModel.setProperties(eventJson);

        FYPPointReport.getInstance().track(reportModel);
    }

}
