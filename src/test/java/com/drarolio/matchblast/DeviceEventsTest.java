/*
 * Robolectric tests that check how the activity forwards lifecycle, memory and input events to the
 * Unity player, what destroying it releases, and how connectivity and battery broadcasts reach
 * GlobalState and the game. Player calls are read from the "UnityPlayer" log tag in the order they
 * were made. Connectivity and battery messages are read through AppTestBase.unity() and
 * lastUnity().
 */
package com.drarolio.matchblast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.drarolio.googlepay.GooglePayManager;
import com.drarolio.matchblast.interfaceForUnity.BridgeInterface;
import com.drarolio.matchblast.utils.NetworkChangeReceiver;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.facebook.FaceBookClient;
import app.login.GoogleLoginClient;

public class DeviceEventsTest extends AppTestBase {
    /**
     * JUnit runs this before AppTestBase.finish. Broadcasts overwrite the static netType and
     * phonePowerValue, so they are reset to "2" and "100" here or they would carry over into other
     * tests.
     */
    @After
    public void restore() {
        if (controller != null) activity = controller.get(); // a recreated one is finished too
        GlobalState.netType = "2";
        GlobalState.phonePowerValue = "100";
    }

    private static List<String> player() {
        return logs("UnityPlayer");
    }

    @Test
    public void lifecycleAndInputReachThePlayerAndDestroyReleases() {
        launch();
        // Drops the entries made by launch, so the list compared below holds only this test's
        // calls.
        ShadowLog.clear();
        controller.pause().resume();
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        assertSame(activity, controller.get()); // handled only with android:configChanges
        // The configuration is read again after the change, because the player receives the
        // applied configuration and its string must match.
        config = activity.getResources().getConfiguration();
        activity.onWindowFocusChanged(false);
        // TRIM_MEMORY_UI_HIDDEN sends nothing, while RUNNING_CRITICAL and onLowMemory each send
        // "lowMemory", which gives the two entries expected below.
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        activity.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onLowMemory();
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        KeyEvent chars = new KeyEvent(SystemClock.uptimeMillis(), "ab", 0, 0);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 2, 0);
        activity.dispatchKeyEvent(key);
        activity.dispatchKeyEvent(chars);
        activity.onTouchEvent(touch);
        activity.onGenericMotionEvent(touch);
        Intent intent = new Intent("open").putExtra("k", "v");
        controller.newIntent(intent);
        assertSame(intent, activity.getIntent());
        // Back is consumed and moves the task to the back instead of being injected, so no
        // injectEvent entry follows newIntent.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertEquals(Arrays.asList("pause", "resume", "configurationChanged: " + config,
                "windowFocusChanged: false", "lowMemory", "lowMemory", "injectEvent: " + key,
                "injectEvent: " + chars, "injectEvent: " + touch, "injectEvent: " + touch,
                "newIntent: " + intent), player());

        // Destroy must end with "quit" and leave nothing behind: no current activity, no
        // registered receivers, no network observer, no billing client, and no login or Facebook
        // references.
        controller.pause().stop().destroy();
        assertEquals("quit", player().get(player().size() - 1));
        assertNull(GlobalState.currentActivity);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
        NetworkChangeReceiver.unregisterReceiver(RuntimeEnvironment.getApplication()); // a second call does nothing
        assertFalse(NetworkChangeReceiver.NetworkChangeReceiverHolder.getInstance().observers.contains(activity));
        assertNull(GooglePayManager.getInstance().billingClient);
        assertNull(GoogleLoginClient.getInstance().activity);
        assertNull(FaceBookClient.getInstance().context);
    }

    /**
     * A negative type means no active network (null). The broadcast is delivered once the looper
     * idles.
     */
    private static void network(int type, boolean connected) {
        Context app = RuntimeEnvironment.getApplication();
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(null, type, 0, true, connected);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void connectivityBroadcastsSendEachNewTypeOnce() {
        launch();
        // The receiver holder is a singleton that outlives tests, so its last type is reset to
        // make the first mobile broadcast count as a change.
        NetworkChangeReceiver.NetworkChangeReceiverHolder.getInstance().lastNetworkType = -1;
        network(ConnectivityManager.TYPE_MOBILE, true);
        assertEquals("1", BridgeInterface.getNetType());
        assertEquals("1", BridgeInterface.getTypeOnNet());
        // Trace of the sent values: mobile "1", the repeated mobile sends nothing, wifi "2",
        // ethernet "0", wifi "2", disconnected wifi "0", mobile "1", no network "0", giving seven
        // messages.
        network(ConnectivityManager.TYPE_MOBILE, true);
        network(ConnectivityManager.TYPE_WIFI, true);
        network(ConnectivityManager.TYPE_ETHERNET, true);
        network(ConnectivityManager.TYPE_WIFI, true);
        network(ConnectivityManager.TYPE_WIFI, false);
        network(ConnectivityManager.TYPE_MOBILE, true);
        network(-1, false);
        assertEquals("0", BridgeInterface.getTypeOnNet());
        List<String> sent = new ArrayList<>();
        // The 21 characters removed are "MobileNetWorkChange: ".
        for (String message : unity()) if (message.startsWith("MobileNetWorkChange: ")) sent.add(message.substring(21));
        assertEquals(Arrays.asList("1", "2", "0", "2", "0", "1", "0"), sent);
    }

    @Test
    public void batteryBroadcastStoresTheWholePercentage() {
        launch();
        // 57 of a scale of 200 is 28.5%. The stored value keeps the whole part, "28", while the
        // game receives "28.5".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 57).putExtra("scale", 200));
        idle();
        assertEquals("28", BridgeInterface.getPhonePowerValue());
        assertEquals("28.5", lastUnity("BatteryChange"));
    }

    @Test
    public void checkAssetExistAndVibrator() {
        launch();
        // CheckAssetExist is true for an existing asset path and false for a missing one;
        // setVibrator then gives a single 20 ms vibration.
        assertTrue(activity.CheckAssetExist("images/android-logo-mask.png"));
        assertFalse(activity.CheckAssetExist("images/none.png"));
        activity.setVibrator();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(20, shadowOf(vibrator).getMilliseconds());
    }
}
