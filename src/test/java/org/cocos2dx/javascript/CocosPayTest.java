/*
 * Logs in, hands payWithFY a JS-style order as a JSON string, and reads the log record doPay keeps
 * in FYDLogService to check that doPay accepted it with status 成功. It also checks that every field
 * of the order reached doPay's params unchanged as text, with paySignType added as md5.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;
import com.brivania.stub.host.Env;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Iterator;

@RunWith(RobolectricTestRunner.class)
public class CocosPayTest extends Env {
    @Test
    public void payWithFYHandsEveryFieldOfTheJsOrderToDoPay() throws Exception {
        Js.login();
        JSONObject order = new JSONObject("{\"playerId\":\"O200001\",\"playerName\":\"Ann\",\"playerLevel\":\"3\",\"serverId\":\"s1\","
                + "\"vipLevel\":\"0\",\"goodsId\":\"g6\",\"goodsName\":\"60 gems\",\"payAmount\":600,\"gameOrderId\":\"go-1\",\"notifyExt\":\"x=1\"}");
        AppActivity.payWithFY(order.toString());
        // doPay's own record of the pay info it accepted.
        FYDebuggerLogInfo log = (FYDebuggerLogInfo) FYDLogService.getInstance().getArrayListHashMap().get("doPay").get(0);
        assertEquals("成功", log.getStatus());
        JSONObject params = new JSONObject(log.getParams());
        // Each value is compared as text. payAmount is the int 600 in the order, so String.valueOf
        // gives "600", and getString on params must also give "600".
        for (Iterator<String> keys = order.keys(); keys.hasNext(); ) {
            String key = keys.next();
            assertEquals(key, String.valueOf(order.get(key)), params.getString(key));
        }
        // paySignType is not in the JS order, so this value is one doPay adds itself.
        assertEquals("md5", params.getString("paySignType"));
    }
}
