package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;
import com.brivania.stub.host.Env;
import com.brivania.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CocosPayTest {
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
    public void payWithFYHandsEveryFieldOfTheJsOrderToDoPay() throws Exception {
        ((Map<String, Object>) server.state.computeIfAbsent("tokens", k -> new HashMap<>()))
                .put("tok-1", StubServer.map("user_id", "12345", "open_id", "o-1", "union_id", "un-1"));
        Js.open("12345", "tok-1");
        AppActivity.initSDK();
        AppActivity.login();
        Js.until("loginCallback", "o-1");
        JSONObject order = new JSONObject("{\"playerId\":\"12345\",\"playerName\":\"Ann\",\"playerLevel\":\"3\",\"serverId\":\"s1\","
                + "\"vipLevel\":\"0\",\"goodsId\":\"g6\",\"goodsName\":\"60 gems\",\"payAmount\":600,\"gameOrderId\":\"go-1\",\"notifyExt\":\"x=1\"}");
        AppActivity.payWithFY(order.toString());
        // doPay's own record of the pay info it accepted.
        FYDebuggerLogInfo log = (FYDebuggerLogInfo) FYDLogService.getInstance().getArrayListHashMap().get("doPay").get(0);
        assertEquals("成功", log.getStatus());
        JSONObject params = new JSONObject(log.getParams());
        for (Iterator<String> keys = order.keys(); keys.hasNext(); ) {
            String key = keys.next();
            assertEquals(key, String.valueOf(order.get(key)), params.getString(key));
        }
        assertEquals("md5", params.getString("paySignType"));
    }
}
