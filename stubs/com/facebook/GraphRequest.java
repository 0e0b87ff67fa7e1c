/*
 * Stand-in for the Facebook SDK's GraphRequest, the "me" request only. No network: it answers, posted
 * to the main looper, from the token it was given and the Profile current when it was made. The
 * answer holds the asked "fields" (parameter, comma separated; "id,name" when absent): "id" is the
 * token's user id; "name" and "picture" ({"data":{"url":...}}) come from that Profile when it is the
 * token's user's (picture only when the profile has one). A missing or expired token answers null.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final Profile profile;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, Profile profile, GraphJSONObjectCallback callback) {
        this.token = token;
        this.profile = profile;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, Profile.getCurrentProfile(), callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(answer(), new GraphResponse());
            }
        });
    }

    private JSONObject answer() {
        if (token == null || token.isExpired()) return null;
        boolean ownProfile = profile != null && token.getUserId().equals(profile.id);
        JSONObject me = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id,name").split(",")) {
                field = field.trim();
                if (field.equals("id")) {
                    me.put("id", token.getUserId());
                } else if (field.equals("name") && ownProfile) {
                    me.put("name", profile.getName());
                } else if (field.equals("picture") && ownProfile && profile.pictureUri != null) {
                    JSONObject data = new JSONObject().put("url", profile.pictureUri.toString());
                    me.put("picture", new JSONObject().put("data", data));
                }
            }
        } catch (JSONException e) {
            return null;
        }
        return me;
    }
}
