/*
 * Sends a GET to a local port with nothing listening. It checks that NetworkRequestService reports
 * no connection, and that FYNetErrorResponse turns the http info into NET_ERROR_CODE plus the
 * timeout text followed by REQUEST_TIME_OUT in brackets.
 */
package com.brivania.core.networkservice;

import com.brivania.core.base.FYAPP;
import com.brivania.core.service.NetworkRequestService;
import com.brivania.core.utils.FYResUtils;
import com.brivania.stub.host.Env;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class FYNetErrorResponseTest extends Env {
    @Test
    public void refusedConnectionGivesNetErrorCode() throws Exception {
        FYAPP.getInstance().init(RuntimeEnvironment.getApplication());
        int port;
        // Binding port 0 yields a free port; the socket closes at once, so the request meets a
        // closed port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // An array lets the anonymous handler store its results; result[0] stays null until the
        // handler runs, which the await polls.
        final Object[] result = new Object[2];
        new NetworkRequestService().get("http://127.0.0.1:" + port + "/core/config", null, null,
                new NetworkRequestService.NetworkResponseHandler() {
                    @Override
                    public void onResponse(boolean isConnected, String response, Map httpInfo) {
                        result[0] = isConnected;
                        result[1] = httpInfo;
                    }
                });
        Env.await(() -> result[0] != null);

        assertFalse((Boolean) result[0]);
        FYNetErrorResponse error = new FYNetErrorResponse((Map) result[1], false);
        assertEquals(FYNetErrorResponse.NET_ERROR_CODE, error.getNetCode());
        String timeout = FYResUtils.getStringRes(FYResUtils.getStringId("fybase_network_timeout_cn"));
        // If the string resource reads T and REQUEST_TIME_OUT is C, the expected value is "T(C)".
        assertEquals(timeout + "(" + FYNetErrorResponse.REQUEST_TIME_OUT + ")", error.getDataValue());
    }
}
