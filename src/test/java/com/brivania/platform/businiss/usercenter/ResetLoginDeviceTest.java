/*
 * Resets the login device from the user centre. It checks that a new token replaces the old one in
 * the login model, that the server drops the old token, and that the reloaded home page asks with
 * the new one.
 */
package com.brivania.platform.businiss.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivania.platform.manager.FYModelManager;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ResetLoginDeviceTest extends UserCentre {

    @Test
    public void newTokenIsStoredAndUsedNext() throws Exception {
        UserCentre.loginBySim("13900139000");
        UserCentre.open();
        // Taken before the reset; the model's token must differ from it afterwards.
        String old = FYModelManager.getInstance().getLoginModel().getToken();
        Launch.step("tap:setloginlayout");
        Launch.step("tap:resettokenbtn");
        UserCentre.requests("/user/resetGameUserLogin", 1);
        UserCentre.home();
        assertTrue(Launch.newToasts().contains("已重置登录设备"));

        String fresh = FYModelManager.getInstance().getLoginModel().getToken();
        assertNotEquals(old, fresh);
        // The server's tokens map no longer knows the old token.
        assertNull(((Map<?, ?>) server.state.get("tokens")).get(old));
        // The home page reloads with the new token.
        List<StubServer.Request> details = server.received("/platform/user/detail");
        // The newest detail request is the reload after the reset.
        assertEquals(fresh, details.get(details.size() - 1).param("token"));
    }
}
