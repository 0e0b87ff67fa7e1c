/*
 * Decides whether the screen has a notch or cutout and turns the answer into a padding value of 50
 * or 0. getNotchPadding first updates the window's cutout attributes on API 28 and up. It then
 * runs the vendor checks and the generic cutout check in turn and stops at the first that reports
 * one. The vendor checks use reflection or system features and treat an error as no notch.
 */
package com.drarolio.matchblast.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;

public abstract class NotchUtils {
    public static boolean hasMiuiNotch(Activity activity) {
        try {
            // Reads a system property by reflection; a missing class or property ends in the catch
            // and gives false, and only the value 1 counts.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("getInt", String.class, int.class);
            if ((int) method.invoke(null, "ro.miui.notch", 0) == 1) {
                return true;
            }

        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean hasHuaweiNotch(Context context) {
        boolean hasNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> notchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = notchSizeUtil.getMethod("hasNotchInScreen");
            hasNotch = (Boolean) get.invoke(notchSizeUtil);
        } catch (Throwable e) {
        }
        return hasNotch;
    }

    public static boolean hasDisplayCutout(Activity act) {
        View decorView = act.getWindow().getDecorView();
        if (decorView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // getRootWindowInsets is null until the view is attached, so a call made too early
            // gives false.
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            return windowInsets != null && windowInsets.getDisplayCutout() != null;
        } else {
            return false;
        }
    }

    public static boolean hasOppoNotch(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasVivoNotch(Context context) {
        boolean hasNotch = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            hasNotch = (Boolean) get.invoke(ftFeature, 32);
        } catch (Throwable e) {
        }
        return hasNotch;
    }

    /**
     * 刘海屏返回50，否则返回0
     */
    public static int getNotchPadding(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Setting the attributes back applies what was done to params; below API 28 the window
            // is left untouched.
            activity.getWindow().setAttributes(params);
        }
        // The first check that returns true ends the chain; when all five are false the result is
        // 0.
        if (hasMiuiNotch(activity) || hasHuaweiNotch(activity) || hasOppoNotch(activity) || hasVivoNotch(activity) || hasDisplayCutout(activity)) {
            return 50;
        }
        return 0;
    }
}
