/*
 * Turns parameter maps into Bundles and sends them to Firebase Analytics as events, default event
 * parameters and user properties. The maps may contain nested maps and lists in the form of Gson's
 * LinkedTreeMap. mapToBundle walks the top level and hands nested maps to toBundle and lists to
 * listToBundle, and these two call each other to any depth. Every public logging method does
 * nothing until initialize has obtained the FirebaseAnalytics instance.
 */
package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Map;

public class AnalyticsHelper {

    public FirebaseAnalytics firebaseAnalytics = null;

    /**
     * valueObj must be a LinkedTreeMap, or the cast throws. Long, Double, Boolean and String
     * values are stored directly, an Integer as a long, a null value is left out, and any other
     * value is treated as a nested map and converted recursively with the same root.
     */
    public static Bundle toBundle(String root, Object valueObj) {
        Bundle bundle = new Bundle();
        LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) valueObj;

        for (String key : map.keySet()) {
            Object tempObj = map.get(key);
            if (tempObj instanceof Long || tempObj instanceof Integer) {
                bundle.putLong(key, ((Number) tempObj).longValue());
            } else if (tempObj instanceof Double) {
                bundle.putDouble(key, (Double) tempObj);
            } else if (tempObj instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) tempObj);
            } else if (tempObj instanceof String) {
                bundle.putString(key, (String) tempObj);
            } else if (tempObj instanceof ArrayList) {
                bundle.putBundle(key, listToBundle(root, (ArrayList<Object>) tempObj));
            } else if (tempObj != null) {
                bundle.putBundle(key, toBundle(root, tempObj));
            }
        }
        return bundle;
    }

    /**
     * Each item must itself be a LinkedTreeMap. Its entries are converted as in toBundle into a
     * bundle of their own, which is stored under root, '_' and the item's index in the returned
     * bundle. For example, root "items" and one item {"n": 2.0} give a bundle whose "items_0"
     * entry holds a bundle with the double n = 2.0.
     */
    public static Bundle listToBundle(String root, ArrayList list) {
        Bundle bundle = new Bundle();

        for (int index = 0; index < list.size(); index++) {
            LinkedTreeMap<String, Object> map = (LinkedTreeMap<String, Object>) list.get(index);
            Bundle itemBundle = new Bundle();
            for (String key : map.keySet()) {
                Object tempObj = map.get(key);
                if (tempObj instanceof Long || tempObj instanceof Integer) {
                    itemBundle.putLong(key, ((Number) tempObj).longValue());
                } else if (tempObj instanceof Double) {
                    itemBundle.putDouble(key, (Double) tempObj);
                } else if (tempObj instanceof Boolean) {
                    itemBundle.putBoolean(key, (Boolean) tempObj);
                } else if (tempObj instanceof String) {
                    itemBundle.putString(key, (String) tempObj);
                } else if (tempObj instanceof ArrayList) {
                    itemBundle.putBundle(key, listToBundle(root, (ArrayList<Object>) tempObj));
                } else if (tempObj != null) {
                    itemBundle.putBundle(key, toBundle(key, tempObj));
                }
            }
            bundle.putBundle(root + "_" + index, itemBundle);
        }
        return bundle;
    }

    /**
     * Each top-level key also becomes the root for its nested conversion, so a list under key
     * "items" is stored as a bundle whose entries are keyed "items_0", "items_1" and so on.
     */
    public final Bundle mapToBundle(Map<String, ?> params) {
        Bundle bundle = new Bundle();

        for (Map.Entry<String, ?> entry : params.entrySet()) {
            Object tempObj = entry.getValue();
            if (entry.getValue() instanceof Long || entry.getValue() instanceof Integer) {
                bundle.putLong(entry.getKey(), ((Number) entry.getValue()).longValue());
            } else if (entry.getValue() instanceof Double) {
                bundle.putDouble(entry.getKey(), (Double) entry.getValue());
            } else if (entry.getValue() instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) entry.getValue());
            } else if (entry.getValue() instanceof String) {
                bundle.putString(entry.getKey(), (String) entry.getValue());
            } else if (tempObj instanceof ArrayList) {
                bundle.putBundle(entry.getKey(), listToBundle(entry.getKey(), (ArrayList) entry.getValue()));
            } else if (tempObj != null) {
                bundle.putBundle(entry.getKey(), toBundle(entry.getKey(), tempObj));
            }
        }
        return bundle;
    }

    public void logEvent(String event, Map<String, ?> params) {
        // Silently ignored before initialize or with a null event or params, so callers get no
        // signal that nothing was sent.
        if (null == firebaseAnalytics || null == event || null == params) {
            return;
        }

        Bundle bundle = mapToBundle(params);
        firebaseAnalytics.logEvent(event, bundle);
    }

    public void initialize(Context app) {
        // Repeated calls keep the first FirebaseAnalytics instance.
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(app);
        }
    }

    public void setDefaultParameters(Map<String, String> params) {
        if (null == firebaseAnalytics || null == params) {
            return;
        }

        // Only string values are supported here; the map is copied entry by entry into one flat
        // bundle.
        Bundle bundle = new Bundle();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        firebaseAnalytics.setDefaultEventParameters(bundle);
    }

    public void setUserProperty(String key, String value) {
        if (null == firebaseAnalytics || null == key || null == value) {
            return;
        }

        firebaseAnalytics.setUserProperty(key, value);
    }
}
