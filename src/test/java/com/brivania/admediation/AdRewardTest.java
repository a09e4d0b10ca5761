/*
 * Plays a rewarded ad three times on an enabled placement. Each round loads the ad, shows the
 * virtual ad activity with its dialog, taps one control and checks the final status. It also
 * checks that the ad activity is gone and that the placement no longer counts as loaded. A
 * disabled placement is refused at load with 210206, read without waiting.
 */
package com.brivania.admediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivania.admediation.bean.FYAMInfo;
import com.brivania.advirtual.view.FYVARewardActivity;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdRewardTest extends Env {
    @Test
    public void rewardPlaysAsTheVirtualAdOnEnabledPlacementsOnly() {
        Map<String, String> placements = (Map<String, String>) server.state.get("ad.placements");
        placements.put("reward_on", "1");
        placements.put("reward_off", "0");
        Launch.boot();
        Ads ads = Ads.init();
        Launch.until(() -> ads.status("init") == 210101, "init");
        FYADMediation ad = FYADMediation.getInstance();
        FYAMInfo on = Ads.info("reward_on");
        // complete gives the reward; skip and close each close the ad
        String[][] plays = {{"fyvirtual_complete", "210207"}, {"fyvirtual_jumpover", "210205"}, {"fyvirtual_onclick1", "210205"}};
        for (String[] play : plays) {
            ad.loadReward(on);
            // Each round loads again, because showing the ad leaves isRewardLoad at "0".
            Launch.until(() -> ads.status("reward") == 210201, "loaded");
            assertEquals("1", ad.isRewardLoad(on));
            ad.showReward(on);
            Launch.until(() -> Launch.top() instanceof FYVARewardActivity && Launch.dialog() != null, "virtual ad");
            assertEquals(210203, ads.status("reward"));
            Launch.step("tap:" + play[0]);
            // Lets the tap's follow-up work run, because the status below is read without waiting
            // on a condition.
            Launch.settle(100);
            assertEquals(Integer.parseInt(play[1]), ads.status("reward"));
            assertEquals("reward_on", ads.last.get("reward").getDataValue("placement_id"));
            assertTrue(!(Launch.top() instanceof FYVARewardActivity));
            assertEquals("0", ad.isRewardLoad(on));
        }
        ad.loadReward(Ads.info("reward_off"));
        assertEquals(210206, ads.status("reward"));
        assertEquals("0", ad.isRewardLoad(Ads.info("reward_off")));
    }
}
