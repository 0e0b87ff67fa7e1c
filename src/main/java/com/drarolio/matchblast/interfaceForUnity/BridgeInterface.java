/*
 * Static facade that maps game-side requests onto SDK singletons (Facebook, Google login, Google
 * Play billing, Firebase, AppsFlyer, ShareTrace) and onto Android services. Structured arguments
 * arrive as JSON strings and are parsed with one shared Gson. Results come back either as return
 * values or later through callback IDs passed on to the SDK clients. Many methods read
 * GlobalState.currentActivity, so they need UnityPlayerActivity to be between onCreate and
 * onDestroy; outside that window the field is null and those calls throw.
 */
package com.drarolio.matchblast.interfaceForUnity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.drarolio.googlepay.GooglePayManager;
import com.drarolio.matchblast.GlobalState;
import com.drarolio.matchblast.utils.ClipboardUtils;
import com.drarolio.matchblast.utils.DeviceUuidUtils;
import com.drarolio.matchblast.utils.PermissionUtils;
import com.drarolio.matchblast.utils.VibratorUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.analytics.AnalyticsHelper;
import app.analytics.FirebaseClient;
import app.facebook.FaceBookClient;
import app.login.GoogleLoginClient;
import attribution.AppsFlyerManager;
import notification.NotificationPermissionManager;
import sharetrace.ShareTraceManager;

public class BridgeInterface
{

    /**
     * One Gson instance serves every call; Gson instances are thread-safe, so concurrent bridge
     * calls can share it.
     */
    private static final Gson curGson = new Gson();

    private static final String TAG = "BridgeInterface";


    @Deprecated
    public static void handlePayVerifyResult()
    {
        // Passes null for both the order id and the uid. The two-argument overload below also
        // clears the failed-order cache.
        GooglePayManager.getInstance().removeLocalConsumerOrder(null, null);
    }


    public static boolean isFirstInstall()
    {
        return false;
    }

    public static void loginWithFacebook(String permissions, String callerID)
    {
        FaceBookClient.getInstance().login(callerID, permissions);

    }


    public static void logoutWithGoogle()
    {
        GoogleLoginClient.getInstance().signOut();

    }


    public static void fbShareLink(String callID, String shareType, String shareUrl)
    {

        FaceBookClient.getInstance().shareLink(callID, shareType, shareUrl);
    }


    public static void fbShareVideo(String callID, String linkLeft, String linkRight, String linkCen)
    {


        FaceBookClient.getInstance().shareVideo(callID, linkLeft, linkRight, linkCen);

    }


    public static void fbShareImage(String callID, String shareType, String ImageName)
    {
        FaceBookClient.getInstance().sharePhoto(callID, shareType, ImageName);
    }


    public static void fbGameRequestShare(String callID, String params)
    {

        FaceBookClient.getInstance().shareGameRequest(callID, params);

    }


    public static void getShopGoodsDetailAsync(String proID, String curCallID)
    {

        // A null or empty product id returns without querying, so no callback is ever issued for
        // curCallID.
        if(TextUtils.isEmpty(proID))
        {
            return;
        }


        GooglePayManager.getInstance().queryProductDetail(proID, curCallID);

    }

    public static void getProdsDetAsync(String proIds, String curCallID)
    {
        if(TextUtils.isEmpty(proIds))
        {
            return;
        }
        List<String> ids = curGson.fromJson(proIds, new TypeToken<List<String>>(){}.getType());
        GooglePayManager.getInstance().queryProductsDetailsBatch(ids, curCallID);
    }

    public static void launchPurchase(String payParams)
    {
        // payParams must be a JSON object whose keys match DataInner's field names, e.g.
        // {"productId":"p1","serverOrderId":"o9","uid":"u7"}. payChannel is parsed but not passed
        // to startPurchase. A null or empty string makes Gson return null, and the getter calls
        // then throw NullPointerException.
        DataInner dataInner = curGson.fromJson(payParams, DataInner.class);
        GooglePayManager.getInstance().startPurchase(GlobalState.currentActivity, dataInner.getProductId(), dataInner.getServerOrderId(), dataInner.getUid());
    }


