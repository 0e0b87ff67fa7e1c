/*
 * Stand-in for the device's advertising-ID provider client. The stand-in is the provider, so it is
 * available; requestInfo answers, on the main looper, an id made once per install and kept in the
 * app's preferences ("stub_ads"), the app's own package as its source, and limit-ad-tracking off.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.UUID;

public final class AdIdProvider {
    private AdIdProvider() {
    }

    public static boolean isAvailable(Context context) {
        return true;
    }

    public static ListenableFuture<AdIdInfo> requestInfo(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("stub_ads", Context.MODE_PRIVATE);
        String id = prefs.getString("ad_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("ad_id", id).apply();
        }
        final AdIdInfo info = new AdIdInfo(id, context.getPackageName(), false);
        final SettableFuture<AdIdInfo> future = SettableFuture.create();
        new Handler(Looper.getMainLooper()).post(() -> future.set(info));
        return future;
    }
}
