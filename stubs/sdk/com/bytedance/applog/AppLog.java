/*
 * Stand-in for Ocean Engine's AppLog SDK (com.bytedance.applog, not served by Maven Central): only
 * the members the ad tracking container calls. It sends nothing; it records what it is given in
 * AppLog.events (and the log) so a run or a test can show it.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLog {

    /** What the app handed to AppLog (init, register, purchase...), oldest first. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    private static final AppLog INSTANCE = new AppLog();
    private static boolean encryptAndCompress;

    public static AppLog getInstance() {
        return INSTANCE;
    }

    /**
     * Only echoed into the init record here; in AppLog it switches encryption and compression of
     * uploaded events.
     */
    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static void init(Context context, InitConfig config) {
        report("init appId=" + config.appId + " channel=" + config.channel + " log=" + config.logEnable
                + " encrypt=" + encryptAndCompress);
    }

    /** Records one event (also for GameReportHelper and BDConvert). */
    public static void report(String event) {
        events.add(event);
        Log.i("AppLog", event);
    }
}
