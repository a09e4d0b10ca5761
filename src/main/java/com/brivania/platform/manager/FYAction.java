/*
 * Implements the platform entry points a game calls: init, login, account switch, logout, user
 * center and Douyin setup. doInit stores the init info and listener, starts ShanYan, the server
 * config request and TapTap, and registers the listener with FYPListenerManager. The server config
 * result is written to FYStatusManager and FYModelManager, and login() and the other flows read it
 * from there. login() chooses its path from the init status, the logout flag and any stored token.
 * Failing those, it uses the server's default login type and enable flags, and opens screens
 * through NavigaterUtil. logout() reports through FYCallBackActionManager, and none of these
 * methods returns a login result.
 */
package com.brivania.platform.manager;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.DouYinOpenConfig;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.widget.FYImageViewPoPDialog;
import com.brivania.core.widget.FYSmallPoPDialog;
import com.brivania.platform.api.IFYAction;
import com.brivania.platform.bean.FYPInitCallbackInfo;
import com.brivania.platform.bean.FYPInitInfo;
import com.brivania.platform.businiss.init.InitListener;
import com.brivania.platform.businiss.init.InitServiceController;
import com.brivania.platform.businiss.login.taptaplogin.TapTapController;
import com.brivania.platform.businiss.report.FYPPointReport;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.constant.LoginActionConstant;
import com.brivania.platform.listener.FYPlatformListener;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.model.FYPPointReportModel;
import com.brivania.platform.model.InitModel;
import com.brivania.platform.model.LoginModel;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.service.FYLocalDataService;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.track.FYPTrackInfo;
import com.brivania.platform.util.FYPDrawableUtil;
import com.brivania.platform.util.GsonUtil;
import com.brivania.platform.util.NavigaterUtil;
import com.brivania.platform.widget.FYToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 平台功能调用类
 */
public class FYAction implements IFYAction {

    /**
     * Init info from doInit, kept so login() can hand it to the retry dialog when init has failed.
     */
    private FYPInitInfo initInf;

    /**
     * Page type of the last ShanYan login request, set by shanYanLogin().
     */
    private String type = "";

    /**
     * Time in ms of the last accepted switchAccount() call; it starts at 0, so the first call is
     * always accepted.
     */
    private long lastClickTime;

    /**
     * Game listener from doInit, passed to the init-failure dialog; the init callbacks use the
     * parameter captured by initService instead.
     */
    private FYPlatformListener listener;

    public FYAction() {

    }

    /**
     * Must run before login(): it fills the fields that login() passes to showInitDialog, and the
     * init result it triggers sets the status and InitModel that login() reads.
     */
    @Override
    public void doInit(FYPInitInfo initInfo, final FYPlatformListener listener) {
        LogService.init().eventId("40003").desc("初始化业务-开始初始化").report();
        this.initInf = initInfo;
        this.listener = listener;
        initShanYanAction(initInfo);
        initService(initInf, listener);
        initTapTapLogin(initInf.getTaptapClientID(),initInf.getClientToken(),initInf.getClientServerUrl());
        // The listener is registered last; FYCallBackActionManager looks it up here for every
        // login, bind and logout callback.
        FYPListenerManager.getInstance().setListener(listener);
    }

    @Override
    public void initActivityOnCreate() {

    }

