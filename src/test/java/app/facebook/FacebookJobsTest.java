/*
 * Tests of the Facebook jobs reached through BridgeInterface: login, sharing, game requests,
 * opening Facebook and app events. Each test starts logged out with a launched activity. A job
 * shows up as the next activity started for result. The test plays the SDK's answer back through
 * activity.onActivityResult and then reads the message sent to Unity under a method name. Results
 * reach the game as fields joined with '#', starting with the caller's tag.
 */
package app.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.drarolio.matchblast.AppTestBase;
import com.drarolio.matchblast.interfaceForUnity.BridgeInterface;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

public class FacebookJobsTest extends AppTestBase {
    @Before
    public void start() {
        // Logging out before launch keeps a token from an earlier test from making
        // isFbTokenAvailable true.
        LoginManager.getInstance().logOut();
        launch();
    }

    /**
     * Takes the next activity started for result and checks its request code and action before
     * returning it.
     */
    private ShadowActivity.IntentForResult started(int requestCode, String action) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(action, started.intent.getAction());
        return started;
    }

    /**
     * Delivers a result the way the system would, then idles so callbacks posted by the SDK have
     * run before the asserts.
     */
    private void answer(int requestCode, int resultCode, Intent data) {
        activity.onActivityResult(requestCode, resultCode, data);
        idle();
    }

    /**
     * A login answer whose expires is absolute epoch milliseconds. A time in the past makes an
     * expired token.
     */
    private Intent token(long expires) {
        return new Intent().putExtra("access_token", "tok").putExtra("user_id", "u1")
                .putExtra("expires", expires).putExtra("name", "Ann").putExtra("picture_url", "https://p.test/a.png");
    }

    @Test
    public void loginAsksPermissionsAndTagsTheCaller() {
        // Permissions arrive as a JSON array, and "cb1" is the tag that starts every result for
        // this call.
        BridgeInterface.loginWithFacebook("[\"email\"]", "cb1");
        Intent intent = started(CallbackManager.LOGIN_REQUEST_CODE, LoginManager.ACTION_LOGIN).intent;
        assertEquals(Arrays.asList("email"), intent.getStringArrayListExtra("permissions"));
        answer(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, token(System.currentTimeMillis() + 60000));
        // The login message is tag#token#user id#name with an empty last field. The user-data
        // message fills that last field with the picture URL.
        assertEquals("cb1#tok#u1#Ann#", lastUnity("FacebookLoginSuccess"));
        assertEquals("cb1#tok#u1#Ann#https://p.test/a.png", lastUnity("FacebookUserDataSuccess"));
        assertTrue(BridgeInterface.isFbTokenAvailable());
        BridgeInterface.logoutWithFacebookOnBtn();
        assertFalse(BridgeInterface.isFbTokenAvailable());
    }

    @Test
    public void loginFallsBackOnPermissionsAndReportsCancelErrorAndExpiry() {
        // "email" is not a JSON array, so the login falls back to public_profile, email and
        // user_friends.
        BridgeInterface.loginWithFacebook("email", "cb2");
        Intent intent = started(CallbackManager.LOGIN_REQUEST_CODE, LoginManager.ACTION_LOGIN).intent;
        assertEquals(Arrays.asList("public_profile", "email", "user_friends"), intent.getStringArrayListExtra("permissions"));
        // A cancelled result, an error extra and an expired token are each handled. The expired
        // token leaves no usable token.
        answer(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals("error: cancel login", lastUnity("FacebookLoginError"));
        answer(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("error", "boom"));
        assertEquals("error:boom", lastUnity("FacebookLoginError"));
        answer(CallbackManager.LOGIN_REQUEST_CODE, Activity.RESULT_OK, token(System.currentTimeMillis() - 1000));
        assertFalse(BridgeInterface.isFbTokenAvailable());
    }

    @Test
    public void sharesShowTheDialogAndReportItsResult() throws Exception {
        // The app's external files directory, where the share jobs are expected to find the
        // picture and the video.
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + activity.getPackageName() + "/files");
        dir.mkdirs();
        File jpg = new File(dir, "pic.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            // A 4x4 JPEG is enough to be loaded as the shared photo.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File video = new File(dir, "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // Sixteen zero bytes stand in as video content; only the file's path is checked.
            out.write(new byte[16]);
        }
        int share = CallbackManager.SHARE_REQUEST_CODE;

        // Link share: the JSON options supply the quote, which must reach the dialog's intent.
        BridgeInterface.fbShareLink("s1", "https://x.test/a", "{\"quote\":\"hi\"}");
        Intent intent = started(share, "com.facebook.stub.SHARE").intent;
        assertEquals("https://x.test/a", intent.getStringExtra("content_url"));
        assertEquals("hi", intent.getStringExtra("quote"));
        // A result carrying post_id is reported as success with the tag alone.
        answer(share, Activity.RESULT_OK, new Intent().putExtra("post_id", "p1"));
        assertEquals("s1", lastUnity("FacebookShareSuccess"));

        // Image share takes only the name "pic"; the intent must carry one photo and the hashtag.
        BridgeInterface.fbShareImage("s2", "pic", "#tag");
        intent = started(share, "com.facebook.stub.SHARE").intent;
        assertEquals("#tag", intent.getStringExtra("hashtag"));
        assertEquals(1, intent.getParcelableArrayListExtra("photos").size());
        // A cancelled share is reported as "tag#share user cancel".
        answer(share, Activity.RESULT_CANCELED, null);
        assertEquals("s2#share user cancel", lastUnity("FacebookShareError"));

        // Video share gets full paths to the video and to the preview image, plus JSON options.
        BridgeInterface.fbShareVideo("s3", video.getPath(), jpg.getPath(), "{\"ref\":\"r\"}");
        intent = started(share, "com.facebook.stub.SHARE").intent;
        assertEquals("ShareVideoContent", intent.getStringExtra("content_type"));
        assertTrue(intent.getStringExtra("video_uri").endsWith("/clip.mp4"));
        assertTrue(intent.hasExtra("preview_photo"));
        // An error extra is reported as "tag#share error:" followed by its text.
        answer(share, Activity.RESULT_OK, new Intent().putExtra("error", "x"));
        assertEquals("s3#share error:x", lastUnity("FacebookShareError"));
    }

    @Test
    public void gameRequestMapsItsJsonAndRejectsMissingKeys() {
        // actionType 2 must map to ASKFOR and filters 2 to APP_NON_USERS. Recipients arrive as a
        // JSON array inside a string. The empty "data" and the empty suggestion list "[]" must not
        // be put on the intent.
        BridgeInterface.fbGameRequestShare("g1", "{\"title\":\"t\",\"message\":\"m\",\"actionType\":2,\"objectId\":\"o\","
                + "\"data\":\"\",\"filters\":2,\"cta\":\"\",\"recipients\":\"[\\\"r1\\\"]\",\"recipientSuggestionsJson\":\"[]\"}");
        Intent intent = started(CallbackManager.GAME_REQUEST_CODE, "com.facebook.stub.GAME_REQUEST").intent;
        assertEquals("ASKFOR", intent.getStringExtra("action_type"));
        assertEquals("APP_NON_USERS", intent.getStringExtra("filters"));
        assertEquals("o", intent.getStringExtra("object_id"));
        assertEquals(Arrays.asList("r1"), intent.getStringArrayListExtra("recipients"));
        assertFalse(intent.hasExtra("data") || intent.hasExtra("suggestions"));
        answer(CallbackManager.GAME_REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("request_id", "q"));
        assertEquals("g1", lastUnity("FacebookShareSuccess"));

        // A request missing the required keys reports an error for its tag and starts no activity.
        BridgeInterface.fbGameRequestShare("g2", "{\"title\":\"t\"}");
        assertTrue(lastUnity("FacebookShareError").startsWith("g2#share error:"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void gotoFbApplicationOpensTheWebPageWithoutTheApp() {
        // With no Facebook app installed, the job opens Facebook's web page through ACTION_VIEW.
        BridgeInterface.gotoFbApplication("hello");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString().startsWith("https://www.facebook.com/"));
    }

    @Test
    public void eventsAreLoggedAndFlushedOnDestroy() {
        // Three app events are logged. Destroying the activity must flush them, so their JSON then
        // appears under the AppEventsLogger tag.
        BridgeInterface.logPurchasedEvent(7, 2, "gem", "order1", "USD", 4.99);
        BridgeInterface.logRechargeCreditsEvent(7, "coins", "c1", "plan1", 100);
        BridgeInterface.logRegisteredEvent(3, "google");
        controller.pause().stop().destroy();
        String logged = String.join("\n", logs("AppEventsLogger"));
        assertTrue(logged, logged.contains("\"event\":\"fb_mobile_purchase\",\"valueToSum\":4.99"));
        assertTrue(logged, logged.contains("\"fb_currency\":\"USD\""));
        assertTrue(logged, logged.contains("\"event\":\"fb_mobile_spent_credits\",\"valueToSum\":100"));
        assertTrue(logged, logged.contains("\"fb_registration_method\":\"google\""));
    }
}
