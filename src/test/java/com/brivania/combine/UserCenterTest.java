/*
 * Logs in through the UI after boot and then walks the user centre. The user centre shows the id
 * masked and copies the full id to the clipboard with a toast. Switching account ends on the
 * history page. Back returns to MainActivity both from there and straight from the user centre.
 */
package com.brivania.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.brivania.combine.activity.FYCombineUseCenterActivity;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.dalmenex.MainActivity;
import com.brivania.platform.Game;
import com.brivania.platform.businiss.login.FYHistoryActivity;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest extends Env {
    @Test
    public void userCentreShowsMaskedIdCopiesSwitchesAndGoesBack() throws Exception {
        Launch.boot();
        Launch.until(() -> Game.last("FYCombineInitCallback") != null, "initCallback");
        Launch.step("tap:button00");
        Launch.step("tap:fycheckboxrelayout");
        Launch.step("tap:taptaplogin");
        // The taps only start the login; the user centre is opened once FYCombineUser reports a
        // login.
        Launch.until(() -> FYCombineUser.getInstance().isLogin(), "login");

        Launch.step("tap:用户中心");
        assertEquals(FYCombineUseCenterActivity.class, Launch.top().getClass());
        // "O200001" is shown as "O****1": only its first and last characters are left visible.
        assertTrue(Launch.texts().contains("O****1"));
        Launch.step("tap:复制");
        ClipboardManager clipboard = (ClipboardManager) Launch.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the full, unmasked id.
        assertEquals("O200001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(Launch.newToasts().contains("复制成功"));

        Launch.step("tap:切换账号");
        // MainActivity answers the logout callback by switching account: the switch-account page.
        Launch.until(() -> Launch.top() instanceof FYHistoryActivity, "switch-account page");
        // One back from the history page lands on MainActivity, so the user centre was no longer
        // under it.
        Launch.step("back");
        assertEquals(MainActivity.class, Launch.top().getClass());

        Launch.step("tap:用户中心");
        // Without a switch, back from the user centre also returns to MainActivity.
        Launch.step("back");
        assertEquals(MainActivity.class, Launch.top().getClass());
    }
}