    @Override
    public void login() {
        FYStatusManager.getInstance().isInitShanYanStatus();
        boolean isExist = FYLocalDataService.getInstance().isExistAutoLoginUser();//判断本地有没有token
        boolean isLogout = FYStatusManager.getInstance().isIslogout();//判断用户之前是否有退出操作
        // A failed init takes priority over every other case: the dialog's retry re-runs init and
        // then login(), while its close re-runs init only.
        if (!FYStatusManager.getInstance().isIniStatus()) {//没有初始化成功
            LogService.init().eventId("40004").desc("登录业务-开始登录初始化失败弹窗").chain("login").report();
            showInitDialog(initInf, listener);
        } else if (isLogout) {//退出后，又进入调起登录界面
            LogService.init().eventId("40004").desc("登录业务-之前账号有退出，调用切换账号").chain("login").report();
            // The logout flag is set by logout() and cleanUserCache() and cleared after a
            // successful login, so a user who logged out gets the account switch flow instead of
            // silent token login.
            switchAccount();
        } else if (isExist) {//存在token 登录
            LogService.init().eventId("40004").desc("登录业务-存在toke,token登录").chain("login").report();
            NavigaterUtil.doAutoLogin();
        } else {//埋点统计后台找出有哪些第三方可用
            // Reached only when the init status is true; both trackers and the routing below read
            // the stored InitModel.
            qqTrack();
            wxTrack();

            InitModel initModel = FYModelManager.getInstance().getOnInitModel();

            int enable_mobile_login_android = initModel.getEnable_mobile_login_android();
            int enable_qq_login = initModel.getEnable_qq_login();
            int enable_sms_login = initModel.getEnable_sms_login();
            int enable_wechat_login = initModel.getEnable_wechat_login();
            int enable_taptap_login = initModel.getEnable_taptap_login();
            int enable_douyin_login = initModel.getEnable_douyin_login();
            int default_login_type = initModel.getDefault_login_type();
            int enable_show_wechat_login = initModel.getEnable_show_wechat_login();
            int enable_show_qq_login = initModel.getEnable_show_qq_login();
            int enable_show_douyin_login = initModel.getEnable_show_douyin_login();

            // Type 2 routes toward WeChat. If the mobile, QQ, SMS, TapTap and Douyin flags add up
            // to 0, it falls back to mobileLogin(). Otherwise WeChat must be installed or
            // enable_show_wechat_login non-zero, and enable_wechat_login must be non-zero.
            // Example: other flags 0,0,1,0,0 with WeChat installed and enable_wechat_login 1 opens
            // the quick page; with enable_wechat_login 0 the same case goes to mobileLogin().
            if (default_login_type == 2) {
                //包含2
                if (enable_mobile_login_android + enable_qq_login + enable_sms_login + enable_taptap_login + enable_douyin_login == 0) {
                    mobileLogin();
                } else {
                    //是否安装微信
                    if (NavigaterUtil.installWechat() || enable_show_wechat_login != 0) {
                        if (enable_wechat_login != 0) {
                            // Every channel opens the same quick login entry with firstPage; the
                            // chosen channel itself is not passed.
                            NavigaterUtil.doQuickOpenLogin("", LoginActionConstant.firstPage);
                        } else {
                            mobileLogin();
                        }
                    } else {
                        mobileLogin();
                    }
                }
            } else if (default_login_type == 3) {
                // Type 3 (QQ) checks the install/show condition before the other-channel sum, the
                // reverse order of types 2 and 5; any failed condition ends in mobileLogin().
                if (NavigaterUtil.installQQ() || enable_show_qq_login != 0) {
                    if (enable_mobile_login_android + enable_wechat_login + enable_sms_login + enable_taptap_login + enable_douyin_login == 0) {
                        mobileLogin();
                    } else {
                        if (enable_qq_login != 0) {
                            NavigaterUtil.doQuickOpenLogin("", LoginActionConstant.firstPage);
                        } else {
                            mobileLogin();
                        }
                    }
                } else {
                    mobileLogin();
                }
            } else if (default_login_type == 4) {
                // Type 4 (TapTap) has no install or show check; only the sum of the other flags
                // and enable_taptap_login decide.
                if (enable_mobile_login_android + enable_wechat_login + enable_sms_login + enable_qq_login + enable_douyin_login == 0) {
                    mobileLogin();
                } else {
                    if (enable_taptap_login != 0) {
                        NavigaterUtil.doQuickOpenLogin("",LoginActionConstant.firstPage);
                    } else {
                        mobileLogin();
                    }
                }
            } else if (default_login_type == 5) {
                // Type 5 (Douyin) follows the same shape as type 2, using the Douyin install check
                // and Douyin flags.
                if (enable_mobile_login_android + enable_wechat_login + enable_sms_login + enable_qq_login + enable_taptap_login == 0) {
                    mobileLogin();
                } else {
                    if (NavigaterUtil.installDouyin() || enable_show_douyin_login != 0) {
                        if (enable_douyin_login != 0) {
                            NavigaterUtil.doQuickOpenLogin("",LoginActionConstant.firstPage);
                        } else {
                            mobileLogin();
                        }
                    } else {
                        mobileLogin();
                    }
                }
            }else {
                // Any other default_login_type, for example 0 or 1, goes straight to
                // mobileLogin().
                mobileLogin();
            }
        }
    }

    @Override
    public void pay() {

    }

    @Override
    public void bindAccount() {

    }

    @Override
    public void switchAccount() {
        // Calls within 1500 ms of the last accepted call are dropped. With a stored login type and
        // an auto-login user, the switch-account screen opens; otherwise the first-page login
        // choice is shown via switchHistoryAccount.
        if (!isFastClick()) {
            boolean isExist = FYLocalDataService.getInstance().isExistAutoLoginUser();
            if (!FYStringUtils.isEmpty(FYLocalDataService.getInstance().getLoginType()) && isExist) {
                NavigaterUtil.doOpenSWLogin("");
            } else {
                switchHistoryAccount(LoginActionConstant.firstPage);
            }
        }
    }

