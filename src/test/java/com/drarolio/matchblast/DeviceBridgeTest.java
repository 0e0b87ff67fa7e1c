/*
 * Robolectric tests that call the static BridgeInterface methods the game uses and check either
 * their return value or the "Method: message" lines that reached the game through the
 * UnitySendMessage log that AppTestBase reads. Each test calls launch() first, which sets
 * GlobalState.currentActivity to the activity the bridge then acts through. The tests cover
 * storage and notification permissions, the share chooser, locale and screen facts, the client
 * UUID order of sources, the vibrator and the clipboard.
 */
package com.drarolio.matchblast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;

import com.drarolio.matchblast.interfaceForUnity.BridgeInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceBridgeTest extends AppTestBase {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Grants both storage permissions to the whole application, so checks made after this call see
     * them as held.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ, WRITE);
    }

    @Test
    public void storagePermissionGrantedReachesTheGame() {
        launch();
        // Robolectric starts with no runtime permission granted, so this is false until
        // grantStorage runs.
        assertFalse(BridgeInterface.hasExtStorePermission());
        // This call asks for the missing permission; OnGrantedSuccess gets "1" only once the grant
        // is given and the main looper has run.
        BridgeInterface.externalStorage();
        grantStorage();
        idle();
        assertEquals("1", lastUnity("OnGrantedSuccess"));
        assertTrue(BridgeInterface.hasExtStorePermission());
        // With the permission already held, a second call must not send OnGrantedSuccess again, so
        // the count stays at 1.
        BridgeInterface.externalStorage();
        idle();
        assertEquals(1, Collections.frequency(unity(), "OnGrantedSuccess: 1"));
    }

    @Test
    public void storageDenialIsDeniedWithRationaleElseAlwaysDenied() {
        launch();
        // Both permissions show a rationale, so the refusal is reported as a plain OnGrantedDenied
        // and not as always denied.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        BridgeInterface.externalStorage();
        idle();
        assertEquals("1", lastUnity("OnGrantedDenied"));
        assertNull(lastUnity("OnGrantedAlwaysDenied"));
        // READ still shows a rationale here, so this asserts that one permission without a
        // rationale is enough for the OnGrantedAlwaysDenied answer.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        BridgeInterface.externalStorage();
        idle();
        assertEquals("1", lastUnity("OnGrantedAlwaysDenied"));
    }

    @Test
    public void notificationPermission() {
        launch();
        String post = Manifest.permission.POST_NOTIFICATIONS;
        assertFalse(BridgeInterface.isNotificationEnabled());
        assertFalse(BridgeInterface.shouldShowRequestPermissionRationale());
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(post, true);
        assertTrue(BridgeInterface.shouldShowRequestPermissionRationale());
        BridgeInterface.requestNotificationPermission();
        // The notification request must use request code 1011 and ask for POST_NOTIFICATIONS
        // alone.
        assertEquals(1011, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{post}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(post);
        assertTrue(BridgeInterface.isNotificationEnabled());
    }

    @Test
    public void systemShareSendsTextAndTheImageWhenItExists() throws Exception {
        launch();
        BridgeInterface.SystemShare("title", "play with me");
        Intent send = sharedIntent("title");
        assertEquals("text/plain", send.getType());
        assertEquals("play with me", send.getStringExtra(Intent.EXTRA_TEXT));

        // The image "shot" does not exist yet, so the share carries only text and EXTRA_STREAM
        // stays null.
        BridgeInterface.SystemShareContentAndImg("t2", "look", "shot");
        assertNull(sharedIntent("t2").getParcelableExtra(Intent.EXTRA_STREAM));
        File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/com.drarolio.matchblast/files");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        new FileOutputStream(new File(dir, "shot.png")).close();
        BridgeInterface.SystemShareContentAndImg("t3", "look", "shot");
        send = sharedIntent("t3");
        assertEquals("look", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse("content://com.drarolio.matchblast.provider/files/shot.png"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Takes the next started activity, which must be a chooser with the given title wrapping an
     * ACTION_SEND intent. Each call consumes one started intent, so shares are read in the order
     * they were made.
     */
    private Intent sharedIntent(String title) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void deviceFacts() {
        Locale locale = Locale.getDefault();
        TimeZone zone = TimeZone.getDefault();
        try {
            // The feature must be set before launch for getHeightOfScreenHair to give 50.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
            launch();
            Locale.setDefault(new Locale("fr", "CA"));
            TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
            assertEquals("fr", BridgeInterface.getSysLangCode());
            assertEquals("CA", BridgeInterface.getTheCodeOfCountry());
            // The short zone name depends on the default locale, so it is switched to US before
            // checking "PST".
            Locale.setDefault(Locale.US);
            assertEquals("PST", BridgeInterface.getLocalTimeZone());
            assertEquals("America/Los_Angeles", BridgeInterface.getIdOfLocalTimeZone());
            assertEquals(activity.getString(R.string.app_name), BridgeInterface.getApplicationName());
            assertEquals("com.drarolio.matchblast", BridgeInterface.getAppId());
            assertEquals(50, BridgeInterface.getHeightOfScreenHair());
        } finally {
            // Locale and time zone defaults are JVM-wide, so they are put back even when an
            // assertion fails, or later tests would see fr-CA and Los Angeles.
            Locale.setDefault(locale);
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void clientUuidTakesPrefsThenBackupFileThenAndroidIdThenRandom() throws Exception {
        launch();
        // The UUID is cached in preferences file "_567_" under key "__765__"; the backup file is
        // .mbuuid at the external storage root.
        SharedPreferences prefs = activity.getSharedPreferences("_567_", Context.MODE_PRIVATE);
        File backup = new File(Environment.getExternalStorageDirectory(), ".mbuuid");
        backup.delete();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // Expected value for the ANDROID_ID case: the name-based UUID of "a1b2c3" with dashes
        // removed, 32 hex digits.
        String hashed = UUID.nameUUIDFromBytes("a1b2c3".getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        try (FileOutputStream out = new FileOutputStream(backup)) {
            out.write("fromfile".getBytes(StandardCharsets.UTF_8));
        }
        // Storage is not granted yet, so the backup file holding "fromfile" is passed over and the
        // hashed ANDROID_ID is used and then cached.
        assertEquals(hashed, BridgeInterface.getClientUUID());
        assertEquals(hashed, prefs.getString("__765__", null));

        prefs.edit().putString("__765__", "kept").commit();
        grantStorage();
        // A cached preference value wins even once the backup file is readable.
        assertEquals("kept", BridgeInterface.getClientUUID());

        prefs.edit().clear().commit();
        // With the cache empty and storage granted, the backup file is read, and its content is
        // cached too.
        assertEquals("fromfile", BridgeInterface.getClientUUID());
        assertEquals("fromfile", prefs.getString("__765__", null));

        prefs.edit().clear().commit();
        backup.delete();
        // This ANDROID_ID is not hashed into the UUID; a random 32-digit lowercase hex id is made
        // instead, cached, and returned unchanged on the next call.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String random = BridgeInterface.getClientUUID();
        assertTrue(random.matches("[0-9a-f]{32}"));
        assertNotEquals(UUID.nameUUIDFromBytes("9774d56d682e549c".getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""), random);
        assertEquals(random, prefs.getString("__765__", null));
        assertEquals(random, BridgeInterface.getClientUUID());
    }

    @Test
    public void vibrator() {
        launch();
        ShadowVibrator vibrator = shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE));
        BridgeInterface.startPhoneVibrator(300);
        assertTrue(vibrator.isVibrating());
        assertEquals(300, vibrator.getMilliseconds());
        // With repeat true the pattern repeats from index 1; with false the repeat index is -1,
        // which means no repeat.
        BridgeInterface.startPhoneVibrator(new int[]{0, 100, 200}, true);
        assertArrayEquals(new long[]{0, 100, 200}, vibrator.getPattern());
        assertEquals(1, vibrator.getRepeat());
        BridgeInterface.startPhoneVibrator(new int[]{0, 50}, false);
        assertEquals(-1, vibrator.getRepeat());
        BridgeInterface.stopPhoneVibrator();
        assertTrue(vibrator.isCancelled());
    }

    @Test
    public void clipboard() {
        launch();
        // An empty clipboard gives "", not null.
        assertEquals("", BridgeInterface.clipboardPasteText());
        BridgeInterface.clipboardCopyText("code 42");
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("code 42", BridgeInterface.clipboardPasteText());
    }
}
