/*
 * Produces a device id by trying several sources in order: the app's preferences, a hidden backup
 * file in external storage, a hash of the Android id, and finally a random UUID. The winning value
 * is saved into preferences, and into the backup file where that file was missing, so later calls
 * return it from preferences. Every method needs GlobalState.currentActivity to be set.
 */
package com.drarolio.matchblast.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.drarolio.matchblast.GlobalState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public abstract class DeviceUuidUtils {

    /**
     * @return backup uuid file path
     */
    public static String getUuidFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.mbuuid";
    }

    public static String getUuid() {
        SharedPreferences prefs = GlobalState.currentActivity.getSharedPreferences("_567_", Context.MODE_PRIVATE);
        String uuid = prefs.getString("__765__", null);
        if (uuid != null) {
            // A value found in preferences is written to the backup file when that file does not
            // exist; this needs storage permission.
            if (!new File(getUuidFilePath()).exists()) {
                writeUuidFile(uuid);
            }
        } else {
            if (PermissionUtils.hasStoragePermission()) {
                try {
                    File file = new File(getUuidFilePath());
                    if (file.exists()) {
                        try (FileInputStream in = new FileInputStream(file)) {
                            // A single read of at most 256 bytes; the 32-character ids this class
                            // writes fit easily.
                            byte[] buf = new byte[256];
                            int length = in.read(buf, 0, buf.length);
                            // An empty file leaves uuid null, so the later fallbacks run.
                            if (length > 0) {
                                uuid = new String(buf, 0, length, StandardCharsets.UTF_8);
                                saveUuidToPrefs(uuid);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.w("GUuid", e.toString());
                }
            }
        }
        if (uuid == null) {
            try {
                String androidId = Settings.Secure.getString(GlobalState.currentActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
                // An id equal to the fixed value marked bad case is skipped. A null id throws
                // inside the try, is only logged, and the random fallback below takes over.
                if (!"9774d56d682e549c".equals(androidId)) {  // bad case
                    // nameUUIDFromBytes gives the same UUID for the same input, so a given Android
                    // id always maps to the same 32 hex characters once the hyphens are removed.
                    uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
                    saveUuidToPrefs(uuid);
                    writeUuidFile(uuid);
                }
            } catch (Exception e) {
                Log.w("GUuid", e.toString());
            }
        }
        if (uuid == null) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            saveUuidToPrefs(uuid);
            writeUuidFile(uuid);
        }
        return uuid;
    }

    public static void writeUuidFile(String uuid) {
        if (PermissionUtils.hasStoragePermission()) {
            if (uuid != null) {
                try {
                    try (FileOutputStream out = new FileOutputStream(getUuidFilePath())) {
                        byte[] data = uuid.getBytes(StandardCharsets.UTF_8);
                        out.write(data, 0, data.length);
                        out.flush();
                    }
                } catch (Exception e) {
                    Log.w("GUuid", e.toString());
                }
            }
        }
    }

    public static void saveUuidToPrefs(String uuid) {
        SharedPreferences prefs = GlobalState.currentActivity.getSharedPreferences("_567_", Context.MODE_PRIVATE);
        prefs.edit().putString("__765__", uuid).apply();
    }
}
