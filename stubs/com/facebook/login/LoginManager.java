/*
 * Stand-in for the Facebook SDK's LoginManager. Login starts the Facebook app's part:
 * activity.startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE), the intent's action
 * ACTION_LOGIN, extras "permissions" (string array list of the permissions asked) and
 * "login_behavior" (the LoginBehavior's name). The result (see CallbackManager for error/cancel) on
 * RESULT_OK carries "access_token", "user_id" (strings) and "expires" (long, ms since the epoch),
 * all required, else onError; they become the current AccessToken, which LoginResult carries. With
 * a string "name" (and optional "picture_url") they also become the current Profile, else there is
 * none. logOut clears both.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.stub.LOGIN";

    private static final LoginManager INSTANCE = new LoginManager();

    private volatile LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        intent.putExtra("login_behavior", loginBehavior.name());
        activity.startActivityForResult(intent, CallbackManager.LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(CallbackManager.LOGIN_REQUEST_CODE, new CallbackManager.ResultReader<LoginResult>() {
            @Override
            public LoginResult read(Bundle extras) {
                String token = extras.getString("access_token");
                String userId = extras.getString("user_id");
                long expires = extras.getLong("expires", Long.MIN_VALUE);
                if (token == null || userId == null || expires == Long.MIN_VALUE) {
                    throw new FacebookException("login result lacks access_token, user_id or expires");
                }
                AccessToken accessToken = new AccessToken(token, userId, expires);
                String name = extras.getString("name");
                String picture = extras.getString("picture_url");
                AccessToken.setCurrentAccessToken(accessToken);
                Profile.setCurrentProfile(name == null ? null
                        : new Profile(userId, name, picture == null ? null : Uri.parse(picture)));
                return new LoginResult(accessToken);
            }
        }, callback);
    }
}
