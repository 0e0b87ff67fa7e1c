/*
 * The app's notification permission (POST_NOTIFICATIONS) through androidx.core. The request uses
 * code 1011, which UnityPlayerActivity.onRequestPermissionsResult handles.
 */
package notification;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

public class NotificationPermissionManager
{

    public static final int REQUEST_CODE = 1011;

    private static final NotificationPermissionManager instance = new NotificationPermissionManager();

    public static NotificationPermissionManager getInstance()
    {
        return instance;
    }

    /**
     * From Android 13 the runtime permission decides; before it, whether the user left the app's
     * notifications on.
     */
    public boolean isEnabled(Activity activity)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            return ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }
        return NotificationManagerCompat.from(activity).areNotificationsEnabled();
    }

    public boolean shouldShowRationale(Activity activity)
    {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS);
    }

    public void requestPermission(Activity activity)
    {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
    }
}
