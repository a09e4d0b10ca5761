package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brivania.advirtual.view.FYVARewardActivity;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.platform.Game;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CocosRewardTest extends Env {
    @Test
    public void rewardFromJsLoadsShowsAndReportsTheMappedCodes() throws Exception {
        ((Map<String, String>) server.state.get("ad.placements")).put("reward_off", "0");
        Js.open();
        AppActivity.initSDK();
        Js.until("rewardCallBack", "1,");
        Launch.until(() -> Game.last("FYCombineInitCallback") != null, "combine init");
        assertEquals("1.0.0", FYCombineUser.getInstance().getGameVersion());
        // The preload waits for the config, so it loads instead of being refused.
        Js.until("rewardCallBack", "9,cjhymxdVideoAd");
        // No script so far holds "4,", so nothing was refused before the config arrived.
        assertFalse(Cocos2dxJavascriptJavaBridge.scripts.stream().anyMatch(s -> s.contains("\"4,")));
        // Clearing removes the first "9,cjhymxdVideoAd" script, so the count check below sees only
        // the reload.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        // Loaded: isRewardLoad shows it; completing it gives the reward.
        AppActivity.isRewardLoad("cjhymxdVideoAd");
        // Both conditions must hold: the virtual ad activity is on top and its dialog is showing,
        // before the complete button can be found by tap.
        Launch.until(() -> Launch.top() instanceof FYVARewardActivity && Launch.dialog() != null, "virtual ad");
        Js.until("rewardCallBack", "7,");
        Launch.step("tap:fyvirtual_complete");
        Js.until("rewardCallBack", "3,");
        // Played: isRewardLoad loads it again.
        AppActivity.isRewardLoad("cjhymxdVideoAd");
        // After the clear above, a count of exactly 1 means one new load for this isRewardLoad
        // call. A second load would make the count 2 and time out.
        Launch.until(() -> Cocos2dxJavascriptJavaBridge.scripts.stream().filter(s -> s.contains("9,cjhymxdVideoAd")).count() == 1, "reload");
        AppActivity.loadReward("reward_off");
        Js.until("rewardCallBack", "4,星云平台广告位停用");
        AppActivity.showReward("no_such_placement");
        Js.until("rewardCallBack", "6,星云平台未找到匹配的广告ID");
    }
}
