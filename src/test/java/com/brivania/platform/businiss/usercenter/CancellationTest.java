/*
 * Opens account cancellation from the user centre. For a certified user, the web page loads from
 * the server with the login token in its URL and names the user. Once the server marks the user
 * uncertified, the same tap only shows a toast.
 */
package com.brivania.platform.businiss.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.brivania.platform.manager.FYModelManager;
import com.brivania.stub.host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CancellationTest extends UserCentre {

    @Test
    public void cancellationPageOnlyWhenCertificationAllows() throws Exception {
        UserCentre.loginBySim("13900139000");
        UserCentre.open();
        Launch.step("tap:logoutlayout");
        UserCentre.requests("/recommendPosition/getContent", 1);
        String url = shadowOf((WebView) Launch.find("webview")).getLastLoadedUrl();
        assertEquals(server.url() + "/platform/user/deregistration?token="
                + FYModelManager.getInstance().getLoginModel().getToken(), url);
        // Fetches the page itself from the server, since the WebView shadow loads nothing.
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("注销账号 fy300001"));
        }

        // Not certified: a toast and no page.
        UserCentre.user("mobile:13900139000").put("certification_status", 2);
        // Closing the page reloads the home page, which picks up the changed certification status.
        Launch.step("tap:iv_close");
        Launch.until(() -> Launch.texts().contains("未实名认证"), "home page, not certified");
        // The result is discarded so that earlier toasts do not count in the check below.
        Launch.newToasts();
        Launch.step("tap:logoutlayout");
        assertTrue(Launch.newToasts().contains("为了您的账户安全，请先进行实名认证后，进行账号注销操作"));
        assertTrue(Launch.texts().contains("用户编码：fy300001"));
        assertEquals(1, server.received("/platform/recommendPosition/getContent").size());
    }
}
