/*
 * Runs a banner and an interstitial through FYADMediation, with both placements enabled in the
 * server's placement table before boot and init. Each step waits on the latest callback status
 * that Ads keeps. The is*Load calls answer "1" while an ad is loaded and "0" once the interstitial
 * has been shown and closed. A placement the table does not hold is expected to end with 210406.
 */
package com.brivania.admediation;

import static org.junit.Assert.assertEquals;

import com.brivania.admediation.bean.FYAMInfo;
import com.brivania.admediation.bean.FYAMLoadBannerInfo;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdBannerInterstitialTest extends Env {
    @Test
    public void bannerAndInterstitialOfConfiguredPlacementsLoadAndShow() {
        Map<String, String> placements = (Map<String, String>) server.state.get("ad.placements");
        placements.put("banner_1", "1");
        placements.put("inter_1", "1");
        Launch.boot();
        Ads ads = Ads.init();
        Launch.until(() -> ads.status("init") == 210101, "init");
        FYADMediation ad = FYADMediation.getInstance();
        FYAMLoadBannerInfo banner = new FYAMLoadBannerInfo();
        banner.setPlacementId("banner_1");
        banner.setHorizontalPosition("center");
        banner.setVerticalPosition("bottom");
        ad.loadBanner(banner);
        Launch.until(() -> ads.status("banner") == 210301, "banner load");
        // The banner callback's data carries the placement id that was used to load it.
        assertEquals("banner_1", ads.last.get("banner").getDataValue("placement_id"));
        // A loaded banner answers "1" before it is shown.
        assertEquals("1", ad.isBannerLoad(banner));
        ad.showBanner(banner);
        Launch.until(() -> ads.status("banner") == 210303, "banner show");
        FYAMInfo interstitial = Ads.info("inter_1");
        ad.loadInterstitial(interstitial);
        Launch.until(() -> ads.status("interstitial") == 210401, "interstitial load");
        assertEquals("1", ad.isInterstitialLoad(interstitial));
        ad.showInterstitial(interstitial);
        Launch.until(() -> ads.status("interstitial") == 210405, "interstitial shown, then closed");
        assertEquals("0", ad.isInterstitialLoad(interstitial));
        // A placement the config does not hold does not load.
        ad.loadInterstitial(Ads.info("inter_2"));
        Launch.until(() -> ads.status("interstitial") == 210406, "unknown placement");
    }
}
