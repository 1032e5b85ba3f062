/*
 * Posts one reminder each time the broadcast arrives, unless the push setting is off. It makes a
 * pending intent for Splash, registers the channel the builder needs on Android 8.0 and later, and
 * posts under a fixed id, so a newer reminder replaces one still showing.
 */
package com.drarirel.tonk.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.drarirel.tonk.R;
import com.drarirel.tonk.activity.Splash;

/**
 * Reached by Dashboard's daily 13:00 and 21:00 alarms. Posts the daily reminder while
 * notifications are switched on in the settings; a tap opens Splash.
 */
public class DailyNotificationBroadCast extends BroadcastReceiver {
    static final String CHANNEL_ID = "daily_reminder";
    /**
     * Fixed id, so each post replaces a reminder from an earlier alarm that is still showing.
     */
    static final int NOTIFICATION_ID = 1001;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Setting off: nothing is built or posted.
        if (!PreferenceManager.isPushNotiEnabled()) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent openIntent = new Intent(context, Splash.class);
        // A receiver's context is not an activity, so Splash needs a new task; clear-top drops
        // activities above an existing Splash.
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent on every alarm and
        // refreshes it.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openIntent, flags);

        Notification.Builder builder;
        // Channels exist from API 26; creating one whose id already exists adds no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Daily reminder", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Auto-cancel removes the notification once it is tapped.
        builder.setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Your free gold is waiting. Come back and play!")
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