    @Override
    public void switchHistoryAccount(String type) {
        boolean isIniShanYan = FYStatusManager.getInstance().isInitShanYanStatus();
        InitModel initModel = FYModelManager.getInstance().getOnInitModel();
        int enable_mobile_login_android = initModel.getEnable_mobile_login_android();
        // ShanYan is used only when it is ready and enable_mobile_login_android is exactly 1; type
        // is passed on to whichever screen opens.
        if (isIniShanYan && enable_mobile_login_android == 1) {
            shanYanLogin(type);
        } else {
            NavigaterUtil.doOpenLogin("", type);
        }
    }

    @Override
    public void realName() {

    }

    @Override
    public void logout() {
        // Logout is tracked before the token check, so event 5022 is sent even when nobody is
        // logged in.
        report5022EventId();
        LoginModel loginModel = FYModelManager.getInstance().getLoginModel();
        if (!FYStringUtils.isEmpty(loginModel.getToken())) {
            String token = loginModel.getToken();
            // The server logout is sent only when a token exists, and its response is ignored; the
            // local state below is cleared without waiting for it.
            HttpService.getInstance().logout(token, new HttpServiceListener() {

                @Override
                public void result(ServiceResponse response) {

                }
            });
        }
        // Setting the logout flag makes the next login() call go to switchAccount() instead of
        // token auto-login.
        FYStatusManager.getInstance().setIslogout(true);
        FYModelManager.getInstance().clearLogin();
        // Fires the logout callback with status 0 every time, whether or not a token was present.
        FYCallBackActionManager.getInstance().setLogout();
    }

    @Override
    public void showUserCenter() {
        LoginModel model = FYModelManager.getInstance().getLoginModel();
        // The user center opens only when the current LoginModel has a non-empty token; otherwise
        // only a toast is shown.
        if (FYStringUtils.isEmpty(model.getToken())) {
            FYToast.show("打开用户中心前请先登录");
        } else {
            NavigaterUtil.doOpenUserCenter("");
        }
    }

    @Override
    public void doInitApplication(FYPInitInfo initInfo) {
        // The Douyin client key is stored in InitConfig, and the Douyin SDK is initialized with
        // the same key.
        InitConfig.getInstance().setDouyinClientkey(initInfo.getDouyinClientkey());
        DouYinOpenApiFactory.init(new DouYinOpenConfig(initInfo.getDouyinClientkey()));
    }

    @Override
    public void cleanUserCache() {
        // Clears the same local login state as logout(), but makes no server call, sends no
        // tracking event and fires no logout callback.
        FYStatusManager.getInstance().setIslogout(true);
        FYModelManager.getInstance().clearLogin();
    }

    @Override
    public boolean isBindAccount() {
        return true;
    }

    @Override
    public boolean isRealName() {
        return true;
    }

    private void initShanYanAction(FYPInitInfo initInfo) {
        // Only hands the ShanYan app id to FYPShanYanManager; later flows check readiness through
        // FYStatusManager.isInitShanYanStatus().
        String mShanYanAppId = initInfo.getShanyanAppId();
        FYPShanYanManager.getInstance().initShanYanManager(mShanYanAppId);
    }

    private void shanYanLogin(String type) {
        // Keeps the page type in the type field and opens the ShanYan login screen with it.
        this.type = type;
        NavigaterUtil.doShanYanLogin("", type);
    }

    /**
     * 手机号登录
     */
    private void mobileLogin() {
        boolean isiniShanYan = FYStatusManager.getInstance().isInitShanYanStatus();
        InitModel initModel = FYModelManager.getInstance().getOnInitModel();
        int enable_mobile_login_android = initModel.getEnable_mobile_login_android();
        // ShanYan needs both readiness and enable_mobile_login_android == 1. Otherwise the regular
        // login screen opens. The page_type reported is "1" for ShanYan, "0" when SMS login is 1
        // and "3" in every other case.
        if (isiniShanYan && enable_mobile_login_android == 1) {
            LogService.init().eventId("40004").desc("登录业务-闪验登录").chain("login").report();
            shanYanLogin(LoginActionConstant.firstPage);
            report5001EventId("1");//闪验登录
        } else {
            int enable_sms_login = initModel.getEnable_sms_login();//是否开启验证码登录
            NavigaterUtil.doOpenLogin("", LoginActionConstant.firstPage);
            if (enable_sms_login == 1) {
                report5001EventId("0");//验证码登录
            } else {
                report5001EventId("3");//本机号登录
            }
        }
    }

