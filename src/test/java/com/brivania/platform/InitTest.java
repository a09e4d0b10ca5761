/*
 * Boots the demo and checks init: the main screen with 18 buttons, no crashed thread, the
 * force-update and config requests each made once, and an init callback with status 0. The stub
 * then disables the app, and a second doInit must report -1 and clear the init status. uncaught is
 * static and filled by a default handler set before the test, so a crash on any app thread shows
 * up in the test's assertion.
 */
package com.brivania.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.brivania.combine.FYCombine;
import com.brivania.combine.model.FYCombineInitInfo;
import com.brivania.dalmenex.MainActivity;
import com.brivania.platform.config.InitConfig;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.manager.FYStatusManager;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class InitTest extends Env {
    /**
     * A copy-on-write list, because the handler can add from any dying thread while the test reads
     * the list.
     */
    static final List<Throwable> uncaught = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void catchDeaths() {
        // Before GameApplication starts: what kills a thread of the app from then on.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
    }

    @Test
    public void doInitLoadsTheConfigAndAnswersZero() {
        Launch.boot();
        assertEquals(MainActivity.class, Launch.top().getClass());
        int buttons = 0;
        // Each visible text counts once if the view found for it is a Button; other texts add
        // nothing.
        for (String text : Launch.texts()) {
            buttons += Launch.find(text) instanceof Button ? 1 : 0;
        }
        assertEquals(18, buttons);
        Launch.until(() -> Game.last("FYCombineInitCallback") != null, "initCallback");
        // Checked after the init callback, so crashes during init are included; the list's text is
        // the failure message.
        assertTrue(uncaught.toString(), uncaught.isEmpty());
        assertTrue(Game.last("FYCombineInitCallback"), Game.last("FYCombineInitCallback").contains("\"status\":0"));
        // The game hears of init only after the update gate, asked once with the game's version.
        assertEquals(1, server.received("/open/package/getForceUpdateConfig").size());
        assertEquals("1.0.1", server.received("/open/package/getForceUpdateConfig").get(0).param("game_version"));
        assertEquals(1, server.received("/platform/config/get").size());
        assertTrue(FYStatusManager.getInstance().isIniStatus());
        // The agreement URL comes from the config the stub served, so it starts with the stub's
        // own URL.
        assertEquals(server.url() + "/platform/agreement", FYModelManager.getInstance().getOnInitModel().getService_url());
        // The app id held by InitConfig must be the one sent to the config route.
        assertEquals(server.received("/platform/config/get").get(0).param("app_id"), InitConfig.getInstance().getmAppId());

        // The server refuses this app: the game hears the refusal, not 0.
        ((List<String>) server.state.get("platform.disabledApps")).add(InitConfig.getInstance().getmAppId());
        FYCombineInitInfo info = new FYCombineInitInfo();
        info.setGameVersion("1.0.1");
        // The callback is a do-nothing proxy; the result is read from the debugger log, as for the
        // first init.
        FYCombine.getInstance().doInit(info, (FYCombine.FYCombineCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{FYCombine.FYCombineCallback.class}, (proxy, method, args) -> null));
        Launch.until(() -> Game.count("FYCombineInitCallback") == 2, "second initCallback");
        assertTrue(Game.last("FYCombineInitCallback"), Game.last("FYCombineInitCallback").contains("\"status\":-1"));
        assertTrue(Game.last("FYCombineInitCallback").contains("应用已停用"));
        // A refused init also clears the status that the first init set.
        assertFalse(FYStatusManager.getInstance().isIniStatus());
    }
}
