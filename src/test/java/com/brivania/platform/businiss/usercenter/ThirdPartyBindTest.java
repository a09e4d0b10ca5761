/*
 * Binds WeChat, QQ, TapTap and Douyin to a user logged in by SIM number. Each bind ends in a
 * status-0 bind callback and the nickname on the home page. The test then unbinds each channel in
 * turn and checks that its nickname is gone.
 */
package com.brivania.platform.businiss.usercenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.brivania.stub.host.Launch;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyBindTest extends UserCentre {

    @Test
    public void eachChannelBindsAndUnbinds() throws Exception {
        // Registers the three client packages so the app treats them as installed.
        UserCentre.install("com.tencent.mm", "com.tencent.mobileqq", "com.ss.android.ugc.aweme");
        UserCentre.loginBySim("13900139000");
        UserCentre.open();

        Launch.step("tap:wechatlayout");
        // The same kind of reply as for a login, but with the bind state.
        weChatAnswers("WECHATBIND", "wx-bind-1");
        bound(1, "微信用户");

        Launch.step("tap:qqlayout");
        // AssistActivity grants at once; the launcher hands its result back to FYQQActivity.
        bound(2, "QQ用户");

        Launch.step("tap:taptaplayout");
        bound(3, "TapTap用户");

        Launch.step("tap:douyinlayout");
        bound(4, "抖音用户");

        // Each row pairs the prefix of the layout id and the unbind path with the nickname shown
        // while bound.
        String[][] rows = {{"wechat", "微信用户"}, {"qq", "QQ用户"}, {"taptap", "TapTap用户"}, {"douyin", "抖音用户"}};
        for (String[] row : rows) {
            Launch.step("tap:" + row[0] + "layout");
            assertTrue(Launch.texts().toString(), Launch.texts().contains(row[1]));
            Launch.step("tap:unbindbtn");
            // Confirms the unbind dialog.
            Launch.step("tap:确定");
            // For wechat this waits on /platform/wechat/unbind.
            UserCentre.requests("/" + row[0] + "/unbind", 1);
            UserCentre.home();
            assertFalse(Launch.texts().contains(row[1]));
        }
    }

    /** The game got its n-th bind callback, status 0, and the home page shows the nickname. */
    private static void bound(int n, String nickname) {
        // Counts callbacks, since each bind adds one and the last entry alone would also match the
        // previous bind.
        Launch.until(() -> UserCentre.count("FYCombineBindCallback") == n, "bindCallback " + n);
        assertTrue(UserCentre.last("FYCombineBindCallback").contains("\"status\":0"));
        // The home page must be on top again and show the new nickname.
        Launch.until(() -> Launch.top() instanceof FYUserCenterActivity && Launch.texts().contains(nickname), nickname);
    }

    /** WeChat's reply to the app's auth request, as the WeChat app sends it. */
    private static void weChatAnswers(String state, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        resp.state = state;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = Launch.app().getPackageName();
        args.targetClassName = "com.obdavex.phantomcat.wxapi.WXEntryActivity";
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(Launch.app(), args);
        Launch.settle(500);
    }
}
