/*
 * Builds the signed request parameters for the payment web service and talks to it. baseParam
 * assembles the device, app and signing fields that every request shares. getPayIndexUrl adds the
 * order details and returns a GET URL for the payment page. getAlipayServer adds an order id,
 * sends the request through the one shared FYVolley client, and logs timing before handing the
 * reply to the caller. Both read the init and pay info singletons, so those must be filled first.
 * Both sign the map only after every other field is in it.
 */
package com.brivania.platform.pay.http;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYURLUtils;
import com.android.volley.Request;
import com.brivania.core.volley.FYVolley;
import com.brivania.platform.pay.FYPay;
import com.brivania.platform.pay.bean.FYPAInitInfoUtil;
import com.brivania.platform.pay.bean.FYPAPayInfoUtil;
import com.brivania.platform.pay.service.LogService;
import com.brivania.platform.pay.urlManager.FYPayUrlManager;
import com.brivania.platform.pay.util.FYPAIsInstallWeChatOrAliPay;

import java.util.HashMap;
import java.util.Map;

public class FYPayHttpUtil {
    /**
     * Created lazily on the first getInstance call; every caller then shares this object and its
     * client.
     */
    private static FYPayHttpUtil instance;

    /**
     * Holds the last device id sent; every baseParam call overwrites it.
     */
    private String deviceId = "";

    private FYVolley volley;

    /**
     * The client starts in POST mode; getAlipayServer switches it to GET before sending.
     */
    private FYPayHttpUtil() {
        volley = new FYVolley(Request.Method.POST);
    }

    public static FYPayHttpUtil getInstance() {
        if(instance == null){
            instance = new FYPayHttpUtil();
        }
        return instance;
    }

    public String getPayIndexUrl(){
        Map param = baseParam();
        String amount = FYPAPayInfoUtil.getInstance().getPayInfo().getAmount();
        String goodsId = FYPAPayInfoUtil.getInstance().getPayInfo().getGoodsId();
        String goodsName = FYPAPayInfoUtil.getInstance().getPayInfo().getGoodsName();
        String appOrderId = FYPAPayInfoUtil.getInstance().getPayInfo().getAppOrderId();
        String appCallbackUrl = FYPAPayInfoUtil.getInstance().getPayInfo().getAppCallbackUrl();
        String appCallbackExt = FYPAPayInfoUtil.getInstance().getPayInfo().getAppCallbackExt();
        // Both install checks take the current top activity, so an activity must be in front when
        // this runs.
        String isAliPay = FYPAIsInstallWeChatOrAliPay.checkAliPayInstalled(FYAPP.getInstance().getTopActivity());
        String isWXPay = FYPAIsInstallWeChatOrAliPay.checkWxInstalled(FYAPP.getInstance().getTopActivity());
        String appKey = FYPAInitInfoUtil.getInstance().getInitInfo().getAppKey();

        param.put("enable_alipay", FYStringUtils.clearNull(isAliPay));
        param.put("enable_wxpay", FYStringUtils.clearNull(isWXPay));
        param.put("pay_amount", FYStringUtils.clearNull(amount));
        param.put("goods_id", FYStringUtils.clearNull(goodsId));
        param.put("goods_name", FYStringUtils.clearNull(goodsName));
        // Quantity is fixed at one whatever the order holds.
        param.put("goods_num", "1");
        param.put("app_order_id", FYStringUtils.clearNull(appOrderId));
        param.put("app_callback_uri", FYStringUtils.clearNull(appCallbackUrl));
        param.put("app_callback_ext", FYStringUtils.clearNull(appCallbackExt));


        // The signature covers every field added so far, including the base fields; sign itself is
        // added afterwards, so any field put after this line would not be covered.
        String sign = FYSignUtils.sign(param, appKey);
        param.put("sign", sign);

        String paramStr = FYURLUtils.mapToURLParam(param);

        // Parameters travel in the query string, so the caller gets a ready URL and no request is
        // sent here.
        return FYPayUrlManager.getInstance().getBaseURL() + "/index?" + paramStr;
    }

