/*
 * Changes the bound phone. A code sent to the old number verifies the unbind step. The new number
 * is then checked, verified with a second code and rebound, and the server moves the user to the
 * new number's key.
 */
package com.brivania.platform.businiss.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest extends UserCentre {

    @Test
    public void oldNumberVerifiedThenNewNumberBound() throws Exception {
        UserCentre.loginBySim("13900139000");
        UserCentre.open();
        Launch.step("tap:phonelayout");
        assertTrue(Launch.texts().toString(), Launch.texts().contains("139****9000"));

        // Unbind step: a code to the bound number.
        Launch.step("tap:unbindbtn");
        UserCentre.typeSmsCode();
        UserCentre.requests("/vcode/verify", 1);
        // The first code request is typed as an unbind, which tells it apart from the later bind
        // code.
        assertEquals("unbind", server.received("/platform/vcode/send").get(0).param("type"));
        assertTrue(Launch.texts().contains("绑定手机号"));

        // Rebind to the new number.
        Launch.step("type:phone=13700137000");
        Launch.step("tap:bindbtn");
        UserCentre.requests("/mobile/checkBind", 1);
        UserCentre.typeSmsCode();
        UserCentre.requests("/mobile/rebind", 1);
        StubServer.Request rebind = server.received("/platform/mobile/rebind").get(0);
        // There are two verifies: one for the old number's code and one for the new.
        assertEquals(2, server.received("/platform/vcode/verify").size());
        Launch.until(() -> Launch.texts().contains("137****7000"), "new number shown");
        assertTrue(UserCentre.last("FYCombineBindCallback").contains("\"status\":0"));
        assertNull(UserCentre.user("mobile:13900139000"));
        // The server keeps exactly the encrypted number the app sent.
        assertEquals(rebind.param("mobile_encrypted"), UserCentre.user("mobile:13700137000").get("mobile_encrypted"));
    }
}
