/*
 * Drives the SMS-code login from the demo's login button against the server, checking each stage
 * by the requests the server recorded and the callbacks the game logged. Nothing is sent for an
 * empty number or before the terms are accepted. A wrong code brings the server's message and no
 * login, a refused resend keeps the button usable, and the right code logs in once.
 */
package com.brivania.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivania.platform.businiss.login.FYLoginActivity;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest extends Env {
    @Test
    public void phoneCodeLoginFromButton00() {
        Launch.boot();
        // Every later step needs the SDK initialised, so the test blocks until the init callback
        // has been logged.
        Launch.until(() -> Game.last("FYCombineInitCallback") != null, "initCallback");
        // No SIM number, so no one-key login: the phone login page.
        Launch.step("tap:button00");
        assertEquals(FYLoginActivity.class, Launch.top().getClass());

        // An empty phone is refused on the page.
        Launch.step("tap:loginbtn");
        assertTrue(server.received("/platform/vcode/send").isEmpty());

        // Consent first: the terms dialog, then the code is sent once and the code page counts down.
        Launch.step("type:phone=13800138000");
        Launch.step("tap:loginbtn");
        assertNotNull(Launch.dialog());
        assertTrue(server.received("/platform/vcode/send").isEmpty());
        Launch.step("tap:同意并继续");
        Launch.until(() -> Launch.texts().contains("重新发送(59s)"), "countdown");
        // Two seconds of settled time must move the label from 59s to 57s, so the countdown ticks
        // once a second.
        Launch.settle(2000);
        assertTrue(Launch.texts().toString(), Launch.texts().contains("重新发送(57s)"));
        assertEquals(1, server.received("/platform/vcode/send").size());

        // A wrong code gets the server's message and no login.
        String code = Game.lastSmsCode(server);
        // Chooses a six-digit code that cannot be the real one: if the server sent 111111, 222222
        // is typed, otherwise 111111.
        Launch.step("type:etcode=" + (code.equals("111111") ? "222222" : "111111"));
        Launch.until(() -> server.received("/platform/vcode/verify").size() == 1, "verify");
        Launch.settle(500);
        assertTrue(Launch.newToasts().contains("验证码错误，请重新输入"));
        assertNull(Game.last("FYCombineLoginCallback"));

        // The countdown over, a resend the server refuses leaves the button free for another try.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Sixty seconds on the main looper have run the countdown out. From here the server
        // answers every send with this error, which is why only the button's state after a failure
        // is checked.
        server.route("/platform/vcode/send", req -> StubServer.error(3101206, "发送过于频繁，请稍后再试"));
        Launch.step("tap:重新发送");
        Launch.until(() -> server.received("/platform/vcode/send").size() == 2, "resend");
        Launch.settle(500);
        assertTrue(Launch.find("重新发送").isEnabled());

        Launch.step("type:etcode=" + code);
        Launch.until(() -> Game.last("FYCombineLoginCallback") != null, "loginCallback");
        String login = Game.last("FYCombineLoginCallback");
        assertTrue(login, login.contains("\"status\":0"));
        assertTrue(login, login.contains("\"user_id\":\"O200001\""));
        assertTrue(login, login.contains(FYModelManager.getInstance().getLoginModel().getToken()));
        assertEquals(1, server.received("/health/login/check").size());
        assertEquals(1, server.received("/account/user/detail").size());
    }
}