    public static void externalStorage()
    {
        PermissionUtils.requestStoragePermission(); //真正申请权限
    }

    public static boolean hasExtStorePermission()
    {
        return AndPermission.hasPermissions(GlobalState.currentActivity, Permission.Group.STORAGE);
    }


    public static void SystemShare(String sharePlayerId, String shareContent)
    {

        // sharePlayerId is used only as the chooser title, not as content.
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        // 文字分享
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
        GlobalState.currentActivity.startActivity(Intent.createChooser(textIntent, sharePlayerId));//title

    }

    public static void SystemShareContentAndImg(String sharePlayerId, String shareContent, String fileName)
    {


        Intent imageIntent = new Intent(Intent.ACTION_SEND);
        // 文字分享
        imageIntent.setType("text/plain");
        imageIntent.putExtra(Intent.EXTRA_TEXT, shareContent);

        // Builds <external storage>/Android/data/<package>/files/<fileName>.png; for example,
        // fileName "shot" gives .../files/shot.png. The image is attached only when that file
        // exists, otherwise only the text is shared.
        File aFile = new File(Environment.getExternalStorageDirectory()+
                "/Android/data/"+GlobalState.currentActivity.getPackageName()+"/files/" + fileName + ".png");
        Uri imageUri = null;

        if(aFile.exists())
        {
            // The authority "<package>.provider" must match a FileProvider declared in the
            // manifest, and the file must lie in one of its configured paths, or getUriForFile
            // throws IllegalArgumentException.
            imageUri = FileProvider.getUriForFile(GlobalState.currentActivity, GlobalState.currentActivity.getPackageName() + ".provider", aFile);
        }

        if(imageUri != null)
        {
            imageIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }

        GlobalState.currentActivity.startActivity(Intent.createChooser(imageIntent, sharePlayerId));//title

    }

    public static void gotoFbApplication(String id)
    {
        FaceBookClient.getInstance().shareToFacebookApp(id);
    }

    public static String getIdWithRemotePush()
    {
       return FirebaseClient.getInstance().getToken();
    }

    public static void initReviewManager(String callBackId, boolean isTest)
    {
        GoogleLoginClient.getInstance().initReviewManager(callBackId, isTest, null);
    }

    public static void sendInAppReview(String callBackId, boolean isTest)
    {

        GoogleLoginClient.getInstance().requestReview(callBackId, isTest);
    }

    public static String getSysLangCode()
    {
        // Returns only the language part of the locale, e.g. "en" for en_US.
        Locale curLocale = Locale.getDefault();
        return curLocale.getLanguage();
    }

    public static String getApplicationName()
    {
        return "Match Blast";
    }

    public static String getNetType()
    {
        // Same code as getTypeOnNet: "0", "1" or "2", starting at "2" until a receiver callback
        // changes it.
        return GlobalState.netType;
    }

    public static void getShopGoodsListDetails(String proIds, String callBackId)
    {
        if(TextUtils.isEmpty(proIds))
        {
            return;
        }
        // proIds must be a JSON array of strings; for example, ["coins_100","coins_500"] becomes a
        // two-element list sent in a single batch query.
        List<String> ids = curGson.fromJson(proIds, new TypeToken<List<String>>() {}.getType());
        GooglePayManager.getInstance().queryProductsDetailsBatch(ids, callBackId);
    }

    public static void loginWithGoogle(String callBackId)
    {
        GoogleLoginClient.getInstance().signIn(callBackId);
    }


    public static boolean isGoogleTokenAvailable()
    {
        return GoogleLoginClient.getInstance().isLoggedIn();
    }

    public static String getAppId()
    {
        // processName equals the package name unless the manifest gives the application a
        // different android:process.
        return GlobalState.currentActivity.getApplicationInfo().processName;

    }

    public static void sendFireBaseStrEvent(String eventName, String custom_param)
    {

        Type type = new TypeToken<Map<String, Object>>()
        {
        }.getType();
        // Gson maps a Map<String, Object> type to LinkedTreeMap, so the cast holds. Numbers arrive
        // as Double: {"level":3} yields level=3.0. A null or empty custom_param yields a null map.
        LinkedTreeMap<String, Object> map = curGson.fromJson(custom_param, type);

        AnalyticsHelper analyticsHelper = FirebaseClient.getInstance().getAnalyticsHelper();
        if (analyticsHelper != null)
        {
            analyticsHelper.logEvent(eventName, map);
        }


    }

