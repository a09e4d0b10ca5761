/*
 * Shared helpers for the user-centre tests. They log the demo in, open the platform's user centre
 * and wait on it, and read the server's recorded SMS and users and the debug log's callbacks. A
 * test calls one login helper, then open, and then the others in any order.
 */
package com.brivania.platform.businiss.usercenter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.brivania.combine.manager.FYCombineConfigManager;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;
import com.brivania.stub.host.Env;
import com.brivania.stub.host.Launch;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * The demo app logged in and its user centre open: the platform tests' logins (one-key with the
 * SIM's number, or TapTap), then button04 with the game configured for the platform's user centre
 * (combine extra usecenter "1"; the demo's manifest has "0", which opens the combine layer's page).
 */
class UserCentre extends Env {
    static void loginBySim(String number) {
        TelephonyManager tm = (TelephonyManager) Launch.app().getSystemService(Context.TELEPHONY_SERVICE);
        // A line-1 number and SIM operator on the shadowed telephony service make one-key login
        // available, unlike the login page SmsLoginTest meets.
        shadowOf(tm).setLine1Number(number);
        shadowOf(tm).setSimOperator("46000");
        Launch.boot();
        Launch.until(() -> last("FYCombineInitCallback") != null, "initCallback");
        Launch.step("tap:button00");
        Launch.step("tap:phonelogin");
        Launch.step("tap:同意并继续");
        loggedIn();
    }

    static void loginByTapTap() {
        Launch.boot();
        Launch.until(() -> last("FYCombineInitCallback") != null, "initCallback");
        Launch.step("tap:button00");
        // Consent is ticked first so the TapTap tap logs in straight away.
        Launch.step("tap:fycheckboxrelayout");
        Launch.step("tap:taptaplogin");
        loggedIn();
    }

    private static void loggedIn() {
        Launch.until(() -> last("FYCombineLoginCallback") != null, "loginCallback");
        assertTrue(last("FYCombineLoginCallback"), last("FYCombineLoginCallback").contains("\"status\":0"));
        // Gives the login pages time to close before the next step.
        Launch.settle(500);
    }

    /** Opens the user centre from button04 and waits for its home page to show the user. */
    static void open() throws Exception {
        Field extra = FYCombineConfigManager.class.getDeclaredField("combineExtra");
        // Changed after boot, so button04 sees 1 instead of the manifest's value.
        extra.setAccessible(true);
        ((JSONObject) extra.get(FYCombineConfigManager.getInstance())).put("usecenter", "1");
        Launch.step("tap:button04");
        home();
    }

    /** Waits for the home page to show the user's data (again). */
    static void home() {
        Launch.until(() -> Launch.top() instanceof FYUserCenterActivity && Launch.texts().toString().contains("用户编码：fy"), "home page");
    }

    /** Waits for the requests to that path to reach n. */
    static void requests(String path, int n) {
        // Paths are given without /platform. Using >= lets earlier matching requests count, and
        // the short settle lets the reply's handling finish.
        Launch.until(() -> server.received("/platform" + path).size() >= n, path);
        Launch.settle(300);
    }

    /** Types the code last sent by SMS into the code dialog. */
    static void typeSmsCode() {
        // Needs both a recorded SMS and the code dialog, so the code is typed only once there is
        // somewhere to type it.
        Launch.until(() -> !((List<?>) server.state.get("platform.sms")).isEmpty() && Launch.dialog() != null, "code sent");
        List<Map<String, Object>> sms = (List<Map<String, Object>>) server.state.get("platform.sms");
        // Takes the newest SMS, so a second code in the same test is found.
        Launch.step("type:etcode=" + sms.get(sms.size() - 1).get("code"));
    }

    static Map<String, Object> user(String key) {
        // Keys look like mobile:13900139000; the result is null when no user has that key.
        return ((Map<String, Map<String, Object>>) server.state.get("platform.users")).get(key);
    }

    static int count(String callback) {
        List<?> list = FYDLogService.getInstance().getArrayListHashMap().get(callback);
        // An absent callback counts as zero.
        return list == null ? 0 : list.size();
    }

    static String last(String callback) {
        List<?> list = FYDLogService.getInstance().getArrayListHashMap().get(callback);
        // Returns the params of the newest entry, or null if the callback never came.
        return list == null || list.isEmpty() ? null : ((FYDebuggerLogInfo) list.get(list.size() - 1)).getParams();
    }

    static void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(Launch.app().getPackageManager()).installPackage(info);
        }
    }
}
