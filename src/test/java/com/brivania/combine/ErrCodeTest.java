package com.brivania.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivania.combine.service.ErrCodeMapper;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrCodeTest {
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
    public void serverCodesReachTheGameMapped() throws Exception {
        Channel.install();
        Launch.boot();
        Launch.until(() -> ErrCodeMapper.getInstance().getErrCodeMap().length() > 0, "error code list");
        // A channel login whose token the server never issued: the server answers 3101401.
        Channel.userId = "u-1";
        Channel.token = "not-issued";
        FYCombine.getInstance().doLogin();
        Launch.until(() -> Channel.lastLog("FYCombineLoginCallback") != null, "loginCallback");
        assertTrue(Channel.lastLog("FYCombineLoginCallback").contains("\"status\":10003"));
        assertEquals(11006, ErrCodeMapper.getInstance().getPayErrCode(3102001));
        // A code the list does not name falls back to the business's general code.
        assertEquals(11004, ErrCodeMapper.getInstance().getPayErrCode(4242));
    }
}
