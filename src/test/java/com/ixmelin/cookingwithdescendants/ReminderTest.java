/*
 * Checks the reminder alarms the game sets on first launch and the notifications they post. Each
 * test gets a freshly set up activity and the shadows of its alarm and notification services. fire
 * sends an alarm's PendingIntent as the system would and returns the single notification posted,
 * and alarm finds a scheduled alarm by the action of its saved intent.
 */
package com.ixmelin.cookingwithdescendants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * JUnit makes a new instance per test, so every test starts from its own first launch.
     */
    private final Burger burger = Robolectric.buildActivity(Burger.class).setup().get();
    private final ShadowAlarmManager alarms = shadowOf(burger.getSystemService(AlarmManager.class));
    private final ShadowNotificationManager notifications =
            shadowOf(burger.getSystemService(NotificationManager.class));

    @Test
    public void firstLaunchSetsBothRemindersOnlyOnceAndZeroPeriodCancels() {
        assertEquals(2, alarms.getScheduledAlarms().size());
        // 86400000 ms is 24 hours and 604800000 ms is 7 days; both repeat with RTC_WAKEUP.
        assertAlarm("myaction", LoopAlarm1.class, 86400000L);
        assertAlarm("myaction2", LoopAlarm2.class, 604800000L);
        // These preference flags record that each alarm was registered.
        SharedPreferences prefs = burger.getSharedPreferences("BurgerGamePrefsFile", 0);
        assertTrue(prefs.getBoolean("RegNotificationKey1", false));
        assertTrue(prefs.getBoolean("RegNotificationKey2", false));

        // A period of 0 cancels that alarm, leaving only the weekly one.
        Receiver1.alarm(burger, 0, LoopAlarm1.class);
        assertNull(alarm("myaction"));
        assertEquals(1, alarms.getScheduledAlarms().size());
        Receiver2.alarm(burger, 0, LoopAlarm2.class);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        // A second launch finds both flags set, so nothing is scheduled again.
        Robolectric.buildActivity(Burger.class).setup();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void dailyAlarmPostsReminderThatOpensGameAndNullTextCancelsIt() throws Exception {
        // An intent with another action must post nothing.
        new LoopAlarm1().onReceive(burger, new Intent("other"));
        assertEquals(0, notifications.size());

        Notification reminder = fire("myaction");
        assertEquals("New Burgers Pending to Build!", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Burger", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(Burger.class.getName(), tap.getComponent().getClassName());
        // Firing twice still leaves one notification, since fire asserts a count of 1, so the
        // repeat replaces it.
        fire("myaction");
        // Sending the tap intent checks it can launch without throwing.
        reminder.contentIntent.send();

        // Null text removes notification 1 instead of posting it.
        Receiver1.onText(burger, 1, null, R.drawable.ic_launcher, 0);
        assertEquals(0, notifications.size());
    }

    @Test
    public void weeklyAlarmPostsNoticeThatOpensStorePage() throws Exception {
        Notification notice = fire("myaction2");
        assertEquals("New Games Just Came Up!", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, tap.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"), tap.getData());
        fire("myaction2");
        notice.contentIntent.send();
    }

    /** Sends the alarm's broadcast as AlarmManager would and returns the notification it posts. */
    private Notification fire(String action) throws Exception {
        alarm(action).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications.size());
        // Both alarms post under id 1.
        return notifications.getNotification(1);
    }

    private void assertAlarm(String action, Class<?> receiver, long interval) {
        ShadowAlarmManager.ScheduledAlarm alarm = alarm(action);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(interval, alarm.getIntervalMs());
        assertEquals(receiver.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    private ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        // Returns null when no alarm matches, which the cancel check relies on.
        return null;
    }
}
