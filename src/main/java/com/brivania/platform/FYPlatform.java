/*
 * Serves as the platform module's single entry point: a singleton implementing IFYAction that logs
 * several calls through LogService under event id 40001 and then delegates them to an internal
 * FYAction. doInit logs and returns without calling the callback when either argument is null,
 * otherwise forwards both. It also builds the IWXAPI instance on first request from the top
 * activity and a configured app id, and records foreground or background state in FYPLifecycle
 * from onStart and onStop.
 */
package com.brivania.platform;

import android.app.Activity;

import com.brivania.core.base.FYAPP;
import com.brivania.platform.api.IFYAction;
import com.brivania.platform.bean.FYPInitInfo;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.listener.FYPlatformListener;
import com.brivania.platform.manager.FYAction;
import com.brivania.platform.manager.FYPLifecycle;
import com.brivania.platform.service.LogService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class FYPlatform implements IFYAction {
    public static final String FYPlatformVersion = "3.4.16";

    public static final String INTERNAL_VERSION = "10450";
    public static final String DATA_VESION = "1";
    public static final String MODULE_NAME = "account";
    private static FYPlatform instance;

    @Override
    public void initActivityOnCreate() {

    }

    private FYPlatform() {

    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static FYPlatform getInstance() {
        if (instance == null) {
            instance = new FYPlatform();
        }
        return instance;
    }

    private IWXAPI mWxapi; // 微信API
    private Tencent mTencent; // QQ API

    @Override
    public void doInit(final FYPInitInfo initInf, FYPlatformListener callBack) {
        // Both null checks return before delegation, so the caller's callback never receives an
        // init result in these cases.
        if (initInf == null) {
            LogService.init().eventId("40001").desc("调用-doInit").addExtra("message", "初始化失败,initInf为空").report();
            return;
        }

        if (callBack == null) {
            LogService.init().eventId("40001").desc("调用-doInit").addExtra("message", "初始化失败,initInf为空").report();
            return;
        }
        // The init parameters are logged as JSON before the call reaches FYAction.
        LogService.init().eventId("40001").desc("调用-doInit").addJsonExtra("params", initInf.getParams()).report();
        mAction.doInit(initInf, callBack);
    }

    /**
     * Part I:插件API
     */
    private IFYAction mAction = new FYAction();

    @Override
    public void login() {
        // login, switchAccount, logout and showUserCenter all tag their log with the same "login"
        // chain; bindAccount logs without a chain.
        LogService.init().eventId("40001").desc("调用-login").chain("login").report();
        mAction.login();
    }

    @Override
    public void bindAccount() {
        LogService.init().eventId("40001").desc("调用-bindAccount").report();
        mAction.bindAccount();
    }

    @Override
    public void switchAccount() {
        LogService.init().eventId("40001").desc("调用-switchAccount").chain("login").report();
        mAction.switchAccount();
    }

    @Override
    public void switchHistoryAccount(String saveId) {
        // Delegates without logging, as do doInitApplication and cleanUserCache.
        mAction.switchHistoryAccount(saveId);
    }

    @Override
    public void logout() {
        LogService.init().eventId("40001").desc("调用-logout").chain("login").report();
        mAction.logout();
    }

    @Override
    public void pay() {

    }

    @Override
    public void realName() {

    }

    @Override
    public void showUserCenter() {
        LogService.init().eventId("40001").desc("调用-showUserCenter").chain("login").report();
        mAction.showUserCenter();
    }

    @Override
    public void doInitApplication(FYPInitInfo initInfo) {

        mAction.doInitApplication(initInfo);
    }

    @Override
    public void cleanUserCache() {
        mAction.cleanUserCache();
    }

    @Override
    public boolean isBindAccount() {
        // Returns true without consulting FYAction; isRealName below does the same.
        return true;
    }

    @Override
    public boolean isRealName() {
        return true;
    }

    /**
     * Part II:插件其他API
     */
    public IWXAPI getWXApi() {
        // Built once, from whichever activity is on top at the first call; later calls reuse it
        // even after the top activity changes.
        if (mWxapi == null) {
            mWxapi = WXAPIFactory.createWXAPI(FYAPP.getInstance().getTopActivity(),
                    InitConfig.getInstance().getmWeixinAppId(), false);
        }

        return mWxapi;
    }

    public String version() {
        return FYPlatformVersion;
    }

    public void onStop() {
        // The host must forward its activity onStop and onStart here for the background flag to
        // stay current.
        FYPLifecycle.getInstance().setIsBackground(true);
    }

    public void onStart() {
        FYPLifecycle.getInstance().setIsBackground(false);
    }

    public Activity getActivity() {
        return FYAPP.getInstance().getTopActivity();
    }

}