    private void initService(final FYPInitInfo initInfo, final FYPlatformListener listener) {
        // Reports the server config result to the game's listener. On error, the init status is
        // set to false and fypInitCallback gets status -1 with the error text. On success, the
        // status is set to true, the InitModel is stored and the callback gets status 0.
        InitServiceController controller = new InitServiceController(new InitListener() {
            @Override
            public void OnInitError(String data) {
                FYStatusManager.getInstance().setIniStatus(false);

                FYPInitCallbackInfo entity = new FYPInitCallbackInfo();
                entity.setStatus(-1);
                entity.setMessage(data);

                listener.fypInitCallback(entity);
                LogService.init().desc("回调-初始化回调").eventId("40002").addJsonExtra("callbackInfo", entity.getParams()).report();
            }

            @Override
            public void onInitSuccess(InitModel data) {
                FYStatusManager.getInstance().setIniStatus(true);
                // The model and status are stored before the callback, so a game that calls
                // login() inside fypInitCallback already passes the init check.
                FYModelManager.getInstance().setOnInitModel(data);

                FYPInitCallbackInfo entity = new FYPInitCallbackInfo();
                entity.setStatus(0);
                entity.setMessage("初始化成功");
                listener.fypInitCallback(entity);

                new GsonUtil().getGson().toJson(data, InitModel.class);
                LogService.init().desc("回调-初始化回调").eventId("40002").addJsonExtra("callbackInfo", entity.getParams()).report();
            }

            @Override
            public void onInitExtend(String data) {

            }
        });
        controller.initConfig(initInfo);
    }


    /**
     * Re-runs init after the failure dialog is closed. It only updates the init status and
     * InitModel; it calls no listener and starts no login, so the next login() call uses the new
     * result.
     */
    private void init2LoginService(final FYPInitInfo initInfo, final FYPlatformListener listener) {
        InitServiceController controller = new InitServiceController(new InitListener() {
            @Override
            public void OnInitError(String data) {
                FYStatusManager.getInstance().setIniStatus(false);
            }

            @Override
            public void onInitSuccess(InitModel data) {
                FYStatusManager.getInstance().setIniStatus(true);
                FYModelManager.getInstance().setOnInitModel(data);
                new GsonUtil().getGson().toJson(data, InitModel.class);
                FYPTrackInfo trackInfo = new FYPTrackInfo();
                trackInfo.setId("40004");
                trackInfo.setDesc("init_result");
                trackInfo.setLevel("1");
            }

            @Override
            public void onInitExtend(String data) {

            }
        });
        controller.initConfig(initInfo);
    }

    /**
     * Re-runs init after the dialog's retry button. Success calls login() again, which now passes
     * the init check; failure reopens the dialog after 500 ms, so retrying can repeat until init
     * succeeds or the user closes the dialog.
     */
    private void initLoginService(final FYPInitInfo initInfo, final FYPlatformListener listener) {
        InitServiceController controller = new InitServiceController(new InitListener() {

            @Override
            public void OnInitError(String data) {
                FYStatusManager.getInstance().setIniStatus(false);

                // new Handler() binds to the looper of the thread running this callback; the
                // Android Handler constructor throws if that thread has none.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInitDialog(initInfo, listener);
                    }
                }, 500);
            }

            @Override
            public void onInitSuccess(InitModel data) {
                FYStatusManager.getInstance().setIniStatus(true);
                FYModelManager.getInstance().setOnInitModel(data);
                new GsonUtil().getGson().toJson(data, InitModel.class);
                FYPTrackInfo trackInfo = new FYPTrackInfo();
                trackInfo.setId("40004");
                trackInfo.setDesc("init_result");
                trackInfo.setLevel("1");
                login();
            }

