/*
 * Checks the terms links and the consent gate on the login page. Each link opens the web page at
 * the server's agreement or privacy path. Declining the terms dialog for both Douyin and phone
 * login leaves the login page on top, with no request sent and no login callback.
 */
package com.brivania.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.brivania.platform.businiss.login.FYLoginActivity;
import com.brivania.platform.businiss.webview.FYWebViewActivity;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsConsentTest extends Env {
    @Test
    public void termsLinksOpenTheirPagesAndNoLoginWithoutConsent() {
        Launch.boot();
        Launch.until(() -> Game.last("FYCombineInitCallback") != null, "initCallback");
        Launch.step("tap:button00");
        assertEquals(server.url() + "/platform/agreement", openedPage("webclause"));
        assertEquals(server.url() + "/platform/privacy", openedPage("webprivatetext"));

        // Declining the terms starts no login, on any channel.
        Launch.step("tap:douyinlogin");
        assertNotNull(Launch.dialog());
        // Declining closes the dialog; the phone login is then refused the same way, so two
        // channels are covered.
        Launch.step("tap:不同意");
        Launch.step("type:phone=13800138000");
        Launch.step("tap:loginbtn");
        Launch.step("tap:不同意");
        assertNull(Launch.dialog());
        assertEquals(FYLoginActivity.class, Launch.top().getClass());
        assertTrue(server.received("/platform/douyin/login").isEmpty());
        assertTrue(server.received("/platform/vcode/send").isEmpty());
        assertNull(Game.last("FYCombineLoginCallback"));
    }

    /** Taps the link; returns the URL the web page loaded, and goes back. */
    private static String openedPage(String link) {
        Launch.step("tap:" + link);
        assertEquals(FYWebViewActivity.class, Launch.top().getClass());
        WebView webView = (WebView) Launch.find("webview");
        // Robolectric's shadow records the URL last handed to loadUrl, so no real page load is
        // needed.
        String url = shadowOf(webView).getLastLoadedUrl();
        // Going back returns to the login page, so the next link can be tapped.
        Launch.step("back");
        assertEquals(FYLoginActivity.class, Launch.top().getClass());
        return url;
    }
}
