/*
 * Checks and requests runtime permissions, with storage as the main case; each request outcome
 * goes to Unity as a message carrying "1".
 */
package com.drarolio.matchblast.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.drarolio.matchblast.GlobalState;
import com.drarolio.matchblast.interfaceForUnity.UnityMessageSender;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

public abstract class PermissionUtils {
    public static boolean hasPermissions(Activity act, String... permissions) {
        // From API 29 up, each permission is checked with ContextCompat and the first denied one
        // returns false; an empty list passes. Below 29 the check is left to AndPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean isGranted = true;
            for (String permission : permissions) {
                int result = ContextCompat.checkSelfPermission(act, permission);
                isGranted = result == PackageManager.PERMISSION_GRANTED;
                if (!isGranted) {
                    return false;
                }
            }
            return true;
        }
        return AndPermission.hasPermissions(act, permissions);
    }

    public static void requestStoragePermission() {
        Activity act = GlobalState.currentActivity;
        if (act != null) {
            String[] storage = Permission.Group.STORAGE;
            // The request runs only when some storage permission is missing; if all are already
            // granted, no message reaches Unity.
            if (!PermissionUtils.hasPermissions(act, storage)) {
                AndPermission.with(GlobalState.currentActivity).runtime().permission(storage).onGranted(permissions -> {
                    UnityMessageSender.sendOnGrantedSuccess("1");
                }).onDenied((data) -> {
                    // A denial is split in two: permissions the user has denied for good get the
                    // always-denied message, and the rest get the plain denied one.
                    if (AndPermission.hasAlwaysDeniedPermission(GlobalState.currentActivity, Permission.Group.STORAGE)) {
                        UnityMessageSender.sendOnGrantedAlwaysDenied("1");
                    } else {
                        UnityMessageSender.sendOnGrantedDenied("1");
                    }
                }).start();
            }
        }
    }

    public static boolean hasStoragePermission() {
        return hasPermissions(GlobalState.currentActivity, Permission.Group.STORAGE);
    }
}
