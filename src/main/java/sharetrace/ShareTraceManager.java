/*
 * Asks ShareTrace for the install trace and keeps its answer as the trace info, a JSON object
 * {"paramsData": ..., "channel": ...}; it stays "" until an answer comes, and an error keeps the
 * previous value.
 */
package sharetrace;

import android.app.Application;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import cn.net.shoot.sharetracesdk.AppData;
import cn.net.shoot.sharetracesdk.ShareTrace;
import cn.net.shoot.sharetracesdk.ShareTraceInstallListener;

public class ShareTraceManager {

    private static final String TAG = "ShareTraceManager";

    private static final ShareTraceManager instance = new ShareTraceManager();

    private volatile String traceInfo = "";

    public static ShareTraceManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        ShareTrace.init(application);
    }

    public void sharePromoter() {
        ShareTrace.getInstallTrace(new ShareTraceInstallListener() {
            @Override
            public void onInstall(AppData data) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("paramsData", data.getParamsData());
                    json.put("channel", data.getChannel());
                    traceInfo = json.toString();
                } catch (JSONException e) {
                    Log.w(TAG, "install trace not kept", e);
                }
            }

            @Override
            public void onError(int code, String msg) {
                Log.w(TAG, "install trace failed: " + code + " " + msg);
            }
        });
    }

    public String getTraceInfo() {
        return traceInfo;
    }
}
