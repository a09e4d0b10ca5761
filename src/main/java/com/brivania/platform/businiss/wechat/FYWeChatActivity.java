/*
 * Receives the WeChat SDK's authorization response and turns the returned auth code into either a
 * login or an account-binding request to the platform server, chosen by the state string the
 * response carries. onCreate hands the launching intent to the platform's WeChat API with this
 * activity as handler, then builds the listener that the server callbacks report through. onResp
 * dispatches to wxLogin or wxCheckBind, and wxCheckBind goes on to wxBind only on status 0. The
 * listener passes results to the singleton login, history and user activity managers and to the
 * callback manager, while report5005EventId and report5017EventId send tracking points for login
 * and binding results.
 */
package com.brivania.platform.businiss.wechat;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.base.BaseActivity;
import com.brivania.platform.businiss.report.FYPPointReport;
import com.brivania.platform.constant.FYPConstant;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.manager.FYCallBackActionManager;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.manager.FYPHistoryActivityManager;
import com.brivania.platform.manager.FYPLoginActivityManager;
import com.brivania.platform.manager.FYPShanYanManager;
import com.brivania.platform.manager.FYPUserActivityManager;
import com.brivania.platform.model.FYPPointReportModel;
import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.model.UndoModel;
import com.brivania.platform.model.UserExitModel;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.GsonUtil;
import com.brivania.platform.util.NavigaterUtil;
import com.brivania.platform.widget.FYToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FYWeChatActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Assigned once in onCreate; the HTTP callbacks in wxLogin, wxCheckBind and wxBind all call
     * through it, so it must be set before any of those responses arrive.
     */
    private IWeChatListener listener;

    @Override
    public void managerPage(Bundle savedInstanceState) {
        super.managerPage(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        // The layout is resolved by resource name at runtime through FYResUtils rather than by a
        // generated resource constant.
        return FYResUtils.getLayoutId("fy_wechat_login");
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the SDK parse the intent that launched this activity; the SDK then calls back onReq
        // or onResp on this handler.
        FYPlatform.getInstance().getWXApi().handleIntent(getIntent(), this);

        // Success paths end the pending login or bind UI by signalling the manager listeners with
        // empty maps; the error, cancel and extend hooks are empty, so those outcomes have no
        // effect here beyond what the calling method already did, such as a toast or a report.
        listener = new IWeChatListener() {

            @Override
            public void onLoginSuccess(LoginModel model, String loginType) {
                // Stores the login result and its type with the callback manager before the
                // FYPShanYanManager auth activity is closed and the login and history screens are
                // notified.
                FYCallBackActionManager.getInstance().setLoginSuccessInfo(model, loginType);

                FYPShanYanManager.getInstance().finishAuthActivity();

                // Both listeners are optional and are notified only when registered, each with an
                // empty map, so receivers learn only that the flow ended.
                if (FYPLoginActivityManager.getInstance().getListener() != null) {
                    Map<String, Object> data = new HashMap<>();
                    FYPLoginActivityManager.getInstance().getListener().result(data);
                }

                if (FYPHistoryActivityManager.getInstance().getListener() != null) {
                    Map<String, Object> data = new HashMap<>();
                    FYPHistoryActivityManager.getInstance().getListener().result(data);
                }
            }

            @Override
            public void onBindSuccess(Map data) {
                FYToast.show("绑定成功");
                FYCallBackActionManager.getInstance().setBindSuccess();
                if (FYPUserActivityManager.getInstance().getListener() != null) {
                    Map<String, Object> dataMap = new HashMap<>();
                    FYPUserActivityManager.getInstance().getListener().result(dataMap);
                }
            }

            @Override
            public void onBindError(String msg) {

            }

            @Override
            public void onBindCancel(String msg) {

            }

            @Override
            public void onLoginCancel(String msg) {

            }

            @Override
            public void onLoginError(Map data) {

            }

            @Override
            public void onLoginExtend(Map data) {

            }

            @Override
            public void onLogoutSuccess(LogoutModel logoutModel) {
                // The user screen is told to log out before the toast and the platform-wide logout
                // run; wxCheckBind reaches this on status 3110617 with a LogoutModel it builds
                // itself.
                if (FYPUserActivityManager.getInstance().getListener() != null) {
                    FYPUserActivityManager.getInstance().getListener().logout();
                }

                FYToast.show(logoutModel.getMessage());
                FYPlatform.getInstance().logout();
            }

            @Override
            public void onExit(UserExitModel userExitModel) {
                if (FYPUserActivityManager.getInstance().getListener() != null) {
                    Map<String, Object> dataMap = new HashMap<>();
                    FYPUserActivityManager.getInstance().getListener().result(dataMap);
                }
            }

            @Override
            public void onUndo(UndoModel model) {
                // Closes the auth activity and notifies the login and history listeners as
                // onLoginSuccess does, but stores no login info and instead opens the undo dialog
                // with the UndoModel and the login type "wechatlogin".
                FYPShanYanManager.getInstance().finishAuthActivity();
                if (FYPLoginActivityManager.getInstance().getListener() != null) {
                    Map<String, Object> data = new HashMap<>();
                    FYPLoginActivityManager.getInstance().getListener().result(data);
                }

                if (FYPHistoryActivityManager.getInstance().getListener() != null) {
                    Map<String, Object> data = new HashMap<>();
                    FYPHistoryActivityManager.getInstance().getListener().result(data);
                }
                NavigaterUtil.doLoginUndoDialog(model, "wechatlogin");
            }

        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // errCode picks the branch: ERR_OK goes on to a server call, ERR_USER_CANCEL toasts and
        // logs, every other code only logs, and every branch then finishes the activity.
        int code = baseResp.errCode;
        if (code == BaseResp.ErrCode.ERR_OK) {
            LogService.init().eventId("40016").desc("第三方授权情况-微信授权成功").addExtra("errCode", String.valueOf(code)).report();
            // 向服务器查询
            Bundle data = new Bundle();
            baseResp.toBundle(data);
            // The response is read as a SendAuth.Resp for its auth code and its state, the value
            // echoed from the authorization request, which here selects bind or login; a state
            // matching neither constant makes no server call.
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            String authCode = resp.code;
            String state = resp.state;
            if (FYPConstant.WECHAT_BIND.equals(state)) {
                wxCheckBind(authCode);
            } else if (FYPConstant.WECHAT_LOGIN.equals(state)) {
                wxLogin(authCode);
            }
            finish();
        } else {
            if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
                // A cancel of a bind is reported as a failed binding result ("0").
                if (baseResp instanceof SendAuth.Resp && FYPConstant.WECHAT_BIND.equals(((SendAuth.Resp) baseResp).state)) {
                    report5017EventId("0");
                }
                FYToast.show("取消授权");
                LogService.init().eventId("40016").desc("第三方授权情况-微信取消授权").addExtra("errCode", String.valueOf(code)).report();
            } else {
                // Other failures also attach the SDK's errStr, passed through
                // FYStringUtils.clearNull, as a JSON extra.
                LogService.init().eventId("40016").desc("第三方授权情况-微信授权失败").addExtra("errCode", String.valueOf(code)).addJsonExtra("errStr", FYStringUtils.clearNull(baseResp.errStr)).report();
            }
            finish();
        }

    }

    /**
     * 微信登录
     *
     * @param authCode
     */
    public void wxLogin(String authCode) {
        HttpService.getInstance().wechatLogin(authCode, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse serviceResponse) {
                LogService.init().eventId("40017").desc("三方登录业务-微信登录").addExtra("message", serviceResponse.getMessage()).chain("login").addExtra("code", String.valueOf(serviceResponse.getStatus())).report();

                if (serviceResponse.getStatus() == 0) {

                    // String.valueOf turns a missing data value into the text "null", which Gson
                    // parses to a null model that is then passed to the listener.
                    String json = String.valueOf(serviceResponse.getDataValue("data"));
                    LoginModel loginModel = new GsonUtil().getGson().fromJson(json, LoginModel.class);
                    listener.onLoginSuccess(loginModel, "wechatlogin");// 登录成功
                    // The 5005 login report with mode "2" is sent only after the listener has
                    // handled the success.
                    report5005EventId("2");
                } else if (serviceResponse.getStatus() == 3101611) {
                    String json = String.valueOf(serviceResponse.getDataValue("data"));
                    UndoModel undoModel = new GsonUtil().getGson().fromJson(json, UndoModel.class);
                    listener.onUndo(undoModel);
                } else {
                    // Any status other than 0 or 3101611 toasts the server message and passes the
                    // status, as a string, and the message to onLoginError.
                    int code = serviceResponse.getStatus();
                    String msg = serviceResponse.getMessage();
                    FYToast.show(msg);

                    Map<String, Object> dataMap = new HashMap<>();
                    dataMap.put("code", String.valueOf(code));
                    dataMap.put("result", msg);

                    listener.onLoginError(dataMap);
                }
            }
        });
    }

    /**
     * 微信--校验绑定
     *
     * @param authCode
     */
    public void wxCheckBind(final String authCode) {
        // The token comes from the stored login model, so a user must already be logged in; the
        // same token is handed to wxBind when the check returns 0.
        String token = FYModelManager.getInstance().getLoginModel().getToken();
        HttpService.getInstance().wechatCheckBind(authCode, token, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse serviceResponse) {
                LogService.init().eventId("40011").desc("第三方绑定业务-微信检查绑定").addExtra("message", serviceResponse.getMessage()).addExtra("code", String.valueOf(serviceResponse.getStatus())).report();
                // Only status 0 leads to the actual bind. The pairs 3101611/3101612 and
                // 3101408/3101410 both become a UserExitModel for onExit, but only the first pair
                // also reports a failed binding result; any unlisted status toasts, reports
                // failure and calls onBindError.
                if (serviceResponse.getStatus() == 0) {
                    // 可以绑定微信
                    wxBind(authCode, token);
                } else if (serviceResponse.getStatus() == 3110617) {
                    report5017EventId("0");
                    LogoutModel model = new LogoutModel();
                    model.setCode(3110617);
                    model.setMessage(serviceResponse.getMessage());
                    listener.onLogoutSuccess(model);
                } else if (serviceResponse.getStatus() == 3101611 || serviceResponse.getStatus() == 3101612) {
                    report5017EventId("0");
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
                    report5017EventId("0");
                    String message = serviceResponse.getMessage();
                    FYToast.show(message);
                    listener.onBindError(message);
                }
            }
        });
    }

    /**
     * 微信绑定
     *
     * @param authCode
     * @param token
     */
    public void wxBind(String authCode, String token) {
        HttpService.getInstance().wechatBind(authCode, token, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse serviceResponse) {
                LogService.init().eventId("40011").desc("第三方绑定业务-微信绑定").addExtra("message", serviceResponse.getMessage()).addExtra("code", String.valueOf(serviceResponse.getStatus())).report();
                if (serviceResponse.getStatus() == 0) {
                    Map<String, Object> dataMap = new HashMap<>();
                    // Here code is stored as the Integer 0, unlike the error map in wxLogin, which
                    // holds the status as a string.
                    dataMap.put("code", 0);
                    dataMap.put("result", "成功");
                    listener.onBindSuccess(dataMap);
                    // The 5017 report follows the listener call, with result "1" for success and
                    // "0" for failure.
                    report5017EventId("1");
                } else {
                    String message = serviceResponse.getMessage();
                    FYToast.show(message);
                    listener.onBindError(message);
                    report5017EventId("0");
                    // Failure also records the server message with the callback manager, after the
                    // listener and the report.
                    FYCallBackActionManager.getInstance().setBindFail(serviceResponse.getMessage());
                }
            }
        });
    }

    /**
     * 上报登录结果事件
     *
     * @param mode 登录方式
     */
    private void report5005EventId(String mode) {

        FYPPointReportModel reportModel = new FYPPointReportModel();

        Map<String, Object> reportMap = new HashMap();
        reportMap.put("mode", mode);
        // Properties are the mode wrapped in a JSON object string; for example, mode "2" gives
        // {"mode":"2"}, sent as event 5005 named login_result.
        String extras = new JSONObject(reportMap).toString();

        reportModel.setEventId("5005");
        reportModel.setEventName("login_result");
        reportModel.setProperties(extras);
        FYPPointReport.getInstance().track(reportModel);
    }

    private void report5017EventId(String result) {

        Map<String, Object> reportMap = new HashMap<>();
        // Only result varies between calls, while mode, type and trigger_type stay "0", "1" and
        // "1"; a success therefore sends a JSON object holding result "1" plus those three keys,
        // in the HashMap's key order.
        reportMap.put("result", result);
        reportMap.put("mode", "0");
        reportMap.put("type", "1");
        reportMap.put("trigger_type", "1");
        String extras = new JSONObject(reportMap).toString();
        FYPPointReportModel reportModel = new FYPPointReportModel();
        reportModel.setEventId("5017");
        reportModel.setEventName("binding_change_result");
        reportModel.setProperties(extras);
        FYPPointReport.getInstance().track(reportModel);
    }


}
