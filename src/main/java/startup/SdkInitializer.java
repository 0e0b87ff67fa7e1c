/*
 * Initialises, once per process, the SDK that nothing else initialises and that FaceBookClient's app
 * events need: Facebook's. Both the application and the launcher activity call init; only the first
 * call initialises.
 */
package startup;

import android.content.Context;

import com.facebook.FacebookSdk;

public final class SdkInitializer {
    private SdkInitializer() {
    }

    public static synchronized void init(Context context) {
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(context);
        }
    }
}
