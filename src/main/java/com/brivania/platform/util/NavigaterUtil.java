/*
 * Opens the SDK's screens and flows from whatever activity FYAPP reports as on top: the web view,
 * the login screens, the user center, QQ, WeChat and Douyin authorization, and the
 * account-cancellation prompts. Screen launchers build an explicit Intent against the application
 * context, add msg or type extras, start it from the top activity and, for most login screens,
 * swap in bottom slide animations. Third-party methods log event 40004 through LogService, check
 * whether the client app is installed, and send a request whose state constant tells the later
 * callback whether this is a login or a bind. The three dialog methods build an FYSmallPoPDialog
 * only when an XCountDownUtil timer finishes. The two cancellation dialogs then end in a login
 * result reported through FYCallBackActionManager. All members are static, and any state they
 * share lives in singletons such as InitConfig, FYPlatform, HttpService and
 * FYCallBackActionManager.
 */
package com.brivania.platform.util;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.widget.FYSmallPoPDialog;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.businiss.login.FYAutoLoginActivity;
import com.brivania.platform.businiss.login.FYHistoryActivity;
import com.brivania.platform.businiss.login.FYLoginActivity;
import com.brivania.platform.businiss.login.FYShanYanActivity;
import com.brivania.platform.businiss.login.FYThirdQuickloginActivity;
import com.brivania.platform.businiss.qq.FYQQActivity;
import com.brivania.platform.businiss.report.FYPPointReport;
import com.brivania.platform.businiss.usercenter.FYUserCenterActivity;
import com.brivania.platform.businiss.webview.FYWebViewActivity;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.constant.FYPConstant;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.manager.FYCallBackActionManager;
import com.brivania.platform.model.FYPPointReportModel;
import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.model.UndoModel;
import com.brivania.platform.service.FYLocalDataService;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.widget.FYToast;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls share state only through the singletons they
 * reach.
 */
public class NavigaterUtil {
    /**
     * 打开浏览器
     */
    public static void openBrowser(String url) {
        // The Intent uses the application context, but it is started from the top activity, so
        // getTopActivity must return a live activity at this point; the url extra is passed
        // exactly as given.
        Intent i = new Intent(FYAPP.getInstance().getApplication(),
                FYWebViewActivity.class);
        i.putExtra("url", url);
        FYAPP.getInstance().getTopActivity().startActivity(i);
    }

