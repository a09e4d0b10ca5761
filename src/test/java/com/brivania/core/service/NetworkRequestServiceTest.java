/*
 * Checks that NetworkRequestService sends the same signed parameters to the stub server's
 * /core/config route by GET and by form POST. The service-wide header must reach both requests,
 * and a per-call header only the call that passed it. Both requests go out before either answer is
 * awaited, and the two Answer handlers are polled until each holds a body. The server's log is
 * then filtered by the service-wide header, so other requests on the same route are ignored.
 */
package com.brivania.core.service;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYCoreUrlManager;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.stub.host.Env;
import com.brivania.stub.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NetworkRequestServiceTest extends Env {
    @Test
    public void getAndPostSendParamsAndHeaders() throws Exception {
        FYAPP.getInstance().init(RuntimeEnvironment.getApplication());
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("app_id", config.FY_GAME_APPID);
        params.put("nonce", "x y");
        // The signature covers app_id and nonce because it is computed before sign is put in the
        // map; the space in nonce shows whether the value reaches the server unchanged.
        params.put("sign", FYSignUtils.sign(params, config.FY_GAME_APPKEY));
        NetworkRequestService service = new NetworkRequestService(5, Collections.singletonMap("x-role-id", "r1"));
        String url = FYCoreUrlManager.getInstance().coreUrl();
        Answer got = new Answer();
        Answer posted = new Answer();
        service.get(url, params, Collections.singletonMap("x-player-id", "p1"), got);
        // A null header map is passed here, so the POST can only carry the service-wide and
        // default headers.
        service.postForm(url, params, null, posted);
        Env.await(() -> got.response != null && posted.response != null);

        assertEquals(0, new JSONObject(got.response).getInt("status"));
        assertEquals(0, new JSONObject(posted.response).getInt("status"));
        List<String> methods = new ArrayList<>();
        for (StubServer.Request r : server.received("/core/config")) {
            // Only requests carrying r1 come from this service; any other request to /core/config
            // is skipped.
            if ("r1".equals(r.headers.get("x-role-id"))) {
                methods.add(r.method);
                assertEquals("x y", r.param("nonce"));
                assertEquals(config.FY_GAME_CHANNELID, r.headers.get("x-channel-id"));
                assertEquals("android", r.headers.get("x-os-type"));
                // The GET's own header stays with that request only.
                assertEquals("GET".equals(r.method) ? "p1" : "", r.headers.get("x-player-id"));
            }
        }
        // Sorting makes the check independent of the order in which the server received the two
        // requests.
        Collections.sort(methods);
        assertEquals(Arrays.asList("GET", "POST"), methods);
    }

    private static class Answer implements NetworkRequestService.NetworkResponseHandler {
        volatile String response;

        @Override
        public void onResponse(boolean isConnected, String response, Map httpInfo) {
            // A failed connection stores an empty string instead of null, so the await still ends
            // and the JSONObject parse then throws instead of the test hanging.
            this.response = isConnected ? response : "";
        }
    }
}
