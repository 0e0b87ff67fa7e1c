/*
 * Turns Google Play Games login results into JSON through LoginResBean and the given Gson, then
 * sends them to Unity. Success and failure build the same payload and use the same Unity message,
 * so Unity must read isSuccess to tell them apart; only the log text differs.
 */
package com.drarolio.matchblast.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.drarolio.matchblast.interfaceForUnity.UnityMessageSender;

import app.login.LoginResultListener;

public class GpgsLoginListener implements LoginResultListener {
    public String TAG = "MyGPGSListener";
    public Gson gson;

    public GpgsLoginListener(Gson gson) {
        this.gson = gson;
    }

    @Override
    public void onActiveLoginResult(boolean isSuccess, String resultStr, String loginTag) {
        LoginResBean loginResBean = new LoginResBean();
        loginResBean.isSuccess = isSuccess;
        loginResBean.resultStr = resultStr;
        loginResBean.loginTag = loginTag;
        // The JSON keys are the field names isSuccess, resultStr and loginTag.
        String jsonStr = gson.toJson(loginResBean);
        Log.i(TAG, "ActiveLoginRes jsonStr:" + jsonStr);
        UnityMessageSender.sendGpgsLoginCallback(jsonStr);
    }

    @Override
    public void onAutoLoginResult(boolean isSuccess, String resultStr, String loginTag) {
        LoginResBean loginResBean = new LoginResBean();
        loginResBean.isSuccess = isSuccess;
        loginResBean.resultStr = resultStr;
        loginResBean.loginTag = loginTag;
        String jsonStr = gson.toJson(loginResBean);
        Log.i(TAG, "AutoLoginRes jsonStr:" + jsonStr);
        UnityMessageSender.sendGpgsLoginCallback(jsonStr);
    }
}
