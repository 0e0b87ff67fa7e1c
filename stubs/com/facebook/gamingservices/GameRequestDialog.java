/*
 * Stand-in for the Facebook SDK's GameRequestDialog. show starts the Facebook app's part:
 * activity.startActivityForResult(intent, CallbackManager.GAME_REQUEST_CODE), the intent's action
 * ACTION_GAME_REQUEST, extras the content's (see GameRequestContent). The result (see
 * CallbackManager for error/cancel) on RESULT_OK gives a Result with the string extra "request_id"
 * (null when absent).
 */
package com.facebook.gamingservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    public static final String ACTION_GAME_REQUEST = "com.facebook.stub.GAME_REQUEST";

    public static final class Result {
        private final String requestId;

        Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.register(CallbackManager.GAME_REQUEST_CODE, new CallbackManager.ResultReader<Result>() {
            @Override
            public Result read(Bundle extras) {
                return new Result(extras.getString("request_id"));
            }
        }, callback);
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent(ACTION_GAME_REQUEST);
        content.putExtras(intent);
        activity.startActivityForResult(intent, CallbackManager.GAME_REQUEST_CODE);
    }
}
