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
    public void onSuccess(String id, String token, String name, String email, String avatar) {
        // Carries the same five values as onGetUserInfo, but goes to the login-success message
        // rather than the user-data one.
        UnityMessageSender.sendFacebookLoginSuccess(id, token, name, email, avatar);
    }

    @Override
    public void onGetUserInfo(String id, String token, String name, String email, String avatar) {
        UnityMessageSender.sendFacebookUserDataSuccess(id, token, name, email, avatar);
    }

    @Override
    public void onShareError(String errorMessage, String errorCode) {
        // Both the error text and its code are passed on, in that order.
        UnityMessageSender.sendFacebookShareError(errorMessage, errorCode);
    }

    @Override
    public void onShareSuccess(String shareId) {
        UnityMessageSender.sendFacebookShareSuccess(shareId);
    }
}
