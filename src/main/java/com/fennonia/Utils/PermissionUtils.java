/*
 * Static helpers for runtime permission and notification-access checks, and for requesting
 * permissions from either a framework Fragment or an Activity.
 */
package com.fennonia.Utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v13.app.FragmentCompat;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fennonia.Services.NLService;

public final class PermissionUtils {

    /**
     * Reads the secure setting that lists the enabled notification listeners as flattened
     * component names. Access counts as granted when NLService's flattened name appears in it. A
     * null setting (no listeners) gives false.
     */
    public static boolean isNotificationAccessEnabled(Context context) {
        ComponentName cn = new ComponentName(context, NLService.class);
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return flat != null && flat.contains(cn.flattenToString());
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission not granted. An empty argument list returns true.
     */
    public static boolean hasAllPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only android.app.Fragment and Activity are handled. Any other object, including a
     * support-library Fragment, is ignored and no dialog appears.
     */
    public static void requestPermissions(Object object, int requestCode, String... permissions) {
        if (object instanceof Fragment) {
            FragmentCompat.requestPermissions((Fragment) object, permissions, requestCode);
        } else if (object instanceof Activity) {
            ActivityCompat.requestPermissions(((Activity) object), permissions, requestCode);
        }

    }

}
