/* Stand-in for Play Games' PlayGames entry point: gives the sign-in client once the SDK is initialised. */
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        if (!PlayGamesSdk.initialized) {
            throw new IllegalStateException("PlayGamesSdk.initialize has not been called");
        }
        return new GamesSignInClient(activity.getApplicationContext());
    }
}
