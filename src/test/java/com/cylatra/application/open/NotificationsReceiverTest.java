/*
 * Robolectric tests of NotificationsReceiver. They use the shadows of AlarmManager and
 * NotificationManager to check the exact wake-up alarm that scheduleNotification sets for each id,
 * and the tip that onReceive posts for the id carried in the intent. Only id 1001 is expected to
 * get its own text. Any other id, including a missing extra, gets the general text.
 */
package com.cylatra.application.open;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.cylatra.application.SettingsActivity;
import com.cylatra.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsReceiverTest {

    /**
     * The application context, shared by the scheduling calls, the receiver and the system service
     * lookups.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void schedulesOneExactAlarmPerId() throws Exception {
        // Taken before scheduling, so the trigger time can be checked against now plus the delay
        // within a minute.
        long now = System.currentTimeMillis();
        // The delays are in milliseconds: 172800000 is 48 hours and 604800000 is 7 days.
        NotificationsReceiver.scheduleNotification(mContext, 1001, 172800000);
        NotificationsReceiver.scheduleNotification(mContext, 1002, 604800000);
        // Scheduling the same id again must replace the alarm rather than add one, so two alarms
        // remain for three calls.
        NotificationsReceiver.scheduleNotification(mContext, 1001, 172800000);

        ShadowAlarmManager alarms = shadowOf(mContext.getSystemService(AlarmManager.class));
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The earliest alarm, which is the 48-hour one for id 1001.
        ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, first.getType());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, first.getWindowLengthMs());
        // For example, scheduling at now must give a trigger within 60000 ms of now + 172800000.
        assertTrue(Math.abs(first.getTriggerAtMs() - now - 172800000) < 60000);
        // The alarm's PendingIntent must target the receiver and carry the id as
        // "notification_id".
        Intent target = shadowOf(first.operation).getSavedIntent();
        assertEquals(NotificationsReceiver.class.getName(), target.getComponent().getClassName());
        assertEquals(1001, target.getIntExtra("notification_id", 0));
    }

    @Test
    public void receiverPostsTheTipForItsId() throws Exception {
        NotificationsReceiver.createNotificationsChannel(mContext);
        NotificationManager manager = mContext.getSystemService(NotificationManager.class);
        // The channel must exist with high importance before anything is posted to it.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("wallpaper_notification").getImportance());

        // The manifest registers the receiver, and the alarm's broadcast is what it gets.
        mContext.getPackageManager().getReceiverInfo(new ComponentName(mContext, NotificationsReceiver.class), 0);
        NotificationsReceiver.scheduleNotification(mContext, 1001, 172800000);
        PendingIntent alarm = shadowOf(mContext.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation;
        NotificationsReceiver receiver = new NotificationsReceiver();
        // Delivers the alarm's own saved intent, so scheduling and receiving are tested as one
        // path.
        receiver.onReceive(mContext, shadowOf(alarm).getSavedIntent());
        receiver.onReceive(mContext, new Intent(mContext, NotificationsReceiver.class).putExtra("notification_id", 1002));
        // No id extra at all; the tip is then expected under notification id 0.
        receiver.onReceive(mContext, new Intent(mContext, NotificationsReceiver.class));

        String general = "Your live wallpaper is customizable with your name, sound, magic touch, and a clock!";
        assertPosted(manager, 1001, "You can make your wallpaper shine with a CLOCK!");
        assertPosted(manager, 1002, general);
        assertPosted(manager, 0, general);
    }

    /**
     * Each posted tip shares the title and the small icon, and its tap intent opens
     * SettingsActivity. The content intent must also be immutable.
     */
    private void assertPosted(NotificationManager manager, int id, String text) throws Exception {
        Notification notification = shadowOf(manager).getNotification(id);
        assertEquals("Did you know?", shadowOf(notification).getContentTitle());
        assertEquals(text, shadowOf(notification).getContentText());
        assertEquals(R.drawable.ic_wallpaper, notification.getSmallIcon().getResId());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SettingsActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(notification.contentIntent.isImmutable());
    }
}
