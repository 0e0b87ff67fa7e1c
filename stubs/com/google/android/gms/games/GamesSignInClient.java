/*
 * Stand-in for Play Games' GamesSignInClient. There is no Play Games service here, so signIn signs
 * the player in as a player id made once per install and kept in the app's preferences
 * ("stub_play_games"); the player counts as authenticated while that id exists. requestServerSideAccess
 * fails for a player not signed in, else answers an auth code made from the player id, the server
 * client id, the scopes asked and the refresh flag. Tasks complete on the main looper.
 */
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.games.gamessignin.AuthResponse;
import com.google.android.gms.games.gamessignin.AuthScope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class GamesSignInClient {
    private static final String KEY_PLAYER_ID = "player_id";

    private final SharedPreferences prefs;

    GamesSignInClient(Context context) {
        prefs = context.getSharedPreferences("stub_play_games", Context.MODE_PRIVATE);
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return answer(new AuthenticationResult(prefs.getString(KEY_PLAYER_ID, null) != null), null);
    }

    public Task<AuthenticationResult> signIn() {
        if (prefs.getString(KEY_PLAYER_ID, null) == null) {
            prefs.edit().putString(KEY_PLAYER_ID, UUID.randomUUID().toString()).apply();
        }
        return answer(new AuthenticationResult(true), null);
    }

    public Task<AuthResponse> requestServerSideAccess(String serverClientId, boolean forceRefreshToken,
                                                      List<AuthScope> scopes) {
        String playerId = prefs.getString(KEY_PLAYER_ID, null);
        if (playerId == null) {
            return answer(null, new IllegalStateException("Player is not signed in"));
        }
        StringBuilder sb = new StringBuilder(playerId).append('|').append(serverClientId).append('|');
        for (int i = 0; i < scopes.size(); i++) {
            sb.append(i == 0 ? "" : " ").append(scopes.get(i).name().toLowerCase(Locale.ROOT));
        }
        sb.append('|').append(forceRefreshToken);
        String code = Base64.encodeToString(sb.toString().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return answer(new AuthResponse(code), null);
    }

    private static <T> Task<T> answer(final T result, final Exception error) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                source.setException(error);
            } else {
                source.setResult(result);
            }
        });
        return source.getTask();
    }
}
