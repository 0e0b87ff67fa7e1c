/*
 * Stand-in for AndPermission's runtime permission request (com.yanzhenjie.permission.runtime).
 * start checks the asked permissions with the device and answers on the main looper, as the real
 * request's screen would later: onGranted with them all when all are granted, else onDenied with
 * the denied ones.
 */
package com.yanzhenjie.permission.runtime;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {

    private final Activity activity;

    private String[] permissions = new String[0];

    private Action<List<String>> granted;

    private Action<List<String>> denied;

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<String> deniedList = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        deniedList.add(permission);
                    }
                }
                if (deniedList.isEmpty()) {
                    if (granted != null) {
                        granted.onAction(Arrays.asList(permissions));
                    }
                } else if (denied != null) {
                    denied.onAction(deniedList);
                }
            }
        });
    }
}
