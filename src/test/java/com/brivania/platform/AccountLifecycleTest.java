/*
 * Drives one account through a taptaplogin login, three auto logins with the stored token, logout,
 * and a switch-account attempt. Between steps the test changes the stub server's user record to
 * bring up each dialog. loggedIn waits for an exact number of FYCombineLoginCallback entries, so
 * each step expects one more than the last, and a missing or extra callback breaks every later
 * wait.
 */
package com.brivania.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;

import com.brivania.combine.FYCombine;
import com.brivania.platform.businiss.login.FYHistoryActivity;
import com.brivania.platform.businiss.login.FYLoginActivity;
import com.brivania.platform.manager.FYModelManager;
import com.brivania.platform.widget.LoadingDialog;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/**
 * A stored login comes back by its token; a game account awaiting deregistration is revoked, a
 * passport in its cooling-off period is kept; logout ends the token.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLifecycleTest extends Env {
    @Test
    public void autoLoginDeregistrationDialogsAndLogout() {
        Launch.boot();
        // Login is tapped only once the game has its init callback.
        Launch.until(() -> Game.last("FYCombineInitCallback") != null, "initCallback");
        Launch.step("tap:button00");
        Launch.step("tap:fycheckboxrelayout");
        Launch.step("tap:taptaplogin");
        loggedIn(1);
        // Kept to compare with the token the next login sends.
        String token = FYModelManager.getInstance().getLoginModel().getToken();

        // Auto login with the stored token.
        Launch.step("tap:button00");
        loggedIn(2);
        assertEquals(token, server.received("/platform/fast/login").get(0).param("token"));
        // Takes the only user the stub holds; the flags set on this map below are what the
        // following logins meet.
        Map<String, Object> user = ((Map<String, Map<String, Object>>) server.state.get("platform.users")).values().iterator().next();

        // The game account awaits deregistration: continuing revokes it, then logs in.
        user.put("game_undo", true);
        Launch.step("tap:button00");
        Launch.until(() -> Launch.dialog() != null, "undo dialog");
        assertTrue(Launch.texts().contains("该游戏账号正在注销中，继续登录将撤销注销"));
        Launch.step("tap:继续");
        loggedIn(3);
        assertEquals(1, server.received("/platform/user/revokeGameDeregistration").size());

        // The passport is in its cooling-off period: continuing keeps the account.
        user.put("status", 1);
        // The dialog must show this text from the server, which the assertion below reads back.
        user.put("deregister_at_str", "账号将于7天后注销");
        Launch.step("tap:button00");
        Launch.until(() -> Launch.dialog() != null, "cooling-off dialog");
        assertTrue(Launch.texts().contains("账号将于7天后注销"));
        Launch.step("tap:继续");
        loggedIn(4);
        assertEquals("1", server.received("/platform/user/freeze").get(0).param("status"));

        // Logout ends the token; the switch-account page follows, and leaving it cancels the login.
        token = FYModelManager.getInstance().getLoginModel().getToken();
        FYCombine.getInstance().doLogout();
        Launch.until(() -> Launch.top() instanceof FYHistoryActivity, "switch-account page");
        assertEquals(1, Game.count("FYCombineLogoutCallback"));
        assertEquals(token, server.received("/platform/user/logout").get(0).param("token"));
        // The stub no longer maps the ended token.
        assertNull(((Map<?, ?>) server.state.get("tokens")).get(token));
        Launch.step("back");
        // Leaving the switch-account page counts as the fifth login callback, with status 10002.
        Launch.until(() -> Game.count("FYCombineLoginCallback") == 5, "cancel");
        assertTrue(Game.last("FYCombineLoginCallback").contains("\"status\":10002"));

        // Switch account (past its 1.5 s guard): the page again; the ended token is refused, so the
        // login page follows.
        Launch.settle(1500);
        Launch.step("tap:button03");
        Launch.until(() -> Launch.top() instanceof FYHistoryActivity, "switch-account page");
        // Clears earlier toasts, so only this attempt's are checked.
        Launch.newToasts();
        Launch.step("tap:historylogin");
        Launch.until(() -> Launch.top() instanceof FYLoginActivity, "login page");
        assertTrue(Launch.newToasts().contains("登录已失效，请重新登录"));
        // That request's spinner was shown over the switch-account page, not the game's screen.
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertEquals(LoadingDialog.class, spinner.getClass());
        // The dialog's context wraps the activity it was built for, and its base context shows
        // which activity that was.
        assertEquals(FYHistoryActivity.class, ((ContextWrapper) spinner.getContext()).getBaseContext().getClass());
    }

    private static void loggedIn(int count) {
        // Waits for exactly count callbacks, requires the newest to carry status 0, then gives the
        // login pages 300 ms to close before the next tap.
        Launch.until(() -> Game.count("FYCombineLoginCallback") == count, "loginCallback " + count);
        assertTrue(Game.last("FYCombineLoginCallback"), Game.last("FYCombineLoginCallback").contains("\"status\":0"));
        Launch.settle(300);
    }
}
