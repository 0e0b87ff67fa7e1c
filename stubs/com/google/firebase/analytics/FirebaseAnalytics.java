/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics). Nothing is
 * sent: each call is written to the log under the tag "FirebaseAnalytics" with its bundle
 * contents as {key=value, ...}, keys sorted, nested bundles the same way. The app-instance id is
 * made once per install and kept in the prefs file "stub_firebase".
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.TreeSet;
import java.util.UUID;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private final Context context;

    private FirebaseAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new FirebaseAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        Log.i(TAG, "setAnalyticsCollectionEnabled: " + enabled);
    }

    /**
     * Event names are not checked here, unlike Firebase Analytics, which drops events whose names
     * break its rules, such as names over 40 characters.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "logEvent: " + name + " " + format(params));
    }

    public void setDefaultEventParameters(Bundle parameters) {
        Log.i(TAG, "setDefaultEventParameters: " + format(parameters));
    }

    /**
     * Lengths are not checked here, unlike Firebase Analytics, which rejects property names over
     * 24 characters and values over 36.
     */
    public void setUserProperty(String name, String value) {
        Log.i(TAG, "setUserProperty: " + name + "=" + value);
    }

    public Task<String> getAppInstanceId() {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = context.getSharedPreferences("stub_firebase", Context.MODE_PRIVATE);
                String id = prefs.getString("app_instance_id", null);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString("app_instance_id", id).apply();
                }
                source.setResult(id);
            }
        });
        return source.getTask();
    }

    private static String format(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("{");
        for (String key : new TreeSet<>(bundle.keySet())) {
            Object value = bundle.get(key);
            if (sb.length() > 1) {
                sb.append(", ");
            }
            sb.append(key).append('=').append(value instanceof Bundle ? format((Bundle) value) : value);
        }
        return sb.append('}').toString();
    }
}
