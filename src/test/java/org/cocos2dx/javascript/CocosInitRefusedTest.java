package org.cocos2dx.javascript;

import com.brivania.stub.host.Env;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CocosInitRefusedTest extends Env {
    @Test
    public void aRefusedAdConfigReachesJsAsCode2WithTheMessage() throws Exception {
        // The server holds another key for this app: it refuses the request's sign.
        server.appKeys.replaceAll((app, key) -> "not-the-app-key");
        Js.open();
        AppActivity.initSDK();
        Js.until("rewardCallBack", "2,初始化获取配置失败");
    }
}
