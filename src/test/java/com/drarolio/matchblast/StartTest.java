/*
 * Checks what one launch leaves in place. The application class is MatchBlastApplication, the
 * content view's first child is the UnityPlayer, GlobalState points at the activity, and five
 * notification channels each have their own raw sound. During launch the game also receives
 * attribution data reporting resultCode 0.
 */
package com.drarolio.matchblast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.drarolio.matchblast.app.MatchBlastApplication;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {
    @Test
    public void launchHostsThePlayerAndMakesTheChannels() {
        launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MatchBlastApplication);
        assertTrue(activity.findViewById(android.R.id.content) != null);
        assertTrue(((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, GlobalState.currentActivity);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        String[] ids = {"realtime", "recall", "alternate1", "specific", "timed"};
        int[] sounds = {R.raw.realtime, R.raw.recall, R.raw.alternate1, R.raw.specific, R.raw.timed};
        for (int i = 0; i < ids.length; i++) {
            NotificationChannel channel = manager.getNotificationChannel(ids[i]);
            assertEquals("android.resource://com.drarolio.matchblast/" + sounds[i], channel.getSound().toString());
        }
        assertTrue(lastUnity("ReceivedAppsFlyerData").contains("\"resultCode\":0"));
    }
}
