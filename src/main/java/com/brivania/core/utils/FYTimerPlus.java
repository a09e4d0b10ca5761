/*
 * Counts elapsed seconds on a single-thread ScheduledExecutorService and reports each step to a
 * listener on the Android main thread. Each run adds intervalSecond to currentSecond. When the
 * count reaches finishSecond, the executor is shut down and a finish message is posted, then that
 * run's tick message. ListenerHandler, bound to the main Looper, maps code 0 to onTick and code 1
 * to onFinish. After stop, the executor field is null, so later start calls schedule nothing
 * instead of throwing.
 */
package com.brivania.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FYTimerPlus {

    /**
     * Seconds in a 365-day year (31,536,000), used as the default finishSecond.
     */
    public static final int YEAR = 60 * 60 * 24 * 365;

    public static interface FYTimerPlusListener {
        public void onTick();

        public void onFinish();
    }

    /**
     * Read by ListenerHandler at delivery time on the main thread, so it may be replaced while
     * running.
     */
    private FYTimerPlusListener listener;

    /**
     * Cleared by stop; every start checks it for null.
     */
    private ScheduledExecutorService executor;
    /**
     * 结束时间(秒)
     */
    private int finishSecond;

    /**
     * 时间间隔(秒)
     */
    private int intervalSecond;

    /**
     * 当前时间(秒)
     */
    private int currentSecond;

    private Handler handler;

    public int getCurrentSecond() {
        return currentSecond;
    }

    public int getFinishSecond() {
        return finishSecond;
    }

    public int getIntervalSecond() {
        return intervalSecond;
    }

    public FYTimerPlusListener getListener() {
        return listener;
    }

    public void setCurrentSecond(int currentSecond) {
        this.currentSecond = currentSecond;
    }

    public void setFinishSecond(int finishSecond) {
        this.finishSecond = finishSecond;
    }

    public void setIntervalSecond(int intervalSecond) {
        this.intervalSecond = intervalSecond;
    }

    public void setListener(FYTimerPlusListener listener) {
        this.listener = listener;
    }

    /**
     * 默认时间一年，一秒间隔
     */
    public FYTimerPlus() {
        finishSecond = YEAR;
        intervalSecond = 1;
        currentSecond = 0;
        executor = Executors.newScheduledThreadPool(1);
        handler = new ListenerHandler(Looper.getMainLooper());
    }

    /**
     * The first run comes one interval after the call. For example, finishSecond 3 with
     * intervalSecond 1 gives runs at 1, 2 and 3 seconds, and the run at 3 sends onFinish and then
     * a final onTick. intervalSecond must be positive, or scheduleAtFixedRate throws
     * IllegalArgumentException.
     */
    public void start() {

        Runnable timerTask = new Runnable() {

            @Override
            public void run() {
                // currentSecond is updated on the executor thread, while its getter may be read
                // from other threads.
                currentSecond += intervalSecond;
                if (currentSecond >= finishSecond) {
                    // shutdown lets this run finish, so both messages below are still sent, while
                    // later periodic runs are cancelled.
                    stop();
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                }
                // Sent on every run, including the final one, so the last onTick reaches the
                // listener after onFinish.
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        };
        if(executor != null) {
            executor.scheduleAtFixedRate(timerTask, intervalSecond, intervalSecond, TimeUnit.SECONDS);
        }
    }

    /**
     * delay is the offset in seconds to the first run; later runs follow every intervalSecond
     * seconds.
     */
    public void start(long delay) {

        Runnable timerTask = new Runnable() {

            @Override
            public void run() {
                currentSecond += intervalSecond;
                if (currentSecond >= finishSecond) {
                    stop();
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                }
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        };
        if(executor != null) {
            executor.scheduleAtFixedRate(timerTask, delay, intervalSecond, TimeUnit.SECONDS);
        }
    }

    /**
     * Shuts the executor down and drops it, so a second call finds null and does nothing.
     */
    public void stop() {
        if(executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    /**
     * Runs on the main Looper, so listener callbacks execute on the UI thread; codes 0 and 1 are
     * the tick and finish messages.
     */
    private class ListenerHandler extends Handler {

        public ListenerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    if (listener != null) {
                        listener.onTick();
                    }
                    break;
                case 1:
                    if (listener != null) {
                        listener.onFinish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dispatches the same codes as ListenerHandler but reads the listener through its getter.
     */
    private class MyHandler extends Handler {

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0:
                    if (getListener() != null) {
                        getListener().onTick();
                    }
                    break;
                case 1:
                    if (getListener() != null) {
                        getListener().onFinish();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