    /**
     * 跳转登录页面
     */
    public static void doOpenLogin(String msg, String type) {
        // msg and type are copied into extras unchanged, for FYLoginActivity to read.
        Intent intent = new Intent(FYAPP.getInstance()
                .getApplication(), FYLoginActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", type);
        FYAPP.getInstance().getTopActivity().startActivity(intent);
        // Comes after startActivity so the two animations, looked up by name through FYResUtils,
        // replace the default transition for this launch.
        FYAPP.getInstance().getTopActivity()
                .overridePendingTransition(FYResUtils.getAnimRes("move_in_from_bottom"),
                        FYResUtils.getAnimRes("move_out_from_bottom"));
    }

    /**
     * Uses the same launch sequence and animations as doOpenLogin, but the target is
     * FYThirdQuickloginActivity.
     */
    public static void doQuickOpenLogin(String msg, String type) {
        Intent intent = new Intent(FYAPP.getInstance()
                .getApplication(), FYThirdQuickloginActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", type);
        FYAPP.getInstance().getTopActivity().startActivity(intent);
        FYAPP.getInstance().getTopActivity()
                .overridePendingTransition(FYResUtils.getAnimRes("move_in_from_bottom"),
                        FYResUtils.getAnimRes("move_out_from_bottom"));
    }


    /**
     * Uses the same launch sequence with msg and type extras, but the target is FYShanYanActivity.
     */
    public static void doShanYanLogin(String msg, String type) {
        Intent intent = new Intent(FYAPP.getInstance().getApplication(), FYShanYanActivity.class);
        intent.putExtra("msg", msg);
        intent.putExtra("type", type);
        FYAPP.getInstance().getTopActivity().startActivity(intent);
        FYAPP.getInstance().getTopActivity()
                .overridePendingTransition(FYResUtils.getAnimRes("move_in_from_bottom"),
                        FYResUtils.getAnimRes("move_out_from_bottom"));
    }

    public static void doOpenSWLogin(String msg) {
        // Logs event 40006 on the login chain before the launch; only msg is passed, with no type
        // extra.
        LogService.init().eventId("40006").desc("历史登录业务").chain("login").report();
        Intent intent = new Intent(FYAPP.getInstance()
                .getApplication(), FYHistoryActivity.class);
        intent.putExtra("msg", msg);
        FYAPP.getInstance().getTopActivity().startActivity(intent);
        FYAPP.getInstance().getTopActivity()
                .overridePendingTransition(FYResUtils.getAnimRes("move_in_from_bottom"),
                        FYResUtils.getAnimRes("move_out_from_bottom"));
    }

    public static void doAutoLogin() {
        // Starts FYAutoLoginActivity with no extras and without the bottom slide transition the
        // other login launchers use.
        Intent intent = new Intent(FYAPP.getInstance().getApplication(), FYAutoLoginActivity.class);
        FYAPP.getInstance().getTopActivity().startActivity(intent);
    }


    /**
     * 打开QQ登录
     **/
    public static void doOpenQQLogin() {
        // installQQ also returns false when no QQ app id is configured, so this branch covers both
        // a missing app and a missing id.
        if (!installQQ()) {
            LogService.init().eventId("40004").desc("三方登录业务-QQ登录").chain("login").addExtra("message", "未安装QQ").report();
            // In this branch no FYQQActivity is started; the Tencent SDK login is called directly
            // from the top activity, and its listener's four callbacks are empty, so nothing here
            // acts on the outcome.
            Tencent mTencent = Tencent.createInstance(InitConfig.getInstance().getmQQAppId(), FYAPP.getInstance().getApplication());
            Tencent.setIsPermissionGranted(true);
            mTencent.login(FYAPP.getInstance().getTopActivity(), "all", new IUiListener() {
                @Override
                public void onComplete(Object o) {

                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onWarning(int i) {

                }
            });
            // Both branches track login_start with mode 3, and the return keeps this branch from
            // tracking it a second time.
            report5004EventId("3");
            return;
        }
        LogService.init().eventId("40004").desc("三方登录业务-QQ登录").chain("login").report();
        Intent qqintent = new Intent(FYAPP.getInstance().getApplication(), FYQQActivity.class);
        // FYQQActivity gets QQ_LOGIN as its type; doOpenQQBind starts the same activity with
        // QQ_BIND, and that extra is the only difference the activity receives.
        qqintent.putExtra("type", FYPConstant.QQ_LOGIN);
        FYAPP.getInstance().getTopActivity().startActivity(qqintent);
        report5004EventId("3");

    }

    /**
     * 打开QQ绑定
     **/
    public static void doOpenQQBind() {
        if (!installQQ()) {
            // These bind reports carry no login chain tag, unlike the ones in doOpenQQLogin.
            LogService.init().eventId("40004").desc("三方登录业务-QQ绑定").addExtra("message", "未安装QQ").report();
            Tencent mTencent = Tencent.createInstance(InitConfig.getInstance().getmQQAppId(), FYAPP.getInstance().getApplication());
            Tencent.setIsPermissionGranted(true);
            mTencent.login(FYAPP.getInstance().getTopActivity(), "all", new IUiListener() {
                @Override
                public void onComplete(Object o) {

                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onWarning(int i) {

                }
            });
            // The bind flow tracks the same login_start mode 3 point as the QQ login, on both
            // branches.
            report5004EventId("3");
            return;
        }
        LogService.init().eventId("40004").desc("三方登录业务-QQ绑定").report();
        Intent qqintent = new Intent(FYAPP.getInstance().getApplication(), FYQQActivity.class);
        qqintent.putExtra("type", FYPConstant.QQ_BIND);
        FYAPP.getInstance().getTopActivity().startActivity(qqintent);
        report5004EventId("3");

    }


    /**
     * 打开微信登录
     **/
    public static void doOpenWeChatLogin() {
        // When WeChat is missing, a toast is shown and login_start with mode 2 is still tracked
        // before returning, so no auth request is sent.
        if (!installWechat()) {
            LogService.init().eventId("40004").desc("三方登录业务-微信登录").chain("login").addExtra("message", "未安装微信").report();
            FYToast.show("未安装微信");
            report5004EventId("2");
            return;
        }
        LogService.init().eventId("40004").desc("三方登录业务-微信登录").chain("login").report();
        // The configured WeChat app id is registered again before each request is sent.
        FYPlatform.getInstance().getWXApi().registerApp(InitConfig.getInstance().getmWeixinAppId());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The WECHAT_LOGIN state lets the response handler tell a login from a bind; the
        // snsapi_userinfo scope asks for user info access.
        req.state = FYPConstant.WECHAT_LOGIN;
        FYPlatform.getInstance().getWXApi().sendReq(req);
        report5004EventId("2");
    }

    /**
     * 打开微信绑定
     **/
    public static void doOpenWeChatBind() {
        // Follows the same steps as doOpenWeChatLogin, but with the WECHAT_BIND state, no login
        // chain tag and no login_start tracking.
        if (!installWechat()) {
            LogService.init().eventId("40004").desc("三方登录业务-微信绑定").addExtra("message", "未安装微信").report();
            FYToast.show("未安装微信");
            return;
        }
        LogService.init().eventId("40004").desc("三方登录业务-微信绑定").report();
        FYPlatform.getInstance().getWXApi().registerApp(InitConfig.getInstance().getmWeixinAppId());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = FYPConstant.WECHAT_BIND;
        FYPlatform.getInstance().getWXApi().sendReq(req);
    }

    /**
     * 打开douyin登录
     **/
    public static void doOpenDouyinLogin() {
        LogService.init().eventId("40004").desc("三方登录业务-抖音登录").chain("login").report();
        // The API object is created from the top activity.
        DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create(FYAPP.getInstance().getTopActivity());
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info,trial.whitelist";
        // DOUYIN_LOGIN marks this request as a login; doOpenDouyinBind sends DOUYIN_BIND with the
        // same scope and entry.
        request.state = FYPConstant.DOUYIN_LOGIN;
        // callerLocalEntry names FYDouyinActivity as a plain string, so renaming or moving that
        // class also means changing this text in both Douyin methods.
        request.callerLocalEntry = "com.brivania.platform.businiss.douyin.FYDouyinActivity";
        douyinOpenApi.authorize(request);
        report5004EventId("5");
    }

    /**
     * 打开douyin绑定
     **/
    public static void doOpenDouyinBind() {
        // This 40004 report is sent before the install check, so a missing app produces two
        // reports, and only the second carries the message extra.
        LogService.init().eventId("40004").desc("三方登录业务-抖音绑定").report();
        // installDouyin returns false when no client key is configured as well as when the app is
        // absent; either way a toast is shown and no request is sent.
        if (!installDouyin()) {
            LogService.init().eventId("40004").desc("三方登录业务-抖音绑定").addExtra("message", "未安装抖音").report();
            FYToast.show("未安装抖音");
            return;
        }
        DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create(FYAPP.getInstance().getTopActivity());
        Authorization.Request request = new Authorization.Request();
        request.scope = "user_info,trial.whitelist";
        request.state = FYPConstant.DOUYIN_BIND;
        request.callerLocalEntry = "com.brivania.platform.businiss.douyin.FYDouyinActivity";
        douyinOpenApi.authorize(request);
    }

    /**
     * 显示注销窗口
     */
    public static void doShowExitDialog() {
        // The event is logged at once, while the dialog itself waits for the timer.
        LogService.init().eventId("40011").desc("账号注销,退出框").report();
        // The dialog is built inside the finish delegate of XCountDownUtil's timer, which is
        // started with 500 ms, so it appears after that delay instead of within this call.
        XCountDownUtil.getCountDownTimer().setFinishDelegate(new XCountDownUtil.FinishDelegate() {
            @Override
            public void onFinish() {
                InitConfig initConfig = InitConfig.getInstance();
                // The theme color string goes through Color.parseColor, which throws
                // IllegalArgumentException for text it cannot parse, and this happens outside the
                // try around show.
                Drawable greendDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor(initConfig.getThemeColor()));
                Drawable grayDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1,
                        100,
                        Color.parseColor("#ff999999"));
                FYSmallPoPDialog popDialog = new FYSmallPoPDialog();
                popDialog.setTitleStr("提示");
                popDialog.setTitleSize(16);
                popDialog.setTitleColor("#ff333333");
                popDialog.setContentStr("您已发起账号注销请求，无法执行此操作");
                popDialog.setContentSize(14);
                popDialog.setContentColor("#ff333333");
                popDialog.setmSuredrawabe(greendDrawable);
                popDialog.setmSureStr("确定");
                popDialog.setmSureSize(14);
                popDialog.setmSureColor(InitConfig.getInstance().getThemeColor());
                popDialog.setContentLeft(true);
                popDialog.setmCancelColor("#ff999999");
                popDialog.setmCancelStr("取消");
                // setIsmCancelHide is true only in this dialog; the two cancellation dialogs pass
                // false and attach handlers to 退出.
                popDialog.setIsmCancelHide(true);
                popDialog.setmCanceldrawabe(grayDrawable);
                popDialog.setmCancelSize(14);
                popDialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
                    @Override
                    public void onContinueClicked(String tag) {
                        // Confirming clears the stored login info first, and then calls logout on
                        // FYPlatform.
                        FYLocalDataService.getInstance().clearLoginInfo();
                        FYPlatform.getInstance().logout();
                    }

                    @Override
                    public void onCancelClicked(String tag) {

                    }

                });
                // An exception thrown while showing the dialog is swallowed, so no dialog appears
                // and nothing else is told about it.
                try {
                    popDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
                } catch (Exception e) {
                }
            }
        }).setMillisInFuture(500).start();
    }

