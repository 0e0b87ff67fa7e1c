/*
 * Stand-in for the Unity engine's multi-window helper (com.unity3d.player.MultiWindowSupport).
 * Resizable windows are allowed only for an activity whose manifest entry carries the boolean
 * meta-data "unity.allow-resizable-window" set to true. saveMultiWindowMode keeps the activity's
 * multi-window mode, and isMultiWindowModeChangedToTrue reports whether it has turned on since.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.Map;
import java.util.WeakHashMap;

public class MultiWindowSupport {

    private static final String RESIZABLE_WINDOW = "unity.allow-resizable-window";

    private static final Map<Activity, Boolean> savedModes = new WeakHashMap<>();

    public static boolean getAllowResizableWindow(Activity activity) {
        try {
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(),
                    PackageManager.GET_META_DATA);
            return info.metaData != null && info.metaData.getBoolean(RESIZABLE_WINDOW, false);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void saveMultiWindowMode(Activity activity) {
        savedModes.put(activity, activity.isInMultiWindowMode());
    }

    public static boolean isMultiWindowModeChangedToTrue(Activity activity) {
        return !Boolean.TRUE.equals(savedModes.get(activity)) && activity.isInMultiWindowMode();
    }
}
