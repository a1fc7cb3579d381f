/*
 * Shows one of two "Did you know?" tips as a notification when an alarm fires.
 * scheduleNotification sets an exact wake-up alarm that later broadcasts back to onReceive,
 * carrying the notification id as an extra. onReceive picks the text from that id, builds a
 * notification on the wallpaper_notification channel and posts it under the same id, so a repeat
 * of one id replaces the earlier notification. On Android 8.0 and later,
 * createNotificationsChannel must run before the first post, because the channel id it registers
 * is the one the builder uses.
 */
package com.cylatra.application.open;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.cylatra.ui.R;

public class NotificationsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing extra gives 0, which gets the second text; only 1001 selects the clock tip.
        int notificationId = intent.getIntExtra("notification_id", 0);
        String contentText = notificationId == 1001 ?
                "You can make your wallpaper shine with a CLOCK!" :
                "Your live wallpaper is customizable with your name, sound, magic touch, and a clock!";

        Class<?> clazz;
        PendingIntent contentIntent;
        try {
            // The settings screen is looked up by name at runtime; if that class is absent, the
            // receiver throws and no notification is posted.
            clazz = Class.forName("com.cylatra.application.SettingsActivity");
            Intent openAppIntent = new Intent(context, clazz);
            // Tapping the notification opens the settings screen, and setAutoCancel below removes
            // the notification after the tap.
            contentIntent = PendingIntent.getActivity(context, 0, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "wallpaper_notification")
                .setSmallIcon(R.drawable.ic_wallpaper)
                .setContentTitle("Did you know?")
                .setContentText(contentText)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(notificationId, builder.build());
    }

    public static void createNotificationsChannel(Context context) {
        // Channels only exist from Android 8.0; below that nothing is registered and the builder's
        // channel id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Wallpaper Notifications";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel channel = new NotificationChannel("wallpaper_notification", name, importance);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void scheduleNotification(Context context, int notificationId, long delay) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(context, NotificationsReceiver.class);
        notificationIntent.putExtra("notification_id", notificationId);

        // The id doubles as the request code, so the 1001 and 1002 alarms get separate
        // PendingIntents; scheduling the same id again with FLAG_UPDATE_CURRENT reuses that
        // PendingIntent, and the new alarm replaces the old one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // RTC_WAKEUP counts in wall-clock time and wakes the device, so with delay 172800000 the
        // alarm fires two days after this call.
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
    }

}
