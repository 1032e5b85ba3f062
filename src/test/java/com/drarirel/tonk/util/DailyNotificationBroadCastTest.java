/*
 * Starts Dashboard once, then reads the alarms it scheduled from the AlarmManager shadow. Each
 * alarm must repeat daily and target DailyNotificationBroadCast, and their trigger times are
 * reduced to HHMM numbers. Sending an alarm's PendingIntent delivers the broadcast, and idling the
 * main looper lets the receiver run before notifications are counted. tearDown clears the uncaught
 * exception handler that Dashboard installs.
 */
package com.drarirel.tonk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.drarirel.tonk.activity.Dashboard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DailyNotificationBroadCastTest {

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    // The first start sets one daily alarm at 13:00 and one at 21:00; each reaches the
    // receiver, which posts the reminder while notifications are on and nothing when they are off.
    @Test
    public void dailyAlarmsPostTheReminderOnlyWhileNotificationsAreOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Dashboard.class).setup();
        List<ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        List<Integer> hours = new ArrayList<>();
        for (ScheduledAlarm alarm : alarms) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // Hour times 100 plus minute packs a time as HHMM, so 21:00 becomes 2100 and one list
            // comparison checks both alarms.
            hours.add(at.get(Calendar.HOUR_OF_DAY) * 100 + at.get(Calendar.MINUTE));
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            assertEquals(DailyNotificationBroadCast.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        // A null comparator sorts in natural order, so the check does not depend on the order the
        // alarms were scheduled in.
        hours.sort(null);
        assertEquals(List.of(1300, 2100), hours);

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        alarms.get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        // Clearing the first reminder makes the zero count below depend only on the second alarm.
        notifications.cancelAll();
        PreferenceManager.setPushNotiEnabled(false);
        alarms.get(1).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }
}
