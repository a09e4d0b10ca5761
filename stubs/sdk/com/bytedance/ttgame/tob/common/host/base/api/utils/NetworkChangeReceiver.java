/*
 * Stand-in for the Douyin game OSDK's network watcher (com.bytedance.ttgame.tob, not on Maven
 * Central): tells its listener, on each connectivity broadcast, whether a network is up.
 */
package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {

    public interface INetworkAvailable {
        void isAvailable(boolean isAvailable);
    }

    private final INetworkAvailable listener;

    NetworkChangeReceiver(INetworkAvailable listener) {
        this.listener = listener;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.isAvailable(isNetworkAvailable(context));
    }
}
