/*
 * Holds one process-wide Firebase setup. initialize starts Firebase, builds the AnalyticsHelper
 * and turns on analytics collection, and fetchToken asynchronously stores the messaging token for
 * later reads through getToken.
 */
package app.analytics;

import android.app.Application;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

public class FirebaseClient {

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance;
     * the second check inside the lock keeps two racing threads from creating two.
     */
    public static volatile FirebaseClient instance = null;
    /**
     * Stays empty until a fetchToken request succeeds or setToken is called.
     */
    public String token = "";
    /**
     * Null until initialize runs.
     */
    public AnalyticsHelper analyticsHelper;

    public static FirebaseClient getInstance() {
        if (null == instance) {
            synchronized (FirebaseClient.class) {
                if (null == instance) {
                    instance = new FirebaseClient();
                }
            }
        }
        return instance;
    }

    public AnalyticsHelper getAnalyticsHelper() {
        return this.analyticsHelper;
    }

    public String getToken() {
        return this.token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void initialize(Application app) {
        // Firebase is initialized before the helper and the analytics instance are obtained from
        // it.
        FirebaseApp.initializeApp(app);

        analyticsHelper = new AnalyticsHelper();
        analyticsHelper.initialize(app);

        FirebaseAnalytics.getInstance(app).setAnalyticsCollectionEnabled(true);
        Task<String> task = FirebaseAnalytics.getInstance(app).getAppInstanceId();
        task.addOnCompleteListener(idTask -> Log.i("FireBaseClient", "getAppInstanceId result:"
                + (idTask.isSuccessful() ? idTask.getResult() : idTask.getException())));
    }

    public void fetchToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                (task) -> {
                    // On failure the previously stored token is kept.
                    if (!task.isSuccessful()) {
                        Log.w("FireBaseClient", "getInstanceId failed", task.getException());
                        return;
                    }
                    token = task.getResult();
                    // The token itself is a credential and is not written to the log
                    Log.d("FireBaseClient", "Messaging token received");
                });

    }
}
