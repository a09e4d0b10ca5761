/*
 * Drives FYAntiAddiction through its singleton and checks the callbacks and the server's records.
 * setUp initialises FYAPP, builds an activity to host the alerts and registers a listener whose
 * three callbacks store the last response in fields. Each test seeds the server's anti_users map
 * and then calls loginCheck, showPayAlert or offline. It then waits for a field or for
 * server.state to change. Alerts are DialogFragments tagged "FYAntiAddiction", and closeAlert
 * checks their text and presses their confirm button. Sessions the server holds are read back
 * through its anti_online map.
 */
package com.brivania.antiaddiction;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.TextView;

import com.brivania.antiaddiction.listener.FYHealthListener;
import com.brivania.antiaddiction.model.FYANHealthResponse;
import com.brivania.antiaddiction.model.FYANUserInfo;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.stub.host.Env;
import com.brivania.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FYAntiAddiction called the way FYCombineContainer calls it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FYAntiAddictionTest extends Env {
    private Activity activity;
    /**
     * The last response each callback received. JUnit makes a new instance per test, so they start
     * null, and the tests poll them becoming non-null.
     */
    private FYANHealthResponse login, online, pay;

    @Before
    public void setUp() {
        FYAPP.getInstance().init(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so the alert dialogs have a
        // resumed host whose fragment manager closeAlert searches.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FYAntiAddiction.getInstance().initConfig(new FYHealthListener() {
            @Override
            public void loginCheckCallback(FYANHealthResponse r) {
                login = r;
            }

            @Override
            public void onlineCheckCallback(FYANHealthResponse r) {
                online = r;
            }

            @Override
            public void showPayAlertCallback(FYANHealthResponse r) {
                pay = r;
            }
        });
    }

    @Test
    public void adultPassesAndOfflineEndsTheSession() throws Exception {
        // A 1990 birthday with seconds_left 0 still logs in with status 0. The server then keeps a
        // session under unionId/openId, here "u-adult/o-u-adult" as built by user().
        putUser("u-adult", "1990-01-01", 0);
        FYAntiAddiction.getInstance().loginCheck(user("u-adult"), false);
        Env.await(() -> login != null);
        assertEquals(0, login.getStatus());
        assertTrue(online().containsKey("u-adult/o-u-adult"));

        FYAntiAddiction.getInstance().offline();
        // offline() does not finish synchronously, so the test waits for the server's session map
        // to empty before counting exactly one /health/offline request.
        Env.await(() -> online().isEmpty());
        assertEquals(1, server.received("/health/offline").size());
    }

    @Test
    public void minorOutOfTimeIsRefusedWithTheServersReason() throws Exception {
        putUser("u-minor", "2015-06-01", 0);
        FYAntiAddiction.getInstance().loginCheck(user("u-minor"), false);
        // The refused login shows an alert carrying the server's text, and the refused login
        // leaves no session in anti_online.
        closeAlert("根据国家防沉迷规定，未成年人当前时段无法进入游戏");
        assertEquals(10001, login.getStatus());
        assertTrue(online().isEmpty());
    }

    @Test
    public void onlineReportAnswered10002ForcesLogout() throws Exception {
        // Stores "1" under FY_DHEALTH_TIME_CACHEKEY before login; the first online report is then
        // expected to send duration "1".
        new FYStorageUtils().setString("FY_DHEALTH_TIME_CACHEKEY", "1");
        // One second left: the login still passes with status 0, and the later online report is
        // answered 10002 with the alert checked below.
        putUser("u-teen", "2012-03-04", 1);
        FYAntiAddiction.getInstance().loginCheck(user("u-teen"), false);
        Env.await(() -> login != null);
        assertEquals(0, login.getStatus());

        // closeAlert waits for the alert the online report brought up, so online has its response
        // once the alert is closed.
        closeAlert("您今日的游戏时间已用完，请注意休息");
        assertEquals(10002, online.getStatus());
        assertEquals("1", server.received("/health/online/report").get(0).param("duration"));
        // The timer stopped with the forced logout: no further reports.
        int reports = server.received("/health/online/report").size();
        // Real time passes and the main looper runs its due work; a timer still running would have
        // added another report, so the count must not change.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reports, server.received("/health/online/report").size());
    }

    @Test
    public void payAlert9001ShowsTheMessageAndEndsInItsCallback() throws Exception {
        // The alert's text and status are passed in directly, with no server call; pay stays null
        // until the alert's button is pressed.
        FYAntiAddiction.getInstance().showPayAlert("未满8周岁的用户无法充值", 9001);
        assertNull(pay);
        closeAlert("未满8周岁的用户无法充值");
        assertEquals(9001, pay.getStatus());
    }

    private static FYANUserInfo user(String unionId) {
        // openId is "o-" plus the unionId, which is why anti_online keys look like
        // "u-adult/o-u-adult".
        FYANUserInfo info = new FYANUserInfo();
        info.setUnionId(unionId);
        info.setOpenId("o-" + unionId);
        return info;
    }

    @SuppressWarnings("unchecked")
    private static void putUser(String unionId, String birthday, long secondsLeft) {
        ((Map<String, Object>) server.state.get("anti_users")).put(unionId,
                StubServer.map("birthday", birthday, "seconds_left", secondsLeft));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Long> online() {
        // Read fresh on every call, because the tests poll the server's live map rather than a
        // copy taken once.
        return (Map<String, Long>) server.state.get("anti_online");
    }

    /** Waits for the alert, checks its text and presses its button. */
    private void closeAlert(String message) throws Exception {
        // The dialog appears asynchronously, so the test waits for the tagged fragment before
        // casting it and reading its views.
        Env.await(() -> activity.getFragmentManager().findFragmentByTag("FYAntiAddiction") != null);
        DialogFragment alert = (DialogFragment) activity.getFragmentManager().findFragmentByTag("FYAntiAddiction");
        TextView content = alert.getDialog().findViewById(FYResUtils.getId("fy_pop_content"));
        assertEquals(message, content.getText().toString());
        // Idling the main looper after the click runs the work the click posted, including the
        // listener callback that callers assert right after closeAlert returns.
        alert.getDialog().findViewById(FYResUtils.getId("fy_pop_sure")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
