/*
 * Stand-in for Google sign-in's GoogleSignIn: makes the client and keeps the last signed-in
 * account in the app's preferences ("stub_google_signin"), under the same names as the sign-in
 * screen's result extras.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class GoogleSignIn {
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_PHOTO_URL = "photo_url";

    /** The app whose client was made last; sign-in results are kept in its preferences. */
    private static Context appContext;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        appContext = activity.getApplicationContext();
        return new GoogleSignInClient(appContext, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(EXTRA_ID, null);
        if (id == null) {
            return null;
        }
        return new GoogleSignInAccount(id, prefs.getString(EXTRA_ID_TOKEN, null),
                prefs.getString(EXTRA_DISPLAY_NAME, null), prefs.getString(EXTRA_PHOTO_URL, null));
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("stub_google_signin", Context.MODE_PRIVATE);
    }

    static void saveAccount(GoogleSignInAccount account) {
        if (appContext == null) {
            return;
        }
        prefs(appContext).edit()
                .putString(EXTRA_ID, account.getId())
                .putString(EXTRA_ID_TOKEN, account.getIdToken())
                .putString(EXTRA_DISPLAY_NAME, account.getDisplayName())
                .putString(EXTRA_PHOTO_URL, account.getPhotoUrlString())
                .apply();
    }
}
