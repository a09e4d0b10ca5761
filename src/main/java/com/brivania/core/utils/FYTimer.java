/*
 * Counts elapsed seconds on a java.util.Timer background thread and reports each step to a
 * listener on the Android main thread. Each run adds intervalSecond to currentSecond. Once the
 * count reaches finishSecond, the timer is cancelled and a finish message is posted, followed by
 * that run's tick message. ListenerHandler, bound to the main Looper, turns message code 0 into
 * onTick and code 1 into onFinish. Setters should be applied before start, and an instance cannot
 * run again after stop.
 */
package com.brivania.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class FYTimer {
    /**
     * Seconds in a 365-day year (31,536,000), used as the default finishSecond.
     */
    public static final int YEAR = 60 * 60 * 24 * 365;

    public static interface FYTimerListener {
        public void onTick();

        public void onFinish();
    }

    /**
     * Read by ListenerHandler when each message is delivered, so it can be set or replaced after
     * start.
     */
    private FYTimerListener listener;

    private Timer timer;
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

    public FYTimerListener getListener() {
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

    public void setListener(FYTimerListener listener) {
        this.listener = listener;
    }

    /**
     * 默认时间一年，一秒间隔
     */
    public FYTimer() {
        finishSecond = YEAR;
        intervalSecond = 1;
        currentSecond = 0;
        this.timer = new Timer();
        handler = new ListenerHandler(Looper.getMainLooper());
    }

    /**
     * The first run comes one interval after the call. For example, finishSecond 5 with
     * intervalSecond 2 gives runs at 2, 4 and 6 seconds, and the run at 6 sends onFinish and then
     * a last onTick. intervalSecond must be positive, or scheduleAtFixedRate throws
     * IllegalArgumentException.
     */
    public void start() {
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                // currentSecond is written on the timer thread, while its getter may be called
                // from any thread.
                currentSecond += intervalSecond;
                if (currentSecond >= finishSecond) {
                    stop();
                    Message message = handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                }
                // Sent on every run, including the final one, so the last onTick arrives after
                // onFinish through the same handler queue.
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        };
        timer.scheduleAtFixedRate(timerTask, intervalSecond * 1000, intervalSecond * 1000);
    }

    /**
     * delay is in seconds; a negative value returns without scheduling anything.
     */
    public void start(long delay) {
        if (delay < 0) {
            return;
        }
        TimerTask timerTask = new TimerTask() {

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
        timer.scheduleAtFixedRate(timerTask, delay * 1000, intervalSecond * 1000);
    }

    /**
     * A cancelled java.util.Timer rejects further scheduling with IllegalStateException, so start
     * after stop throws and a new FYTimer is needed.
     */
    public void stop() {
        timer.cancel();
    }

    /**
     * Runs on the main Looper, so listener callbacks execute on the UI thread; codes 0 and 1 match
     * the tick and finish messages sent by the timer tasks.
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
