/*
 * Receives JavaScript calls on the WebView's bridge thread and forwards the asynHandler payload to
 * JsApi. Each answer is then posted back to the UI thread as a call to the callback function the
 * page named. The synchronous return is always {}, so the page relies only on the asynchronous
 * answer.
 */
package com.brivania.platform.pay.js;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.webview.CompletionHandler;

import org.json.JSONObject;

/**
 * The cashier page's way to JsApi, added to the WebView as "_dsbridge": the page calls
 * _dsbridge.call("asynHandler", '{"data":..., "_dscbstub":"cb"}') and gets the answer in window.cb(answer).
 */
public class FYPAJsBridge {
    private final WebView webView;
    private final JsApi jsApi;

    public FYPAJsBridge(WebView webView, JsApi jsApi) {
        this.webView = webView;
        this.jsApi = jsApi;
    }

    @JavascriptInterface
    public String call(String method, String args) {
        JSONObject arg = FYJSONUtils.jsonToJSONObject(args);
        // Any other method name, or args that do not parse as an object, gets {} and no callback
        // ever runs.
        if (!"asynHandler".equals(method) || arg == null) {
            return "{}";
        }
        final String callback = arg.optString("_dscbstub");
        jsApi.asynHandler(arg.opt("data"), new CompletionHandler<String>() {
            @Override
            public void complete(final String value) {
                // evaluateJavascript must run on the WebView's UI thread, while complete may
                // arrive on any thread, so the call is posted.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        // JSONObject.quote turns the answer into a JS string literal, so an answer
                        // ok with stub cb runs cb("ok").
                        webView.evaluateJavascript(callback + "(" + JSONObject.quote(value) + ")", null);
                    }
                });
            }
        });
        return "{}";
    }
}
