package com.drarolio.matchblast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches the app as the launcher does and reads what reached the game. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<UnityPlayerActivity> controller;
    protected UnityPlayerActivity activity;

    protected UnityPlayerActivity launch() {
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    @After
    public void finish() {
        if (controller != null && GlobalState.currentActivity == activity) {
            controller.pause().stop().destroy();
        }
        ShadowLog.clear();
        clearFileProviderRoots();
    }

    /** Robolectric gives each test new storage folders; FileProvider keeps the first test's. */
    private static void clearFileProviderRoots() {
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each message logged under the tag, in order. */
    protected static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) out.add(item.msg);
        return out;
    }

    /** Each message the game received, as "Method: message". */
    protected static List<String> unity() {
        List<String> out = new ArrayList<>();
        for (String msg : logs("UnitySendMessage")) out.add(msg.substring(msg.indexOf('.') + 1));
        return out;
    }

    /** The last message that reached the game's method, or null. */
    protected static String lastUnity(String method) {
        String found = null;
        for (String message : unity()) {
            if (message.startsWith(method + ": ")) found = message.substring(method.length() + 2);
        }
        return found;
    }
}
