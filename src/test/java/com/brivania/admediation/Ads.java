/*
 * Game side of the mediation in the tests. init() starts FYADMediation with game version "1.0.0"
 * and the new object as its callback. Each callback method then stores its response under a fixed
 * key in last, replacing the previous one. Tests poll status() on a key, so a wait such as status
 * != 0 means some response has arrived.
 */
package com.brivania.admediation;

import com.brivania.admediation.bean.FYAMInfo;
import com.brivania.admediation.bean.FYAMInitInfo;
import com.brivania.admediation.bean.FYAMResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The game's side of FYADMediation in the tests: starts it and keeps the last response of each
 * callback ("init", "reward", "interstitial", "banner").
 */
class Ads implements FYADMediation.FYAMCallback {
    /**
     * Keeps only the newest response per key; each callback overwrites the one before it.
     */
    final Map<String, FYAMResponse> last = new ConcurrentHashMap<>();

    static Ads init() {
        Ads ads = new Ads();
        FYAMInitInfo initInfo = new FYAMInitInfo();
        initInfo.setGameVersion("1.0.0");
        FYADMediation.getInstance().doInit(initInfo, ads);
        return ads;
    }

    static FYAMInfo info(String placementId) {
        FYAMInfo info = new FYAMInfo();
        info.setPlacementId(placementId);
        return info;
    }

    /** The last status of a callback, 0 before any. */
    int status(String callback) {
        FYAMResponse response = last.get(callback);
        // A key with no response yet gives 0, so a status check never meets a null response.
        return response == null ? 0 : response.getStatus();
    }

    public void fyamInitCallback(FYAMResponse response) {
        last.put("init", response);
    }

    public void fyamRewardCallback(FYAMResponse response) {
        last.put("reward", response);
    }

    public void fyamInterstitialCallback(FYAMResponse response) {
        last.put("interstitial", response);
    }

    public void fyamBannerCallback(FYAMResponse response) {
        last.put("banner", response);
    }
}
