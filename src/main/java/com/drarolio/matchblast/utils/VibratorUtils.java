/*
 * Drives the device vibrator through the current activity's system service; each method does
 * nothing when GlobalState.currentActivity is null.
 */
package com.drarolio.matchblast.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.drarolio.matchblast.GlobalState;

public abstract class VibratorUtils {

    public static void vibrate(int milliseconds) {
        Activity act = GlobalState.currentActivity;
        if (act != null) {
            Vibrator vibrator = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(milliseconds);
        }
    }

    public static void vibratePattern(int[] pattern, boolean repeat) {
        Activity act = GlobalState.currentActivity;
        if (act != null) {
            Vibrator vibrator = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);
            // The vibrator takes long values, so each int in the pattern is widened into a new
            // array.
            long[] convertedArray = new long[pattern.length];
            for (int i = 0; i < pattern.length; i++) {
                convertedArray[i] = pattern[i];
            }
            // A repeat index of 1 loops from the second entry and -1 plays once. With the pattern
            // 0, 100, 200 and repeat on, it vibrates for 100 ms, pauses for 200 ms and loops.
            vibrator.vibrate(convertedArray, repeat ? 1 : -1);
        }
    }

    public static void cancelVibration() {
        Activity act = GlobalState.currentActivity;
        if (act != null) {
            Vibrator vibrator = (Vibrator) act.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.cancel();
        }
    }
}
