/*
 * Checks that init stores the server's placement table in FYAMServerConfigManager, keyed by
 * placement id with one JSON object per placement. The added "reward_off" entry is expected with
 * status "0". The "cjhymxdVideoAd" placement, which this test does not add, is expected with "1".
 */
package com.brivania.admediation;

import static org.junit.Assert.assertEquals;

import com.brivania.admediation.manager.FYAMServerConfigManager;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdInitTest extends Env {
    @Test
    public void initLoadsThePlacementConfigAndEndsIn210101() {
        ((Map<String, String>) server.state.get("ad.placements")).put("reward_off", "0");
        Launch.boot();
        Ads ads = Ads.init();
        Launch.until(() -> ads.status("init") != 0, "init callback");
        assertEquals(210101, ads.status("init"));
        Map config = FYAMServerConfigManager.getInstance().getMap();
        assertEquals("0", ((JSONObject) config.get("reward_off")).optString("status"));
        assertEquals("1", ((JSONObject) config.get("cjhymxdVideoAd")).optString("status"));
    }
}
