/*
 * Stand-in for the Douyin game OSDK's executors (com.bytedance.ttgame.tob, not on Maven Central):
 * a background pool for network work and the main thread.
 */
package com.bytedance.ttgame.tob.common.host.framework.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {

    private static final AppExecutors INSTANCE = new AppExecutors();

    private final Executor networkIO = Executors.newCachedThreadPool();
    private final Executor mainThread = command -> new Handler(Looper.getMainLooper()).post(command);

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    public Executor networkIO() {
        return networkIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
