/*
 * Stand-in for the ShareTrace SDK (cn.net.shoot.sharetracesdk.ShareTrace). No server is asked:
 * the install trace is read, when asked for, from the settings stub.sharetrace.params and
 * stub.sharetrace.channel (system properties) and answered on the main looper; with neither set
 * the answer is onError(ERROR_NO_TRACE, message).
 */
package cn.net.shoot.sharetracesdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class ShareTrace {

    public static final int ERROR_NO_TRACE = -1;

    public static void init(Application application) {
    }

    public static void getInstallTrace(final ShareTraceInstallListener listener) {
        final String params = System.getProperty("stub.sharetrace.params", "");
        final String channel = System.getProperty("stub.sharetrace.channel", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (params.isEmpty() && channel.isEmpty()) {
                    listener.onError(ERROR_NO_TRACE, "no install trace found");
                } else {
                    listener.onInstall(new AppData(params, channel));
                }
            }
        });
    }
}
