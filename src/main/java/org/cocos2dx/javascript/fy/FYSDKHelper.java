/*
 * Connects the game to the combined account and payment SDK (FYCombine) and to the ad mediation
 * SDK (FYADMediation) through a singleton that is created lazily. Lifecycle events passed to the
 * fy_ methods go to both SDKs, and key events go to the debugger. initSDK registers the callbacks
 * that store login data in AppModel's userModel and turn login, logout and reward results into JS
 * calls through JavaCallJSHelper. login, pay and reward requests report their outcome only through
 * those callbacks, so they depend on initSDK having run. userCenter reads back the userModel
 * fields that loginCallback filled.
 */
package org.cocos2dx.javascript.fy;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;

import com.brivania.admediation.FYADMediation;
import com.brivania.admediation.bean.FYAMInfo;
import com.brivania.admediation.bean.FYAMInitInfo;
import com.brivania.admediation.bean.FYAMResponse;
import com.brivania.combine.FYCombine;
import com.brivania.combine.model.FYCombineInitInfo;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.model.FYCombineUserCenterInfo;
import com.brivania.debuger.FYDebugger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.JavaCallJSHelper;
import org.cocos2dx.javascript.fy.model.AppModel;
import org.cocos2dx.javascript.fy.utils.JSONUtils;

public class FYSDKHelper {

    private static String TAG = "FY = ";

    /**
     * Created on the first getInstance call and then reused; nothing in this class resets it, and
     * creation takes no lock.
     */
    private static FYSDKHelper mInstance;

    /**
     * Holds the parsed map from the latest payWithFY call; each call replaces it.
     */
    private Map<String, String> mPayParams;

    public static FYSDKHelper getInstance() {
        if (mInstance == null) {
            mInstance = new FYSDKHelper();
        }
        return mInstance;
    }

    public void exitGame(){
        FYCombine.getInstance().doExitGame();
    }

