/*
 * Checks what FYCombine's ad-tracking reports send to AppLog and DataLinkReportService, whose
 * events lists keep one string per call. The server is seeded with token tok-7. installChannel
 * replaces FYCombine's private mContainer with a dynamic proxy that answers init, login and pay
 * with status 0 through the real container callback, so the flow runs without the platform UI.
 * START and PAY reports must add nothing. CREATE and ENTER give the register and role events
 * carrying the login's openId. A paid order reports the server's order id and its amount, and
 * getADTrackingData returns the channel JSON.
 */
package com.brivania.combine.adtracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivania.combine.FYCombine;
import com.brivania.combine.model.FYCombinePayInfo;
import com.brivania.combine.model.FYCombineResponse;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;
import com.bytedance.applog.AppLog;
import com.bytedance.ttgame.tob.optional.datalink.api.DataLinkReportService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ADTrackingTest extends Env {
    @Test
    public void reportsReachTheByteDanceSdksWithRoleAndPayValues() throws Exception {
        ((Map<String, Object>) server.state.computeIfAbsent("tokens", k -> new HashMap<>()))
                .put("tok-7", StubServer.map("user_id", "u-7", "open_id", "o-7", "union_id", "n-7"));
        // Installed before boot, so init already goes through the proxy.
        installChannel();
        Launch.boot();
        FYCombine combine = FYCombine.getInstance();
        // ad_tracking_app_id in the combine extras turns AppLog on at init.
        assertTrue(AppLog.events.contains("init appId=200001 channel=toutiao log=false encrypt=true"));

        combine.doLogin();
        Launch.until(() -> DataLinkReportService.events.contains("account_login openId=o-7"), "login report");
        // Sizes taken before START and PAY, which must add no event to either list.
        int appLog = AppLog.events.size();
        int dataLink = DataLinkReportService.events.size();
        combine.doADTrackingReport("START", new HashMap());
        combine.doADTrackingReport("PAY", map("payAmount", "600"));
        assertEquals(appLog, AppLog.events.size());
        assertEquals(dataLink, DataLinkReportService.events.size());
        combine.doADTrackingReport("CREATE", map("playerId", "p-7"));
        combine.doADTrackingReport("ENTER", map("playerId", "p-7"));
        // CREATE gives AppLog's register event, with an empty method and success true.
        assertEquals("register method= success=true", last(AppLog.events));
        assertEquals(Arrays.asList("role_register openId=o-7 roleId=p-7", "role_login openId=o-7 roleId=p-7"),
                DataLinkReportService.events.subList(dataLink, dataLink + 2));

        FYCombinePayInfo pay = new FYCombinePayInfo();
        pay.setPlayerId("p-7");
        pay.setPlayerName("Ann");
        pay.setPlayerLevel("3");
        pay.setServerId("s-1");
        pay.setGoodsId("g-60");
        pay.setGoodsName("60 gems");
        pay.setPayAmount("600");
        pay.setGameOrderId("go-1");
        pay.setVipLevel("0");
        pay.setPaySignType("md5");
        pay.setNotifyURL("");
        pay.setNotifyExt("");
        // The order is created on the server first; its id, the only key in orders, appears in the
        // pay report once the proxy reports the pay as done.
        combine.doPay(pay);
        Launch.until(() -> last(DataLinkReportService.events).startsWith("pay "), "pay report");
        String orderId = ((Map<String, Object>) server.state.get("orders")).keySet().iterator().next();
        assertEquals("pay openId=o-7 roleId=p-7 orderId=" + orderId + " amount=600 goodsId=g-60 goodsName=60 gems",
                last(DataLinkReportService.events));
        // The DataLink report keeps 600 while the purchase event gets 6, the amount divided by
        // 100.
        assertEquals("purchase type=gift name=60 gems id=g-60 num=1 channel= currency=¥ success=true amount=6",
                last(AppLog.events));
        // An amount that is no whole number still gives the Douyin report, with 0.
        Field adField = FYCombine.class.getDeclaredField("mADContainer");
        adField.setAccessible(true);
        ((FYCombine.FYCombineADTrackingProtocol) adField.get(combine)).doPay(map("pay_amount", "6.5"));
        assertEquals("pay openId=null roleId=null orderId=null amount=0 goodsId=null goodsName=null",
                last(DataLinkReportService.events));

        assertEquals("{\"channel\":\"bd_demo_01\",\"version\":\"1.0\"}", combine.getADTrackingData());
    }

    /** A channel in place of the platform's: init and login answer status 0, and a pay is paid. */
    private static void installChannel() throws Exception {
        FYCombine combine = FYCombine.getInstance();
        // The callback is taken from FYCombine itself, so the proxy's answers take the same path
        // as a real container's.
        Field callbackField = FYCombine.class.getDeclaredField("mContainerCallback");
        callbackField.setAccessible(true);
        FYCombine.FYCombineContainerCallback callback = (FYCombine.FYCombineContainerCallback) callbackField.get(combine);
        // Each method call is answered by name. Any method other than doInit, doLogin and doPay
        // returns "" if it returns String and null otherwise.
        Object channel = Proxy.newProxyInstance(ADTrackingTest.class.getClassLoader(),
                new Class[]{FYCombine.FYCombineContainerProtocol.class}, (proxy, method, args) -> {
                    FYCombineResponse ok = new FYCombineResponse();
                    ok.setStatus(0);
                    switch (method.getName()) {
                        case "doInit":
                            callback.initCallback(ok);
                            break;
                        case "doLogin":
                            // user_id and token match the seeded tok-7 entry, so the server's
                            // lookup yields o-7.
                            ok.setDataValue("user_id", "u-7");
                            ok.setDataValue("token", "tok-7");
                            callback.loginCallback(ok);
                            break;
                        case "doPay":
                            callback.payCallback(ok);
                            break;
                        default:
                            return method.getReturnType() == String.class ? "" : null;
                    }
                    return null;
                });
        Field containerField = FYCombine.class.getDeclaredField("mContainer");
        containerField.setAccessible(true);
        // Replaces the container on the singleton, so every later FYCombine call in the test
        // reaches the proxy.
        containerField.set(combine, channel);
    }

    private static Map<String, Object> map(String key, String value) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    private static String last(List<String> list) {
        // Returns "" on an empty list, so the startsWith check in until() does not fail before any
        // event is recorded.
        return list.isEmpty() ? "" : list.get(list.size() - 1);
    }
}
