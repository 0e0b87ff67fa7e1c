/*
 * Watches connectivity broadcasts and tells registered observers when the link becomes mobile,
 * Wi-Fi or none. One shared instance, held by NetworkChangeReceiverHolder, is both the registered
 * receiver and the owner of the observer list, so every static method acts on it. Each broadcast
 * asks NetworkUtils for the current type. dispatchNetworkState then notifies observers only when
 * that type differs from the previous one.
 */
package com.drarolio.matchblast.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络变化广播接收器，向观察者分发Wi-Fi、移动网络和断网状态
 **/
public class NetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Set by registerReceiver and cleared by unregisterReceiver, which calls the platform unregister
     * only while this is true.
     */
    public static boolean isRegistered;

    public static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(NetworkChangeReceiverHolder.getInstance(), filter);
        isRegistered = true;
    }

    public static void unregisterReceiver(Context context) {
        if (isRegistered) {
            context.unregisterReceiver(NetworkChangeReceiverHolder.getInstance());
            isRegistered = false;
        }
    }

    public static void registerObserver(ConnectivityObserver observer) {
        Log.e("TAG", "registerObserver: ");
        if (observer == null) {
            Log.e("TAG", "registerObserver: 000");
            return;
        }
        Log.e("TAG", "registerObserver: 111");
        // An observer already in the list is not added again, so each one gets a single call per
        // change.
        if (!NetworkChangeReceiverHolder.getInstance().observers.contains(observer)) {
            Log.e("TAG", "registerObserver: 222");
            NetworkChangeReceiverHolder.getInstance().observers.add(observer);
        }
    }

    public static void unregisterObserver(ConnectivityObserver observer) {
        if (observer == null) return;
        NetworkChangeReceiverHolder.getInstance().observers.remove(observer);
    }

    public final List<ConnectivityObserver> observers = new ArrayList<>();

    public static abstract class NetworkChangeReceiverHolder {
        public static final NetworkChangeReceiver instance = new NetworkChangeReceiver();

        public static NetworkChangeReceiver getInstance() {
            return instance;
        }
    }

    /**
     * Starts at -1, so the first dispatch always notifies, whatever type it reports.
     */
    public int lastNetworkType = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("onReceive networking", ">>>>>>>>>>>>>>>>>");
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            int netWorkState = NetworkUtils.getNetworkType(context);
            dispatchNetworkState(netWorkState);
        }
    }

    // 2: mobile, 1: Wi-Fi, otherwise disconnected
    public final void dispatchNetworkState(int netWorkState) {
        // Repeated types are dropped: the types 1, 1, 2 in a row give one onWifiConnect and then
        // one onMobileConnect.
        if (lastNetworkType == netWorkState) return;
        lastNetworkType = netWorkState;
        if (netWorkState == 2) {
            for (ConnectivityObserver observer : observers) {
                observer.onMobileConnect();
            }
        } else if (netWorkState == 1) {
            for (ConnectivityObserver observer : observers) {
                observer.onWifiConnect();
            }
        } else {
            // Any value other than 1 or 2, including 0 or -1, counts as disconnected.
            for (ConnectivityObserver observer : observers) {
                observer.onDisconnect();
            }
        }
    }

    public interface ConnectivityObserver {
        /**
         * 移动网络连接成功
         */
        void onMobileConnect();

        /**
         * Wi-Fi网络连接成功
         */
        void onWifiConnect();

        void onDisconnect();
    }
}
