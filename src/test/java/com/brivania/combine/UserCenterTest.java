package com.brivania.combine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.brivania.combine.activity.FYCombineUseCenterActivity;
import com.brivania.combine.manager.FYCombineUser;
import com.brivania.dalmenex.MainActivity;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;
import com.brivania.stub.server.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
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
    public void userCentreShowsMaskedIdCopiesSwitchesAndGoesBack() throws Exception {
        // The user the platform login issued a token to.
        ((Map<String, Object>) server.state.computeIfAbsent("tokens", k -> new java.util.HashMap<>()))
                .put("tok-1", StubServer.map("user_id", "12345", "open_id", "o-1", "union_id", "un-1"));
        Channel.userId = "12345";
        Channel.token = "tok-1";
        Channel.install();
        Launch.boot();
        Launch.step("tap:button00");
        Launch.until(() -> FYCombineUser.getInstance().isLogin(), "login");

        Launch.step("tap:用户中心");
        assertEquals(FYCombineUseCenterActivity.class, Launch.top().getClass());
        assertTrue(Launch.texts().contains("1****5"));
        Launch.step("tap:复制");
        ClipboardManager clipboard = (ClipboardManager) Launch.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("12345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(Launch.newToasts().contains("复制成功"));

        Launch.step("tap:切换账号");
        assertEquals(MainActivity.class, Launch.top().getClass());
        // MainActivity answers the logout callback by switching account on the channel.
        assertEquals("doSwitchAccount", Channel.calls.get(Channel.calls.size() - 1));

        Launch.step("tap:用户中心");
        Launch.step("back");
        assertEquals(MainActivity.class, Launch.top().getClass());
    }
}