    public void getAlipayServer(String alipayOrderId, final FYVolley.FYVolleyResponse response){
        final String url = FYPayUrlManager.getInstance().getBaseURL() + "/alipay";
        final Map param = baseParam();
        String appKey = FYPAInitInfoUtil.getInstance().getInitInfo().getAppKey();
        param.put("order_id",  FYStringUtils.clearNull(alipayOrderId));
        param.put("platform_method", "app");
        String sign = FYSignUtils.sign(param, appKey);
        param.put("sign",sign);

        volley.setHttpMethod(Request.Method.GET);
        // The start time is taken just before the request is queued, so the logged duration spans
        // queueing plus the round trip.
        final long clientStartTime = System.currentTimeMillis();
        volley.request(url, param, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String data, Map netCodeMap) {
                long clientEndTime = System.currentTimeMillis();
                String params = FYURLUtils.mapToURLParam(param);
                LogService.init().eventId("2001").desc(url)
                        .addExtra("params", params)
                        .addExtra("method", "GET")
                        .addExtra("isSuccess", String.valueOf(isSuccess))
                        .addExtra("startTime", String.valueOf(clientStartTime))
                        .addExtra("endTime", String.valueOf(clientEndTime))
                        .addExtra("duration", String.valueOf(clientEndTime - clientStartTime))
                        .addNetCodeExtra(netCodeMap)
                        .addJsonExtra("response", data)
                        .netWorkReport();
                // The caller gets the reply only after the log event is reported, with the same
                // arguments passed through unchanged.
                response.onResponse(isSuccess, data, netCodeMap);
            }
        });

    }

    /**
     * Each call reads fresh values and draws a new nonce, so maps from two calls differ at least
     * in sign_nonce.
     */
    public Map baseParam(){
        deviceId = FYDeviceInfo.getDeviceUUID();
        // Ids longer than 32 characters are replaced by their MD5 digest; for example, a
        // 36-character id is hashed, while a 32-character one is sent as is.
        if (deviceId.length() > 32) {
            deviceId = FYMD5Utils.md5(deviceId);
        }
        String appId = FYPAInitInfoUtil.getInstance().getInitInfo().getAppId();
        String unionId = FYPAPayInfoUtil.getInstance().getPayInfo().getUnionId();
        String openId = FYPAPayInfoUtil.getInstance().getPayInfo().getOpenId();
        String channelId = FYPAInitInfoUtil.getInstance().getInitInfo().getChannelId();
        String companyId = FYPAInitInfoUtil.getInstance().getInitInfo().getCompanyId();
        // The timestamp comes from the server config, not the device clock.
        String timestamp = FYServerConfigManager.getInstance().getServerTime();
        // The nonce is the first eight characters of a random UUID.
        String sign_nonce = FYStringUtils.getRandomUUID().substring(0, 8);

        Map param = new HashMap();
        param.put("app_id", FYStringUtils.clearNull(appId));
        param.put("channel_id", FYStringUtils.clearNull(channelId));
        param.put("union_id", FYStringUtils.clearNull(unionId));
        param.put("open_id", FYStringUtils.clearNull(openId));
        param.put("device_id", deviceId);
        param.put("startup_id", FYServerConfigManager.getInstance().getStartUpId());
        param.put("os", "1");
        param.put("idfa", ""); // 没有值
        param.put("aaid", ""); // 没有值
        param.put("company_id", FYStringUtils.clearNull(companyId));
        param.put("network_mode", FYNetworkUtils.networkType(FYAPP.getInstance().getApplication()));
        param.put("device_type", FYStringUtils.clearNull(FYDeviceInfo.getDeviceModel()));
        param.put("os_version", FYStringUtils.clearNull(FYDeviceInfo.getOSVersion()));
        param.put("sdk_version", FYPay.getInstance().version());
        param.put("timestamp", timestamp);
        param.put("sign_type", "md5");
        param.put("sign_nonce", sign_nonce);
        param.put("sign_version", "1.0");
        param.put("source", "obdavex");
        return param;
    }



}
