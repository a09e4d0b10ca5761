/*
 * Adapts a platform login SDK, a pay SDK and an anti-addiction module to the container protocol,
 * turning their callbacks into FYCombineResponse objects for the registered callback. setCallback
 * must run before doInit, because every listener doInit installs calls mCallback. doInit
 * configures both SDKs from combine extras and then installs the anti-addiction listener. A login
 * goes from platform login to anti-addiction loginCheck to loginCheckCallback, which reads the
 * stored platform login info and records the open and union ids. doPay stores the order ids that
 * the pay and pay-alert callbacks later echo back, and it pays with the ids from the last
 * successful login.
 */
package com.brivania.combine.third;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.brivania.antiaddiction.FYAntiAddiction;
import com.brivania.antiaddiction.listener.FYHealthListener;
import com.brivania.antiaddiction.model.FYANHealthResponse;
import com.brivania.antiaddiction.model.FYANUserInfo;
import com.brivania.combine.FYCombine;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.model.FYCombineInitInfo;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.model.FYCombineUserCenterInfo;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.platform.FYPlatform;
import com.brivania.platform.bean.FYPBindCallbackInfo;
import com.brivania.platform.bean.FYPInitCallbackInfo;
import com.brivania.platform.bean.FYPInitInfo;
import com.brivania.platform.bean.FYPLoginCallbackInfo;
import com.brivania.platform.bean.FYPLogoutCallbackInfo;
import com.brivania.platform.listener.FYPlatformListener;
import com.brivania.platform.pay.FYPay;
import com.brivania.platform.pay.bean.FYPAInitCallbackInfo;
import com.brivania.platform.pay.bean.FYPAInitInfo;
import com.brivania.platform.pay.bean.FYPAPayCallbakInfo;
import com.brivania.platform.pay.bean.FYPAPayInfo;
import com.brivania.platform.pay.listener.FYPAPayListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FYCombineContainer implements FYCombine.FYCombineContainerProtocol {
    /**
     * Receives every result from this container; it is null until setCallback, and the listeners
     * call it without checking.
     */
    private FYCombine.FYCombineContainerCallback mCallback;
    private FYCoreConfigManager mCoreConfig;
    private FYCombineConfigManager mCombineConfig;
    /**
     * Set true only by a passing anti-addiction login check, and cleared whenever the platform
     * reports a logout.
     */
    private boolean isLogin;//是否已登录

    /**
     * The last platform login result, stored before the anti-addiction check so that
     * loginCheckCallback can read its ids, token and birthday.
     */
    private FYPLoginCallbackInfo fypLoginCallbackInfo;
    /**
     * The server order id from the last doPay, echoed back in both the pay callback and the
     * pay-alert callback.
     */
    private String mOrderId;
    /**
     * Set by a passing login check and handed to the pay SDK in doPay; it stays null until then.
     */
    private String mOpenId;
    private String mUnionId;
    /**
     * The game's own order id, reported under both cp_order_id and game_order_id.
     */
    private String mCpOrderId;
    /**
     * Time in milliseconds of the last logout that isFastClick let through.
     */
    private long lastClickTime;


    public FYCombineContainer() {
        this.mCoreConfig = FYCoreConfigManager.getInstance();
        this.mCombineConfig = FYCombineConfigManager.getInstance();
    }

    @Override
    public void setCallback(FYCombine.FYCombineContainerCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public String getLoginSpecialParams() {
        // Only union_id is reported, taken from the last successful login.
        Map infoMap = new HashMap();
        infoMap.put("union_id", FYStringUtils.clearNull(mUnionId));
        JSONObject jsonObject = new JSONObject(infoMap);
        return FYJSONUtils.jsonObjectToJSON(jsonObject);
    }

    @Override
    public void doInit(FYCombineInitInfo initInfo) {
        //渠道参数
        String appId = mCombineConfig.getCombineExtra("app_id");
        // The first key extra wins, and app_key is read only when it is empty; the same resolved
        // key goes to both the login and pay SDKs.
        String appKey = mCombineConfig.getCombineExtra("app_safe_key");
        if (FYStringUtils.isEmpty(appKey)) {
            appKey = mCombineConfig.getCombineExtra("app_key");
        }
        String weixinAppId = mCombineConfig.getCombineExtra("weixin_app_id");
        String qqAppId = mCombineConfig.getCombineExtra("qq_app_id");
        String channelId = mCombineConfig.getCombineExtra("channel_id");
        String shanyanAppId = mCombineConfig.getCombineExtra("shanyan_app_id");
        String loginStyle = mCombineConfig.getCombineExtra("login_style");
        String themeColor = mCombineConfig.getCombineExtra("theme_color");
        String taptapClientID = mCombineConfig.getCombineExtra("taptap_client_id");
        String displayLogo = mCombineConfig.getCombineExtra("display_logo");
        String taptapClientToken = mCombineConfig.getCombineExtra("taptap_client_token");
        String taptapServerUrl = mCombineConfig.getCombineExtra("taptap_server_url");

        // Company id comes from core config rather than from the combine extras.
        String companyId = mCoreConfig.FY_GAME_COMPANYID;

        //登录
        FYPInitInfo platformInitInfo = new FYPInitInfo();
        platformInitInfo.setShanyanAppId(shanyanAppId);
        platformInitInfo.setWeixinAppId(weixinAppId);
        platformInitInfo.setOrientation(FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION);
        platformInitInfo.setQqAppId(qqAppId);
        platformInitInfo.setChannelId(channelId);
        platformInitInfo.setAppId(appId);
        platformInitInfo.setAppKey(appKey);
        platformInitInfo.setCompanyId(companyId);
        platformInitInfo.setLoginStyle(loginStyle);
        platformInitInfo.setThemeColor(themeColor);

        //taptap平台相关，传进去就行
        platformInitInfo.setTaptapClientID(taptapClientID);
        platformInitInfo.setClientToken(taptapClientToken);// taptapClientToken
        platformInitInfo.setClientServerUrl(taptapServerUrl);// taptapServerUrl
        platformInitInfo.setDisplayLogo(displayLogo);// LOGO

        FYPlatform.getInstance().doInit(platformInitInfo, new FYPlatformListener() {
            @Override
            public void fypInitCallback(FYPInitCallbackInfo fypInitCallbackInfo) {
                // The platform's init status and message reach the game unchanged (0 is success).
                FYCombineResponse combineResponse = new FYCombineResponse();
                combineResponse.setStatus(fypInitCallbackInfo.getStatus());
                combineResponse.setMessage(fypInitCallbackInfo.getMessage());
                mCallback.initCallback(combineResponse);
            }

            @Override
            public void fypLoginCallback(FYPLoginCallbackInfo fypLoginCallbackInfo) {

                FYCombineResponse loginResponse = new FYCombineResponse();

                // Stored for every status before branching, so the later login check always reads
                // the latest attempt.
                FYCombineContainer.this.fypLoginCallbackInfo = fypLoginCallbackInfo;

                // On success the game is not told yet; it hears only once anti-addiction answers
                // in loginCheckCallback. Any status other than the three handled here sends no
                // login callback at all.
                if (fypLoginCallbackInfo.getStatus() == 0) {
                    FYANUserInfo anUserInfo = new FYANUserInfo();
                    anUserInfo.setUnionId(fypLoginCallbackInfo.getUnionId());
                    anUserInfo.setOpenId(fypLoginCallbackInfo.getOpenId());
                    FYAntiAddiction.getInstance().loginCheck(anUserInfo, false);
                } else if (fypLoginCallbackInfo.getStatus() == 310202) {
                    // The platform's code is remapped to the combine-level code the game receives,
                    // with a fixed cancel message.
                    loginResponse.setStatus(10002);
                    loginResponse.setMessage("登录取消");
                    mCallback.loginCallback(loginResponse);
                } else if (fypLoginCallbackInfo.getStatus() == 310201) {
                    loginResponse.setStatus(10001);
                    loginResponse.setMessage(FYStringUtils.clearNull("" + fypLoginCallbackInfo.getMessage()));
                    mCallback.loginCallback(loginResponse);
                }
            }

            @Override
            public void fypLogoutCallback(FYPLogoutCallbackInfo fypLogoutCallbackInfo) {
                // Cleared before the fast-click check, so even a suppressed repeat leaves the flag
                // false.
                isLogin = false;
                // A logout report within 1200 ms of the last one let through is dropped, with no
                // offline call and no callback.
                if (isFastClick()) {
                    //快速点击
                } else {
                    FYAntiAddiction.getInstance().offline();

                    FYCombineResponse combineResponse = new FYCombineResponse();
                    combineResponse.setStatus(0);
                    mCallback.logoutCallback(combineResponse);
                }
            }

            @Override
            public void fypBindCallback(FYPBindCallbackInfo fypBindCallbackInfo) {
                // Any non-zero platform status becomes 14001, and the platform's message is
                // appended to the failure text.
                if (fypBindCallbackInfo.getStatus() == 0) {
                    FYCombineResponse combineResponse = new FYCombineResponse();
                    combineResponse.setStatus(0);
                    combineResponse.setMessage("绑定成功");
                    mCallback.bindCallback(combineResponse);
                } else {
                    FYCombineResponse combineResponse = new FYCombineResponse();
                    combineResponse.setStatus(14001);
                    combineResponse.setMessage("绑定失败" + FYStringUtils.clearNull(fypBindCallbackInfo.getMessage()));
                    mCallback.bindCallback(combineResponse);
                }
            }
        });

        //支付
        FYPAInitInfo payInitInfo = new FYPAInitInfo();
        payInitInfo.setAppId(appId);
        payInitInfo.setChannelId(channelId);
        payInitInfo.setOrientation(mCoreConfig.FY_GAME_ORIENTATION);
        payInitInfo.setAppKey(appKey);
        payInitInfo.setWxAppId(weixinAppId);
        payInitInfo.setCompanyId(companyId);

        // The pay SDK's init callback is ignored, so pay init never reaches the game.
        FYPay.getInstance().doInit(payInitInfo, new FYPAPayListener() {
            @Override
            public void fypaInitCallback(FYPAInitCallbackInfo fypaInitCallbackInfo) {

            }

            @Override
            public void fypaPayCallback(FYPAPayCallbakInfo fypaPayCallbakInfo) {
                FYCombineResponse combineResponse = new FYCombineResponse();
                // 320102 maps to 11003 with a cancel message, and every other non-zero status
                // becomes -1 with the platform message prefixed.
                if (fypaPayCallbakInfo.getStatus() == 0) {
                    combineResponse.setStatus(0);
                } else if (fypaPayCallbakInfo.getStatus() == 320102) {
                    combineResponse.setStatus(11003);
                    combineResponse.setMessage("[fypay]支付取消");
                } else {
                    combineResponse.setStatus(-1);
                    combineResponse.setMessage("[fypay]" + FYStringUtils.clearNull(fypaPayCallbakInfo.getMessage()));
                }

                // Echoes the ids saved by the last doPay so the game can match the result to its
                // order.
                combineResponse.setDataValue("order_id", mOrderId);
                combineResponse.setDataValue("cp_order_id", mCpOrderId);
                combineResponse.setDataValue("game_order_id", mCpOrderId);
                mCallback.payCallback(combineResponse);
            }
        });

        //health
        setAntiListener();
    }


    private void setAntiListener() {
        FYAntiAddiction.getInstance().initConfig(new FYHealthListener() {
            @Override
            public void loginCheckCallback(FYANHealthResponse fyanHealthResponse) {
                // Relies on fypLoginCallbackInfo already being set; fypLoginCallback stores it
                // before it calls loginCheck.
                if (fyanHealthResponse.getStatus() == 0) {
                    isLogin = true;
                    FYCombineResponse combineResponse = new FYCombineResponse();
                    combineResponse.setStatus(0);
                    combineResponse.setMessage("登录成功");
                    mUnionId = fypLoginCallbackInfo.getUnionId();
                    // user_id carries the platform open id, and identity_age is always empty.
                    combineResponse.setDataValue("user_id", fypLoginCallbackInfo.getOpenId());
                    combineResponse.setDataValue("token", fypLoginCallbackInfo.getToken());
                    combineResponse.setDataValue("identity_birthday", FYStringUtils.clearNull(fypLoginCallbackInfo.getBirthday()));
                    combineResponse.setDataValue("identity_age", "");

                    mOpenId = fypLoginCallbackInfo.getOpenId();
                    mUnionId = fypLoginCallbackInfo.getUnionId();

                    mCallback.loginCallback(combineResponse);
                } else {
                    // A failed check clears the cached platform user so the next login starts
                    // over, and the game gets status -1.
                    FYPlatform.getInstance().cleanUserCache();
                    FYCombineResponse combineResponse = new FYCombineResponse();
                    combineResponse.setStatus(-1);
                    combineResponse.setMessage("登录失败");
                    mCallback.loginCallback(combineResponse);
                }

            }

            @Override
            public void onlineCheckCallback(FYANHealthResponse fyanHealthResponse) {
                // Only status 10002 acts: it clears the user cache and reports a logout with
                // status 0. All other online-check results are ignored.
                if (fyanHealthResponse.getStatus() == 10002) {
                    FYPlatform.getInstance().cleanUserCache();
                    FYCombineResponse combineResponse = new FYCombineResponse();
                    combineResponse.setStatus(0);
                    mCallback.logoutCallback(combineResponse);
                }
            }

            @Override
            public void showPayAlertCallback(FYANHealthResponse fyanHealthResponse) {
                // A pay alert always reports a failed payment with the ids from the last doPay.
                // doPay triggers it for 9001 and 9002 instead of paying.
                FYCombineResponse combineResponse = new FYCombineResponse();
                combineResponse.setDataValue("order_id", mOrderId);
                combineResponse.setDataValue("cp_order_id", mCpOrderId);
                combineResponse.setDataValue("game_order_id", mCpOrderId);
                combineResponse.setMessage("支付失败");
                combineResponse.setStatus(-1);
                mCallback.payCallback(combineResponse);
            }
        });
    }

    private boolean isFastClick() {
        // For example, with lastClickTime at 10,000 a call at 10,500 gives 500 and counts as fast,
        // and lastClickTime stays 10,000. A call at 11,300 then gives 1,300, counts as not fast,
        // and becomes the new lastClickTime.
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        // An interval of zero or less, from the same millisecond or a clock moved back, counts as
        // not fast. Only calls that pass update lastClickTime, so the window is measured from the
        // last call let through.
        if (0 < interval && interval < 1200) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public FYCombineResponse handleLoginResponse(FYCombineResponse loginResponse) {
        return null;
    }

    @Override
    public void doLogin() {
        FYPlatform.getInstance().login();
    }

    @Override
    public void checkLoginCallback(FYCombineResponse loginResponse) {

    }

    @Override
    public void doLogout() {
        FYPlatform.getInstance().logout();
    }

    @Override
    public void doSwitchAccount() {
        // The switch runs 200 ms later on a Handler bound to the calling thread's Looper, so this
        // must be called from a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FYPlatform.getInstance().switchAccount();
            }
        }, 200);
    }

    @Override
    public void doPay(FYCombinePayInfo payInfo, FYCombineResponse orderInfo) {
        // Saved before branching so that both the pay callback and the pay alert can report them;
        // order_id is cast to String.
        mOrderId = (String) orderInfo.getDataValue("order_id");
        mCpOrderId = payInfo.getGameOrderId();

        FYLog.d("orderInfo:" + orderInfo.toJSON());
        int status = orderInfo.getStatus();
        // These two codes, which parseCreateOrderResponse passes through unmapped, go to the
        // anti-addiction alert; its callback then reports failure to the game.
        if (status == 9001 || status == 9002) {
            FYAntiAddiction.getInstance().showPayAlert(orderInfo.getMessage(), status);
        } else {
            // notify_url was copied from the create-order reply by parseCreateOrderResponse and
            // becomes the pay SDK's app callback URL.
            String notifyURL = (String) orderInfo.getDataValue("notify_url");

            FYPAPayInfo paInfo = new FYPAPayInfo();
            paInfo.setAmount(payInfo.getPayAmount());
            paInfo.setAppCallbackUrl(notifyURL);
            paInfo.setAppOrderId(mOrderId);
            paInfo.setGoodsId(payInfo.getGoodsId());
            paInfo.setGoodsName(payInfo.getGoodsName());
            // Quantity is always "1", so the pay amount stands for the whole order.
            paInfo.setGoodsNum("1");
            // Open and union ids come from the last passing login check, so a pay made before any
            // login sends null for both.
            paInfo.setOpenId(mOpenId);
            paInfo.setUnionId(mUnionId);
            FYPay.getInstance().pay(paInfo);
        }
    }

    @Override
    public void doExtend(String methodName, Map optionMap) {

    }

    @Override
    public String getPaySpecialParams(FYCombinePayInfo payInfo) {
        return "";
    }

    @Override
    public void doCollectInfo(Map infoMap) {

    }

    @Override
    public void doUserCenter(FYCombineUserCenterInfo userCenterInfo) {
        FYPlatform.getInstance().showUserCenter();
    }

    @Override
    public void doExitGame() {
        // Always answers exit with status -1, without any platform call.
        FYCombineResponse combineResponse = new FYCombineResponse();
        combineResponse.setStatus(-1);
        mCallback.exitGameCallback(combineResponse);
    }

    @Override
    public void queryLocalProducts(List<String> localProductIds) {
        // Local product queries always answer -1 without looking up the given ids.
        FYCombineResponse combineResponse = new FYCombineResponse();
        combineResponse.setStatus(-1);
        mCallback.queryLocalProductsCallback(combineResponse);
    }

    @Override
    public void doSetting(boolean isSupport) {

    }

    @Override
    public void setDev(boolean isDev) {

    }

    @Override
    public void setDevURLMap(Map devURLMap) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {
        // Only start and stop are forwarded to the platform; the other lifecycle hooks do nothing.
        FYPlatform.getInstance().onStart();
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onStop() {
        FYPlatform.getInstance().onStop();
    }

    @Override
    public void onResumed() {

    }

    @Override
    public void doPause() {

    }

    @Override
    public void onPaused() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void doApplicationOnCreate() {
        // Application-level init passes a single combine extra in a fresh FYPInitInfo, separate
        // from the one doInit builds later.
        String  douyinClientkey = mCombineConfig.getCombineExtra("douyin_client_key");
        FYPInitInfo initInfo =  new FYPInitInfo();
        initInfo.setDouyinClientkey(douyinClientkey);
        FYPlatform.getInstance().doInitApplication(initInfo);
    }

    @Override
    public void doApplicationAttachBaseContext(Context base) {

    }

}
