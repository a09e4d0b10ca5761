package com.brivania.admediation;

import static org.junit.Assert.assertEquals;

import com.brivania.admediation.bean.FYAMInfo;
import com.brivania.admediation.bean.FYAMLoadBannerInfo;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBannerInterstitialTest {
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
    public void bannerAndInterstitialAnswerThroughTheirCallbacks() {
        Launch.boot();
        Ads ads = Ads.init();
        Launch.until(() -> ads.status("init") == 210101, "init");
        FYADMediation ad = FYADMediation.getInstance();
        FYAMLoadBannerInfo banner = new FYAMLoadBannerInfo();
        banner.setPlacementId("banner_1");
        banner.setHorizontalPosition("center");
        banner.setVerticalPosition("bottom");
        // No ad network serves them: loads and shows fail, each on its own callback.
        ad.loadBanner(banner);
        Launch.until(() -> ads.status("banner") == 210306, "banner load");
        assertEquals("banner_1", ads.last.get("banner").getDataValue("placement_id"));
        ad.showBanner(banner);
        Launch.until(() -> ads.status("banner") == 210302, "banner show");
        assertEquals("0", ad.isBannerLoad(banner));
        FYAMInfo interstitial = Ads.info("inter_1");
        ad.loadInterstitial(interstitial);
        Launch.until(() -> ads.status("interstitial") == 210406, "interstitial load");
        ad.showInterstitial(interstitial);
        Launch.until(() -> ads.status("interstitial") == 210402, "interstitial show");
        assertEquals("0", ad.isInterstitialLoad(interstitial));
        assertEquals(0, ads.status("reward"));
    }
}
