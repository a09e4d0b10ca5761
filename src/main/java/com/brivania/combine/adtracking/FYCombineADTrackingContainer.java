/*
 * Forwards game lifecycle, account, role and payment events to two ad attribution reporters. One
 * is built on AppLog and GameReportHelper and is enabled when the combine extra ad_tracking_app_id
 * is non-empty; the other is built on GBCommonSDK and its IDataLinkService and is enabled when a
 * config.json asset exists. doApplicationOnCreate and onCreate hand the application and the top
 * activity to GBCommonSDK, doInit starts both reporters, and the do* methods then route each event
 * to whichever reporter handles it. doLogin keeps its map so that later role events can reuse its
 * open_id, and every step also logs an event with id 10009 through LogService.
 */
package com.brivania.combine.adtracking;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.hume.readapk.HumeSDK;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.datalink.api.DataLinkReportService;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;
import com.brivania.combine.FYCombine;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.service.LogService;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FYCombineADTrackingContainer implements FYCombine.FYCombineADTrackingProtocol {
    /**
     * Fixed at construction by whether config.json exists in the assets, and checked before every
     * GBCommonSDK call in this class.
     */
    private boolean mDouyinConfig;
    /**
     * Read once from the combine extras. An empty value makes each juliang* method log and return
     * without reporting.
     */
    private String mJuliangAppId;
    /**
     * The last map passed to doLogin, held by reference. It stays null until the first login, and
     * until then role reports send an empty openId.
     */
    private Map mLoginParams;

    /**
     * Needs FYAPP's Application to be set already, because isAssetFileExists calls getAssets on it
     * without a null check.
     */
    public FYCombineADTrackingContainer() {
        this.mDouyinConfig = isAssetFileExists("config.json");
        this.mJuliangAppId = FYCombineConfigManager.getInstance().getCombineExtra("ad_tracking_app_id");
    }

    @Override
    public void doApplicationOnCreate() {
        LogService.init().eventId("10009").desc("第三方广告上报业务-doApplicationOnCreate").report();
        // Checks run in order: a missing Application is reported before a missing config file, and
        // GBCommonSDK.onCreate runs only when both checks pass.
        if (FYAPP.getInstance().getApplication() == null) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-doApplicationOnCreate-Application为空").report();
        } else if (!this.mDouyinConfig) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-doApplicationOnCreate-没有配置文件不触发").report();
        } else {
            GBCommonSDK.onCreate(FYAPP.getInstance().getApplication());
        }
    }

    @Override
    public void doApplicationAttachBaseContext(Context context) {
    }

    @Override
    public void onCreate() {
        LogService.init().eventId("10009").desc("第三方广告上报业务-onCreate").report();
        // Registers the current top activity as the game activity. Like doApplicationOnCreate, it
        // only logs when the activity is absent or config.json is missing.
        if (FYAPP.getInstance().getTopActivity() == null) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-onCreate-TopActivity为空").report();
        } else if (!this.mDouyinConfig) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-onCreate-没有配置文件不触发").report();
        } else {
            GBCommonSDK.setGameActivity(FYAPP.getInstance().getTopActivity());
        }
    }

    /**
     * Apart from onCreate, the activity callbacks from here through onRequestPermissionsResult do
     * nothing.
     */
    @Override
    public void onRestart() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResumed() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void doInit() {
        // Logs both switches, with clearNull applied to the app id, before initialising.
        // juliangInit runs before douyinInit, and each returns early on its own when its switch is
        // off.
        LogService.init().eventId("10009").desc("第三方广告上报业务-doInit").addExtra("DouyinConfig", String.valueOf(this.mDouyinConfig)).addExtra("JuliangAppId", FYStringUtils.clearNull(this.mJuliangAppId)).report();
        juliangInit();
        douyinInit();
    }

    @Override
    public void doLogin(Map map) {
        FYLog.d("FYCombineADTrackingContainer>>doLogin>>map:" + new JSONObject(map).toString());
        LogService.init().eventId("10009").desc("第三方广告上报业务-doLogin").addExtra("params", new JSONObject(map).toString()).report();
        // Saved for douyinPlayerRegist and douyinPlayerLogin, which read open_id from it. A later
        // doLogin replaces it.
        this.mLoginParams = map;
        douyinLogin(map);
    }

    @Override
    public void doRegist(Map map) {
        FYLog.d("FYCombineADTrackingContainer>>doRegist>>map:" + new JSONObject(map).toString());
        LogService.init().eventId("10009").desc("第三方广告上报业务-doRegist").addExtra("params", new JSONObject(map).toString()).report();
        // Account registration goes only to the config.json reporter. The AppLog-side registration
        // is sent from doADTrackingReport on CREATE instead.
        douyinRegist(map);
    }

    @Override
    public void doPay(Map map) {
        FYLog.d("FYCombineADTrackingContainer>>doPay>>map:" + new JSONObject(map).toString());
        LogService.init().eventId("10009").desc("第三方广告上报业务-doPay").addExtra("params", new JSONObject(map).toString()).report();
        // Both reporters receive the same map. juliangPay reads goods_id, goods_name and
        // pay_amount, and douyinPay also reads open_id, player_id and order_id.
        juliangPay(map);
        douyinPay(map);
    }

    @Override
    public void doADTrackingReport(String event, Map map) {
        LogService.init().eventId("10009").desc("第三方广告上报业务-调用doADTrackingReport").addExtra("event", event).addExtra("params", FYJSONUtils.mapToJSON(map)).report();
        // START returns before any report. CREATE reports role registration to both reporters, and
        // ENTER reports role login to the config.json reporter only. PAY, like any other event
        // name, reports nothing.
        if (!FYStringUtils.isEmpty(event)) {
            if ("START".equals(event)) {
                return;
            }
            if ("CREATE".equals(event)) {
                juliangPlayerRegist();
                douyinPlayerRegist(map);
            } else if ("ENTER".equals(event)) {
                douyinPlayerLogin(map);
            } else if ("PAY".equals(event)) {
            }
        }
    }

    @Override
    public String getADTrackingData() {
        LogService.init().eventId("10009").desc("第三方广告上报业务-调用getADTrackingData").report();
        // Either value may be null. Each null is replaced by an empty string so that both JSON
        // keys are always present.
        String channel = HumeSDK.getChannel(FYAPP.getInstance().getTopActivity());
        String version = HumeSDK.getVersion();
        if (channel == null) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-获取广告追踪数据-channel为null").report();
            channel = "";
        }
        if (version == null) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-获取广告追踪数据-version为null").report();
            version = "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", channel);
            jsonObject.put("version", version);
        } catch (JSONException e) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-获取广告追踪数据-转json报错").addExtra("error", e.toString()).report();
            e.printStackTrace();
        }
        // With both values null, the result is {"channel":"","version":""}.
        String result = jsonObject.toString();
        LogService.init().eventId("10009").desc("第三方广告上报业务-获取广告追踪数据-返回结果").addExtra("result", result).report();
        return result;
    }

    private void juliangInit() {
        if (FYStringUtils.isEmpty(this.mJuliangAppId)) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-巨量初始化-巨量广告appid为空不触发").report();
            return;
        }
        // The channel id passed to InitConfig is a fixed literal, not read from configuration.
        String channelId = "toutiao";
        InitConfig initConfig = new InitConfig(this.mJuliangAppId, channelId);
        initConfig.setUriConfig(0);
        initConfig.setImeiEnable(false);
        initConfig.setAutoTrackEnabled(true);
        initConfig.setEnablePlay(true);
        String debug = FYCoreConfigManager.getInstance().getDebug();
        // String.valueOf turns a null debug setting into "null", so logging is enabled only when
        // the setting is exactly "1".
        if (String.valueOf(debug).equals("1")) {
            initConfig.setLogEnable(true);
        } else {
            initConfig.setLogEnable(false);
        }
        AppLog.setEncryptAndCompress(true);
        LogService.init().eventId("10009").desc("第三方广告上报业务-巨量初始化").addExtra("channelId", channelId).addExtra("JuliangAppId", this.mJuliangAppId).addExtra("method", debug).report();
        // BDConvert is initialised with the AppLog singleton before AppLog.init receives the
        // config. Both take the top activity as their context.
        BDConvert.getInstance().init(FYAPP.getInstance().getTopActivity(), AppLog.getInstance());
        AppLog.init(FYAPP.getInstance().getTopActivity(), initConfig);
    }

    private void juliangPlayerRegist() {
        if (FYStringUtils.isEmpty(this.mJuliangAppId)) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-巨量角色注册-巨量广告appid为空不触发").report();
            return;
        }
        // The channel template code serves as the registration type here and as the payment type
        // in juliangPay.
        String channelTemplateCode = FYCombine.getInstance().getChannelTemplateCode();
        LogService.init().eventId("10009").desc("第三方广告上报业务-巨量角色注册").addExtra("registerType", channelTemplateCode).report();
        GameReportHelper.onEventRegister(channelTemplateCode, true);
    }

    private void juliangPay(Map map) {
        if (FYStringUtils.isEmpty(this.mJuliangAppId)) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-巨量支付-巨量广告appid为空不触发").report();
            return;
        }
        String channelTemplateCode = FYCombine.getInstance().getChannelTemplateCode();
        String goodsType = "gift";
        String goodsId = String.valueOf(map.get("goods_id"));
        String goodsName = String.valueOf(map.get("goods_name"));
        String payAmount = String.valueOf(map.get("pay_amount"));
        // Integer division truncates, so pay_amount "650" gives 6 and "99" gives 0. A missing key
        // becomes the string "null", fails parsing and leaves 0, as does any value beyond int
        // range.
        int goodsPrice = 0;
        try {
            // pay_amount is in cents
            goodsPrice = Integer.parseInt(payAmount) / 100;
        } catch (Exception e) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-巨量支付-金额转换报错").addExtra("payAmount", payAmount).report();
        }
        LogService.init().eventId("10009").desc("第三方广告上报业务-巨量支付").addExtra("payType", channelTemplateCode).addExtra("goodsPrice", "" + goodsPrice).addExtra("goodsType", goodsType).addExtra("goodsId", goodsId).addExtra("goodsName", goodsName).addExtra("payAmount", payAmount).report();
        // Reported as one item in the ¥ currency, with success set to true and the truncated
        // whole-unit price.
        GameReportHelper.onEventPurchase(goodsType, goodsName, goodsId, 1, channelTemplateCode, "¥", true, goodsPrice);
    }

    private void douyinInit() {
        if (!this.mDouyinConfig) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-抖音初始化-没有配置文件不触发").report();
            return;
        }
        LogService.init().eventId("10009").desc("第三方广告上报业务-抖音初始化").report();
        // The callback only logs the outcome. The activation check below does not depend on it.
        GBCommonSDK.init(FYAPP.getInstance().getTopActivity(), new InitCallback() {
            @Override
            public void onSuccess() {
                LogService.init().eventId("10009").desc("第三方广告上报业务-抖音初始化成功").report();
            }

            @Override
            public void onFailed(int code, String msg) {
                LogService.init().eventId("10009").desc("第三方广告上报业务-抖音初始化失败").addExtra("code", "" + code).addExtra("msg", msg).report();
            }
        }, new com.bytedance.ttgame.tob.common.host.api.config.InitConfig.Builder().packageChannel("official").build());
        // The activation event is reported only once per install
        String flag = "DOUYIN_GAME_ACTIVE";
        // The flag is set whatever onGameActive returned, so a failed activation report is not
        // repeated on later inits.
        FYStorageUtils storageUtils = new FYStorageUtils();
        boolean isActive = storageUtils.getBool(flag);
        if (!isActive) {
            boolean onGameActive = DataLinkReportService.getInstance().onGameActive();
            LogService.init().eventId("10009").desc("第三方广告上报业务-抖音激活事件上报").addExtra("result", "" + onGameActive).report();
            storageUtils.setBool(flag, true);
        }
    }

    private void douyinRegist(Map map) {
        if (!this.mDouyinConfig) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-抖音账号注册上报-没有配置文件不触发").report();
            return;
        }
        // A missing open_id becomes the string "null" and is still sent.
        String openId = String.valueOf(map.get("open_id"));
        boolean onAccountRegister = GBCommonSDK.getService(IDataLinkService.class).onAccountRegister(openId);
        LogService.init().eventId("10009").desc("第三方广告上报业务-抖音账号注册上报").addExtra("openId", openId).addExtra("result", "" + onAccountRegister).report();
    }

    private void douyinPlayerRegist(Map map) {
        if (!this.mDouyinConfig) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-抖音角色注册上报-没有配置文件不触发").report();
            return;
        }
        // openId stays empty when no login has been seen. The report is still sent, and the gap is
        // only logged.
        String openId = "";
        Map loginParams = this.mLoginParams;
        if (loginParams != null) {
            openId = String.valueOf(loginParams.get("open_id"));
        } else {
            LogService.init().eventId("10009").desc("第三方广告上报业务-抖音角色注册上报-mLoginParams为空").report();
        }
        if (FYStringUtils.isEmpty(openId)) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-抖音角色注册上报-openId为空").report();
        }
        // Role events read the camelCase key playerId, whereas douyinPay reads player_id.
        String playerId = String.valueOf(map.get("playerId"));
        boolean onRoleRegister = GBCommonSDK.getService(IDataLinkService.class).onRoleRegister(openId, playerId);
        LogService.init().eventId("10009").desc("第三方广告上报业务-抖音角色注册上报").addExtra("openId", openId).addExtra("playerId", playerId).addExtra("result", "" + onRoleRegister).report();
    }

    private void douyinLogin(Map map) {
        if (!this.mDouyinConfig) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-抖音账号登录上报-没有配置文件不触发").report();
            return;
        }
        String openId = String.valueOf(map.get("open_id"));
        boolean onAccountLogin = GBCommonSDK.getService(IDataLinkService.class).onAccountLogin(openId, 0L);
        LogService.init().eventId("10009").desc("第三方广告上报业务-抖音账号登录上报").addExtra("openId", openId).addExtra("result", "" + onAccountLogin).report();
    }

    private void douyinPlayerLogin(Map map) {
        if (!this.mDouyinConfig) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-抖音角色登录上报-没有配置文件不触发").report();
            return;
        }
        String openId = "";
        // Uses the same open_id lookup as douyinPlayerRegist: the value is empty before any
        // doLogin, yet the login report is still sent.
        Map loginParams = this.mLoginParams;
        if (loginParams != null) {
            openId = String.valueOf(loginParams.get("open_id"));
        } else {
            LogService.init().eventId("10009").desc("第三方广告上报业务-抖音角色登录上报-mLoginParams为空").report();
        }
        if (FYStringUtils.isEmpty(openId)) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-抖音角色登录上报-openId为空").report();
        }
        String playerId = String.valueOf(map.get("playerId"));
        boolean onRoleLogin = GBCommonSDK.getService(IDataLinkService.class).onRoleLogin(openId, playerId, 0L);
        LogService.init().eventId("10009").desc("第三方广告上报业务-抖音角色登录上报").addExtra("openId", openId).addExtra("playerId", playerId).addExtra("result", "" + onRoleLogin).report();
    }

    private void douyinPay(Map map) {
        if (!this.mDouyinConfig) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-抖音支付上报-没有配置文件不触发").report();
            return;
        }
        String openId = String.valueOf(map.get("open_id"));
        String playerId = String.valueOf(map.get("player_id"));
        String orderId = String.valueOf(map.get("order_id"));
        String payAmount = String.valueOf(map.get("pay_amount"));
        // Unlike juliangPay, the amount is passed on unconverted; a missing or non-numeric one is sent as 0.
        long totalAmount = 0;
        try {
            totalAmount = Long.parseLong(payAmount);
        } catch (Exception e) {
            LogService.init().eventId("10009").desc("第三方广告上报业务-抖音支付上报-金额转换报错").addExtra("payAmount", payAmount).report();
        }
        String goodsId = String.valueOf(map.get("goods_id"));
        String goodsName = String.valueOf(map.get("goods_name"));
        // The last onPay argument is always an empty string.
        boolean onPay = GBCommonSDK.getService(IDataLinkService.class).onPay(openId, playerId, orderId, totalAmount, goodsId, goodsName, "");
        LogService.init().eventId("10009").desc("第三方广告上报业务-抖音支付上报").addExtra("openId", openId).addExtra("playerId", playerId).addExtra("orderId", orderId).addExtra("totalAmount", String.valueOf(totalAmount)).addExtra("goodsId", goodsId).addExtra("goodsName", goodsName).addExtra("result", "" + onPay).report();
    }

    private static boolean isAssetFileExists(String filePath) {
        AssetManager assets = FYAPP.getInstance().getApplication().getAssets();
        // Opening the asset is the existence test. On success the stream is closed and true is
        // returned, and any IOException, such as a missing file, returns false.
        try {
            InputStream inputStream = assets.open(filePath);
            if (inputStream != null) {
                inputStream.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
