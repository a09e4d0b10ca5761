/*
 * Displays one web page chosen by the caller through the "url" intent extra. It has a back control
 * that simply finishes the activity.
 */
package com.brivania.platform.businiss.webview;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.base.BaseActivity;

/**
 * Shows the page of the "url" extra (user agreement, privacy terms, carrier terms).
 */
public class FYWebViewActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return FYResUtils.getLayoutId("fy_webview");
    }

    @Override
    public void initView(View contentView) {
        // The page is loaded once, when the view is built. The plain WebViewClient keeps the
        // page's links inside this WebView rather than opening a browser.
        WebView webView = contentView.findViewById(FYResUtils.getId("webview"));
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
        contentView.findViewById(FYResUtils.getId("iv_back_relayout")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
