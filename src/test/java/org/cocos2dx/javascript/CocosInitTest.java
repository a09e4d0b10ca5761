package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brivania.combine.manager.FYCombineUser;
import com.brivania.debuger.service.FYDLogService;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CocosInitTest {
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
    public void initSDKFromJsStartsBothSdksAndPreloadsTheRewardAfterTheConfig() throws Exception {
        Js.open(null, null);
        AppActivity.initSDK();
        Js.until("rewardCallBack", "1,");
        Launch.until(() -> FYDLogService.getInstance().getArrayListHashMap().get("FYCombineInitCallback") != null, "combine init");
        assertEquals("1.0.0", FYCombineUser.getInstance().getGameVersion());
        // The preload waits for the config, so it loads instead of being refused.
        Js.until("rewardCallBack", "9,cjhymxdVideoAd");
        assertFalse(Cocos2dxJavascriptJavaBridge.scripts.stream().anyMatch(s -> s.contains("\"4,")));
    }
}
