package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.brivania.stub.host.Env;
import com.brivania.stub.server.StubServer;

import org.cocos2dx.javascript.fy.model.AppModel;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CocosLoginTest {
    static StubServer server;

    @BeforeClass
    public static void up() throws Exception {
        server = Env.start();
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    @Test
    public void loginFromJsEndsInLoginCallbackWithTheOpenIdAndLogoutInLogoutCallback() throws Exception {
        ((Map<String, Object>) server.state.computeIfAbsent("tokens", k -> new HashMap<>()))
                .put("tok-1", StubServer.map("user_id", "12345", "open_id", "o-1", "union_id", "un-1"));
        Js.open("12345", "tok-1");
        AppActivity.initSDK();
        AppActivity.login();
        Js.until("loginCallback", "o-1");
        assertEquals("12345", AppModel.getInstance().userModel.playerId);
        assertEquals("tok-1", AppModel.getInstance().userModel.token);
        AppActivity.logout();
        Js.until("logoutCallback", "");
    }
}
