/* Stand-in for AndPermission's request options (com.yanzhenjie.permission): runtime permissions. */
package com.yanzhenjie.permission;

import android.app.Activity;

import com.yanzhenjie.permission.runtime.PermissionRequest;

public class Options {

    private final Activity activity;

    Options(Activity activity) {
        this.activity = activity;
    }

    /**
     * Offers only runtime requests, unlike AndPermission's Options.
     */
    public PermissionRequest runtime() {
        return new PermissionRequest(activity);
    }
}
