/*
 * Runs once per process before any activity. It initializes Firebase, the SDK initializer,
 * ShareTrace (then calls sharePromoter) and Play Games sign-in, in that order.
 */
package com.drarolio.matchblast.app;

import android.app.Application;

import app.login.GoogleLoginClient;
import app.analytics.FirebaseClient;
import startup.SdkInitializer;
import sharetrace.ShareTraceManager;

public class MatchBlastApplication extends Application
{

    @Override
    public void onCreate()
    {
        super.onCreate();
        FirebaseClient.getInstance().initialize(this);
        SdkInitializer.init(getApplicationContext());
        ShareTraceManager.getInstance().init(this);
        ShareTraceManager.getInstance().sharePromoter();

        GoogleLoginClient.getInstance().initPlayGames(this);

    }


}
