/*
 * Wraps the Facebook Android SDK so a host app can log in, read the user's profile, log analytics
 * events, and share photos, links, videos and game requests. A single shared instance is set up by
 * init. Init creates one CallbackManager and registers the login, share and game-request callbacks
 * on it. The host must pass its activity results to onActivityResult, or those callbacks never
 * fire. Each login or share call stores a callerId that later callbacks hand back to the
 * FacebookClientCallback listener, so each result reports whichever caller started the latest
 * operation.
 */
package app.facebook;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.gamingservices.GameRequestDialog;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceBookClient {
    private static final String TAG = "FaceBookClient";
    /**
     * Declared volatile so that the double-checked null test in getInstance sees a fully
     * constructed object written by another thread.
     */
    public static volatile FaceBookClient instance = null;
    /**
     * Created in init and shared by the login, share and game-request callbacks; it is null before
     * init.
     */
    public CallbackManager callbackManager;
    /**
     * Holds the Activity given to init, and login casts it back to Activity. Release clears it.
     */
    public Context context;
    public AppEventsLogger eventsLogger;
    /**
     * Last caller id passed to login or a share method. Every listener callback reports this
     * value, so a new call made before an earlier one finishes changes the tag on the earlier
     * result.
     */
    public String callerId;
    public FacebookClientCallback listener;
    public ShareDialog shareDialog;
    public GameRequestDialog gameRequestDialog;

    /**
     * Double-checked locking: the synchronized block runs only while no instance exists. The
     * second null test stops two threads that both passed the first test from each creating an
     * instance.
     */
    public static FaceBookClient getInstance() {
        if (instance == null) {
            synchronized (FaceBookClient.class) {
                if (instance == null) {
                    instance = new FaceBookClient();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any other method except getInstance and isLoggedIn, and on the activity
     * whose results are forwarded to onActivityResult. The CallbackManager is created first
     * because registerLoginCallback and registerShareCallbacks attach to it. The dialogs must
     * exist before registerShareCallbacks runs.
     */
    public void init(Activity activity, FacebookClientCallback listener) {
        this.listener = listener;
        context = activity;
        callbackManager = CallbackManager.Factory.create();
        registerLoginCallback();

        AppEventsLogger.activateApp(activity.getApplication());
        eventsLogger = AppEventsLogger.newLogger(activity);

        shareDialog = new ShareDialog(activity);
        gameRequestDialog = new GameRequestDialog(activity);
        registerShareCallbacks();
    }

    /**
     * Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
     * currency, so currency must be a code such as USD. BigDecimal.valueOf goes through
     * Double.toString, so a valueToSum of 4.99 is logged as exactly 4.99 rather than the longer
     * binary expansion.
     */
    public void logPurchase(int channel, int numItem, String contentType, String contentId, String currency, double valueToSum) {
        Bundle parameters = new Bundle();
        parameters.putInt("my_app_channel", channel);
        parameters.putInt("fb_num_items", numItem);
        parameters.putString("fb_content_type", contentType);           // product type
        parameters.putString("fb_content_id", contentId);               // product id or productName
        parameters.putString("fb_currency", currency);
        eventsLogger.logPurchase(BigDecimal.valueOf(valueToSum), Currency.getInstance(currency), parameters);
    }

    /**
     * Logs the standard completed-registration event with the sign-up method and the app's channel
     * number.
     */
    public void logCompleteRegistration(int channel, String method) {
        Bundle parameters = new Bundle();
        parameters.putInt("my_app_channel", channel);
        parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, method);
        eventsLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
    }

    /**
     * Logs a custom spent-credits event whose numeric value is valueToSum, tagged with the channel
     * and content fields.
     */
    public void logSpentCredits(int channel, String content, String contentId, String contentType, double valueToSum) {
        Bundle parameters = new Bundle();
        parameters.putInt("my_app_channel", channel);
        parameters.putString("fb_content", content);
        parameters.putString("fb_content_id", contentId);
        parameters.putString("fb_content_type", contentType);
        eventsLogger.logEvent("fb_mobile_spent_credits", valueToSum, parameters);
    }

    /**
     * A cached token counts as logged in only while it has not expired; no network call is made.
     */
    public boolean isLoggedIn() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        boolean check = (token != null && !token.isExpired());
        Log.d(TAG, "IsLogin = " + check);
        return check;
    }

    /**
     * json must hold all nine keys, because each getString or getInt throws JSONException when a
     * key is missing. That error goes to onShareError and the dialog is not shown. A successful
     * request reports later through the game-request callback registered in init.
     */
    public void shareGameRequest(String callerId, String json) {
        this.callerId = callerId;
        try {
            JSONObject data = new JSONObject(json);
            String title = data.getString("title");
            String message = data.getString("message");
            int actionType = data.getInt("actionType");
            String objectId = data.getString("objectId");
            String dataStr = data.getString("data");
            int filter = data.getInt("filters");
            String cta = data.getString("cta");
            String recipients = data.getString("recipients");
            String suggestions = data.getString("recipientSuggestionsJson");

            GameRequestContent.Builder builder = new GameRequestContent.Builder()
                    .setTitle(title)
                    .setMessage(message);
            // Maps 1 to SEND, 2 to ASKFOR, 3 to TURN and 4 to INVITE; any other number leaves the
            // action type unset. For example, actionType 2 with objectId "abc" builds an ask-for
            // request about that object.
            switch (actionType) {
                case 1:
                    builder.setActionType(GameRequestContent.ActionType.SEND);
                    break;
                case 2:
                    builder.setActionType(GameRequestContent.ActionType.ASKFOR);
                    break;
                case 3:
                    builder.setActionType(GameRequestContent.ActionType.TURN);
                    break;
                case 4:
                    builder.setActionType(GameRequestContent.ActionType.INVITE);
                    break;
            }

            // 1 limits the friend picker to app users, 2 to non-users and 3 to everybody; other
            // values set no filter.
            switch (filter) {
                case 1:
                    builder.setFilters(GameRequestContent.Filters.APP_USERS);
                    break;
                case 2:
                    builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
                    break;
                case 3:
                    builder.setFilters(GameRequestContent.Filters.EVERYBODY);
                    break;
            }

            // Empty strings are skipped so that optional fields stay unset rather than being sent
            // empty.
            if (!TextUtils.isEmpty(dataStr))
                builder.setData(dataStr);
            if (!TextUtils.isEmpty(objectId))
                builder.setObjectId(objectId);

            if (!TextUtils.isEmpty(cta))
                builder.setCta(cta);

            // recipients must be JSON array text, such as [] for none or ["123","456"] for two
            // ids. An empty array leaves recipients unset, so the user picks them.
            JSONArray jsonArray = new JSONArray(recipients);
            List<String> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                list.add(jsonArray.getString(i));
            }
            if (list.size() > 0) {
                builder.setRecipients(list);
            }

            // Uses the same array format as recipients; only a non-empty list sets suggestions.
            JSONArray jsonArr = new JSONArray(suggestions);
            List<String> suggestionList = new ArrayList<>();
            for (int i = 0; i < jsonArr.length(); i++) {
                suggestionList.add(jsonArr.getString(i));
            }
            if (suggestionList.size() > 0) {
                builder.setSuggestions(suggestionList);
            }

            GameRequestContent req = builder.build();
            gameRequestDialog.show(req);
        } catch (JSONException e) {
            listener.onShareError(this.callerId, "share error:" + e.getMessage());
        }
    }

    /**
     * Sends an asynchronous Graph "me" request. The lambda runs after the response, reads id, name
     * and picture.data.url, and passes them with the token string to onGetUserInfo. A response
     * without the picture object throws inside the lambda and is only logged, so the listener gets
     * no call.
     */
    public final void requestUserInfo(AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(
                token,
                (json, response) -> {
                    // json is null when the request failed, and then only a log line is written.
                    if (json != null) {
                        try {
                            String uid = json.optString("id");
                            String name = json.optString("name");
                            JSONObject picture = json.getJSONObject("picture");
                            String picUrl = picture.getJSONObject("data").getString("url");
                            Log.d(TAG, " Name = " + name + " picUrl = " + picUrl);
                            if (listener != null) {
                                listener.onGetUserInfo(callerId, token.getToken(), uid, name, picUrl);
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "Facebook Info Exception ...");
                        }
                    } else {
                        Log.d(TAG, "Facebook Info Error ...");
                    }
                });

        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,picture");   //要取得的fields，不需要就不填
        request.setParameters(parameters);
        request.executeAsync(); //執行
    }

    /**
     * Returns the array under key as strings, or null when the key is absent; the share builders
     * take that null to leave peopleIds unset. Throws JSONException if the value is not an array.
     */
    public final List<String> getStringList(String key, JSONObject json) throws JSONException {
        if (json.has(key)) {
            JSONArray values = json.getJSONArray(key);
            List<String> peopleIds = new ArrayList<>();
            for (int i = 0; i < values.length(); i++) {
                peopleIds.add(values.getString(i));
            }
            return peopleIds;
        } else {
            return null;
        }
    }

    /**
     * Lets optional extras keys default to an empty string. For example, {"quote":"hi"} gives "hi"
     * for quote and "" for ref.
     */
    public final String getStringOrEmpty(String key, JSONObject json) throws JSONException {
        if (json.has(key)) return json.getString(key);
        return "";
    }

    /**
     * If the Facebook app has no launch intent, this opens a web page in a viewer instead and
     * returns. Otherwise it sends a share intent directly to that package. A toast is shown when
     * no activity can handle either intent.
     */
    public void shareToFacebookApp(String name) {
        PackageManager pm = context.getPackageManager();
        Intent localIntent = pm.getLaunchIntentForPackage("com.facebook.katana");
        if (localIntent == null) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://www.facebook.com/100000000000000");
            intent.setData(content_url);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "Facebook have not been installed.", Toast.LENGTH_LONG).show();
            }
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.setPackage("com.facebook.katana");
        intent.addCategory("android.intent.category.DEFAULT");
        // The image is read from this app's external files directory; when the file is missing,
        // only the text is shared.
        File filePath = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/promoter_share.jpg");
        if (filePath.exists()) {
            intent.setType("image/*");
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", filePath);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(filePath);
            }

            intent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, "MPP");
        intent.putExtra(Intent.EXTRA_TEXT, name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Facebook have not been installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores callerId for the login callback, then starts login with read permissions.
     * NATIVE_WITH_FALLBACK tries the installed app first and falls back to a web login. The result
     * arrives only if onActivityResult is forwarded.
     */
    public void login(String callerId, String permissions) {
        this.callerId = callerId;
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, parsePermissions(permissions));
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    /**
     * The host activity must call this from its own onActivityResult. It returns true when the SDK
     * handled the result, and false before init.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            return callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    /**
     * Flushes queued app events before dropping the logger. callbackManager and the shared
     * instance are kept, so init must run again before any logging, sharing or login.
     */
    public void release() {
        eventsLogger.flush();
        eventsLogger = null;
        shareDialog = null;
        gameRequestDialog = null;
        context = null;
        listener = null;
    }

    /**
     * Expects JSON array text such as ["email"], which yields a one-item list. Any text that is
     * not a JSON array, such as email, falls back to public_profile, email and user_friends.
     */
    public List<String> parsePermissions(String value) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray jason = new JSONArray(value);
            for (int i = 0; i < jason.length(); i++) {
                list.add(jason.getString(i));
            }
        } catch (JSONException e) {
            list.add("public_profile");
            list.add("email");
            list.add("user_friends");
        }
        return list;
    }

    public final void registerLoginCallback() {
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The profile may not be loaded yet right after login, so name stays empty
                        // when it is null. The email slot of onSuccess is always passed as "".
                        Profile profile = Profile.getCurrentProfile();
                        AccessToken access = AccessToken.getCurrentAccessToken();
                        if (access != null) {
                            String name = "";
                            String token = access.getToken();
                            String userId = access.getUserId();
                            if (profile != null)
                                name = profile.getName();
                            if (listener != null) {
                                listener.onSuccess(callerId, token, userId, name, "");
                            }
                            //GetUserInfo
                            AccessToken accessToken = loginResult.getAccessToken();
                            requestUserInfo(accessToken);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error both go to onError, which carries no callerId.
                        if (listener != null)
                            listener.onError("error: cancel login");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        if (listener != null)
                            listener.onError("error:" + error.getMessage());
                    }
                });
    }

    /**
     * Both dialogs report through the same listener methods, so a game-request result and a share
     * result can be told apart only by callerId.
     */
    public final void registerShareCallbacks() {
        gameRequestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                listener.onShareSuccess(callerId);
            }

            @Override
            public void onCancel() {
                listener.onShareError(callerId, "share user cancel");
            }

            @Override
            public void onError(FacebookException error) {
                listener.onShareError(callerId, "share error:" + error.getMessage());
            }
        });
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                listener.onShareSuccess(callerId);
            }

            @Override
            public void onCancel() {
                listener.onShareError(callerId, "share user cancel");
            }

            @Override
            public void onError(FacebookException error) {
                listener.onShareError(callerId, "share error:" + error.getMessage());
            }
        });
    }

    /**
     * Reads imageName + ".jpg" from the app's external files directory, decodes it through the
     * content resolver, and shows a photo share with the hashtag. A missing file returns without
     * any listener call. A decode failure or exception is only logged.
     */
    public void sharePhoto(String callerId, String imageName, String hashtag) {
        this.callerId = callerId;
        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/files/" + imageName + ".jpg");
        if (file.exists()) {
            Uri shareFileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareFileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            } else {
                shareFileUri = Uri.fromFile(file);
            }
            try (InputStream stream = context.getContentResolver().openInputStream(shareFileUri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                if (bitmap != null) {
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(bitmap)
                            .build();
                    SharePhotoContent content = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .setShareHashtag(new ShareHashtag.Builder()
                                    .setHashtag(hashtag)
                                    .build())
                            .build();
                    // AUTOMATIC lets the dialog choose between the native app and the web share
                    // flow.
                    shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
                } else {
                    Log.d(TAG, "facebook share bitmap == null ");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "onActivityResult exception " + e.toString());
            }
        }
    }

    /**
     * Empty extras become {}, so every optional field is "" and peopleIds is null. A malformed
     * extras string is reported to the listener as a share error.
     */
    public void shareLink(final String callerId, final String contentUrl, String extras) {
        this.callerId = callerId;
        if (TextUtils.isEmpty(extras)) extras = "{}";
        try {
            JSONObject json = new JSONObject(extras);
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(contentUrl))
                    .setQuote(getStringOrEmpty("quote", json))
                    .setShareHashtag(new ShareHashtag.Builder()
                            .setHashtag(getStringOrEmpty("shareHashtag", json))
                            .build())
                    .setPlaceId(getStringOrEmpty("placeId", json))
                    .setPageId(getStringOrEmpty("pageId", json))
                    .setRef(getStringOrEmpty("ref", json))
                    .setPeopleIds(getStringList("peopleIds", json))
                    .build();
            shareDialog.show(linkContent);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onShareError(callerId, "share error:" + e.getMessage());
        }
    }

    /**
     * Returns with no callback when the video file is missing. The preview image is optional, and
     * a null previewPath leaves it unset. Any failure while building or showing the share is
     * reported to the listener as a share error.
     */
    public void shareVideo(String callerId, String videoPath, String previewPath, String extras) {
        if (TextUtils.isEmpty(extras)) extras = "{}";
        this.callerId = callerId;
        final File file = new File(videoPath);
        if (!file.exists()) return;
        Uri shareFileUri;
        // Applies the same FileProvider rule as shareToFacebookApp for API 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareFileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } else {
            shareFileUri = Uri.fromFile(file);
        }
        try {
            ShareVideo video = new ShareVideo.Builder()
                    .setLocalUrl(shareFileUri)
                    .build();
            ShareVideoContent.Builder contentBuilder = new ShareVideoContent.Builder();

            Uri previewUri = null;
            if (previewPath != null) {
                File previewFile = new File(previewPath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    previewUri = FileProvider.getUriForFile(context, context.getPackageName() +
                            ".provider", previewFile);
                } else {
                    previewUri = Uri.fromFile(previewFile);
                }
            }

            if (previewUri != null && !TextUtils.isEmpty(previewUri.getPath())) {
                // openInputStream throws FileNotFoundException when the preview file does not
                // exist; the catch below reports it, and no dialog is shown.
                Bitmap bitmap;
                try (InputStream preview = context.getContentResolver().openInputStream(previewUri)) {
                    bitmap = BitmapFactory.decodeStream(preview);
                }
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();
                contentBuilder.setPreviewPhoto(photo);
            }
            // extras was defaulted to {} above, so this block always runs.
            if (!TextUtils.isEmpty(extras)) {
                JSONObject json = new JSONObject(extras);

                contentBuilder.setShareHashtag(new ShareHashtag.Builder()
                        .setHashtag(getStringOrEmpty("shareHashtag", json))
                        .build())
                        .setPlaceId(getStringOrEmpty("placeId", json))
                        .setPageId(getStringOrEmpty("pageId", json))
                        .setRef(getStringOrEmpty("ref", json))
                        .setPeopleIds(getStringList("peopleIds", json));
            }
            contentBuilder.setVideo(video);
            ShareVideoContent content = contentBuilder.build();
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onShareError(callerId, "share error:" + e.getMessage());
        }
    }
}
