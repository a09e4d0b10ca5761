/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (com.alipay.sdk:alipaysdk-android is not
 * served by Maven Central). No payment is made: payV2 answers "4000" (order error) for an order string
 * without app_id, biz_content or sign, else "6001" (user left the payment), unless a test's own call to
 * setNextResultStatus chose the status of the next payment.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextResultStatus;

    /**
     * The activity is ignored here, while the Alipay SDK uses it to open its payment pages;
     * isShowPayLoading below is ignored too.
     */
    public PayTask(Activity activity) {
    }

    /** For tests: the resultStatus the next payV2 answers with a well-formed order string. */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> order = new HashMap<String, String>();
        for (String pair : orderInfo.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0 && i < pair.length() - 1) {
                order.put(pair.substring(0, i), pair.substring(i + 1));
            }
        }
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus == null ? "6001" : nextResultStatus;
            nextResultStatus = null;
        }
        if (!order.containsKey("app_id") || !order.containsKey("biz_content") || !order.containsKey("sign")) {
            status = "4000";
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("result", "9000".equals(status) ? "{\"alipay_trade_app_pay_response\":{\"app_id\":\"" + order.get("app_id") + "\"}}" : "");
        result.put("memo", "9000".equals(status) ? "" : "支付未完成");
        return result;
    }
}
