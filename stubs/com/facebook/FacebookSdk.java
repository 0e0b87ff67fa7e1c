/*
 * Stand-in for the Facebook SDK's FacebookSdk: only whether the SDK has been initialised, which
 * AppEventsLogger requires before use.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        if (context == null) throw new IllegalArgumentException("context must not be null");
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
