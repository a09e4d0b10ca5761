/*
 * Makes the stub refuse every login health check, then logs in twice: first by SMS, then by
 * taptaplogin from the switch-account page. Each refusal must end in the same alert and in
 * loginCallback -1. refused() lets the answer come only once the login page is finishing, so the
 * alert has to appear over the game's activity, not the closing page.
 */
package com.brivania.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.brivania.dalmenex.MainActivity;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logins the anti-addiction check refuses, from the SMS and the third-party buttons of the login page. */
@RunWith(RobolectricTestRunner.class)
public class RefusedLoginTest extends Env {
    @BeforeClass
    public static void refuse() {
        // Set once for the class, so every health check in the test is refused.
        server.route("/health/login/check", req -> StubServer.error(10001, "您还未完成实名认证，无法进入游戏"));
    }

    @Test
    public void theAlertShowsOverTheGameAndItsCloseEndsInLoginCallbackMinusOne() throws InterruptedException {
        Launch.boot();
        Launch.until(() -> Game.last("FYCombineInitCallback") != null, "initCallback");
        Launch.step("tap:button00");
        Launch.step("tap:fycheckboxrelayout");
        Launch.step("type:phone=13800138000");
        Launch.step("tap:loginbtn");
        Launch.until(() -> !server.received("/platform/vcode/send").isEmpty(), "code sent");
        ((EditText) Launch.find("etcode")).setText(Game.lastSmsCode(server));
        refused(1);

        // The refused user is the last one: the switch-account page, then another account.
        Launch.step("tap:button00");
        Launch.step("tap:otherlogin");
        Launch.step("tap:fycheckboxrelayout");
        Launch.find("taptaplogin").performClick();
        refused(2);
    }

    /**
     * The check's answer comes while the login page is still closing, as on a slow device; once
     * the game is on top again the alert shows over it, and 确定 gives the game loginCallback -1.
     */
    private static void refused(int count) throws InterruptedException {
        // Counts the checks made so far, so only a new check ends the first wait.
        int checks = server.received("/health/login/check").size();
        // Requires both at once: a new check has been received and the top activity is finishing.
        Env.await(() -> server.received("/health/login/check").size() > checks && Launch.top().isFinishing());
        long answered = System.currentTimeMillis() + 500;
        // Waits 500 ms more on the clock alone.
        Env.await(() -> System.currentTimeMillis() > answered);
        Launch.until(() -> Launch.dialog() != null && Launch.texts().contains("您还未完成实名认证，无法进入游戏"), "alert");
        assertEquals(MainActivity.class, Launch.top().getClass());
        // The refusal by itself sends no callback; the callback comes only after 确定 is tapped.
        assertEquals(count - 1, Game.count("FYCombineLoginCallback"));
        Launch.step("tap:确定");
        Launch.until(() -> Game.count("FYCombineLoginCallback") == count, "loginCallback " + count);
        assertTrue(Game.last("FYCombineLoginCallback"), Game.last("FYCombineLoginCallback").contains("\"status\":-1"));
    }
}
