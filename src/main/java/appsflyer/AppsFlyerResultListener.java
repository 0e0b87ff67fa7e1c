/*
 * Receives each AppsFlyer attribution result from AppsFlyerManager: RESULT_SUCCESS with the
 * conversion data as JSON, or RESULT_FAILURE with the failure's text.
 */
package appsflyer;

public interface AppsFlyerResultListener {

    int RESULT_SUCCESS = 0;

    int RESULT_FAILURE = 1;

    void onResult(int resultCode, String message);
}
