/*
 * Sends each posted notification's extras, package name and icon id as a broadcast on
 * Constants.notificationAction, kept inside this app.
 */
package com.fennonia.Services;

import android.app.Notification;
import android.content.Intent;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.fennonia.Utils.Constants;

/**
 * Hands each posted notification to this app's display screens, whose NotificationReceivers add
 * one icon per package to their row.
 */
public class NLService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        Intent intent = new Intent(Constants.notificationAction);
        intent.setPackage(getPackageName());
        // The notification extras are copied first, so the package and icon entries written after
        // them overwrite any extras with the same keys.
        intent.putExtras(sbn.getNotification().extras);
        intent.putExtra("package", sbn.getPackageName());
        // The receivers read the small icon id from the extras, which since Android 6 hold none;
        // the large icon is not passed on.
        intent.putExtra(Notification.EXTRA_SMALL_ICON, sbn.getNotification().icon);
        intent.removeExtra(Notification.EXTRA_LARGE_ICON);
        sendBroadcast(intent);
    }
}
