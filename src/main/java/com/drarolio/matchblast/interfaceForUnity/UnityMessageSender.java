/*
 * Sends every message to the Unity GameObject "GameEntry" through UnityPlayer.UnitySendMessage.
 * The second argument is the method name on the Unity side, which must match exactly and often
 * differs from the Java name (for example, sendProductDetailCallback targets
 * "GetProDetailCallBack"). UnitySendMessage carries a single string. Multi-value payloads are
 * therefore joined with "#" in a fixed order that the receiving side must split the same way.
 * String concatenation turns a null argument into the text "null".
 */
package com.drarolio.matchblast.interfaceForUnity;

import com.unity3d.player.UnityPlayer;

public abstract class UnityMessageSender
{


    public  static void sendFacebookLoginSuccess(String uid, String token, String platformId, String name, String head_url)
    {
      // Payload order is uid#token#platformId#name#head_url; for example, ("1","t","fb","Ann","u")
      // yields "1#t#fb#Ann#u".
      UnityPlayer.UnitySendMessage("GameEntry", "FacebookLoginSuccess", uid + "#" + token + "#" + platformId + "#" + name + "#" + head_url);
    }

    public  static void sendFacebookLoginError(String value)
    {
        UnityPlayer.UnitySendMessage("GameEntry", "FacebookLoginError", value);
    }

    public  static void sendGoogleLoginSuccess(String uid, String token, String platformId, String name, String head_url)
    {
        UnityPlayer.UnitySendMessage("GameEntry", "GoogleLoginSuccess", uid + "#" + token + "#" + platformId + "#" + name + "#" + head_url);
    }

    public  static void sendGoogleLoginError(String message)
    {
        UnityPlayer.UnitySendMessage("GameEntry", "GoogleLoginError", message);
    }

    public  static void sendGoogleLoginOut()
    {
        // No data is needed, so an empty payload is sent.
        UnityPlayer.UnitySendMessage("GameEntry", "GoogleLoginOut", "");
    }

    public  static void sendGpgsLoginCallback(String params)
    {
        UnityPlayer.UnitySendMessage("GameEntry", "GPGSLoginCallBack", params);
    }

    public  static void sendFacebookUserDataSuccess(String uid, String token, String platformId, String name, String head_url)
    {
        UnityPlayer.UnitySendMessage("GameEntry", "FacebookUserDataSuccess", uid + "#" + token + "#" + platformId + "#" + name + "#" + head_url);
    }


    public  static void sendGoogleUserDataSuccess(String uid, String token, String platformId, String name, String head_url)
    {
        UnityPlayer.UnitySendMessage("GameEntry", "GoogleUserDataSuccess", uid + "#" + token + "#" + platformId + "#" + name + "#" + head_url);
    }

    public  static void sendFacebookShareSuccess(String value)
    {
        UnityPlayer.UnitySendMessage("GameEntry", "FacebookShareSuccess", value);
    }

    public  static void sendFacebookShareError(String callerId, String message)
    {
        // The two values are joined as callerId#message.
        UnityPlayer.UnitySendMessage("GameEntry", "FacebookShareError", callerId + "#" + message);
    }


    public  static void sendProductDetailCallback(String value)
    {
        UnityPlayer.UnitySendMessage("GameEntry", "GetProDetailCallBack", value);
    }


    public  static void sendOnGrantedSuccess(String value)
    {
        UnityPlayer.UnitySendMessage("GameEntry", "OnGrantedSuccess", value);
    }

    public  static void sendOnGrantedDenied(String value)
    {
        UnityPlayer.UnitySendMessage("GameEntry", "OnGrantedDenied", value);
    }

    public  static void sendOnGrantedAlwaysDenied(String value)
    {
        UnityPlayer.UnitySendMessage("GameEntry", "OnGrantedAlwaysDenied", value);
    }



    public static void sendMobileNetworkChange(String value)
    {
        UnityPlayer.UnitySendMessage("GameEntry", "MobileNetWorkChange", value);
    }


    public static void sendBatteryChange(float curValue, int scaleValue)
    {
        // Float arithmetic gives a percentage, e.g. curValue 45 with scaleValue 50 sends "90.0". A
        // scaleValue of 0 throws no exception; it sends "Infinity", or "NaN" when curValue is also
        // 0.
        UnityPlayer.UnitySendMessage("GameEntry", "BatteryChange", String.valueOf(curValue * 100/scaleValue));
    }

    public  static void sendProductsDetailCallback(String value)
    {
        // Batch counterpart of sendProductDetailCallback; it targets the plural method
        // "GetProsDetailCallBack".
        UnityPlayer.UnitySendMessage("GameEntry", "GetProsDetailCallBack", value);
    }

    public static void sendReviewResult(String value)
    {
        UnityPlayer.UnitySendMessage("GameEntry", "ReviewResult", value);
    }

    public static void sendReviewLaunchResult(String value)
    {
        UnityPlayer.UnitySendMessage("GameEntry", "ReviewLaunchResult", value);
    }


    /// appsflyers
    public static void sendAppsFlyerData(String value)
    {
        // Targets "ReceivedAppsFlyerData", whose name differs from this Java method's.
        UnityPlayer.UnitySendMessage("GameEntry", "ReceivedAppsFlyerData", value);
    }

    /**
     * 上报消费中的订单
     */
    public static void sendReportConsumeOrder(String value)
    {
        UnityPlayer.UnitySendMessage("GameEntry", "ReportConsumeOrder", value);
    }

    public static void sendPurchaseReportOrderStatus(String value)
    {
        UnityPlayer.UnitySendMessage("GameEntry", "PurchaseReportOrderStatus", value);
    }

    public static void sendPurchaseReportPayFailedCacheOrder(String value)
    {
        UnityPlayer.UnitySendMessage("GameEntry", "PurchaseReportPayFailedCacheOrder", value);
    }
}
