/*
 * Starts AppsFlyer on each init with the trace id as its customer user id, and hands every
 * attribution result to the listener given to that init: the conversion data as a JSON object,
 * or the failure's text.
 */
package attribution;

import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import org.json.JSONObject;

import java.util.Map;

import appsflyer.AppsFlyerResultListener;

public class AppsFlyerManager {

    public static final String DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    private static final AppsFlyerManager instance = new AppsFlyerManager();

    private volatile String traceId = "";

    public static AppsFlyerManager getInstance() {
        return instance;
    }

    public void init(Context context, final AppsFlyerResultListener listener) {
        AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();
        appsFlyer.init(DEV_KEY, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                listener.onResult(AppsFlyerResultListener.RESULT_SUCCESS, new JSONObject(conversionData).toString());
            }

            @Override
            public void onConversionDataFail(String error) {
                listener.onResult(AppsFlyerResultListener.RESULT_FAILURE, error);
            }
        }, context);
        appsFlyer.setCustomerUserId(traceId);
        appsFlyer.start(context);
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
        AppsFlyerLib.getInstance().setCustomerUserId(traceId);
    }

    public String getTraceId() {
        return traceId;
    }
}
