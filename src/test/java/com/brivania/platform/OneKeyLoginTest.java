/*
 * Gives the emulated phone a SIM number and operator before booting, so the first login tap opens
 * FYShanYanActivity showing the masked number. The test visits the other-number page and comes
 * back, then logs in with consent. It checks what the one-click login route received and that the
 * game is on top again.
 */
package com.brivania.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.brivania.dalmenex.MainActivity;
import com.brivania.platform.businiss.login.FYShanYanActivity;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest extends Env {
    @Test
    public void shanYanPageLogsInTheSimNumber() {
        TelephonyManager tm = (TelephonyManager) Launch.app().getSystemService(Context.TELEPHONY_SERVICE);
        // Set before boot so the page has a number to mask: 13900139000 shows as 139****9000.
        shadowOf(tm).setLine1Number("13900139000");
        // The operator code 46000 must reach the login request as mobile_carrier CM.
        shadowOf(tm).setSimOperator("46000");
        Launch.boot();
        Launch.until(() -> Game.last("FYCombineInitCallback") != null, "initCallback");
        Launch.step("tap:button00");
        assertEquals(FYShanYanActivity.class, Launch.top().getClass());
        assertTrue(Launch.texts().toString(), Launch.texts().contains("139****9000"));
        assertTrue(Launch.texts().contains("中国移动提供认证服务"));

        // Another number: the phone page over it, and back.
        Launch.step("tap:otherlogin");
        assertTrue(Launch.texts().contains("获取验证码"));
        Launch.step("back");
        assertTrue(Launch.texts().contains("139****9000"));

        // One-key login asks for consent first.
        Launch.step("tap:phonelogin");
        Launch.step("tap:同意并继续");
        Launch.until(() -> Game.last("FYCombineLoginCallback") != null, "loginCallback");
        assertTrue(Game.last("FYCombineLoginCallback"), Game.last("FYCombineLoginCallback").contains("\"status\":0"));
        StubServer.Request request = server.received("/platform/oneClick/login").get(0);
        // The access token ends with the SIM number: the SY-sydemo01- prefix, then 13900139000.
        assertEquals("SY-sydemo01-13900139000", request.param("access_token"));
        assertEquals("CM", request.param("mobile_carrier"));
        Launch.settle(500);
        // After the 500 ms settle the login pages are gone and the game is on top.
        assertEquals(MainActivity.class, Launch.top().getClass());
    }
}
