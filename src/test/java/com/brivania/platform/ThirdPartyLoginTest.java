/*
 * Logs in through each third-party channel in turn. Each time it expects a status-0 login
 * callback, one request to that channel's login path and the game's own activity on top. Callbacks
 * are counted rather than read from the last one, because earlier callbacks stay in the log and
 * counting tells each login apart. The run ends in the platform's user centre with a bind that the
 * game hears has failed.
 */
package com.brivania.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.ImageView;

import com.brivania.combine.FYCombine;
import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.dalmenex.MainActivity;
import com.brivania.platform.businiss.login.FYHistoryActivity;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/**
 * WeChat, QQ, TapTap and Douyin logins from the login page, one after the other: after each, the
 * game logs out, which opens the switch-account page, whose "other account" leads to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends Env {
    @Test
    public void eachChannelEndsInLoginCallbackZero() throws Exception {
        // Registers these packages with Robolectric's package manager so the app finds the WeChat
        // and QQ clients installed.
        Game.install("com.tencent.mm", "com.tencent.mobileqq");
        Launch.boot();
        Launch.until(() -> Game.last("FYCombineInitCallback") != null, "initCallback");
        Launch.step("tap:button00");
        // Ticks the consent box first, so channel taps go straight to login instead of raising the
        // terms dialog.
        Launch.step("tap:fycheckboxrelayout");
        for (String icon : List.of("wechatview", "iv_qq", "iv_taptap", "iv_douyin")) {
            assertNotNull(icon, ((ImageView) Launch.find(icon)).getDrawable());
        }
        Launch.step("tap:wechatlogin");
        weChatAnswers("WECHATLOGIN", "wx-code-1");
        loggedIn(1, "/platform/wechat/login");

        // Users are numbered as they are created, so after the first login the switch page shows
        // fy300001, and after the second fy300002.
        switchToLoginPage("fy300001");
        Launch.step("tap:qqlogin");
        // AssistActivity grants at once; the launcher hands its result back to FYQQActivity.
        loggedIn(2, "/platform/qq/login");

        switchToLoginPage("fy300002");
        Launch.step("tap:taptaplogin");
        loggedIn(3, "/platform/taptap/login");

        switchToLoginPage("fy300003");
        Launch.step("tap:douyinlogin");
        loggedIn(4, "/platform/douyin/login");
        // The authorization code forwarded to the server must carry the dy_ prefix.
        assertTrue(server.received("/platform/douyin/login").get(0).param("authorization_code").startsWith("dy_"));

        // In the platform's user centre, binding the third user's TapTap account is refused, and
        // the game hears so.
        Field extra = FYCombineConfigManager.class.getDeclaredField("combineExtra");
        // Reflection sets the combine extra usecenter to 1, so button04 opens the platform's user
        // centre rather than the combine layer's page.
        extra.setAccessible(true);
        ((JSONObject) extra.get(FYCombineConfigManager.getInstance())).put("usecenter", "1");
        Launch.step("tap:button04");
        Launch.until(() -> Launch.texts().toString().contains("用户编码：fy"), "user centre");
        Launch.step("tap:taptaplayout");
        Launch.until(() -> Game.last("FYCombineBindCallback") != null, "bindCallback");
        // The current user came in through Douyin, while the TapTap account already belongs to
        // fy300003, so the callback carries the already-bound message.
        assertTrue(Game.last("FYCombineBindCallback"), Game.last("FYCombineBindCallback").contains("已绑定其他账号"));
    }

    /** WeChat's reply to the app's auth request, as the WeChat app sends it. */
    private static void weChatAnswers(String state, String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = state;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = Launch.app().getPackageName();
        // The target is the app's wxapi.WXEntryActivity, the entry class a WeChat reply is
        // addressed to.
        args.targetClassName = Launch.app().getPackageName() + ".wxapi.WXEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(Launch.app(), args);
        // The system starts the activity the manifest's alias targets.
        Launch.settle(500);
    }

    private static void loggedIn(int count, String path) {
        // Waits on the callback count so that an earlier login's callback cannot satisfy the wait.
        Launch.until(() -> Game.count("FYCombineLoginCallback") == count, "loginCallback " + count);
        assertTrue(Game.last("FYCombineLoginCallback"), Game.last("FYCombineLoginCallback").contains("\"status\":0"));
        assertEquals(1, server.received(path).size());
        Launch.settle(500);
        // After a successful login the platform's pages have closed and the demo's MainActivity is
        // on top again.
        assertEquals(MainActivity.class, Launch.top().getClass());
    }

    /** The game logs out; the switch-account page shows the last user; "other account" opens the login page. */
    private static void switchToLoginPage(String lastUser) {
        // Taken before logging out, so the assertion below sees exactly one new logout callback.
        int logouts = Game.count("FYCombineLogoutCallback");
        FYCombine.getInstance().doLogout();
        Launch.until(() -> Launch.top() instanceof FYHistoryActivity, "switch-account page");
        assertEquals(logouts + 1, Game.count("FYCombineLogoutCallback"));
        assertTrue(Launch.texts().contains(lastUser));
        Launch.step("tap:otherlogin");
        // The login page is a new one, so consent must be ticked again before the next channel.
        Launch.step("tap:fycheckboxrelayout");
    }
}
