/*
 * Tests of the Google jobs reached through BridgeInterface: Google Sign-In, Play Games login,
 * in-app review and the advertising id. Before each test the GoogleLoginClient singleton is
 * dropped and the two stub preference files are cleared. This keeps sign-in and Play Games state
 * from one test out of the next.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drarolio.matchblast.AppTestBase;
import com.drarolio.matchblast.interfaceForUnity.BridgeInterface;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class GoogleJobsTest extends AppTestBase {
    @Before
    public void fresh() {
        // Clearing the singleton makes getInstance build a new client for this test.
        GoogleLoginClient.instance = null;
        for (String p : new String[]{"stub_google_signin", "stub_play_games"}) {
            RuntimeEnvironment.getApplication().getSharedPreferences(p, Context.MODE_PRIVATE).edit().clear().commit();
        }
        launch();
    }

    /**
     * A sign-in answer as the stub reads it: account id, ID token and display name.
     */
    private static Intent account(String id) {
        return new Intent().putExtra("id", id).putExtra("id_token", "tok").putExtra("display_name", "Ann");
    }

    @Test
    public void googleSignInAccountAndSignOut() {
        // Sign-in starts the stub's sign-in activity under request code 201.
        BridgeInterface.loginWithGoogle("k");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(GoogleSignInClient.SIGN_IN_ACTION, started.intent.getAction());
        assertEquals(201, started.requestCode);
        activity.onActivityResult(201, Activity.RESULT_OK, account("g1"));
        // Success reaches the game as tag#token#id#name#1. The same string is sent as the user
        // data.
        assertEquals("k#tok#g1#Ann#1", lastUnity("GoogleLoginSuccess"));
        assertTrue(BridgeInterface.isGoogleTokenAvailable());
        assertEquals("k#tok#g1#Ann#1", lastUnity("GoogleUserDataSuccess"));
        // Sign-out finishes through the looper, so the test idles before reading the
        // GoogleLoginOut message.
        BridgeInterface.logoutWithGoogle();
        idle();
        assertEquals("", lastUnity("GoogleLoginOut"));
        assertFalse(BridgeInterface.isGoogleTokenAvailable());
    }

    @Test
    public void onlyRequest201IsASignInAndOthersAreErrors() {
        BridgeInterface.loginWithGoogle("k");
        // A cancelled result on 201 is reported with a fixed error text.
        activity.onActivityResult(201, Activity.RESULT_CANCELED, null);
        assertEquals("GoogleSignInResult == null or result.isSuccess false", lastUnity("GoogleLoginError"));
        ShadowLog.clear();
        // Through the activity, a result for request 202 sends nothing to the game.
        activity.onActivityResult(202, Activity.RESULT_OK, account("g2"));
        assertTrue(unity().isEmpty());
        // Called on the client directly, any code other than 201 is reported as an error whose
        // text is that code, and never as a success.
        GoogleLoginClient.getInstance().handleActivityResult(202, Activity.RESULT_OK, account("g2"));
        assertEquals("202", lastUnity("GoogleLoginError"));
        assertNull(lastUnity("GoogleLoginSuccess"));
    }

    /** The Play Games answer the game got, after checking which listener method (login kind) sent it. */
    private static JSONObject result(String kind) throws Exception {
        // Idles so the listener's answer is posted. The first MyGPGSListener log line must name
        // the login kind (Auto or Active). The callback JSON is then read, and the log is cleared
        // so the next call's first line is its own.
        idle();
        String log = ShadowLog.getLogsForTag("MyGPGSListener").get(0).msg;
        assertTrue(log, log.startsWith(kind + "LoginRes"));
        JSONObject json = new JSONObject(lastUnity("GPGSLoginCallBack"));
        ShadowLog.clear();
        return json;
    }

    @Test
    public void playGamesAutoThenActiveThenAuto() throws Exception {
        // An auto login fails before any active login. An active login succeeds. A later auto
        // login then succeeds as well.
        BridgeInterface.GPGSAutoLogin("a");
        JSONObject auto = result("Auto");
        assertFalse(auto.getBoolean("isSuccess"));
        assertEquals("cur account not Authenticated", auto.getString("resultStr"));
        assertEquals("a", auto.getString("loginTag"));
        BridgeInterface.GPGSActiveLogin("b");
        JSONObject active = result("Active");
        assertTrue(active.getBoolean("isSuccess"));
        assertFalse(active.getString("resultStr").isEmpty());
        assertEquals("b", active.getString("loginTag"));
        BridgeInterface.GPGSAutoLogin("c");
        JSONObject again = result("Auto");
        assertTrue(again.getBoolean("isSuccess"));
        assertEquals("c", again.getString("loginTag"));
    }

    @Test
    public void reviewWithTestManagerThenStoreManager() {
        // With true, the review calls are expected to report {"result":0} on launch and
        // {"result":1} on review.
        BridgeInterface.initReviewManager("r", true);
        idle();
        assertEquals("{\"result\":0}", lastUnity("ReviewLaunchResult"));
        BridgeInterface.sendInAppReview("r", true);
        idle();
        assertEquals("{\"result\":1}", lastUnity("ReviewResult"));
        // The client keeps its first manager and ReviewInfo for the process: forget them to reach the store's.
        GoogleLoginClient.getInstance().reviewManager = null;
        GoogleLoginClient.getInstance().reviewInfo = null;
        // With false, the asserts expect {"result":-1} on launch and {"result":-2} on review.
        BridgeInterface.sendInAppReview("r", false);
        idle();
        assertEquals("{\"result\":-1}", lastUnity("ReviewLaunchResult"));
        assertEquals("{\"result\":-2}", lastUnity("ReviewResult"));
    }

    @Test
    public void advertisingIdIsTheProvidersAnswer() {
        // The stub provider keeps its id in the stub_ads preferences, and the bridge must return
        // that same non-empty value.
        String id = RuntimeEnvironment.getApplication().getSharedPreferences("stub_ads", Context.MODE_PRIVATE).getString("ad_id", null);
        assertFalse(id.isEmpty());
        assertEquals(id, BridgeInterface.getClientAdvertisingId());
    }
}
