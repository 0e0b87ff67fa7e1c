/*
 * Tracks the battery charge: one shared receiver listens for battery-change broadcasts, stores a
 * whole-number percentage in GlobalState.phonePowerValue and sends the raw level and scale on to
 * Unity.
 */
package com.drarolio.matchblast.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.drarolio.matchblast.GlobalState;
import com.drarolio.matchblast.interfaceForUnity.UnityMessageSender;

public class ClientBatteryReceiver extends BroadcastReceiver {
    /**
     * register and unregister both use this one instance, so unregister must be given the context
     * that registered it.
     */
    public static final ClientBatteryReceiver batteryReceiver = new ClientBatteryReceiver();

    public static void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Battery-change broadcasts are sticky, so registering also delivers the current value at
        // once.
        context.registerReceiver(batteryReceiver, filter);
    }

    public static void unregister(Context context) {
        context.unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 0);
            // Integer division truncates: level 3 with scale 4 gives 75, and level 57 with scale
            // 200 gives 28.
            int percent = level * 100 / scale;
            GlobalState.phonePowerValue = String.valueOf(percent);
            UnityMessageSender.sendBatteryChange(level, scale);
        }
    }
}
