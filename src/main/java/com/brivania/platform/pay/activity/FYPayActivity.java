/*
 * Hosts the cashier web page and connects it to native payment. JavaScript and DOM storage are
 * enabled, and a JsApi is exposed under "_dsbridge". Links that aren't http go to other apps. An
 * Alipay status listener reacts to Alipay results. onResume reloads the WeChat result page once
 * after returning from WeChat.
 */
package com.brivania.platform.pay.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.webview.CompletionHandler;
import com.brivania.platform.pay.bean.FYPAAliPayCallBackInfo;
import com.brivania.platform.pay.bean.FYPAInitInfoUtil;
import com.brivania.platform.pay.bean.FYPAWXPayInfo;
import com.brivania.platform.pay.http.FYPayHttpUtil;
import com.brivania.platform.pay.js.FYPAJsBridge;
import com.brivania.platform.pay.js.JsApi;
import com.brivania.platform.pay.listener.FYPAAliPayStatusHolder;
import com.brivania.platform.pay.listener.FYPAAliPayStatusListener;

/**
 * 收银台: a WebView on the cashier page, with JsApi reachable from the page. The page ends the
 * payment itself through JsApi's backGame; back ends it as the page's cancel does.
 */
public class FYPayActivity extends Activity {
    /**
     * Shared by the URL loader, the Alipay callback and onResume, all of which run after onCreate
     * sets it.
     */
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before setContentView. FYPay.doInit must already have stored
        // the init info, and any orientation other than "0", null included, gives portrait.
        super.onCreate(savedInstanceState);
        // 屏幕方向 0.横屏；1.竖屏
        if ("0".equals(FYPAInitInfoUtil.getInstance().getInitInfo().getOrientation())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(FYResUtils.getLayoutId("fy_pay_activity"));
        webView = findViewById(FYResUtils.getId("fy_pay_webview"));
        // JavaScript must be on for the page to call the bridge object.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Registered before the first loadUrl, so the page sees "_dsbridge" from its first load.
        webView.addJavascriptInterface(new FYPAJsBridge(webView, new JsApi()), "_dsbridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http(s) pages stay in the WebView; weixin://, alipays:// and other app links open the app
                if (url.startsWith("http")) {
                    return false;
                }
                try {
                    // Any scheme that isn't http goes to the system. If no app handles it, the
                    // exception is caught and a toast says the payment app is missing. Returning
                    // true still keeps the WebView from loading the link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    FYBaseToast.show("未安装对应的支付应用");
                }
                return true;
            }
        });
        // The callback touches this activity's webView, which is set above.
        FYPAAliPayStatusHolder.getInstence().setListener(new FYPAAliPayStatusListener() {
            @Override
            public void callBack(FYPAAliPayCallBackInfo info) {
                // Paid: the page's result page shows the order and sends backGame. Otherwise the
                // cashier stays open for another try.
                if (info.getStatus() == 320105) {
                    webView.loadUrl(FYPAWXPayInfo.getInstance().getAliPayUrl());
                } else if (info.getStatus() == 320104) {
                    // Status 320104 shows an order-failure toast. Any other status shows the SDK's
                    // message, or a fixed "not completed" text when that message is empty.
                    FYBaseToast.show("支付宝下单失败");
                } else {
                    FYBaseToast.show(FYStringUtils.isEmpty(info.getMessage()) ? "支付宝支付未完成" : info.getMessage());
                }
            }
        });
        // Loaded last, after the bridge, client and Alipay listener are in place, so nothing from
        // the page arrives before they exist.
        webView.loadUrl(FYPayHttpUtil.getInstance().getPayIndexUrl());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key never closes the activity by itself.
        // Closing relies on JsApi handling backGame with status 2, and the empty handler ignores
        // the reply.
        new JsApi().asynHandler("{\"action\":\"backGame\",\"data\":{\"status\":2}}", new CompletionHandler<String>() {
            @Override
            public void complete(String retValue) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from WeChat after startWxPay: show the page's result page once.
        String wxOrderId = FYPAWXPayInfo.getInstance().getWxOrderId();
        if (!FYStringUtils.isEmpty(wxOrderId)) {
            // Clearing the id before loading makes the reload happen once. For example, startWxPay
            // sets the id; on the next resume the id is cleared and the result URL loaded; a later
            // resume finds it empty and does nothing.
            FYPAWXPayInfo.getInstance().setWxOrderId("");
            webView.loadUrl(FYPAWXPayInfo.getInstance().getWxPayurl());
        }
    }
}
