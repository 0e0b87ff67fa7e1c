/*
 * Runs one launch of the activity with log output printed to standard output, for watching the app
 * start rather than checking it.
 */
package com.drarolio.matchblast;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as the launcher would; run with: mvn -B test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @BeforeClass
    public static void showLog() {
        // Sends every Robolectric log line to the console for the whole class.
        ShadowLog.stream = System.out;
    }

    /**
     * There are no assertions, so this test fails only if launching or running the main looper
     * throws.
     */
    @Test
    public void start() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
