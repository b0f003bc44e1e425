/*
 * Asks NotificationManagerCompat whether notifications are enabled for this app; false means the
 * user has blocked them.
 */
package com.zentarix.zc.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotificationsUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
