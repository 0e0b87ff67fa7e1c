/* Stand-in for a Google Mobile Ads internal utility: sets a window's display-cutout mode. */
package com.google.android.gms.ads.internal.util;

import android.view.WindowManager;

public final class g_2 {
    private g_2() {
    }

    public static void a(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
