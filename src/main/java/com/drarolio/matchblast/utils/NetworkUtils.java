/*
 * Reads the active network's kind in the codes NetworkChangeReceiver dispatches: 2 for mobile,
 * 1 for Wi-Fi and 0 for anything else, including no active network.
 */
package com.drarolio.matchblast.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkUtils
{

    public static int getNetworkType(Context context)
    {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected())
        {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE)
        {
            return 2;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }
}
