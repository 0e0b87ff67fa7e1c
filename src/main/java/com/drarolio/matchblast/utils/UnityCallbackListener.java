/*
 * Relays Google account and in-app review events to Unity. Account events are passed on as plain
 * arguments. Each review result is wrapped in a JSON object with a single result key.
 */
package com.drarolio.matchblast.utils;

import org.json.JSONException;
import org.json.JSONObject;

import app.login.LoginEventListener;

import com.drarolio.matchblast.interfaceForUnity.UnityMessageSender;

public class UnityCallbackListener implements LoginEventListener {


    @Override
    public void onSignOut() {
        UnityMessageSender.sendGoogleLoginOut();
    }

    @Override
    public void onAccountInfo(String accountKey, String tokenId, String userId, String name, String userImgHref) {
        UnityMessageSender.sendGoogleUserDataSuccess(accountKey, tokenId, userId, name, userImgHref);
    }

    @Override
    public void onReviewResult(int result) {
        // For example, a result of 1 becomes {"result":1} and goes to the review-result message.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", result);
            UnityMessageSender.sendReviewResult(jsonObject.toString());
        } catch (JSONException e) {
            // If building the JSON fails, the stack trace is printed and Unity gets no message.
            e.printStackTrace();
        }
    }


    @Override
    public void onError(String message) {
        UnityMessageSender.sendGoogleLoginError(message);
    }

    @Override
    public void onAccountSignedIn(String accountKey, String tokenId, String userId, String name, String userImgHref) {
        UnityMessageSender.sendGoogleLoginSuccess(accountKey, tokenId, userId, name, userImgHref);
    }

    @Override
    public void onReviewFlowResult(int resultCode) {
        // Wrapped the same way as onReviewResult, but sent to the review-launch message.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("result", resultCode);
            UnityMessageSender.sendReviewLaunchResult(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
