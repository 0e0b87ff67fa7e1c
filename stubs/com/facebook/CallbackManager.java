/*
 * Stand-in for the Facebook SDK's CallbackManager. It owns the request codes with which the login
 * and the dialogs start the Facebook app's activity for a result (LOGIN_REQUEST_CODE,
 * SHARE_REQUEST_CODE, GAME_REQUEST_CODE); onActivityResult gives a result with a code registered
 * here to its callback and returns true, any other result false. The result's extras decide:
 * a string extra "error" -> onError(FacebookException(error)); else RESULT_OK -> onSuccess with what
 * the registrant reads from the extras (see LoginManager, ShareDialog, GameRequestDialog; extras it
 * cannot read -> onError); else (RESULT_CANCELED) -> onCancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    public static final int LOGIN_REQUEST_CODE = 0xFB01;
    public static final int SHARE_REQUEST_CODE = 0xFB02;
    public static final int GAME_REQUEST_CODE = 0xFB03;

    /** Reads a successful result from its extras; throws FacebookException when it cannot. */
    public interface ResultReader<T> {
        T read(Bundle extras);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Registration<?>> registrations = new HashMap<>();

    private CallbackManager() {
    }

    public synchronized <T> void register(int requestCode, ResultReader<T> reader, FacebookCallback<T> callback) {
        registrations.put(requestCode, new Registration<>(reader, callback));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration;
        synchronized (this) {
            registration = registrations.get(requestCode);
        }
        if (registration == null) return false;
        Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
        registration.deliver(resultCode, extras);
        return true;
    }

    private static class Registration<T> {
        private final ResultReader<T> reader;
        private final FacebookCallback<T> callback;

        Registration(ResultReader<T> reader, FacebookCallback<T> callback) {
            this.reader = reader;
            this.callback = callback;
        }

        void deliver(int resultCode, Bundle extras) {
            String error = extras.getString("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK) {
                T result;
                try {
                    result = reader.read(extras);
                } catch (FacebookException e) {
                    callback.onError(e);
                    return;
                }
                callback.onSuccess(result);
            } else {
                callback.onCancel();
            }
        }
    }
}
