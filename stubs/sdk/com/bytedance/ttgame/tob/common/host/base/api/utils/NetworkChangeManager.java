/*
 * Stand-in for the Douyin game OSDK's network watch registry (com.bytedance.ttgame.tob, not on
 * Maven Central): one connectivity receiver per listener.
 */
package com.bytedance.ttgame.tob.common.host.base.api.utils;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.HashMap;
import java.util.Map;

public class NetworkChangeManager {

    private static final NetworkChangeManager INSTANCE = new NetworkChangeManager();

    private final Map<NetworkChangeReceiver.INetworkAvailable, NetworkChangeReceiver> receivers = new HashMap<>();

    public static NetworkChangeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Context context, NetworkChangeReceiver.INetworkAvailable listener) {
        if (!receivers.containsKey(listener)) {
            NetworkChangeReceiver receiver = new NetworkChangeReceiver(listener);
            receivers.put(listener, receiver);
            context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public synchronized void unRegisterNetworkChangeReceiver(Context context, NetworkChangeReceiver.INetworkAvailable listener) {
        NetworkChangeReceiver receiver = receivers.remove(listener);
        if (receiver != null) {
            context.getApplicationContext().unregisterReceiver(receiver);
        }
    }
}
