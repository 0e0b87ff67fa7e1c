/*
 * Turns each AppsFlyer result into JSON with the Gson instance it is given, and sends that JSON to
 * Unity.
 */
package com.drarolio.matchblast.utils;

import com.google.gson.Gson;
import com.drarolio.matchblast.interfaceForUnity.UnityMessageSender;

import appsflyer.AppsFlyerResultListener;

public class MyAppFlyResultListener implements AppsFlyerResultListener {

    Gson mGson;

    // This nested class only shapes the JSON: Gson writes its two fields under the keys
    // resultCode and message. It is static because Gson writes a local class as null.
    static class AppsFlyerResult {
        public int resultCode;
        public String message;
    }

    public MyAppFlyResultListener(Gson gson) {
        mGson = gson;
    }

    @Override
    public void onResult(int resultCode, String message) {

        AppsFlyerResult result = new AppsFlyerResult();
        result.resultCode = resultCode;
        result.message = message;

        String json = mGson.toJson(result);
        UnityMessageSender.sendAppsFlyerData(json);
    }


}
