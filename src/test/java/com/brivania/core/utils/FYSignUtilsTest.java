package com.brivania.core.utils;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYCoreUrlManager;
import com.brivania.core.volley.FYVolley;
import com.brivania.stub.host.Env;
import com.brivania.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FYSignUtilsTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = Env.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void signWithAppKeyIsAcceptedAndWrongKeyRefused() throws Exception {
        FYAPP.getInstance().init(RuntimeEnvironment.getApplication());
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("app_id", config.FY_GAME_APPID);
        params.put("channel_id", config.FY_GAME_CHANNELID);
        params.put("timestamp", FYTimeUtils.getTimestamp());
        params.put("sign_nonce", "a1b2 c3/+");

        assertEquals(0, statusOf(params, config.FY_GAME_APPKEY));
        assertEquals(1002, statusOf(params, "0123456789abcdef0123456789abcdef"));
    }

    private static int statusOf(Map<String, String> params, String key) throws Exception {
        Map<String, String> signed = new HashMap<>(params);
        signed.put("sign", FYSignUtils.sign(params, key));
        final String[] body = new String[1];
        new FYVolley(0).request(FYCoreUrlManager.getInstance().coreUrl(), signed, new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean isSuccess, String content, Map info) {
                body[0] = content;
            }
        });
        Env.await(() -> body[0] != null);
        return new JSONObject(body[0]).getInt("status");
    }
}
