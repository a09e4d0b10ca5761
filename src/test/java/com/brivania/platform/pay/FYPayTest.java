/*
 * Runs the pay SDK's cashier under Robolectric against the server. Before each test the SDK is
 * initialised with an app key the server knows, and a pay request starts FYPayActivity. The test
 * builds that activity from the started intent and takes its WebView and JS bridge. Tests then
 * play the page's part by fetching its HTML from the server and calling the bridge as its script
 * would. They read the outcome from the pay callbacks, the WebView shadow and toasts.
 */
package com.brivania.platform.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.brivania.platform.pay.activity.FYPayActivity;
import com.brivania.platform.pay.bean.FYPAInitCallbackInfo;
import com.brivania.platform.pay.bean.FYPAInitInfo;
import com.brivania.platform.pay.bean.FYPAPayCallbakInfo;
import com.brivania.platform.pay.bean.FYPAPayInfo;
import com.brivania.platform.pay.bean.FYPAWXPayInfo;
import com.brivania.platform.pay.js.FYPAJsBridge;
import com.brivania.platform.pay.listener.FYPAPayListener;
import com.brivania.stub.host.Env;
import com.brivania.stub.server.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The cashier in the demo app (GameApplication), as FYCombineContainer drives it: doInit, pay, then the page's calls through the bridge. */
@RunWith(RobolectricTestRunner.class)
// the WeChat SDK's classes carry no stack map frames: Robolectric's instrumenting writes them
@Config(instrumentedPackages = "com.tencent.mm.opensdk")
public class FYPayTest extends Env {
    /**
     * Pay callbacks in arrival order; the list is new for each test because JUnit creates a fresh
     * instance.
     */
    private final List<FYPAPayCallbakInfo> results = new ArrayList<>();
    private ActivityController<FYPayActivity> cashier;
    private WebView webView;
    private FYPAJsBridge bridge;

    @BeforeClass
    public static void payApp() {
        // Registers the app id and key with the server once, before any cashier opens.
        server.appKeys.put("pay-test-app", "pay-test-key");
    }

    @Before
    public void openCashier() {
        // A set-up host activity whose shadow yields the intent that pay starts.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FYPAInitInfo init = new FYPAInitInfo();
        init.setAppId("pay-test-app");
        init.setAppKey("pay-test-key");
        init.setChannelId("1");
        init.setOrientation("1");
        FYPay.getInstance().doInit(init, new FYPAPayListener() {
            @Override
            public void fypaInitCallback(FYPAInitCallbackInfo info) {
            }

            @Override
            public void fypaPayCallback(FYPAPayCallbakInfo info) {
                results.add(info);
            }
        });
        FYPAPayInfo pay = new FYPAPayInfo();
        pay.setAmount("600");
        pay.setGoodsId("gem.60");
        pay.setGoodsName("60钻石");
        pay.setAppOrderId("ORD-1");
        FYPay.getInstance().pay(pay);

        // The cashier is not started for real; its intent is taken here and the activity is built
        // by hand below.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(FYPayActivity.class.getName(), started.getComponent().getClassName());
        cashier = Robolectric.buildActivity(FYPayActivity.class, started).setup();
        webView = (WebView) cashier.get().findViewById(cashier.get().getResources()
                .getIdentifier("fy_pay_webview", "id", cashier.get().getPackageName()));
        // The bridge object the cashier registered with the WebView under _dsbridge, which page
        // calls directly.
        bridge = (FYPAJsBridge) shadowOf(webView).getJavascriptInterface("_dsbridge");
    }

    @Test
    public void cashierOpensOnSignedIndexAndBackGameReachesListener() throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/fypay/index?"));
        assertTrue(url, url.contains("pay_amount=600") && url.contains("goods_id=gem.60") && url.contains("app_order_id=ORD-1"));
        // The order id comes from the page HTML the server serves.
        String orderId = loadPage(url);

