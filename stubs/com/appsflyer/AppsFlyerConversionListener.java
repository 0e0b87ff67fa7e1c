/* Stand-in for AppsFlyer's conversion-data listener (com.appsflyer.AppsFlyerConversionListener). */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String error);
}
