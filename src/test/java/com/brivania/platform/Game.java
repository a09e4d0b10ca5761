/*
 * Reads back what the game received from FYDLogService's map of log lists, keyed by callback name,
 * so tests wait on counts and the latest JSON rather than on callback objects of their own. The
 * same class also installs empty packages in Robolectric's package manager and reads the stub
 * server's recorded SMS codes.
 */
package com.brivania.platform;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import com.brivania.stub.server.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/**
 * What the game received, as FYCombine logs each of its callbacks to the debugger
 * ("FYCombineInitCallback", "FYCombineLoginCallback", ...).
 */
public class Game {
    /** How many callbacks of that name the game got. */
    public static int count(String callback) {
        List list = FYDLogService.getInstance().getArrayListHashMap().get(callback);
        // A name that was never logged has no list, so this gives 0 rather than throwing.
        return list == null ? 0 : list.size();
    }

    /** Installs (empty) packages of these names, such as the WeChat or QQ app. */
    static void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // Only packageName is filled in before the shadow package manager installs the
            // package.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    /** The last code the platform stand-in sent by SMS. */
    static String lastSmsCode(StubServer server) {
        List<Map<String, Object>> sms = (List<Map<String, Object>>) server.state.get("platform.sms");
        // Reads the list at its last index, so call it only after a code has been sent; on an
        // empty or absent list it throws.
        return String.valueOf(sms.get(sms.size() - 1).get("code"));
    }

    /** The last callback of that name as JSON, null before the first. */
    public static String last(String callback) {
        List list = FYDLogService.getInstance().getArrayListHashMap().get(callback);
        // getParams of the newest entry holds the callback's JSON.
        return list == null || list.isEmpty() ? null : ((FYDebuggerLogInfo) list.get(list.size() - 1)).getParams();
    }
}
