/*
 * Stand-in for the Facebook SDK's ShareDialog. show starts the Facebook app's part:
 * activity.startActivityForResult(intent, CallbackManager.SHARE_REQUEST_CODE), the intent's action
 * ACTION_SHARE, extras "content_type" (the content's class simple name, e.g. "ShareLinkContent"),
 * "mode" (the Mode's name) and the content's own (see ShareContent and its subclasses). The result
 * (see CallbackManager for error/cancel) on RESULT_OK gives Sharer.Result with the string extra
 * "post_id" (null when absent).
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.stub.SHARE";

    public enum Mode {
        AUTOMATIC
    }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(CallbackManager.SHARE_REQUEST_CODE, new CallbackManager.ResultReader<Sharer.Result>() {
            @Override
            public Sharer.Result read(Bundle extras) {
                return new Sharer.Result(extras.getString("post_id"));
            }
        }, callback);
    }

    public void show(ShareContent content) {
        show(content, Mode.AUTOMATIC);
    }

    public void show(ShareContent content, Mode mode) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra("content_type", content.getClass().getSimpleName());
        intent.putExtra("mode", mode.name());
        content.putExtras(intent);
        activity.startActivityForResult(intent, CallbackManager.SHARE_REQUEST_CODE);
    }
}
