/*
 * Makes the server reject the sign on the config request by replacing every app key the server
 * holds before init. The init callback is then expected to report 210102 after at least one config
 * request. A reward load afterwards reports 210206 with no placement config to check against.
 */
package com.brivania.admediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdInitRefusedTest extends Env {
    @Test
    public void aRefusedConfigRequestGives210102AndNoRewardLoads() {
        // The server holds another key for this app: it refuses the request's sign.
        server.appKeys.replaceAll((app, key) -> "not-the-app-key");
        Ads ads = Ads.init();
        Launch.until(() -> ads.status("init") != 0, "init callback");
        assertEquals(210102, ads.status("init"));
        assertTrue(server.received("/adPosition/config").size() > 0);
        // Without the config no placement can be checked.
        FYADMediation.getInstance().loadReward(Ads.info("cjhymxdVideoAd"));
        // Read without waiting, so the refusal is expected to reach the callback during the
        // loadReward call itself.
        assertEquals(210206, ads.status("reward"));
    }
}