    public static String getLocalTimeZone()
    {
        TimeZone curZone = TimeZone.getDefault();
        // Returns the standard-time short name even during daylight time; for example,
        // America/Los_Angeles gives "PST" in July.
        return curZone.getDisplayName(false, TimeZone.SHORT);
    }


    public static String getIdOfLocalTimeZone()
    {
        // Returns the region ID, e.g. "Europe/Paris", which stays the same across daylight
        // changes.
        return TimeZone.getDefault().getID();
    }


    public static void logRechargeCreditsEvent(int loads, String curName, String currency, String planId, double price)
    {
        FaceBookClient.getInstance().logSpentCredits(loads, curName, currency,planId, price);
    }


    public static void logRegisteredEvent(int level, String curName)
    {
        FaceBookClient.getInstance().logCompleteRegistration(level, curName);
    }

    public static boolean shouldShowRequestPermissionRationale()
    {
        return NotificationPermissionManager.getInstance().shouldShowRationale(GlobalState.currentActivity);
    }

    public static boolean isNotificationEnabled()
    {
        return  NotificationPermissionManager.getInstance().isEnabled(GlobalState.currentActivity);
    }

    public static void requestNotificationPermission()
    {
        NotificationPermissionManager.getInstance().requestPermission(GlobalState.currentActivity);
    }


    public static String getPhonePowerValue()
    {
        // A string that defaults to "100" until something else assigns
        // GlobalState.phonePowerValue.
        return GlobalState.phonePowerValue;
    }

    public static int getHeightOfScreenHair()
    {
        // Notch padding stored by UnityPlayerActivity.onCreate; it is 0 before that runs.
        return GlobalState.notchPadding;
    }

    public static void startPhoneVibrator(int time)
    {
        VibratorUtils.vibrate(time);
    }

    public static void stopPhoneVibrator()
    {
        VibratorUtils.cancelVibration();
    }

    /**
     * Overload that takes a pattern array; isRepeat is passed straight to
     * VibratorUtils.vibratePattern.
     */
    public static void startPhoneVibrator(int[] array, boolean isRepeat)
    {
        VibratorUtils.vibratePattern(array, isRepeat);
    }

    //appsflyer
    public static void setAppsflyerTraceId(String traceId) {

        AppsFlyerManager.getInstance().setTraceId(traceId);
    }

    public static String getTraceIdFromAppsFlyer(String unused) {

        // The argument is ignored; the stored trace id is returned.
        return AppsFlyerManager.getInstance().getTraceId();
    }


    public static void logAppsFlyersEvent(String eventName, String eventValue) {
    }


    public static void reportRegister() {

    }
    public static void sendTraceEvent(String values) {

    }


    public static String getTheCodeOfCountry() {

        Locale curLocale = Locale.getDefault();
        String country = curLocale.getCountry();
        // Region code such as "US"; it is an empty string when the default locale has no country.
        return country;
    }


    public static String getClientUUID() {
        return DeviceUuidUtils.getUuid();
    }


    public static String getClientAdvertisingId() {
        return GoogleLoginClient.getInstance().getAdvertisingId();
    }

    public static String getTypeOnNet() {
        return GlobalState.netType;
    }


    public static void GPGSAutoLogin(String value) {
        GoogleLoginClient.getInstance().signInAuto(value);
    }

    public static void GPGSActiveLogin(String value) {
        GoogleLoginClient.getInstance().signInActive(value);
    }

    public static void setFirebaseUserProperty(String propName, String proValue)
    {

        AnalyticsHelper analyticsHelper = FirebaseClient.getInstance().getAnalyticsHelper();

        // Skips the call when analytics is not ready or when either the name or the value is null.
        if(analyticsHelper != null && propName != null && proValue != null)
        {
            analyticsHelper.setUserProperty(propName, proValue);
        }

    }

