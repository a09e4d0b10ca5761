/*
 * Shows a short toast from any thread, running it directly on the main thread or posting it to the
 * main looper.
 */
package com.brivania.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.brivania.core.base.FYAPP;

/**
 * A short toast on the application context, shown on the main thread.
 */
public class FYBaseToast {

    public static void show(final String msg) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(FYAPP.getInstance().getApplication(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        // On the main thread the toast is shown at once. Elsewhere it is posted, so the call
        // returns before the toast appears.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
