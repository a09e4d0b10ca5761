/*
 * Serves calls from page script in a web view and drives the payment flow they request.
 * asynHandler parses each call's JSON and keeps order ids and result URLs in the FYPAWXPayInfo
 * singleton. On a finish request it closes the top activity and reports a status to the pay
 * listener. For Alipay it fetches signed order data from the server through FYPayHttpUtil and
 * hands it to the Alipay SDK on a worker thread in payV2. The SDK result comes back through
 * mHandler, which reports to the Alipay status listener. Every reply to the script is the action
 * name, or an empty string when the input is not JSON.
 */
package com.brivania.platform.pay.js;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alipay.sdk.app.PayTask;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.core.webview.CompletionHandler;
import com.brivania.platform.pay.bean.FYPAAliPayCallBackInfo;
import com.brivania.platform.pay.bean.FYPAPayCallbakInfo;
import com.brivania.platform.pay.bean.FYPAWXPayInfo;
import com.brivania.platform.pay.bean.PayResult;
import com.brivania.platform.pay.http.FYPayHttpUtil;
import com.brivania.platform.pay.listener.FYPAAliPayStatusHolder;
import com.brivania.platform.pay.listener.FYPAListenerHolder;
import com.brivania.platform.pay.service.LogService;
import com.brivania.platform.pay.util.OrderInfoUtil2_0;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsApi {
    /**
     * A Handler built without a Looper argument binds to the thread that creates JsApi, so results
     * posted from the pay thread are handled there; that thread must have a Looper.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功

                    LogService.init().eventId("50001").desc("调用-支付宝SDK结果返回")
                            .addExtra("resultInfo", resultInfo)
                            .addExtra("resultStatus", resultStatus)
                            .report();

                    // TextUtils.equals also accepts null, so a missing status lands in the else
                    // branch; 9000 maps to 320105 and anything else maps to 320106.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (FYPAAliPayStatusHolder.getInstence().getListener() != null) {
                            FYPAAliPayCallBackInfo info = new FYPAAliPayCallBackInfo();
                            info.setStatus(320105);
                            FYPAAliPayStatusHolder.getInstence().getListener().callBack(info);
                        }
                    } else {
                        if (FYPAAliPayStatusHolder.getInstence().getListener() != null) {
                            FYPAAliPayCallBackInfo info = new FYPAAliPayCallBackInfo();
                            info.setStatus(320106);
                            FYPAAliPayStatusHolder.getInstence().getListener().callBack(info);
                        }
                    }
                    break;
                }
                // A message with any other what value is reported as a failed payment.
                default:
                    if (FYPAAliPayStatusHolder.getInstence().getListener() != null) {
                        FYPAAliPayCallBackInfo info = new FYPAAliPayCallBackInfo();
                        info.setStatus(320106);
                        FYPAAliPayStatusHolder.getInstence().getListener().callBack(info);
                    }
                    break;
            }
        }
    };

    /**
     * Tags messages from the pay thread so handleMessage can tell them apart.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Every path completes the handler exactly once: with an empty string for unparsable input,
     * otherwise with the action name, even for unknown actions or calls without a data object.
     */
    @JavascriptInterface
    public void asynHandler(Object data, CompletionHandler<String> handler) {


        // The input arrives as an Object and is parsed from its string form; a null result means
        // it was not JSON.
        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(String.valueOf(data));
        if (null == jsonObject) {
            handler.complete("");
            return;
        }

        String action = jsonObject.optString("action");

        LogService.init().eventId("50003").desc("JS调用原生-" + action).addJsonExtra("params", jsonObject.toString()).report();

        // Starting a WeChat pay only records the order id and result URL and clears the Alipay
        // URL, so at most one result URL is set at a time; no request is made here.
        if ("startWxPay".equals(action)) {
            JSONObject payData = jsonObject.optJSONObject("data");
            if (payData != null) {
                String wxpayOrderId = payData.optString("wxpayOrderId");
                String resultUrl = payData.optString("resultUrl");
                FYPAWXPayInfo.getInstance().setWxOrderId(wxpayOrderId);
                FYPAWXPayInfo.getInstance().setWxPayurl(resultUrl);
                FYPAWXPayInfo.getInstance().setAliPayUrl("");
            }
        } else if ("startAliPay".equals(action)) {
            JSONObject payData = jsonObject.optJSONObject("data");
            if (payData != null) {
                String alipayOrderId = payData.optString("alipayOrderId");
                String resultUrl = payData.optString("resultUrl");
                FYPAWXPayInfo.getInstance().setAliPayUrl(resultUrl);
                FYPAWXPayInfo.getInstance().setWxPayurl("");
                getAlipayFromServer(alipayOrderId);
            }
        } else if ("backGame".equals(action)) {
            JSONObject payData = jsonObject.optJSONObject("data");
            FYLog.d(data);
            if (payData != null) {
                int status = payData.optInt("status");// 1 表示支付成功 2 表示取消支付
                FYLog.d(status);
                FYPAPayCallbakInfo info = new FYPAPayCallbakInfo();
                // Status 3 and any unknown value both map to 320101, with the raw input as the
                // message; for example, status 2 gives 320102 with no message, so the stored order
                // id fills it further down.
                if (status == 1) {
                    info.setStatus(0);
                } else if (status == 2) {
                    info.setStatus(320102);
                } else if (status == 3) {
                    info.setStatus(320101);
                    info.setMessage(String.valueOf(data));
                } else {
                    info.setStatus(320101);
                    info.setMessage(String.valueOf(data));
                }
                // The stored URLs and WeChat order id are cleared before the listener runs, but
                // the order id from setOrderId is kept for the fallback message below.
                FYPAWXPayInfo.getInstance().setAliPayUrl("");
                FYPAWXPayInfo.getInstance().setWxPayurl("");
                FYPAWXPayInfo.getInstance().setWxOrderId("");
                // This closes whatever activity is on top when the call arrives, and it needs one
                // to be present.
                FYAPP.getInstance().getTopActivity().finish();
                if (FYStringUtils.isEmpty(info.getMessage())) info.setMessage(FYStringUtils.clearNull(FYPAWXPayInfo.getInstance().getOrderId()));
                // With no listener set, the result is neither logged nor delivered.
                if (FYPAListenerHolder.getInstence().getListener() != null) {
                    LogService.init().eventId("50002").desc("回调-fypaPayCallback").addJsonExtra("callbackInfo", info.getParams()).report();
                    FYPAListenerHolder.getInstence().getListener().fypaPayCallback(info);
                }
            }
        } else if ("setOrderId".equals(action)) {
            // This only records the id; backGame reads it back when it builds its fallback
            // message.
            JSONObject payData = jsonObject.optJSONObject("data");
            if (payData != null) {
            String orderId = payData.optString("orderId");
                FYPAWXPayInfo.getInstance().setOrderId(orderId);
            }
        }
        handler.complete(action);
    }

    /**
     * Rebuilds the order string from the server's fields and leaves sign out of the map; fields
     * missing from the JSON become empty strings through optString. data is never null when called
     * from getAlipayFromServer, because that path reaches here only with status 0, which its test
     * allows only when a data object is present.
     */
    public void payV2(JSONObject data) {

        String app_id = data.optString("app_id");
        String biz_content = data.optString("biz_content");
        String charset = data.optString("charset");
        String method = data.optString("method");
        String sign_type = data.optString("sign_type");
        String timestamp = data.optString("timestamp");
        String sign = data.optString("sign");
        String notify_url = data.optString("notify_url");
        String version = data.optString("version");
        String format = data.optString("format");

        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", app_id);
        params.put("biz_content", biz_content);
        params.put("charset", charset);
        params.put("format", format);
        params.put("method", method);
        params.put("notify_url", notify_url);
        params.put("sign_type", sign_type);
        params.put("timestamp", timestamp);
        params.put("version", version);

        String orderInfo = OrderInfoUtil2_0.buildOrderParam(params);
        // The signature is appended last and URL-encoded on its own, outside the built parameter
        // string.
        orderInfo += "&sign=" + FYURLUtils.urlEncode(sign);

        LogService.init()
                .eventId("50001")
                .desc("调用-支付宝SDK支付")
                .addExtra("params", orderInfo)
                .report();

        final String finalOrderInfo = orderInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The SDK call blocks until the Alipay flow ends; its result map is posted to
                // mHandler tagged SDK_PAY_FLAG.
                PayTask alipay = new PayTask(FYAPP.getInstance().getTopActivity());
                Map<String, String> result = alipay.payV2(finalOrderInfo, true);
                FYLog.d(result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Maps the server reply to a status for the Alipay listener. A failed request gives 320106 and
     * an empty body gives 320104. JSON with status 0 and a data object starts payV2, a nonzero
     * status gives 320106 with the server message, and anything else, such as unparsable JSON or
     * status 0 without data, gives 320104.
     */
    private void getAlipayFromServer(final String orderId) {

        FYPayHttpUtil.getInstance().getAlipayServer(orderId, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, final String data, Map netCodeMap) {
                if (isSuccess) {
                    if (FYStringUtils.isEmpty(data)) {
                        if (FYPAAliPayStatusHolder.getInstence().getListener() != null) {
                            FYPAAliPayCallBackInfo info = new FYPAAliPayCallBackInfo();
                            info.setStatus(320104);
                            FYPAAliPayStatusHolder.getInstence().getListener().callBack(info);
                        }
                    } else {
                        JSONObject jsonObject = FYJSONUtils.jsonToJSONObject(data);
                        // For example, {"status":0} has no data and fails this test, so it ends in
                        // the 320104 branch; {"status":5} passes and reports its message.
                        if (jsonObject != null && (jsonObject.optInt("status") != 0 || jsonObject.optJSONObject("data") != null)) {
                            JSONObject payData = jsonObject.optJSONObject("data");
                            String statusStr = String.valueOf(jsonObject.optInt("status"));
                            // The status is read with optInt, so a missing or non-numeric status
                            // counts as 0.
                            if ("0".equals(statusStr)) {
                                payV2(payData);
                            } else {
                                String message = jsonObject.optString("message");
                                if (FYPAAliPayStatusHolder.getInstence().getListener() != null) {
                                    FYPAAliPayCallBackInfo info = new FYPAAliPayCallBackInfo();
                                    info.setStatus(320106);
                                    info.setMessage(FYStringUtils.clearNull(message));
                                    FYPAAliPayStatusHolder.getInstence().getListener().callBack(info);
                                }
                            }
                        } else {
                            if (FYPAAliPayStatusHolder.getInstence().getListener() != null) {
                                FYPAAliPayCallBackInfo info = new FYPAAliPayCallBackInfo();
                                info.setStatus(320104);
                                FYPAAliPayStatusHolder.getInstence().getListener().callBack(info);
                            }
                        }
                    }
                } else {
                    if (FYPAAliPayStatusHolder.getInstence().getListener() != null) {
                        FYPAAliPayCallBackInfo info = new FYPAAliPayCallBackInfo();
                        info.setStatus(320106);
                        FYPAAliPayStatusHolder.getInstence().getListener().callBack(info);
                    }
                }
            }
        });
    }

}