    /**
     * Each lifecycle forwarder calls the combined SDK first and then the ad SDK, with the same
     * arguments unchanged.
     */
    public void fy_onActivityResult(int requestCode, int resultCode, Intent data) {
        FYCombine.getInstance().onActivityResult(requestCode, resultCode, data);
        FYADMediation.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void fy_onCreate() {
        FYCombine.getInstance().onCreate();
        FYADMediation.getInstance().onCreate();
    }

    public void fy_onDestroy() {
        FYCombine.getInstance().onDestroy();
        FYADMediation.getInstance().onDestroy();
    }

    /**
     * Only the debugger receives key events. The method returns nothing, so it gives the caller no
     * sign of whether the event was consumed.
     */
    public void fy_onKeyDown(int keyCode, KeyEvent event) {
        FYDebugger.getInstance().onKeyDown(keyCode, event);
    }

    public void fy_onNewIntent(Intent intent) {
        FYCombine.getInstance().onNewIntent(intent);
        FYADMediation.getInstance().onNewIntent(intent);
    }

    public void fy_onPause() {
        FYCombine.getInstance().onPaused();
        FYADMediation.getInstance().onPaused();
    }

    public void fy_onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        FYCombine.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        FYADMediation.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void fy_onRestart() {
        FYCombine.getInstance().onRestart();
        FYADMediation.getInstance().onRestart();
    }

    public void fy_onResume() {
        FYCombine.getInstance().onResumed();
        FYADMediation.getInstance().onResumed();
    }

    public void fy_onStart() {
        FYCombine.getInstance().onStart();
        FYADMediation.getInstance().onStart();
    }

    public void fy_onStop() {
        FYCombine.getInstance().onStop();
        FYADMediation.getInstance().onStop();
    }

    /**
     * Registers one callback object for the combined SDK and an anonymous callback for the ad SDK,
     * then starts both; results for every later request arrive through these objects.
     */
    public void initSDK(){

        //合服需要的初始化参数
        FYCombine.FYCombineCallback callback = new FYCombine.FYCombineCallback() {
            // Left empty, so JS gets no notice when the combined SDK finishes initialising; only
            // the ad SDK's init result reaches JS.
            @Override
            public void initCallback(FYCombineResponse response) {
            }

            @Override
            public void loginCallback(FYCombineResponse response) {
                // userModel is filled before loginCallback fires, so a JS reaction such as opening
                // the user center finds the data in place. Only openId goes to JS; a failure other
                // than 10002 goes as "status,message". Each cast throws ClassCastException if the
                // SDK puts a non-String value under that key.
                if (response.getStatus() == 0) {
                    String openId = (String) response.getDataValue("open_id");
                    String token = (String) response.getDataValue("token");
                    String userId = (String) response.getDataValue("user_id");
                    String unionId = (String) response.getDataValue("union_id");
                    String channelId = (String) response.getDataValue("channel_id");
                    //实名认证数据
                    String identityBirthday = (String) response.getDataValue("identity_birthday");
                    String identityAge = (String) response.getDataValue("identity_age");
                    String paymentCode = (String) response.getDataValue("payment_code");
                    String passportCode = (String) response.getDataValue("passport_code");
                    AppModel.getInstance().userModel.openId = openId;
                    AppModel.getInstance().userModel.token = token;
                    // The SDK's user_id is stored as both playerId and userId; playerId is the
                    // value userCenter later sends back to the SDK.
                    AppModel.getInstance().userModel.playerId = userId;
                    AppModel.getInstance().userModel.userId = userId;
                    AppModel.getInstance().userModel.unionId = unionId;
                    AppModel.getInstance().userModel.channelId = channelId;
                    AppModel.getInstance().userModel.identityBirthday = identityBirthday;
                    AppModel.getInstance().userModel.identityAge = identityAge;
                    AppModel.getInstance().userModel.paymentCode = paymentCode;
                    AppModel.getInstance().userModel.passportCode = passportCode;
                    // JS gets the bare openId on success, so a failure string is the one that
                    // contains a comma, e.g. "10001,login failed".
                    JavaCallJSHelper.loginCallback(openId);
                    Log.i(TAG, "openId = " + openId);
                } else if (response.getStatus() == 10002) {

                } else {
                    JavaCallJSHelper.loginCallback(response.getStatus() + "," + response.getMessage());
                }
            }

            @Override
            public void pausePageCallback(FYCombineResponse response) {

            }

            @Override
            public void realNameCallback(FYCombineResponse response) {
                if (response.getStatus() == 0) {
                    String identityBirthday = (String) response.getDataValue("identity_birthday");
                    String identityAge = (String) response.getDataValue("identity_age");
                } else if (response.getStatus() == 13001) {
                    String totalTime = (String) response.getDataValue("total_time");
                    String remainTime = (String) response.getDataValue("remain_time");
                } else if (response.getStatus() == 13002) {

                } else {
                    response.getMessage();
                }
            }

            @Override
            public void logoutCallback(FYCombineResponse response) {
                // Only status 0 reaches JS, as an empty string; a failed logout makes no JS call
                // and leaves userModel unchanged.
                if (response.getStatus() == 0) {
                    JavaCallJSHelper.logoutCallback("");
                } else {

                }
            }

            @Override
            public void payCallback(FYCombineResponse response) {
                String orderId = (String) response.getDataValue("order_id");
                String gameOrderId = (String) response.getDataValue("game_order_id");
                // Statuses 0, 11003 and 11005 share one branch. Neither branch calls
                // JavaCallJSHelper.payCallback, so JS receives no pay result from here.
                if (response.getStatus() == 0 || response.getStatus() == 11003 || response.getStatus() == 11005) {

                } else {
                    response.getStatus();
                    response.getMessage();
                }
            }

            @Override
            public void queryLocalProductsCallback(FYCombineResponse response) {
                if (response.getStatus() == 0) {
                    // The cast is unchecked, and a missing local_product_infos would make
                    // productInfos null before size() is called.
                    List<HashMap<String, Object>> productInfos = (List<HashMap<String, Object>>) response.getDataValue("local_product_infos");
                    for (int i = 0; i < productInfos.size(); i++) {
                        HashMap<String, Object> map = productInfos.get(i);
                        String productId = String.valueOf(map.get("product_id"));
                        String title = String.valueOf(map.get("title"));
                        String description = String.valueOf(map.get("desc"));
                        String price = String.valueOf(map.get("price"));
                        String formatPrice = String.valueOf(map.get("format_price"));
                        String currencyCode = String.valueOf(map.get("currency_code"));
                    }
                } else {
                    response.getMessage();
                }
            }

            @Override
            public void bindCallback(FYCombineResponse response) {
                if (response.getStatus() == 0) {

                } else {

                }
            }

            @Override
            public void exitGameCallback(FYCombineResponse response) {
                if (response.getStatus() == 0) {

                } else {

                }
            }
        };


        /** 初始化合服SDK */
        FYCombineInitInfo initInfo = new FYCombineInitInfo();
        // Both SDKs get the same fixed game version. The combined SDK is started before the ad
        // SDK, but neither call waits for the other's callback.
        initInfo.setGameVersion("1.0.0");
        FYCombine.getInstance().doInit(initInfo, callback);

        //广告需要的初始化参数

        FYAMInitInfo adInitInfo = new FYAMInitInfo();
        adInitInfo.setGameVersion("1.0.0");
        // The ad callbacks turn SDK statuses into the digit codes 1 to 9, sent as the first field
        // of rewardCallBack, so JS switches on a small code rather than on SDK numbers.
        FYADMediation.getInstance().doInit(adInitInfo, new FYADMediation.FYAMCallback() {
            @Override
            public void fyamInitCallback(FYAMResponse response) {
                // Status 210101 sends "1," with an empty message, and 210102 sends "2," followed
                // by the SDK message. Any other init status sends nothing.
                if (210101 == response.getStatus()) {
                    JavaCallJSHelper.rewardCallBack("1", "");
                    // Starts loading this placement once the config is in, so a later
                    // isRewardLoad for it can show without loading first.
                    getInstance().loadReward("cjhymxdVideoAd");
                } else if (210102 == response.getStatus()) {
                    JavaCallJSHelper.rewardCallBack("2", response.getMessage());
                }

            }

            @Override
            public void fyamBannerCallback(FYAMResponse response) {
            }

            @Override
            public void fyamInterstitialCallback(FYAMResponse response) {
            }


            @Override
            public void fyamRewardCallback(FYAMResponse response) {
                // Codes 4 and 6 carry the SDK message, code 9 carries the placement id, and the
                // rest carry an empty second field. Statuses not listed here produce no JS call.
                if (210207 == response.getStatus()) {
                    JavaCallJSHelper.rewardCallBack("3","");
                } else if (210206 == response.getStatus()) {
                    JavaCallJSHelper.rewardCallBack("4", response.getMessage());
                } else if (210205 == response.getStatus()) {
                    JavaCallJSHelper.rewardCallBack("5", "");
                } else if (210202 == response.getStatus()) {
                    JavaCallJSHelper.rewardCallBack("6", response.getMessage());
                } else if (210203 == response.getStatus()) {
                    JavaCallJSHelper.rewardCallBack("7", "");
                } else if (210204 == response.getStatus()) {
                    JavaCallJSHelper.rewardCallBack("8", "");
                } else if (210201 == response.getStatus()) {
                    // String.valueOf turns a missing placement_id into the text "null" instead of
                    // throwing, so JS would then receive "9,null".
                    String placementId=String.valueOf(response.getDataValue("placement_id"));
                    JavaCallJSHelper.rewardCallBack("9", placementId);
                } else {

                }
            }
        });
    }

    /** 登陆 */
    public void login() {
        FYCombine.getInstance().doLogin();
    }

    /** 注销 */
    public void logout() {
        FYCombine.getInstance().doLogout();
    }

    public void switchAccount() {
        FYCombine.getInstance().doSwitchAccount();
    }

    public void reLogin() {
        // new Handler() binds to the calling thread's Looper and throws if that thread has none,
        // so reLogin must be called from a thread that has a Looper, such as the UI thread. The
        // login runs about 300 ms later on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FYSDKHelper.getInstance().login();
            }
        }, 300L);
    }

    /**
     * param is a JSON object whose keys match the pay info setters one to one, e.g.
     * {"goodsId":"g1","payAmount":"6","gameOrderId":"o1"}. A key missing from the parsed map
     * passes null to its setter.
     */
    public void payWithFY(final String param) {
        Log.i(TAG, "payWithFY  param = " + param);
        FYCombinePayInfo info = new FYCombinePayInfo();
        mPayParams = JSONUtils.jsonToMap(param);
        info.setPlayerId(mPayParams.get("playerId"));
        info.setPlayerName(mPayParams.get("playerName"));
        info.setPlayerLevel(mPayParams.get("playerLevel"));
        info.setServerId(mPayParams.get("serverId"));
        info.setVipLevel(mPayParams.get("vipLevel"));
        info.setGoodsId(mPayParams.get("goodsId"));
        info.setGoodsName(mPayParams.get("goodsName"));
        info.setPayAmount(mPayParams.get("payAmount"));
        info.setGameOrderId(mPayParams.get("gameOrderId"));
        info.setNotifyExt(mPayParams.get("notifyExt"));
        // The signature type is always md5. doPay returns nothing here, and the outcome arrives
        // later in the payCallback registered by initSDK.
        info.setPaySignType("md5");
        FYCombine.getInstance().doPay(info);
    }

    /**
     * Shows the ad if the SDK reports it as loaded, otherwise only loads it. After a load, the
     * caller has to call again to show the ad; this call does not show it.
     */
    public void isRewardLoad(String placementId) {
        FYAMInfo info = new FYAMInfo();
        info.setPlacementId(placementId);
        //判断激励广告是否加载成功，已加载则展示，否则加载
        if ("1".equals(FYADMediation.getInstance().isRewardLoad(info))) {
            FYADMediation.getInstance().showReward(info);
        } else {
            FYADMediation.getInstance().loadReward(info);
        }
    }

    public void loadReward(String placementId) {
        //加载激励广告
        FYAMInfo info = new FYAMInfo();
        info.setPlacementId(placementId);
        FYADMediation.getInstance().loadReward(info);
    }

    /**
     * Shows without checking whether the ad is loaded; the result comes back through
     * fyamRewardCallback as one of the digit codes.
     */
    public void showReward( String placementId) {
        FYAMInfo info = new FYAMInfo();
        info.setPlacementId(placementId);
        //展示激励广告
        FYADMediation.getInstance().showReward(info);
    }

    public void userCenter(){
        FYCombineUserCenterInfo info = new FYCombineUserCenterInfo();
        // playerId is set by loginCallback, so it is only filled after a successful login.
        // playerName and serverId are never assigned in this class, so they hold whatever other
        // code has stored in userModel.
        info.setPlayerId(AppModel.getInstance().userModel.playerId);
        info.setPlayerName(AppModel.getInstance().userModel.playerName);
        info.setServerId(AppModel.getInstance().userModel.serverId);
        FYCombine.getInstance().doUserCenter(info);
    }
}
