/*
 * Stand-in for the Facebook SDK's AppEventsLogger. activateApp and newLogger need the SDK initialised
 * (FacebookSdk.sdkInitialize, as startup.SdkInitializer does) and throw FacebookException before.
 * Events (activateApp's "fb_mobile_activate_app", logEvent, logPurchase's "fb_mobile_purchase") are
 * kept in one process-wide queue, not sent; flush writes each, oldest first, as one line
 * Log.i("AppEventsLogger", json) with json {"event":name,"valueToSum":number (when given),
 * "params":{bundle's entries}} (a purchase adds "fb_currency", the currency code), then empties it.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private static final List<String> PENDING = new ArrayList<>();

    private AppEventsLogger() {
    }

    private static void checkInitialized() {
        if (!FacebookSdk.isInitialized()) {
            throw new FacebookException("The SDK has not been initialized, call FacebookSdk.sdkInitialize first");
        }
    }

    public static void activateApp(Application application) {
        checkInitialized();
        keep("fb_mobile_activate_app", null, null);
    }

    public static AppEventsLogger newLogger(Context context) {
        checkInitialized();
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        keep(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        keep(eventName, valueToSum, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle params = parameters == null ? new Bundle() : new Bundle(parameters);
        params.putString("fb_currency", currency.getCurrencyCode());
        keep("fb_mobile_purchase", purchaseAmount.doubleValue(), params);
    }

    public void flush() {
        synchronized (PENDING) {
            for (String event : PENDING) {
                Log.i(TAG, event);
            }
            PENDING.clear();
        }
    }

    private static void keep(String eventName, Double valueToSum, Bundle parameters) {
        JSONObject event = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            event.put("event", eventName);
            if (valueToSum != null) event.put("valueToSum", valueToSum.doubleValue());
            if (parameters != null) {
                for (String key : parameters.keySet()) {
                    params.put(key, JSONObject.wrap(parameters.get(key)));
                }
            }
            event.put("params", params);
        } catch (JSONException e) {
            throw new FacebookException("event not loggable: " + e.getMessage());
        }
        synchronized (PENDING) {
            PENDING.add(event.toString());
        }
    }
}
