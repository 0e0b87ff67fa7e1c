/*
 * Stand-in for Firebase Cloud Messaging's entry point (com.google.firebase.messaging.
 * FirebaseMessaging). No server is asked: the registration token is made once per install, kept
 * in the prefs file "stub_firebase", and handed back through a real Task completed on the main
 * looper. Needs FirebaseApp.initializeApp first, as the real one does.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.context != context) {
            instance = new FirebaseMessaging(context);
        }
        return instance;
    }

    public Task<String> getToken() {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = context.getSharedPreferences("stub_firebase", Context.MODE_PRIVATE);
                String token = prefs.getString("messaging_token", null);
                if (token == null) {
                    token = UUID.randomUUID().toString();
                    prefs.edit().putString("messaging_token", token).apply();
                }
                source.setResult(token);
            }
        });
        return source.getTask();
    }
}
