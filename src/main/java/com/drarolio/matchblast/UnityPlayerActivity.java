/*
 * Hosts the Unity player as the whole content view and sets up the platform SDKs around it.
 * onCreate builds the player and publishes this activity through GlobalState.currentActivity. It
 * then initializes Facebook, Google login, billing, the network and battery receivers and the
 * notification channels, and onDestroy quits the player and releases the same pieces. Lifecycle,
 * configuration, focus, memory, key and motion events are forwarded to the player. When resizable
 * windows are allowed, pause and resume move to onStop and onStart. Network receiver callbacks
 * store a code in GlobalState.netType and forward it to Unity.
 */
package com.drarolio.matchblast;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.google.gson.Gson;
import com.drarolio.googlepay.GooglePayManager;
import com.drarolio.matchblast.interfaceForUnity.UnityMessageSender;
import com.drarolio.matchblast.utils.ClientBatteryReceiver;
import com.drarolio.matchblast.utils.GpgsLoginListener;
import com.drarolio.matchblast.utils.MyAppFlyResultListener;
import com.drarolio.matchblast.utils.MyFaceBookCallBackListener;
import com.drarolio.matchblast.utils.MyGooglePayStateListener;
import com.drarolio.matchblast.utils.NetworkChangeReceiver;
import com.drarolio.matchblast.utils.NotchUtils;
import com.drarolio.matchblast.utils.UnityCallbackListener;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.MultiWindowSupport;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;

import app.analytics.FirebaseClient;
import attribution.AppsFlyerManager;
import notification.NotificationPermissionManager;
import app.facebook.FaceBookClient;
import app.login.GoogleLoginClient;
import startup.SdkInitializer;

public class UnityPlayerActivity extends Activity implements NetworkChangeReceiver.ConnectivityObserver, IUnityPlayerLifecycleEvents
{

    protected UnityPlayer mUnityPlayer;


    private Gson gson;

    private String createNotificationChannel(String id, String name, int rawResId)
    {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel notificationChannel = new NotificationChannel(id, name, importance);
        notificationChannel.setSound(Uri.parse("android.resource://" + getPackageName() + "/" + rawResId),
                Notification.AUDIO_ATTRIBUTES_DEFAULT);
        notificationManager.createNotificationChannel(notificationChannel);
        return id;
    }

