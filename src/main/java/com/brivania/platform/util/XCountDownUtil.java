/*
 * Each getCountDownTimer call builds a new object, and the setters return that object for
 * chaining. start posts one delayed Runnable to the main looper, and nothing here cancels it once
 * it is posted.
 */
package com.brivania.platform.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer on the main thread:
 * getCountDownTimer().setFinishDelegate(d).setMillisInFuture(ms).start() calls d.onFinish after ms.
 */
public class XCountDownUtil {
    private FinishDelegate finishDelegate;
    /**
     * Defaults to 0, so start without setMillisInFuture fires on the next pass of the main loop.
     */
    private long millisInFuture;

    public interface FinishDelegate {
        void onFinish();
    }

    public static XCountDownUtil getCountDownTimer() {
        return new XCountDownUtil();
    }

    public XCountDownUtil setFinishDelegate(FinishDelegate finishDelegate) {
        this.finishDelegate = finishDelegate;
        return this;
    }

    public XCountDownUtil setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    public void start() {
        // millisInFuture is read when start runs, but finishDelegate only when the timer fires, so
        // setFinishDelegate called after start still takes effect.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // A timer started without a delegate fires and does nothing.
                if (finishDelegate != null) {
                    finishDelegate.onFinish();
                }
            }
        }, millisInFuture);
    }
}