            @Override
            public void onInitExtend(String data) {

            }
        });
        controller.initConfig(initInfo);
    }

    private void showInitDialog(final FYPInitInfo initInfo, final FYPlatformListener listener) {
        // Nothing is shown when initInfo or listener is null, for example when login() runs before
        // doInit().
        if (initInfo == null) {
            return;
        }
        if (listener == null) {
            return;
        }

        InitConfig config = InitConfig.getInstance();

        // The confirm button background uses the configured theme color; Color.parseColor throws
        // IllegalArgumentException if that string is not a valid color.
        Drawable drawable = FYPDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor(config.getThemeColor()));

        FYImageViewPoPDialog dialog = new FYImageViewPoPDialog();
        dialog.setTitleHide(true);
        dialog.setIsmCancelHide(false);
        dialog.setContentStr("加载失败，请重试");
        dialog.setContentColor("#ff333333");
        dialog.setContentSize(14);
        dialog.setmSureStr("重试");
        dialog.setmSureSize(14);
        dialog.setIsmCancelHide(false);
        dialog.setmCancelStr("关闭");
        dialog.setmSureBg(drawable);
        dialog.setmSureColor(config.getThemeColor());
        // Retry leads to initLoginService (init, then login); close leads to init2LoginService
        // (init only).
        dialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String tag) {
                initLoginService(initInfo, listener);
            }

            @Override
            public void onCancelClicked(String tag) {
                //关闭: 重新初始化，但不调起登录
                init2LoginService(initInfo, listener);
            }

        });

        // Any exception while showing, for example a null top activity, is swallowed, so login()
        // ends with no dialog and no callback.
        try {
            dialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
        } catch (Exception e) {
        }
    }

    /**
     * 退出
     */
    private void report5022EventId() {
        // Tracks event 5022 "exit" with empty properties.
        FYPPointReportModel model = new FYPPointReportModel();
        model.setEventId("5022");
        model.setEventName("exit");
        model.setProperties("");
        FYPPointReport.getInstance().track(model);
    }

    private void report5001EventId(String type) {
        // Wraps the page type in a one-key JSON object, so type "1" is sent as {"page_type":"1"}
        // under event 5001 "login_active".
        FYPPointReportModel model = new FYPPointReportModel();
        Map<String, Object> map = new HashMap<>();
        map.put("page_type", type);
        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toString();

        model.setEventId("5001");
        model.setEventName("login_active");
        model.setProperties(json);
        FYPPointReport.getInstance().track(model);
    }

    private void initTapTapLogin(String taptapClientID,String clientToken,String clientServerUrl) {
        // A new TapTapController is created for each call and not kept; doInit is the only caller
        // here.
        TapTapController tapTapController = new TapTapController();
        tapTapController.initAction(taptapClientID,clientToken,clientServerUrl);
    }

    /**
     * qq可用情况
     */
    private void qqTrack() {
        // Reports under event 40015 whether QQ is installed, whether a QQ app id is set and
        // whether the server QQ flag is on; only a flag of exactly 1 is reported as on.
        boolean isInstallQQ = NavigaterUtil.installQQ();
        InitConfig initConfig = InitConfig.getInstance();
        String qqAppId = initConfig.getmQQAppId();
        InitModel initModel = FYModelManager.getInstance().getOnInitModel();
        String qqLoginEnable = String.valueOf(initModel.getEnable_qq_login());

        String isinstall = isInstallQQ ? "安装QQ" : "没有安装QQ";
        String qqid = FYStringUtils.isEmpty(qqAppId) ? "没有设置QQAPPID" : "设置QQAPPID";
        String openQQ = "1".equals(qqLoginEnable) ? "后台开启QQ登录" : "后台关闭QQ登录";
        LogService.init().eventId("40015").desc("第三方可用情况-QQ").addExtra("install", isinstall).
                addExtra("qqId", qqid).addExtra("openQQ", openQQ).report();
    }

    /**
     * 微信可用情况
     */
    private void wxTrack() {
        // The same report as qqTrack, made for WeChat from the WeChat app id and
        // enable_wechat_login.
        boolean isWxInstall = NavigaterUtil.installWechat();
        InitConfig initConfig = InitConfig.getInstance();
        String wxAppId = initConfig.getmWeixinAppId();
        InitModel initModel = FYModelManager.getInstance().getOnInitModel();
        String wxLoginEnable = String.valueOf(initModel.getEnable_wechat_login());

        String isinstallwx = isWxInstall ? "安装微信" : "没有安装微信";
        String wxid = FYStringUtils.isEmpty(wxAppId) ? "没有设置微信APPID" : "设置微信APPID";
        String openWX = "1".equals(wxLoginEnable) ? "后台开启微信登录" : "后台关闭微信登录";
        LogService.init().eventId("40015").desc("第三方可用情况-微信").addExtra("install", isinstallwx).
                addExtra("wxId", wxid).addExtra("openWx", openWX).report();
    }

    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        // A call is rejected only when 0 < elapsed < 1500 ms, and rejected calls leave
        // lastClickTime unchanged. Example: accepted at 10000, rejected at 11000 (1000 ms),
        // accepted at 11600 (1600 ms). If the clock goes back, elapsed is ≤ 0 and the call is
        // accepted.
        if ((currentTime - lastClickTime > 0) && (currentTime - lastClickTime < 1500)) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

}
