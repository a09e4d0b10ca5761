/*
 * Installs itself as the process-wide default handler for uncaught exceptions and keeps the
 * previous handler, so each crash is written to FYLog and then passed on.
 */
package com.brivania.core.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The check stops a second init from storing this handler as its own predecessor, which
        // would make uncaughtException call itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        FYLog.e("uncaught exception in " + t.getName() + ": " + Log.getStackTraceString(e));
        // With no earlier handler, only the log line is written.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
