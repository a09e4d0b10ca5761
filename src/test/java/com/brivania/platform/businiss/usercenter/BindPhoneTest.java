/*
 * Binds a phone number in the platform's user centre for a user who logged in through TapTap. It
 * checks the page's own number check, the bind requests, the bind callback, the masked number on
 * the home page and the server's user record.
 */
package com.brivania.platform.businiss.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brivania.stub.host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest extends UserCentre {

    @Test
    public void bindPhoneEndsInBindCallbackZero() throws Exception {
        UserCentre.loginByTapTap();
        UserCentre.open();
        assertTrue(Launch.texts().contains("TapTap用户"));
        // TapTap is this user's login channel: its row does not lead to unbinding.
        Launch.step("tap:taptaplayout");
        assertTrue(Launch.texts().contains("用户编码：fy300001"));

        Launch.step("tap:phonelayout");
        assertTrue(Launch.texts().contains("绑定手机号"));
        // A malformed number is refused on the page.
        Launch.step("type:phone=23800138000");
        Launch.step("tap:bindbtn");
        assertTrue(Launch.newToasts().toString().contains("手机号错误"));
        assertTrue(server.received("/platform/mobile/checkBind").isEmpty());

        Launch.step("type:phone=13800138000");
        Launch.step("tap:bindbtn");
        // Waits for at least one request to /platform/mobile/checkBind.
        UserCentre.requests("/mobile/checkBind", 1);
        assertNotNull(Launch.dialog());
        UserCentre.typeSmsCode();
        UserCentre.requests("/mobile/bind", 1);
        Launch.until(() -> UserCentre.last("FYCombineBindCallback") != null, "bindCallback");
        assertTrue(UserCentre.last("FYCombineBindCallback"), UserCentre.last("FYCombineBindCallback").contains("\"status\":0"));
        UserCentre.home();
        assertTrue(Launch.texts().contains("138****8000"));
        // The server now files fy300001 under the bound number's key.
        assertEquals("fy300001", UserCentre.user("mobile:13800138000").get("username"));
    }
}