    public static void sendFirebaseDefaultEventParam(String jsonValue)
    {
        AnalyticsHelper analyticsHelper =   FirebaseClient.getInstance().getAnalyticsHelper();

        Type type  = new TypeToken<Map<String, String>>(){}.getType();
        // Expects a flat JSON object, e.g. {"channel":"gp"}, which sets one default parameter. The
        // JSON is parsed even when analytics is unavailable, and the result is then discarded.
        LinkedTreeMap<String, String> map = curGson.fromJson(jsonValue, type);

        if(analyticsHelper != null)
        {
            analyticsHelper.setDefaultParameters(map);
        }


    }


    public static String getInfoFromShareTrace()
    {
      return ShareTraceManager.getInstance().getTraceInfo();
    }

    public static void shareTracePromoterShare()
    {
        ShareTraceManager.getInstance().sharePromoter();
    }


    public static void getProdsDetAsync(String proIds, MyISDKPayListener listener)
    {

        if(TextUtils.isEmpty(proIds))
        {
            return;
        }
        List<String> ids = curGson.fromJson(proIds, new TypeToken<List<String>>(){}.getType());
        // Same empty-input rule as the callback-id overload, but results go to the given listener
        // instead of a callback id.
        GooglePayManager.getInstance().queryProductsDetail(ids, listener);
    }


    /**
     * 购买结束后的验证结果，无论成功失败
     * 删除本地消费中的订单和缓存的失败订单
     */
    public static void handlePayVerifyResult(String customOrderId, String curUid)
    {
        // Clears both local records for the order: the one still being consumed and any cached
        // failed attempt.
        GooglePayManager.getInstance().removeLocalConsumerOrder(curUid, customOrderId);
        GooglePayManager.getInstance().removeLocalPayFailedOrder(curUid, customOrderId);
    }

    /**
     * 删除消费中的订单历史，仅仅删除本地的消费中的订单
     */
    public static void consumerOrderIdConfirm(String curUid, String customOrderId)
    {
        // Takes the uid first, the reverse of handlePayVerifyResult's argument order and the order
        // that GooglePayManager takes.
        GooglePayManager.getInstance().removeLocalConsumerOrder(curUid, customOrderId);
    }

    /**
     * 内购异常情况处理
     */
    public static void handleUnConsumerOrder(String uid)
    {
        Log.i("BridgeInterface", "handleUnConsumerOrder>>>>>>>>>>uid:" + uid);
        // Re-queries purchases for the uid so that orders left unconsumed can be processed again.
        GooglePayManager.getInstance().queryPurchases(uid);
    }


    public static void clipboardCopyText(String copyText)
    {
        ClipboardUtils.copyToClipboard(copyText);
    }

    public static String clipboardPasteText()
    {
        return ClipboardUtils.getClipboardText();
    }

    public static boolean isFbTokenAvailable()
    {
        return FaceBookClient.getInstance().isLoggedIn();
    }

    public static void logoutWithFacebookOnBtn()
    {
        FaceBookClient.getInstance().logout();
    }


    public static void logPurchasedEvent(int price, int productID, String currency, String orderId, String planID, double nums)
    {
        FaceBookClient.getInstance().logPurchase(price, productID, currency, orderId, planID, nums);
    }

    /**
     * Gson target for launchPurchase. Gson fills the fields by name, so renaming a field silently
     * drops the matching JSON key.
     */
    public static class DataInner{

        private String productId;//产品id

        private String serverOrderId; //自定义订单号

        private String uid;

        private String payChannel; //支付渠道ID

        public String getPayChannel()
        {
            return payChannel;
        }

        public void setPayChannel(String payChannel)
        {
            this.payChannel = payChannel;
        }

        public String getProductId()
        {
            return productId;
        }

        public void setProductId(String productId)
        {
            this.productId = productId;
        }

        public String getServerOrderId()
        {
            return serverOrderId;
        }

        public void setServerOrderId(String serverOrderId)
        {
            this.serverOrderId = serverOrderId;
        }

        public String getUid()
        {
            return uid;
        }

        public void setUid(String uid)
        {
            this.uid = uid;
        }
    }

}