        page("setOrderId", "{\"orderId\":\"" + orderId + "\"}");
        // The page's callback is answered through the stub name dscb0 that page passes, with the
        // action name as its argument.
        assertEquals("dscb0(\"setOrderId\")", shadowOf(webView).getLastEvaluatedJavascript());
        // Statuses 1, 2 and 7 map to callback statuses 0, 320102 and 320101. Status 1 reports the
        // order id, and 7 passes the raw data in the message.
        page("backGame", "{\"status\":1}");
        page("backGame", "{\"status\":2}");
        page("backGame", "{\"status\":7}");

        // The cashier is finishing, and every backGame reached the listener in order.
        assertTrue(cashier.get().isFinishing());
        assertEquals(3, results.size());
        assertEquals(0, results.get(0).getStatus());
        assertEquals(orderId, results.get(0).getMessage());
        assertEquals(320102, results.get(1).getStatus());
        assertEquals(320101, results.get(2).getStatus());
        assertTrue(results.get(2).getMessage(), results.get(2).getMessage().contains("\"status\":7"));
    }

    @Test
    public void aliPayFromPage() throws Exception {
        String orderId = loadPage(shadowOf(webView).getLastLoadedUrl());
        String resultUrl = server.url() + "/fypay/result?order_id=" + orderId;
        String start = "{\"alipayOrderId\":\"" + orderId + "\",\"resultUrl\":\"" + resultUrl + "\"}";

        // 9000 (320105): the page's result page opens
        PayTask.setNextResultStatus("9000");
        page("startAliPay", start);
        // Env.await polls until the WebView has loaded the result URL sent in the start data.
        Env.await(() -> resultUrl.equals(shadowOf(webView).getLastLoadedUrl()));
        // The order id from the page is forwarded in the alipay request.
        assertEquals(orderId, server.received("/fypay/alipay").get(0).param("order_id"));

        // any other result (320106): the cashier stays, with a toast
        page("startAliPay", start);
        Env.await(() -> "支付宝支付未完成".equals(ShadowToast.getTextOfLatestToast()));

        // a status-0 reply without data (320104)
        server.route("/fypay/alipay", req -> StubServer.map("status", 0, "message", "success"));
        page("startAliPay", start);
        Env.await(() -> "支付宝下单失败".equals(ShadowToast.getTextOfLatestToast()));
        // None of the Alipay outcomes ends the payment, so the listener has heard nothing.
        assertTrue(results.isEmpty());
    }

    @Test
    public void wxPayFromPage() throws Exception {
        String resultUrl = server.url() + "/fypay/result?order_id=WX-1";
        page("startWxPay", "{\"wxpayOrderId\":\"WX-1\",\"resultUrl\":\"" + resultUrl + "\"}");
        // The WeChat order id is stored in the FYPAWXPayInfo singleton.
        assertEquals("WX-1", FYPAWXPayInfo.getInstance().getWxOrderId());

        // the page goes to WeChat: the cashier hands the link to the WeChat app
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=WX-1"));
        assertEquals("weixin", shadowOf(cashier.get()).getNextStartedActivity().getData().getScheme());

        // back from WeChat: the result page opens, and its backGame ends the payment
        cashier.pause().resume();
        assertEquals(resultUrl, shadowOf(webView).getLastLoadedUrl());
        page("backGame", "{\"status\":1}");
        assertEquals(1, results.size());
        assertEquals(0, results.get(0).getStatus());
    }

    /** The page's call, as its script makes it through the bridge. */
    private void page(String action, String data) {
        // Builds, for example,
        // {"data":{"action":"backGame","data":{"status":1}},"_dscbstub":"dscb0"}, so data must
        // already be JSON text.
        bridge.call("asynHandler", "{\"data\":{\"action\":\"" + action + "\",\"data\":" + data + "},\"_dscbstub\":\"dscb0\"}");
        // Runs the main-looper work the handler posted, so results are visible when page returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Loads the page as the WebView would; returns the order id the server issued in it. */
    private static String loadPage(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The order id is embedded in the page as oid='FP…' with lowercase hex after FP, and
            // the goods name must appear too.
            Matcher m = Pattern.compile("oid='(FP[0-9a-f]+)'").matcher(html);
            assertTrue(html, m.find() && html.contains("60钻石"));
            return m.group(1);
        }
    }
}
