/*
 * Runs a QQ authorization through the Tencent SDK as soon as the page's data is initialized, then
 * passes the returned JSON to QQController for either login or account binding, chosen by the
 * Intent's "type" extra. The activity is the SDK's IUiListener: onComplete forwards JSON results,
 * while onError and onCancel log and close the page. QQController reports server outcomes back
 * through the IQQActionListener built in initData, whose callbacks update the callback manager,
 * notify the login, history or user-center listeners and finish the page. onActivityResult must
 * forward the SDK's result data so these listener methods are invoked at all.
 */
package com.brivania.platform.businiss.qq;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.base.BaseActivity;
import com.brivania.platform.businiss.report.FYPPointReport;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.constant.FYPConstant;
import com.brivania.platform.manager.FYCallBackActionManager;
import com.brivania.platform.manager.FYPHistoryActivityManager;
import com.brivania.platform.manager.FYPLoginActivityManager;
import com.brivania.platform.manager.FYPShanYanManager;
import com.brivania.platform.manager.FYPUserActivityManager;
import com.brivania.platform.model.FYPPointReportModel;
import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.LogoutModel;
import com.brivania.platform.model.UndoModel;
import com.brivania.platform.model.UserExitModel;
import com.brivania.platform.service.LogService;
import com.brivania.platform.util.NavigaterUtil;
import com.brivania.platform.widget.FYToast;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FYQQActivity extends BaseActivity implements IUiListener {
    /**
     * Created in initData from the configured QQ app id; its login call sends results back to this
     * activity's IUiListener methods.
     */
    private Tencent mTencent;
    /**
     * Built in initData before mTencent.login is called, so it exists by the time onComplete runs.
     */
    private QQController qqController;
    private FYCallBackActionManager manager;


    @Override
    public void managerPage(Bundle savedInstanceState) {
        super.managerPage(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_qq_loigon");
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is handed to the Tencent SDK with this activity as listener, which
        // is how onComplete, onError or onCancel get called.
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.onActivityResultData(requestCode, resultCode, data, this);
            }
        }
    }

    /**
     * Read from the launching Intent's "type" extra; onComplete compares it with
     * FYPConstant.QQ_LOGIN and QQ_BIND, and any other value, null included, starts neither flow,
     * though the success event is still logged.
     */
    String type;//1.QQBIND
    //2.QQLOGIN

    @Override
    public void initData() {
        super.initData();
        LogService.init().eventId("40014").desc("页面显示-QQ页面").report();

        manager = FYCallBackActionManager.getInstance();

        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // Every callback below finishes this page; login success and undo also close the one-key
        // login page and send an empty map to the login and history listeners.
        qqController = new QQController(new IQQActionListener() {
            @Override
            public void onLoginSuccess(LoginModel model, String type) {
                // Records the login model with the "qqlogin" tag in the callback manager before
                // the page closes.
                manager.setLoginSuccessInfo(model, type);
                finish();
                // 关闭一键登录页
                FYPShanYanManager.getInstance().finishAuthActivity();
                if (FYPLoginActivityManager.getInstance().getListener() != null) {
                    HashMap mapResult = new HashMap();
                    FYPLoginActivityManager.getInstance().getListener().result(mapResult);
                }

                if (FYPHistoryActivityManager.getInstance().getListener() != null) {
                    HashMap mapResult = new HashMap();
                    FYPHistoryActivityManager.getInstance().getListener().result(mapResult);
                }
            }

            @Override
            public void onLoginError(Map map) {
                finish();
            }

            @Override
            public void onLoginExtend(Map map) {
                finish();
            }

            @Override
            public void onLoginCancel(String msg) {
                finish();
            }

            @Override
            public void onBindSuccess(Map bindResult) {
                // setBindSuccess is set here, not in the controller, which only records bind
                // failures.
                FYToast.show("绑定成功");
                FYCallBackActionManager.getInstance().setBindSuccess();
                if (FYPUserActivityManager.getInstance().getListener() != null) {
                    HashMap<String, Integer> map = new HashMap<>();
                    FYPUserActivityManager.getInstance().getListener().result(map);  //绑定成功
                }
                finish();
            }

            @Override
            public void onBindError(String msg) {
                finish();
            }

            @Override
            public void onBindCancel(String msg) {
                finish();
            }

            @Override
            public void onLogoutSuccess(LogoutModel model) {
                // A server-side logout first sends the user-center page back to login, then shows
                // the server message and logs the platform out.
                if (FYPUserActivityManager.getInstance().getListener() != null) {
                    FYPUserActivityManager.getInstance().getListener().logout(); //退出到登入页
                }
                FYToast.show(model.getMessage());
                FYPlatform.getInstance().logout();
                finish();
            }

            @Override
            public void onExit(UserExitModel model) {
                if (FYPUserActivityManager.getInstance().getListener() != null) {
                    HashMap<String, Integer> map = new HashMap<>();
                    FYPUserActivityManager.getInstance().getListener().result(map); //退出用户中心
                }
                finish();
            }

            @Override
            public void onUndo(UndoModel model) {
                // Undo closes pages the same way as login success, then opens the undo dialog for
                // the model, tagged "qqlogin".
                finish();
                /**
                 * start 闪验
                 */
                // 关闭一键登录页
                FYPShanYanManager.getInstance().finishAuthActivity();
                if (FYPLoginActivityManager.getInstance().getListener() != null) {
                    HashMap mapResult = new HashMap();
                    FYPLoginActivityManager.getInstance().getListener().result(mapResult);
                }

                if (FYPHistoryActivityManager.getInstance().getListener() != null) {
                    HashMap mapResult = new HashMap();
                    FYPHistoryActivityManager.getInstance().getListener().result(mapResult);
                }
                /**
                 * end 闪验
                 */
                NavigaterUtil.doLoginUndoDialog(model, "qqlogin");
            }
        });

        String appid = InitConfig.getInstance().getmQQAppId();
        mTencent = Tencent.createInstance(appid, this);
        // Permission is marked as granted after the instance is created and before login is
        // requested.
        Tencent.setIsPermissionGranted(true);

        // Requests the "all" scope; this activity is both the hosting Activity and the
        // IUiListener.
        mTencent.login(this,
                "all",
                this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onComplete(Object response) {
        // Only a JSONObject response continues to the server; any other response closes the page
        // without a report.
        if (response instanceof JSONObject) {
            JSONObject object = (JSONObject) response;

            if (FYPConstant.QQ_LOGIN.equals(type)) {
                qqController.qqLogin(object);
            } else if (FYPConstant.QQ_BIND.equals(type)) {
                qqController.qqCheckBind(object);
            }

            LogService.init().eventId("40016").desc("第三方授权情况-QQ授权成功").report();
        } else {
            finish();
        }
    }

    @Override
    public void onError(UiError uiError) {
        // The page is finished first; the UiError text then goes into the report's "message"
        // extra.
        finish();
        LogService.init().eventId("40016").desc("第三方授权情况-QQ授权失败")
                .addExtra("message", uiError.toString()).report();
    }

    @Override
    public void onCancel() {
        // Only in bind mode does a cancel also report a failed binding (result "0", type "1"); a
        // login cancel is only logged.
        if (FYPConstant.QQ_BIND.equals(FYStringUtils.clearNull(type))) {
            report5017EventId("0","1");
        }
        FYToast.show("取消授权");
        LogService.init().eventId("40016").desc("第三方授权情况-QQ取消授权").report();
        finish();
    }

    @Override
    public void onWarning(int i) {

    }

    /**
     * @param result 绑定结果 //1成功   0失败
     * @param type   绑定类型 //1第三方
     */
    private void report5017EventId(String result, String type) {
        // Builds properties with result, type and fixed mode and trigger_type "1", e.g. result
        // "0", type "1" gives four keys, and tracks them as event 5017 "binding_change_result".
        FYPPointReportModel reportModel = new FYPPointReportModel();
        HashMap<String, String> tempMap = new HashMap<String, String>();
        tempMap.put("result",result);
        tempMap.put("mode","1");  //1 用户发起
        tempMap.put("type",type);//1第三方
        tempMap.put("trigger_type","1"); //1:自主触发
        JSONObject jsonObject = new JSONObject(tempMap);
        String json = jsonObject.toString();

        reportModel.setEventId("5017");
        reportModel.setEventName("binding_change_result");
        reportModel.setProperties(json);
        FYPPointReport.getInstance().track(reportModel);
    }
}
