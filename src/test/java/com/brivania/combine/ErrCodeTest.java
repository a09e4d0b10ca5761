/*
 * Checks that codes from the server reach the game mapped through ErrCodeMapper. After boot it
 * waits for the code list and for the init callback. It then makes /account/user/detail answer
 * with an error, so that a login through the UI reaches the game with status 10003. Finally it
 * checks mapper lookups directly, including the fallback for a code the list does not contain.
 */
package com.brivania.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivania.combine.service.ErrCodeMapper;
import com.brivania.platform.Game;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrCodeTest extends Env {
    @Test
    public void serverCodesReachTheGameMapped() throws Exception {
        Launch.boot();
        // The code list loads asynchronously; without this wait the mapping would be looked up in
        // an empty list.
        Launch.until(() -> ErrCodeMapper.getInstance().getErrCodeMap().length() > 0, "error code list");
        Launch.until(() -> Game.last("FYCombineInitCallback") != null, "initCallback");
        // The platform login passes, but the server refuses its token (3101401).
        server.route("/account/user/detail", req -> StubServer.error(3101401, "token invalid"));
        // These three taps go through the login UI by view name.
        Launch.step("tap:button00");
        Launch.step("tap:fycheckboxrelayout");
        Launch.step("tap:taptaplogin");
        Launch.until(() -> Game.last("FYCombineLoginCallback") != null, "loginCallback");
        assertTrue(Game.last("FYCombineLoginCallback").contains("\"status\":10003"));
        // 3102001 is on the list and maps to 11006; 4242 below is not.
        assertEquals(11006, ErrCodeMapper.getInstance().getPayErrCode(3102001));
        // A code the list does not name falls back to the business's general code.
        assertEquals(11004, ErrCodeMapper.getInstance().getPayErrCode(4242));
    }
}
