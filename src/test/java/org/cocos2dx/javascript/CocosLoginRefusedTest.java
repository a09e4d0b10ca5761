package org.cocos2dx.javascript;

import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CocosLoginRefusedTest extends Env {
    @BeforeClass
    public static void refuse() {
        // Set in @BeforeClass so the route is in place before Js.tapTap starts the login and the
        // check is called.
        server.route("/health/login/check", req -> StubServer.error(10001, "您还未完成实名认证，无法进入游戏"));
    }

    @Test
    public void aRefusedLoginReachesJsAsLoginCallbackWithItsStatusAndMessage() {
        Js.tapTap();
        Launch.until(() -> Launch.dialog() != null, "refusal alert");
        Launch.step("tap:确定");
        Js.until("loginCallback", "-1,登录失败");
    }
}