    /**
     * Opens the asset only to test that it exists and closes the stream at once. A missing asset
     * makes open throw IOException, which is logged and yields false.
     */
    public boolean CheckAssetExist(String filename) {
        AssetManager assetManager = this.getAssets();
        try{
            InputStream inputstream = assetManager.open(filename);
            if(null != inputstream)
            {
                inputstream.close();
                return true;
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Setup activity layout
    @Override public void onCreate (Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set; requesting them after
        // setContentView throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Passes the "unity" intent extra through updateUnityCommandLineArguments and writes the
        // result back, so anything that reads the intent later sees the final value.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // Set as soon as the player exists. BridgeInterface methods read this field and get null
        // before this point or after onDestroy clears it.
        GlobalState.currentActivity = this;
        MultiDex.install(this);


        // Created before the listeners below, which all receive this same instance. initAppsFlyer
        // in onStart also uses it, and onCreate always runs before onStart.
        gson = new Gson();


        MyFaceBookCallBackListener callBackListener = new MyFaceBookCallBackListener();
        FaceBookClient.getInstance().init(this, callBackListener);
        GoogleLoginClient.getInstance().init(this, new UnityCallbackListener());

        //注册事件监听
        GoogleLoginClient.getInstance().setLoginListener(new GpgsLoginListener(gson));

        // The observer is added before the receiver registers, so any callback the receiver issues
        // after registering already finds this activity.
        NetworkChangeReceiver.registerObserver(this);
        NetworkChangeReceiver.registerReceiver(getApplicationContext());
        ClientBatteryReceiver.register(getApplicationContext());

        //初始化支付管理器
        GooglePayManager.getInstance().init(this, new MyGooglePayStateListener(gson));


        // BridgeInterface.getHeightOfScreenHair returns this value later.
        GlobalState.notchPadding = NotchUtils.getNotchPadding(this);


        //初始化其他
        SdkInitializer.init(getApplicationContext());

        FirebaseClient.getInstance().fetchToken();

        //create notification channel

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {

            createNotificationChannel("realtime", "realtime", R.raw.realtime);
            createNotificationChannel("recall", "recall", R.raw.recall);
            createNotificationChannel("alternate1", "alternate1", R.raw.alternate1);
            createNotificationChannel("specific", "specific", R.raw.specific);
            createNotificationChannel("timed", "timed", R.raw.timed);

        }


    }

    @Override
    public void onUnityPlayerQuitted()
    {
    }

    @Override
    public void onUnityPlayerUnloaded()
    {
        // When Unity unloads, the task goes to the background instead of the activity finishing,
        // so the process and task stay alive.
        moveTaskToBack(true);
    }

    //Quit Unity
    @Override public void onDestroy ()
    {
        // The player quits before super and the SDK releases run. The receivers are unregistered
        // on the application context, the same context onCreate registered them with.
        mUnityPlayer.quit();
        super.onDestroy();
        FaceBookClient.getInstance().release();
        GlobalState.currentActivity = null;

        NetworkChangeReceiver.unregisterObserver(this);
        NetworkChangeReceiver.unregisterReceiver(getApplicationContext());
        ClientBatteryReceiver.unregister(getApplicationContext());
        //停止支付管理器
        GooglePayManager.getInstance().release();

        GoogleLoginClient.getInstance().release();
    }

    // Pause Unity
    @Override public void onPause()
    {
        super.onPause();
        // Multi-window mode is saved on every pause. When resizable windows are allowed, the
        // player is not paused here but in onStop, so it keeps running while visible but unfocused
        // in split screen.
        MultiWindowSupport.saveMultiWindowMode(this);
        if (MultiWindowSupport.getAllowResizableWindow(this))
        {
            return;
        }
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override public void onResume()
    {
        super.onResume();

        // Mirrors onPause. With resizable windows, the player resumes here only when multi-window
        // mode has just switched on; otherwise onStart has already resumed it.
        if (MultiWindowSupport.getAllowResizableWindow(this) && !MultiWindowSupport.isMultiWindowModeChangedToTrue(this))
        {
            return;
        }
        mUnityPlayer.resume();
    }

    @Override public void onStart()
    {
        super.onStart();
        // AppsFlyer is initialized on every start, not only the first one. The player resumes here
        // only when resizable windows are allowed, pairing with the pause in onStop.
        initAppsFlyer();
        if (!MultiWindowSupport.getAllowResizableWindow(this))
        {
            return;
        }
        mUnityPlayer.resume();
    }

    @Override public void onStop()
    {
        super.onStop();
        if (!MultiWindowSupport.getAllowResizableWindow(this))
        {
            return;
        }
        mUnityPlayer.pause();
    }

    @Override public void onConfigurationChanged (Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged (boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public void onTrimMemory (int level)
    {
        super.onTrimMemory(level);
        // Only TRIM_MEMORY_RUNNING_CRITICAL is passed on to Unity; all other trim levels go only
        // to the framework.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public boolean dispatchKeyEvent (KeyEvent event)
    {
        // ACTION_MULTIPLE events, such as repeated keys or a character string, go straight to
        // Unity. All other actions take normal dispatch and reach onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp (int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown (int keyCode, KeyEvent event)
    {
        // Back moves the task to the background instead of finishing the activity, and its key
        // down never reaches Unity. moveTaskToBack(false) acts only when this activity is the task
        // root. The key up for back still goes to Unity through onKeyUp.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            moveTaskToBack(false);
            return true;
        }
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onGenericMotionEvent (MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent (MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    /*Vibrator*/
    public void setVibrator ()
    {
        // Vibrates for a fixed 20 ms through the system Vibrator service.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(20);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {

        if ((requestCode == NotificationPermissionManager.REQUEST_CODE))
        {
            if (grantResults.length > 0)
            {

                int res = grantResults[0];
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook gets the first chance at every result. Only a result it does not claim and
        // whose request code is 201 goes on to Google login; any other unclaimed result is
        // dropped.
        boolean result = FaceBookClient.getInstance().onActivityResult(requestCode, resultCode, data);
        if (!result) {
            if (requestCode == 201) {
                GoogleLoginClient.getInstance().handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

        // setIntent makes later getIntent calls return this intent instead of the launch one;
        // Unity is told only after that.
        setIntent(intent);
        mUnityPlayer.newIntent(intent);


    }

    @Override
    public void onWifiConnect() {
        // Codes sent to Unity are "0" for none, "1" for mobile and "2" for wifi. Each is stored
        // first, so BridgeInterface.getNetType returns the same value that Unity just received.
        GlobalState.netType = "2";
        UnityMessageSender.sendMobileNetworkChange(GlobalState.netType);
    }

    @Override
    public void onDisconnect() {
        GlobalState.netType = "0";
        UnityMessageSender.sendMobileNetworkChange(GlobalState.netType);
    }

    @Override
    public void onMobileConnect() {
        GlobalState.netType = "1";
        UnityMessageSender.sendMobileNetworkChange(GlobalState.netType);
    }



    private void initAppsFlyer() {
        AppsFlyerManager.getInstance().init(getApplicationContext(), new MyAppFlyResultListener(gson));

    }

    /**
     * Returns the argument unchanged, which is null when the extra is missing. A subclass can
     * override this to rewrite Unity's command-line arguments before onCreate stores them.
     */
    public String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

}
