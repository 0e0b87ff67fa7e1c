/*
 * Wraps Google sign-in, Play Games sign-in, in-app review and install and advertising attribution
 * behind one process-wide singleton that reports through two listeners. init must run first: it
 * stores the activity and the LoginEventListener, starts the advertising ID lookup and the install
 * referrer fetch, and builds the sign-in client, and most other methods dereference those fields.
 * Classic sign-in goes out through signIn and comes back through handleActivityResult under
 * request code 201, ending in LoginEventListener callbacks. Play Games sign-in, through
 * signInActive or signInAuto, ends in a server auth code or an error message delivered to the
 * LoginResultListener set with setLoginListener.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.PlayGamesSdk;
import com.google.android.gms.games.gamessignin.AuthResponse;
import com.google.android.gms.games.gamessignin.AuthScope;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;

import ads.AdIdInfo;
import ads.AdIdProvider;

import java.util.ArrayList;
import java.util.Objects;

public class GoogleLoginClient {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed object to another thread.
     */
    public static volatile GoogleLoginClient instance;

    public Activity activity;
    public GoogleSignInClient signInClient;
    public LoginEventListener listener;
    public LoginResultListener resultListener;
    public String accountKey;
    /**
     * Filled asynchronously by advertisingCallback, so it stays null until the provider answers,
     * and stays null for good when no provider is available.
     */
    public String advertisingId;
    public String advertisingSource;
    public boolean limitAdTracking;
    public InstallReferrerClient referrerClient;
    /**
     * Holds the referrer as url#clickSeconds#installBeginSeconds#instantFlag, taken either from
     * preferences or from the referrer service.
     */
    public String installReferrer;
    public FutureCallback<AdIdInfo> advertisingCallback;
    /**
     * Both review fields are created lazily by initReviewManager, and requestReview needs both
     * before it can launch the flow.
     */
    public ReviewInfo reviewInfo;
    public ReviewManager reviewManager;
    public String projectNumber = "YOUR_PROJECT_NUMBER";
    public String serverClientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Reports whether a ReviewInfo is ready, with 0 on success or the ReviewException error code
     * otherwise.
     */
    public interface ReviewFlowListener {
        void onReviewFlowComplete(boolean isSuccess, int errCode);
    }

    /**
     * The unsynchronized check keeps later calls lock-free, and the second check inside the lock
     * stops two racing threads from each creating an instance.
     */
    public static GoogleLoginClient getInstance() {
        if (instance == null) {
            synchronized (GoogleLoginClient.class) {
                if (instance == null) {
                    instance = new GoogleLoginClient();
                }
            }
        }
        return instance;
    }

    /**
     * Returns an empty string rather than null until the advertising callback has stored an ID.
     */
    public String getAdvertisingId() {
        if (advertisingId == null) {
            return "";
        }
        return advertisingId;
    }

    /**
     * Reads the cached install referrer from the activity's private preferences and returns an
     * empty string when nothing has been saved, which makes fetchInstallReferrer query the
     * service. Requires init to have set activity.
     */
    public final String loadSharedPrefData() {
        SharedPreferences sharedPrefs = activity.getPreferences(Context.MODE_PRIVATE);
        return sharedPrefs.getString("sharedPrefData", "");
    }

    /**
     * Checks for a previously signed-in account without showing any UI. When one exists it also
     * pushes the account details to the listener, using "1" as the image value when the account
     * has no photo URL.
     */
    public boolean isLoggedIn() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        boolean isLogin = account != null;
        if (isLogin) {
            String name = account.getDisplayName();
            String userId = account.getId();
            String userImgHref = "1";
            if (account.getPhotoUrl() != null) {
                userImgHref = account.getPhotoUrl().toString();
            }
            listener.onAccountInfo(accountKey, account.getIdToken(), userId, name, userImgHref);
        }
        Log.d("GoogleLoginClient", "IsLogin = " + isLogin);
        return isLogin;
    }

    /**
     * Forwards a fresh sign-in to the listener together with the accountKey stored by signIn, with
     * the same "1" fallback for a missing photo.
     */
    public final void notifyAccountSignedIn(GoogleSignInAccount account) {
        String idToken = account.getIdToken();
        String accId = account.getId();
        String name = account.getDisplayName();
        String imgUri = "1";
        if (account.getPhotoUrl() != null) {
            imgUri = account.getPhotoUrl().toString();
        }
        this.listener.onAccountSignedIn(accountKey, idToken, accId, name, imgUri);
    }

    /**
     * Creates the review manager once, a fake one in test mode, then fetches ReviewInfo only if
     * none is cached. Results go to both the event listener and the optional reviewFlowListener. A
     * cached ReviewInfo reports success at once without a new request. The reviewKey argument is
     * not read.
     */
    public void initReviewManager(String reviewKey, boolean isTest, ReviewFlowListener reviewFlowListener) {
        if (isTest) {
            if (reviewManager == null) {
                reviewManager = new FakeReviewManager(activity);
            }
        } else {
            if (reviewManager == null) {
                reviewManager = ReviewManagerFactory.create(activity);
            }
        }
        if (reviewInfo == null) {
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    listener.onReviewFlowResult(0);
                    if (reviewFlowListener != null) {
                        reviewFlowListener.onReviewFlowComplete(true, 0);
                    }
                } else {
                    Exception exception = task.getException();
                    Objects.requireNonNull(exception);
                    // The error code comes from the ReviewException carried by the failed task and
                    // is forwarded unchanged to both listeners.
                    int reviewErrorCode = ((ReviewException) exception).getErrorCode();
                    if (listener != null) {
                        listener.onReviewFlowResult(reviewErrorCode);
                    }
                    if (reviewFlowListener != null) {
                        reviewFlowListener.onReviewFlowComplete(false, reviewErrorCode);
                    }
                }
            });
        } else {
            if (reviewFlowListener != null) {
                reviewFlowListener.onReviewFlowComplete(true, 0);
            }
            listener.onReviewFlowResult(0);
        }
    }

    /**
     * Only request code 201, the one signIn uses, is treated as a sign-in result. Any other code
     * is reported to the listener as an error whose text is that code. Every path returns false.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 201) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                if (account != null) {
                    notifyAccountSignedIn(account);
                } else {
                    this.listener.onError("onActivityResult account = null");
                }
                return false;
            } else {
                this.listener.onError("GoogleSignInResult == null or result.isSuccess false");
                return false;
            }
        } else {
            this.listener.onError(String.valueOf(requestCode));
            return false;
        }
    }

    /**
     * Launches the review flow, first preparing it through initReviewManager if ReviewInfo or the
     * manager is missing. It reports -2 to onReviewResult when preparation fails, 1 when the
     * launch task succeeds and 2 when it fails.
     */
    public void requestReview(String reviewKey, boolean isTest) {
        if (reviewInfo == null || reviewManager == null) {
            initReviewManager(reviewKey, isTest, new ReviewFlowListener() {
                @Override
                public void onReviewFlowComplete(boolean isSuccess, int errCode) {
                    Log.e("GoogleLoginClient", "reqReview initReviewManager isSuccess:" + isSuccess + ",errorCode:" + errCode);
                    if (isSuccess) {
                        // Successful preparation means reviewInfo and reviewManager are now set,
                        // so this second call takes the launch branch instead of preparing again.
                        requestReview(reviewKey, isTest);
                    } else {
                        listener.onReviewResult(-2);
                    }
                }
            });
        } else {
            Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
            flow.addOnCompleteListener(task -> {
                boolean isSuccess = task.isSuccessful();
                Log.e("GoogleLoginClient", "reqReview isSuccess:" + isSuccess);
                listener.onReviewResult(isSuccess ? 1 : 2);
            });
        }
    }

    /**
     * Overwrites the cached referrer. apply writes to disk asynchronously, but later reads of the
     * same preferences see the new value at once.
     */
    public final void saveSharedPrefData(String data) {
        // Same preferences file that loadSharedPrefData reads from
        SharedPreferences sharedPrefs = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("sharedPrefData", data);
        editor.apply();
    }

    /**
     * Must run before any other instance method that touches activity, listener, signInClient or
     * referrerClient.
     */
    public void init(Activity activity, LoginEventListener listener) {
        this.listener = listener;
        this.activity = activity;
        // Created before determineAdvertisingInfo because that call registers this callback on the
        // provider future.
        advertisingCallback = new FutureCallback<AdIdInfo>() {
            @Override
            public void onSuccess(AdIdInfo result) {
                onAdvertisingInfo(result);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e("GoogleLoginClient", "Failed to connect to Advertising ID provider.");
            }

            // A null result leaves the earlier advertising fields untouched.
            public void onAdvertisingInfo(AdIdInfo advertisingInfo) {
                if (advertisingInfo != null) {
                    advertisingId = advertisingInfo.getId();
                    advertisingSource = advertisingInfo.getSource();
                    limitAdTracking = advertisingInfo.isLimitAdTracking();
                }
            }
        };
        determineAdvertisingInfo(activity);

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        // Built before fetchInstallReferrer, which connects through it when no referrer is cached.
        referrerClient = InstallReferrerClient.newBuilder(activity).build();

        // Build a GoogleSignInClient with the options specified by gso.
        signInClient = GoogleSignIn.getClient(activity, gso);
        fetchInstallReferrer();

    }

    /**
     * Initializes the Play Games SDK separately from init. The PlayGames sign-in clients used by
     * signInActive and signInAuto rely on it.
     */
    public void initPlayGames(Context context) {
        PlayGamesSdk.initialize(context);
    }

    /**
     * Clears accountKey at once, while onSignOut fires only when the sign-out task completes, tied
     * to the activity's lifecycle.
     */
    public void signOut() {
        this.accountKey = "";
        this.signInClient.signOut().addOnCompleteListener(this.activity, task -> listener.onSignOut());
    }

    /**
     * Stores accountKey for the later onAccountSignedIn callback, then starts the interactive
     * sign-in activity. Its result must be passed to handleActivityResult, which matches request
     * code 201.
     */
    public void signIn(String accountKey) {
        this.accountKey = accountKey;
        GoogleSignInAccount lastAccount = GoogleSignIn.getLastSignedInAccount(this.activity);
        if (lastAccount == null) {
            Log.d("GoogleLoginClient", "GoogleUserData Failed");
        }

        Intent signInIntent = signInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, 201);
    }

    /**
     * Asks Play Games for a server auth code for serverClientId with email, profile and OpenID
     * scopes, forcing a refresh token. Success passes the code to notifyLoginSuccess, and failure
     * passes the exception message to notifyLoginFailure. Both keep isActiveLogin and loginTag so
     * the caller can match the result to its request.
     */
    public final void requestServerAuthCode(GamesSignInClient gamesSignInClient, boolean isActiveLogin, String loginTag) {
        Log.i("GoogleLoginClient", "signIn>>>>>>>ReqAuthCode" + " loginTag:" + loginTag);
        ArrayList<AuthScope> authCodeScopeList = new ArrayList<>();
        authCodeScopeList.add(AuthScope.EMAIL);
        authCodeScopeList.add(AuthScope.PROFILE);
        authCodeScopeList.add(AuthScope.OPEN_ID);
        gamesSignInClient.requestServerSideAccess(serverClientId,
                /* forceRefreshToken= */ true, authCodeScopeList).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                AuthResponse authResponse = task.getResult();
                Log.i("GoogleLoginClient", authResponse.getAuthCode() + "");
                notifyLoginSuccess(isActiveLogin, authResponse.getAuthCode(), loginTag);
            } else {
                Log.e("GoogleLoginClient", "isAuthenticated fail>>>>>>>>false" + task.getException());
                Throwable exception = task.getException();
                Objects.requireNonNull(exception);
                notifyLoginFailure(isActiveLogin, exception.getMessage(), loginTag);
            }
        });
    }

    /**
     * Interactive Play Games sign-in. On success it continues to requestServerAuthCode as an
     * active login, and otherwise it reports the exception text as an active-login failure.
     */
    public void signInActive(String loginTag) {
        Log.i("GoogleLoginClient", "signIn>>>>>>>GPGSActiveLogin" + " loginTag:" + loginTag);
        GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(activity);
        gamesSignInClient.signIn().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.i("GoogleLoginClient", "signIn>>>>>>>isAuthenticated:" + task.getResult().isAuthenticated());
                requestServerAuthCode(gamesSignInClient, true, loginTag);
            } else {
                Log.e("GoogleLoginClient", "signIn>>>>>>>fail isAuthenticated:" + task.getException());
                notifyLoginFailure(true, String.valueOf(task.getException()), loginTag);
            }
        });
    }

    /**
     * Silent check only: if the player is already authenticated it requests the auth code as an
     * auto login. A failed check counts the same as not authenticated.
     */
    public void signInAuto(String loginTag) {
        Log.i("GoogleLoginClient", "signIn>>>>>>>GPGSAutoLogin" + " loginTag:" + loginTag);
        GamesSignInClient gamesSignInClient = PlayGames.getGamesSignInClient(activity);
        gamesSignInClient.isAuthenticated().addOnCompleteListener(task -> {
            boolean isAuthenticated = (task.isSuccessful() &&
                    task.getResult().isAuthenticated());
            Log.i("GoogleLoginClient", "isAuthenticated>>>>>>>>" + isAuthenticated);
            if (isAuthenticated) {
                requestServerAuthCode(gamesSignInClient, false, loginTag);
            } else {
                Log.e("GoogleLoginClient", "isAuthenticated>>>>>>>>false");
                notifyLoginFailure(false, "cur account not Authenticated", loginTag);
            }
        });
    }

    public void setLoginListener(LoginResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * The listener method is chosen by login kind: auto logins go to onAutoLoginResult and active
     * logins go to onActiveLoginResult, both with isSuccess false. A null message becomes an empty
     * string, and nothing is sent if no result listener is set.
     */
    public void notifyLoginFailure(boolean isActiveLogin, String resLoginStr, String loginTag) {
        if (this.resultListener == null) {
            return;
        }
        if (!isActiveLogin) {
            if (resLoginStr == null) {
                resLoginStr = "";
            }
            this.resultListener.onAutoLoginResult(false, resLoginStr, loginTag);
        }else{
            if (resLoginStr == null) {
                resLoginStr = "";
            }
            this.resultListener.onActiveLoginResult(false, resLoginStr, loginTag);
        }
    }

    /**
     * Uses the same routing as notifyLoginFailure but with isSuccess true. For example, an active
     * login with code X reaches onActiveLoginResult(true, X, tag), while an auto login reaches
     * onAutoLoginResult(true, X, tag).
     */
    public void notifyLoginSuccess(boolean isActiveLogin, String serverAuthCode, String loginTag) {
        Log.i("GoogleLoginClient", "signIn>>>>>>>GPGSLoginSuccess" + " loginTag:" + loginTag + ",isActiveLogin:" + isActiveLogin);
        if (this.resultListener == null) {
            return;
        }
        if (!isActiveLogin) {
            this.resultListener.onAutoLoginResult(true, serverAuthCode, loginTag);
        }else{
            this.resultListener.onActiveLoginResult(true, serverAuthCode, loginTag);
        }
    }

    /**
     * Uses the cached referrer when preferences hold one, so the service is queried only until a
     * result has been saved. Otherwise it connects and, on an OK response, joins the referrer, the
     * click and install-begin timestamps and the instant flag with '#', for example
     * "utm_source=a#1700#1710#false". It then stores that string in the field and in preferences,
     * and ends the connection.
     * Other response codes leave installReferrer as it was.
     */
    public final void fetchInstallReferrer() {
        String strInstallReferrer = loadSharedPrefData();
        if (!TextUtils.isEmpty(strInstallReferrer)) {
            this.installReferrer = strInstallReferrer;
            return;
        }

        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            final ReferrerDetails response = referrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();
                            StringBuilder sb = new StringBuilder();
                            sb.append(referrerUrl).append("#");
                            sb.append(response.getReferrerClickTimestampSeconds()).append("#");
                            sb.append(response.getInstallBeginTimestampSeconds()).append("#");
                            sb.append(response.getGooglePlayInstantParam());
                            String referrerData = sb.toString();
                            installReferrer = referrerData;
                            saveSharedPrefData(referrerData);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        referrerClient.endConnection();
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    /**
     * Drops the activity, sign-in client, advertising callback and event listener, so init must
     * run again before methods that use them.
     */
    public void release() {
        activity = null;
        signInClient = null;
        advertisingCallback = null;
        listener = null;
    }

    /**
     * Only logs when no advertising ID provider exists. Otherwise the callback runs on the main
     * executor, so the advertising fields are written on the main thread.
     */
    public final void determineAdvertisingInfo(Context context) {
        if (!AdIdProvider.isAvailable(context)) {
            Log.e("GoogleLoginClient", "determineAdvertisingInfo isAdvertisingIdProviderAvailable false");
            return;
        }
        Futures.addCallback(
                AdIdProvider.requestInfo(context), advertisingCallback, ContextCompat.getMainExecutor(context));
    }
}
