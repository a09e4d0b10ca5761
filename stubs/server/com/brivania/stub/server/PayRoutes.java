package com.brivania.stub.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The server stand-in's paths for this area of the SDK, under the pay base (dev key FY_PAY_URL =
 * url() + PREFIX): the cashier page, Alipay's order string, and the page's result page. Orders are
 * kept in state under "pay.order." + order id; pay_amount is in fen.
 */
class PayRoutes {
    static final String PREFIX = "/fypay";

    static void register(StubServer server) {
        server.route(PREFIX + "/index", req -> {
            Map<String, Object> bad = server.checkSign(req);
            if (bad != null) {
                return bad;
            }
            if (!String.valueOf(req.param("pay_amount")).matches("\\d+") || isEmpty(req.param("app_order_id"))) {
                return StubServer.error(4001, "pay_amount (fen) and app_order_id required");
            }
            String orderId = "FP" + StubServer.md5(req.param("app_id") + "|" + req.param("app_order_id")).substring(0, 16);
            server.state.put("pay.order." + orderId, new LinkedHashMap<>(req.params));
            String result = server.url() + PREFIX + "/result?order_id=" + orderId;
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title>"
                    + "<script>var n=0;function nat(a,d){var cb='dscb'+(n++);window[cb]=function(r){};"
                    + "_dsbridge.call('asynHandler',JSON.stringify({data:{action:a,data:d},_dscbstub:cb}));}"
                    + "var oid='" + orderId + "',res='" + result + "';"
                    + "function ali(){nat('startAliPay',{alipayOrderId:oid,resultUrl:res});}"
                    + "function wx(){nat('startWxPay',{wxpayOrderId:oid,resultUrl:res});location.href='weixin://wap/pay?prepayid='+oid;}"
                    + "</script></head><body onload=\"nat('setOrderId',{orderId:oid})\">");
            page.append("<p>").append(esc(req.param("goods_name"))).append("</p><p>¥").append(yuan(req.param("pay_amount"))).append("</p>");
            if ("1".equals(req.param("enable_alipay"))) {
                page.append("<button onclick=\"ali()\">支付宝支付</button>");
            }
            if ("1".equals(req.param("enable_wxpay"))) {
                page.append("<button onclick=\"wx()\">微信支付</button>");
            }
            return page.append("<button onclick=\"nat('backGame',{status:2})\">取消</button></body></html>").toString();
        });

        // Alipay's order string for an order the cashier page issued (the stand-in signs with md5, not RSA2).
        server.route(PREFIX + "/alipay", req -> {
            Map<String, Object> bad = server.checkSign(req);
            if (bad != null) {
                return bad;
            }
            @SuppressWarnings("unchecked")
            Map<String, String> order = (Map<String, String>) server.state.get("pay.order." + req.param("order_id"));
            if (order == null) {
                return StubServer.error(4004, "订单不存在");
            }
            Map<String, String> data = new TreeMap<>();
            // The Alipay app id is built from the game's app id with a fixed prefix, unlike a real
            // Alipay app id, which Alipay issues to the merchant and which does not derive from
            // the game's id.
            data.put("app_id", "stub-alipay-" + order.get("app_id"));
            data.put("biz_content", StubServer.GSON.toJson(StubServer.map("out_trade_no", req.param("order_id"),
                    "total_amount", yuan(order.get("pay_amount")), "subject", order.get("goods_name"), "product_code", "QUICK_MSECURITY_PAY")));
            data.put("charset", "utf-8");
            data.put("method", "alipay.trade.app.pay");
            data.put("sign_type", "RSA2");
            data.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            data.put("notify_url", server.url() + PREFIX + "/alipay/notify");
            data.put("version", "1.0");
            data.put("format", "JSON");
            // The sign is the md5 of the TreeMap's printed form, "{key=value, key=value}", so the
            // sort order holds but the format differs from Alipay's, which signs the key=value
            // pairs joined by "&" with the app's RSA private key.
            data.put("sign", StubServer.md5(data.toString()));
            return StubServer.ok(data);
        });

        // The page's result page: the stand-in takes no payment, so an issued order is never paid.
        server.route(PREFIX + "/result", req -> {
            boolean known = server.state.containsKey("pay.order." + req.param("order_id"));
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>" + (known ? "订单未支付" : "订单不存在")
                    + "</p><button onclick=\"_dsbridge.call('asynHandler',JSON.stringify({data:{action:'backGame',data:{status:3}}}))\">返回游戏</button></body></html>";
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String yuan(String fen) {
        return String.format("%.2f", Long.parseLong(fen) / 100.0);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
