/*
 * Receives Firebase Cloud Messaging callbacks. onNewToken hands each refreshed registration token
 * to FirebaseClient.setToken. onMessageReceived reads the notification part of the message and
 * returns at once when the message carries none.
 */
package com.drarolio.matchblast.firebase;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.analytics.FirebaseClient;

public class MyFireBaseMsgService extends FirebaseMessagingService
{

    private static final String TAG = "FireBaseMsgService";

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage)
    {


        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (null == notification)
            return;


    }

    @Override
    public void onNewToken(@NonNull String token)
    {
        FirebaseClient.getInstance().setToken(token);
    }
}
