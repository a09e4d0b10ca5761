/*
 * Receives the answer to the create-order request, logs it as network event 2001 with its timing,
 * and has PayOrderService parse it into an order response. A usable order is stored on the shared
 * FYCombine and passed, together with the game's pay info, to the container's doPay;
 * ContainerCallbackForwarder.payCallback later reads that stored order. Any other result is
 * written to both debuggers and returned to the game as its pay callback.
 */
package com.brivania.combine;

import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.combine.service.PayOrderService;
import com.brivania.combine.service.LogService;
import com.brivania.core.utils.FYURLUtils;
import com.brivania.core.volley.FYVolley;

import java.util.Map;

/**
 * Handles the order request sent before paying. The third-party payment starts only when the order
 * is usable.
 */
class PayOrderResponseHandler implements FYVolley.FYVolleyResponse {
    final FYCombine combine;
    final long clientStartTime;
    /**
     * The game's pay parameters, logged as JSON and passed unchanged to the container's doPay.
     */
    final FYCombinePayInfo payInfo;
    final PayOrderService payService;
    final Map params;
    final String url;

    PayOrderResponseHandler(FYCombine combine, Map params, String url, long clientStartTime, PayOrderService payService, FYCombinePayInfo payInfo) {
        this.combine = combine;
        this.params = params;
        this.url = url;
        this.clientStartTime = clientStartTime;
        this.payService = payService;
        this.payInfo = payInfo;
    }

    public void onResponse(boolean success, String response, Map info) {
        long clientEndTime = System.currentTimeMillis();
        String extraParams = FYURLUtils.mapToURLParam(this.params);
        // duration is endTime minus startTime in milliseconds; for example, 2000 and 2450 give
        // "450".
        LogService.init().eventId("2001").desc(this.url).chain("pay").addExtra("params", extraParams).addExtra("method", "POST").addExtra("isSuccess", String.valueOf(success)).addExtra("startTime", String.valueOf(this.clientStartTime)).addExtra("endTime", String.valueOf(clientEndTime)).addExtra("duration", String.valueOf(clientEndTime - this.clientStartTime)).addNetCodeExtra(info).addJsonExtra("response", response).netWorkReport();
        // parseCreateOrderResponse gets the success flag and the raw text; its result must not be
        // null, because getStatus is read from it at once.
        FYCombineResponse orderInfo = this.payService.parseCreateOrderResponse(success, response);
        // Statuses 0, 9001 and 9002 all count as a usable order. It is kept in mOrderInfo because
        // payCallback later reads its order_id for ad reporting.
        if (orderInfo.getStatus() == 0 || orderInfo.getStatus() == 9002 || orderInfo.getStatus() == 9001) {
            // This replaces any earlier order, so a later pay callback reports the order id of the
            // most recent usable order.
            this.combine.mOrderInfo = orderInfo;
            // With no container the order is stored, but neither payment nor a pay callback
            // happens.
            if (this.combine.mContainer != null) {
                LogService.init().eventId("10001").desc("调用第三方支付接口").chain("pay").addJsonExtra("payInfo", this.payInfo.getParams()).addJsonExtra("orderInfo", orderInfo.toJSON()).report();
                this.combine.mContainer.doPay(this.payInfo, orderInfo);
                return;
            }
            return;
        }
        // Any other status ends the payment here, and the order response itself is given to the
        // game as the pay result.
        this.combine.sendDebugger("doPay", this.payInfo.getParams(), orderInfo.getExtraMessage(), "false", "失败");
        this.combine.logDebugger("doPay", orderInfo.toJSON(), orderInfo.getExtraMessage(), String.valueOf(orderInfo.getMessage()));
        if (this.combine.mListener != null) {
            // With no listener, the failure is recorded only in the debuggers.
            LogService.init().eventId("10002").desc("回调-payCallback").chain("pay").addJsonExtra("orderInfo", orderInfo.toJSON()).report();
            this.combine.mListener.payCallback(orderInfo);
        }
    }
}
