/*
 * Passes each Facebook client callback unchanged to the matching UnityMessageSender call, so Unity
 * hears of login, user-data and share outcomes; it keeps no state.
 */
package com.drarolio.matchblast.utils;

import app.facebook.FacebookClientCallback;

import com.drarolio.matchblast.interfaceForUnity.UnityMessageSender;

public class MyFaceBookCallBackListener implements FacebookClientCallback {
    @Override
    public void onError(String errorMessage) {
        UnityMessageSender.sendFacebookLoginError(errorMessage);
    }

    @Override
    public void onSuccess(String callerId, String accessToken, String uid, String name, String email) {
        // Carries five values in the same order as onGetUserInfo, but goes to the login-success
        // message rather than the user-data one.
        UnityMessageSender.sendFacebookLoginSuccess(callerId, accessToken, uid, name, email);
    }

    @Override
    public void onGetUserInfo(String callerId, String token, String userId, String name, String picUrl) {
        UnityMessageSender.sendFacebookUserDataSuccess(callerId, token, userId, name, picUrl);
    }

    @Override
    public void onShareError(String callerId, String message) {
        // Both the caller id and the error text are passed on, in that order.
        UnityMessageSender.sendFacebookShareError(callerId, message);
    }

    @Override
    public void onShareSuccess(String callerId) {
        UnityMessageSender.sendFacebookShareSuccess(callerId);
    }
}
