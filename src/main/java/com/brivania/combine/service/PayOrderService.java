/*
 * Builds the signed parameter map for a create-order request and turns the server's JSON reply
 * into a response object. buildPayParams gathers payment, device, user and config values into one
 * string map and signs it with the game app key. getCreateOrderUrl gives the endpoint that map is
 * sent to. parseCreateOrderResponse then reads the reply: a failed request, an empty body or JSON
 * that does not parse all become status 8001, while a success copies order_id and notify_url out
 * of the data object.
 */
package com.brivania.combine.service;

import com.brivania.combine.FYCombine;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.combine.manager.FYCombineURLManager;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 下单相关逻辑
 */
public class PayOrderService {
    /**
     * 解析下单结果，需要单方面处理一下错误码
     *
     * @param isSuccess      是否下单成功
     * @param responseString 下单结果
     * @return 解析后的结果
     */
    public FYCombineResponse parseCreateOrderResponse(boolean isSuccess, String responseString) {
        FYCombineResponse combineResponse = new FYCombineResponse();

        // The checks run in this order and the first one that fails decides the status, so a
        // failed request never reaches JSON parsing.
        if (!isSuccess) {
            combineResponse.setStatus(8001);
            return combineResponse;
        }

        if (FYStringUtils.isEmpty(responseString)) {
            combineResponse.setStatus(8001);
            return combineResponse;
        }

        JSONObject object = FYJSONUtils.jsonToJSONObject(responseString);
        if (object == null || object.length() == 0) {
            combineResponse.setStatus(8001);
            return combineResponse;
        }

        // A missing status reads as -1, which is non-zero, so it goes through the error-code
        // mapper rather than being taken as success.
        int status = object.optInt("status", -1);

        if (status != 0) {
            // 9001 and 9002 pass through without mapping; the container's doPay checks for exactly
            // these two and sends them to the anti-addiction pay alert instead of paying.
            if (status == 9001 || status == 9002) {
                combineResponse.setStatus(status);
            } else {
                int errorCode = ErrCodeMapper.getInstance().getPayErrCode(status);
                combineResponse.setStatus(errorCode);
            }

            // Both fields get the same server message, or an empty string when it is absent, so
            // callers reading either one see the same text.
            combineResponse.setExtraMessage(object.optString("message", ""));
            combineResponse.setMessage(object.optString("message", ""));
            return combineResponse;
        }

        JSONObject dataObject = object.optJSONObject("data");
        // A reply such as {"status":0,"data":{}} lands here with status 11002, and the whole raw
        // reply becomes the message so the body stays visible to the caller.
        if (dataObject == null || dataObject.length() == 0) {
            combineResponse.setStatus(11002);
            combineResponse.setMessage(responseString);
            return combineResponse;
        }

        //下单成功
        combineResponse.setStatus(0);
        combineResponse.setDataValue("order_id", dataObject.optString("order_id", ""));
        combineResponse.setDataValue("notify_url", dataObject.optString("notify_url", ""));
        // The whole data object is kept alongside the two extracted fields, so any other server
        // values stay reachable.
        combineResponse.setDataValue("data", dataObject);
        return combineResponse;
    }

    public String getCreateOrderUrl() {
        // The base URL is joined as is, so a trailing slash there would give a double slash in the
        // path.
        return FYCombineURLManager.getInstance().getBaseURL() + "/pay/order/create";
    }

    public Map buildPayParams(FYCombinePayInfo payInfo, String channelExt) {
        FYCoreConfigManager coreConfigManager = FYCoreConfigManager.getInstance();
        FYCombineConfigManager combineConfigManager = FYCombineConfigManager.getInstance();
        FYCombineUser combineUser = FYCombineUser.getInstance();

        //头部
        String timeStamp = FYServerConfigManager.getInstance().getServerTime();
        // Only the first 8 characters of a fresh random UUID are used as the per-request nonce.
        String nonce = FYStringUtils.getRandomUUID().substring(0, 8);//默认0-8
        String paymentCode = FYCombineConfigManager.getInstance().getCombineExtra("payment_code");
        String dataVersion = coreConfigManager.getGameExtra("data_version");
        String isDebug = FYCoreConfigManager.getInstance().FY_GAME_DEBUG;

        // role_id is the MD5 of the server id followed directly by the player id, with nothing
        // between them.
        String roleId = FYMD5Utils.md5(payInfo.getServerId() + payInfo.getPlayerId());


        //合并参数
        Map<String, String> infoHashMap = new HashMap<>();
        infoHashMap.put("pay_amount", payInfo.getPayAmount());
        infoHashMap.put("game_order_id", payInfo.getGameOrderId());
        infoHashMap.put("goods_id", payInfo.getGoodsId());
        infoHashMap.put("goods_name", payInfo.getGoodsName());
        infoHashMap.put("app_id", coreConfigManager.FY_GAME_APPID);
        infoHashMap.put("device_id", FYDeviceInfo.getDeviceUUID());
        infoHashMap.put("startup_id", FYServerConfigManager.getInstance().getStartUpId());
        infoHashMap.put("channel_id", coreConfigManager.FY_GAME_CHANNELID);
        infoHashMap.put("payment_code", paymentCode);
        infoHashMap.put("game_version", combineUser.getGameVersion());
        infoHashMap.put("os", "1");
        infoHashMap.put("player_id", payInfo.getPlayerId());
        infoHashMap.put("role_id", roleId);
        infoHashMap.put("player_name", payInfo.getPlayerName());
        infoHashMap.put("player_level", payInfo.getPlayerLevel());
        infoHashMap.put("vip_level", payInfo.getVipLevel());
        infoHashMap.put("server_id", payInfo.getServerId());
        infoHashMap.put("user_id", combineUser.getUserId());
        infoHashMap.put("open_id", combineUser.getOpenId());
        infoHashMap.put("union_id", combineUser.getUnionId());
        infoHashMap.put("channel_ext", FYStringUtils.clearNull(channelExt));
        // aaid is always an empty string, but the key is still present and so still part of the
        // signed set.
        infoHashMap.put("aaid", "");
        infoHashMap.put("sdk_version", FYCombine.VERSION);
        infoHashMap.put("data_version", dataVersion);
        infoHashMap.put("network_mode", FYNetworkUtils.networkType(FYAPP.getInstance().getApplication()));
        infoHashMap.put("device_type", FYDeviceInfo.getDeviceModel());
        //支付扩展字段
        infoHashMap.put("notify_ext", payInfo.getNotifyExt());

        //签名头
        infoHashMap.put("timestamp", timeStamp);
        infoHashMap.put("os_version", FYDeviceInfo.getOSVersion());
        infoHashMap.put("sign_type", "md5");
        infoHashMap.put("sign_nonce", nonce);
        infoHashMap.put("sign_version", "1.0");
        infoHashMap.put("is_debug", isDebug);
        infoHashMap.put("api_version", "1.1");
        infoHashMap.put("notify_url", payInfo.getNotifyURL());

        infoHashMap.put("pay_sign_type", payInfo.getPaySignType());
        // The signature covers every entry put so far, including pay_sign_type. sign itself is
        // added afterwards, so an entry added after this line would not be covered by it.
        String sign = FYSignUtils.sign(infoHashMap, FYCoreConfigManager.getInstance().FY_GAME_APPKEY);
        infoHashMap.put("sign", sign);

        return infoHashMap;
    }
}
