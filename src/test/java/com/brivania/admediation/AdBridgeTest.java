/*
 * Drives FYADMediation through its string bridge. bridgeDoInit takes a JSON argument and a
 * callback that receives a name and a JSON string; here that callback is a map put, so each
 * callback's latest JSON is kept under its name. bridgeCallFunc takes a method name and JSON. It
 * is expected to return "" for loads, for doInit, for unknown names and for input that is not
 * JSON. Only the is*Load names return the loaded answer, "1" or "0".
 */
package com.brivania.admediation;

import static org.junit.Assert.assertEquals;

import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest extends Env {
    @Test
    public void bridgeCallsAnswerByNameAndJson() throws Exception {
        Launch.boot();
        FYADMediation ad = FYADMediation.getInstance();
        Map<String, String> got = new ConcurrentHashMap<>();
        assertEquals("", ad.bridgeDoInit("{\"gameVersion\":\"1.0.0\"}", got::put));
        Launch.until(() -> got.containsKey("FYAMInitCallback"), "init callback");
        assertEquals(210101, new JSONObject(got.get("FYAMInitCallback")).getInt("status"));

        String placement = "{\"placementId\":\"cjhymxdVideoAd\"}";
        assertEquals("", ad.bridgeCallFunc("loadReward", placement));
        Launch.until(() -> got.containsKey("FYAMRewardCallback"), "reward callback");
        JSONObject loaded = new JSONObject(got.get("FYAMRewardCallback"));
        assertEquals(210201, loaded.getInt("status"));
        assertEquals("cjhymxdVideoAd", loaded.getJSONObject("data").getString("placement_id"));
        // only the is*Load names return the container's answer
        assertEquals("1", ad.bridgeCallFunc("isRewardLoad", placement));
        // The interstitial for this placement was never loaded, so it answers "0" even though the
        // reward answers "1".
        assertEquals("0", ad.bridgeCallFunc("isInterstitialLoad", placement));
        assertEquals("", ad.bridgeCallFunc("loadInterstitial", placement));
        Launch.until(() -> got.containsKey("FYAMInterstitialCallback"), "interstitial callback");
        // init goes through bridgeDoInit; bad input and unknown names answer ""
        assertEquals("", ad.bridgeCallFunc("doInit", "{}"));
        assertEquals("", ad.bridgeCallFunc("isRewardLoad", "not json"));
        assertEquals("", ad.bridgeCallFunc("noSuchCall", placement));
    }
}