    /**
     * 游戏账号注销
     */
    public static void doLoginUndoDialog(final UndoModel model, final String type) {
        // Follows the same deferred pattern with an 800 ms delay; model and type are final so the
        // nested callbacks can read them.
        XCountDownUtil.getCountDownTimer().setFinishDelegate(new XCountDownUtil.FinishDelegate() {
            @Override
            public void onFinish() {
                LogService.init().eventId("40011").desc("游戏账号注销,冷静期").report();
                InitConfig initConfig = InitConfig.getInstance();
                Drawable greendDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1,
                        100, Color.parseColor(initConfig.getThemeColor()));
                Drawable grayDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1,
                        100,
                        Color.parseColor("#ff999999"));
                FYSmallPoPDialog popDialog = new FYSmallPoPDialog();
                popDialog.setTitleStr("提示");
                popDialog.setTitleSize(16);
                popDialog.setTitleColor("#ff333333");
                // The content text comes from model.getTitle(), and setLinkWeb(true) is set in
                // this dialog only.
                popDialog.setContentStr(model.getTitle());
                popDialog.setContentSize(14);
                popDialog.setContentColor("#ff333333");
                popDialog.setmSuredrawabe(greendDrawable);
                popDialog.setLinkWeb(true);
                popDialog.setmSureStr("继续");
                popDialog.setmSureSize(14);
                popDialog.setmSureColor(InitConfig.getInstance().getThemeColor());
                popDialog.setContentLeft(true);
                popDialog.setmCancelColor("#ff999999");
                popDialog.setmCancelStr("退出");
                popDialog.setIsmCancelHide(false);
                popDialog.setmCanceldrawabe(grayDrawable);
                popDialog.setmCancelSize(14);
                popDialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
                    @Override
                    public void onContinueClicked(String tag) {
                        // 继续 chains two requests: revokeGameDeregistration runs first, and
                        // fastLogin runs only if that returns status 0; fastLogin receives unionId
                        // as both its first and third argument.
                        String unionId = model.getUnion_id();
                        String token = model.getToken();
                        HttpService.getInstance().revokeGameDeregistration(unionId, token, new HttpServiceListener() {
                            @Override
                            public void result(ServiceResponse serviceResponse) {
                                if (serviceResponse.getStatus() == 0) {
                                    HttpService.getInstance().fastLogin(unionId, token, unionId, new HttpServiceListener() {
                                        @Override
                                        public void result(ServiceResponse serviceResponse) {
                                            if (serviceResponse.getStatus() == 0) {
                                                // String.valueOf turns the data value into JSON
                                                // text, which Gson parses into the LoginModel handed
                                                // to the success callback.
                                                LoginModel loginModel = new GsonUtil().getGson().fromJson(String.valueOf(serviceResponse.getDataValue("data")), LoginModel.class);
                                                // Success is reported with type as given, and then
                                                // the cancellation_result point 5021 is tracked with
                                                // trigger_type 1 and result 2.
                                                FYCallBackActionManager.getInstance().setLoginSuccessInfo(loginModel, type);
                                                Map<String, String> props = new HashMap<>();
                                                props.put("trigger_type", "1");
                                                props.put("result", "2");
                                                String trackProperties = new JSONObject(props).toString();
                                                FYPPointReportModel eventModel = new FYPPointReportModel();
                                                eventModel.setEventId("5021");
                                                eventModel.setEventName("cancellation_result");
                                                eventModel.setProperties(trackProperties);
                                                FYPPointReport.getInstance().track(eventModel);
                                            } else {
                                                // A non-zero status at either step ends the login as
                                                // a failure with an empty message and shows the
                                                // server's message as a toast; the two failure
                                                // branches do these in opposite order.
                                                FYCallBackActionManager.getInstance().setLoginFailInfo("");
                                                FYToast.show(serviceResponse.getMessage());
                                            }
                                        }
                                    });
                                } else {
                                    FYToast.show(serviceResponse.getMessage());
                                    FYCallBackActionManager.getInstance().setLoginFailInfo("");
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancelClicked(String tag) {
                        // Choosing 退出 sends no request and only reports a login failure.
                        FYCallBackActionManager.getInstance().setLoginFailInfo("");
                    }
                });
                try {
                    popDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
                } catch (Exception e) {
                    // No dialog, no answer: the login ends as a failure, as 退出 ends it.
                    FYCallBackActionManager.getInstance().setLoginFailInfo("");
                }
            }
        }).setMillisInFuture(800).start();
    }

    /**
     * 通行证账号注销
     */
    public static void accountUndoDialog(final LoginModel model, final String type) {
        XCountDownUtil.getCountDownTimer().setFinishDelegate(new XCountDownUtil.FinishDelegate() {
            @Override
            public void onFinish() {
                // Follows the same 800 ms deferral; unlike the game dialog, setContentLeft and
                // setLinkWeb are never called, and the content text comes from
                // model.getDeregister_at_str().
                LogService.init().eventId("40011").desc("通行证账号注销,冷静期提示框").report();
                InitConfig initConfig = InitConfig.getInstance();
                Drawable greendDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1,
                        100, Color.parseColor(initConfig.getThemeColor()));
                Drawable grayDrawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1,
                        100,
                        Color.parseColor("#ff999999"));

                FYSmallPoPDialog popDialog = new FYSmallPoPDialog();
                popDialog.setTitleStr("提示");
                popDialog.setTitleSize(16);
                popDialog.setTitleColor("#ff333333");
                popDialog.setContentStr(model.getDeregister_at_str());
                popDialog.setContentSize(14);
                popDialog.setContentColor("#ff333333");
                popDialog.setmSuredrawabe(greendDrawable);
                popDialog.setmSureStr("继续");
                popDialog.setmSureSize(14);
                popDialog.setmSureColor(InitConfig.getInstance().getThemeColor());
                popDialog.setmCancelColor("#ff999999");
                popDialog.setmCancelStr("退出");
                popDialog.setIsmCancelHide(false);
                popDialog.setmCanceldrawabe(grayDrawable);
                popDialog.setmCancelSize(14);
                popDialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
                    @Override
                    public void onContinueClicked(String tag) {
                        String token = model.getToken();
                        String unionId = model.getUnion_id();
                        // 继续 sends userFreeze with the token and 1, and on status 0 logs in
                        // through fastLogin, as doLoginUndoDialog does after its revoke.
                        HttpService.getInstance().userFreeze(token, "1", new HttpServiceListener() {
                            @Override
                            public void result(ServiceResponse serviceResponse) {
                                if (serviceResponse.getStatus() == 0) {
                                    HttpService.getInstance().fastLogin(unionId, token, unionId, new HttpServiceListener() {
                                        @Override
                                        public void result(ServiceResponse serviceResponse) {
                                            if (serviceResponse.getStatus() == 0) {
                                                LoginModel loginModel = new GsonUtil().getGson().fromJson(String.valueOf(serviceResponse.getDataValue("data")), LoginModel.class);
                                                // Here type passes through FYStringUtils.clearNull,
                                                // while the game dialog passes type as it is.
                                                FYCallBackActionManager.getInstance().setLoginSuccessInfo(loginModel, FYStringUtils.clearNull(type));

                                                Map<String, String> props = new HashMap<>();
                                                props.put("trigger_type", "1");
                                                props.put("result", "2");
                                                String trackProperties = new JSONObject(props).toString();
                                                FYPPointReportModel eventModel = new FYPPointReportModel();
                                                eventModel.setEventId("5021");
                                                eventModel.setEventName("cancellation_result");
                                                eventModel.setProperties(trackProperties);
                                                FYPPointReport.getInstance().track(eventModel);
                                            } else {
                                                FYToast.show(serviceResponse.getMessage());
                                                FYCallBackActionManager.getInstance().setLoginFailInfo("");
                                            }
                                        }
                                    });
                                } else {
                                    FYToast.show(serviceResponse.getMessage());
                                    FYCallBackActionManager.getInstance().setLoginFailInfo("");
                                }
                            }
                        });

                    }

                    @Override
                    public void onCancelClicked(String tag) {
                        // 退出 reports the login failure at once, and then sends userFreeze with 2,
                        // whose response is ignored; the failure callback does not wait for that
                        // request.
                        FYCallBackActionManager.getInstance().setLoginFailInfo("");
                        String token = model.getToken();
                        HttpService.getInstance().userFreeze(token, "2", new HttpServiceListener() {
                            @Override
                            public void result(ServiceResponse serviceResponse) {

                            }
                        });
                    }
                });
                try {
                    popDialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
                } catch (Exception e) {
                    // No dialog, no answer: the login ends as a failure, as 退出 ends it.
                    FYCallBackActionManager.getInstance().setLoginFailInfo("");
                }
            }
        }).setMillisInFuture(800).start();

    }


    /**
     * 跳转用户中心
     */
    public static void doOpenUserCenter(final String msg) {
        Intent intent = new Intent(FYAPP.getInstance()
                .getApplication(), FYUserCenterActivity.class);
        // Only msg goes into the Intent, and no custom transition is applied.
        intent.putExtra("msg", msg);
        FYAPP.getInstance().getTopActivity().startActivity(intent);
    }


    public static boolean installQQ() {
        // Returns false without touching the Tencent SDK when the QQ app id is empty; otherwise it
        // creates a Tencent instance for that id and asks it whether QQ is installed.
        if (FYStringUtils.isEmpty(InitConfig.getInstance().getmQQAppId())) {
            return false;
        }
        Tencent mTencent = Tencent.createInstance(InitConfig.getInstance().getmQQAppId(), FYAPP.getInstance().getApplication());
        return mTencent.isQQInstalled(FYAPP.getInstance().getApplication());
    }

    public static boolean installWechat() {
        // Makes no configuration check; the answer comes straight from FYPlatform's WeChat API.
        return FYPlatform.getInstance().getWXApi().isWXAppInstalled();
    }

    public static boolean installDouyin() {
        // Returns false when the Douyin client key is empty; otherwise it asks a Douyin API
        // created from the top activity whether the app is installed.
        if (FYStringUtils.isEmpty(InitConfig.getInstance().getDouyinClientkey())) {
            return false;
        }
        DouYinOpenApi douyinOpenApi = DouYinOpenApiFactory.create(FYAPP.getInstance().getTopActivity());
        return douyinOpenApi.isAppInstalled();
    }

    /**
     * "mode" 第三方登录方式
     * "2"  微信登录
     * "3"  QQ登录
     * "5"  抖音登录
     */
    private static void report5004EventId(String type) {
        // Tracks a login_start point (event 5004) whose properties are a one-key JSON object, for
        // example type "3" gives {"mode":"3"}.
        FYPPointReportModel mode = new FYPPointReportModel();
        Map<String, String> props = new HashMap<>();
        props.put("mode", type);//登录方式
        String trackProperties = new JSONObject(props).toString();
        mode.setEventId("5004");
        mode.setEventName("login_start");
        mode.setProperties(trackProperties);
        FYPPointReport.getInstance().track(mode);
    }

}
