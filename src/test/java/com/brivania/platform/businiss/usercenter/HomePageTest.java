/*
 * Checks that the user centre home page shows the user code, masked phone, QQ nickname, an unbound
 * row and the SDK version. It also checks that the copy icon puts the user code on the clipboard,
 * and that switching account logs the game out and leaves the user centre.
 */
package com.brivania.platform.businiss.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.brivania.dalmenex.MainActivity;
import com.brivania.platform.FYPlatform;
import com.brivania.stub.host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends UserCentre {

    @Test
    public void homeShowsTheUserCopiesAndSwitchesAccount() throws Exception {
        UserCentre.loginBySim("13900139000");
        // Set on the server before open, so the first home load already carries the QQ nickname.
        UserCentre.user("mobile:13900139000").put("qq_nickname", "QQ玩家");
        UserCentre.open();
        List<String> texts = Launch.texts();
        assertTrue(texts.toString(), texts.contains("用户编码：fy300001"));
        assertTrue(texts.contains("139****9000"));
        assertTrue(texts.contains("QQ玩家"));
        assertTrue(texts.contains("未绑定"));
        assertTrue(texts.contains(FYPlatform.getInstance().version()));

        Launch.step("tap:copyicon");
        ClipboardManager clipboard = (ClipboardManager) Launch.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("fy300001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(Launch.newToasts().contains("复制成功"));

        // Read before the tap, so the wait needs exactly one new logout.
        int logouts = UserCentre.count("FYCombineLogoutCallback");
        Launch.step("tap:switchAccout");
        Launch.until(() -> UserCentre.count("FYCombineLogoutCallback") == logouts + 1, "logoutCallback");
        assertTrue(!(Launch.top() instanceof FYUserCenterActivity));
    }
}
