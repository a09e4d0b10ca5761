/*
 * Shows the account-deregistration page inside a WebView. initView wires the WebView and the close
 * button. initData logs the open event, asks the server for the page with the current token, and
 * loads the returned address into that WebView. Pressing close switches the user centre away under
 * a fixed key.
 */
package com.brivania.platform.businiss.usercenter.weblogout;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.platform.base.BaseFragemt;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.listener.HttpServiceListener;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.manager.UserCenterFragmentManager;
import com.brivania.platform.model.ServiceResponse;
import com.brivania.platform.service.HttpService;
import com.brivania.platform.service.LogService;
import com.brivania.platform.widget.FYToast;

import org.json.JSONObject;

/**
 * @Description 注销账号: asks the server for the cancellation page of the logged-in user
 * (/recommendPosition/getContent, position "deregistration", data.url) and shows it; leaves
 * through "weblogoutback".
 */
public class WebLogoutFragment extends BaseFragemt implements View.OnClickListener {

    /**
     * Assigned in initView. The getContent callback loads into it, so it must be set before that
     * answer arrives.
     */
    private WebView webView;

    @Override
    public int getLayoutId() {
        // Orientation "1" picks the portrait layout. Any other value, null included, falls back to
        // the landscape one, since "1".equals(null) is false.
        int landId = FYResUtils.getLayoutId("fy_land_weblogout");
        if ("1".equals(InitConfig.getInstance().getmOrientation())) {
            return FYResUtils.getLayoutId("fy_portrait_weblogout");
        } else {
            return landId;
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        webView = view.findViewById(FYResUtils.getId("webview"));
        // A plain WebViewClient keeps links that the page opens inside this WebView instead of
        // handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        view.findViewById(FYResUtils.getId("iv_close")).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        LogService.init().eventId("40009").desc("用户中心业务-打开账号注销页面").addExtra("message", "打开账号注销页面").report();
        // An empty LoginModel gives "" here, not null, so the request still goes out when nobody
        // is logged in.
        String token = FYModelManager.getInstance().getLoginModel().getToken();
        HttpService.getInstance().getContent("deregistration", token, new HttpServiceListener() {
            @Override
            public void result(ServiceResponse response) {
                // A non-zero status forces data to null. The server's message is then shown as a
                // toast and nothing is loaded.
                JSONObject data = response.getStatus() == 0
                        ? FYJSONUtils.jsonToJSONObject(String.valueOf(response.getDataValue("data"))) : null;
                if (data == null) {
                    FYToast.show(response.getMessage());
                    return;
                }
                // optString gives "" when the data object has no url field.
                webView.loadUrl(data.optString("url"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        UserCenterFragmentManager.getInstance().switchPage("weblogoutback", "");
    }
}
