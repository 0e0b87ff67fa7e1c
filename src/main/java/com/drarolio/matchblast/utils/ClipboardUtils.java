/*
 * Copies text to the system clipboard and reads text from it through the current activity. When
 * GlobalState.currentActivity is null, copying does nothing and reading returns an empty string.
 */
package com.drarolio.matchblast.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.drarolio.matchblast.GlobalState;

public abstract class ClipboardUtils {

    public static void copyToClipboard(String content) {
        Activity act = GlobalState.currentActivity;
        if (act != null) {
            ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
            // Each copy replaces the whole primary clip, and the label is always the same fixed
            // string.
            cm.setPrimaryClip(ClipData.newPlainText("_content_", content));
        }
    }

    public static String getClipboardText() {
        Activity act = GlobalState.currentActivity;
        if (act != null) {
            ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = cm.getPrimaryClip();
            // empty clipboard or non-text content
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                return "";
            }
            // Only the first item is returned; any further items in the clip are ignored.
            return clip.getItemAt(0).getText().toString();
        }
        return "";
    }
}
