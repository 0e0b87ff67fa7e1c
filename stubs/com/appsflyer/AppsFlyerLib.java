/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib). No campaign can bring an install
 * here and nothing is sent: start answers the conversion listener, posted to the main looper, with
 * the attribution of an organic install: af_status "Organic" and is_first_launch, true only on
 * the install's first start (kept in the prefs file "stub_appsflyer").
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;

    private String customerUserId;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        return this;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void start(Context context) {
        Log.i(TAG, "start: customerUserId " + customerUserId);
        final AppsFlyerConversionListener listener = conversionListener;
        final SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("stub_appsflyer", Context.MODE_PRIVATE);
        final boolean firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> data = new HashMap<>();
                data.put("af_status", "Organic");
                data.put("is_first_launch", firstLaunch);
                listener.onConversionDataSuccess(data);
            }
        });
    }
}
