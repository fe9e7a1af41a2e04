/*
 * Reminder tests. A time picked in the add dialog should appear as a row and schedule a daily
 * repeating alarm. Firing that alarm should post a notification that opens MainActivity, and
 * deleting the row should remove the row, the alarm and the database entry. The first trigger must
 * be today when the time is still ahead, and tomorrow otherwise. Screen and database steps come
 * from SettingSteps, and alarms and notifications are read through Robolectric shadows.
 */
package selratix.home.workouts.no.equipment.Reminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import selratix.home.workouts.no.equipment.MainActivity.MainActivity;
import selratix.home.workouts.no.equipment.MainActivity.SettingAndReminderActivity;
import selratix.home.workouts.no.equipment.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static selratix.home.workouts.no.equipment.Setting.SettingSteps.*;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    private static void add(SettingAndReminderActivity a, int hour, int minute) {
        // Opens the picker from the reminder screen, sets the time and presses OK. It then idles,
        // so the new row and its alarm exist before the caller checks.
        click(a, R.id.btnAddReminder);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static ShadowAlarmManager alarms(Context c) {
        return shadowOf((AlarmManager) c.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void addFromSettings_dailyAlarmNotifiesAndOpensTheApp_thenDelete() {
        SettingAndReminderActivity a = openSettings().get();
        click(a, R.id.txtReminder);
        assertTrue(shown(a) instanceof Frag_Reminder);
        add(a, 7, 5);
        ListView list = view(a, R.id.listReminder);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("07:05", ((TextView) row.findViewById(R.id.txtTimeReminder)).getText().toString());
        // With a single reminder, the next scheduled alarm is its own.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms(a).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);

        // Firing delivers the alarm's pending intent, and idling lets the receiver post its
        // notification.
        alarms(a).fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        row.findViewById(R.id.txtDeleteReminder).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(alarms(a).getScheduledAlarms().isEmpty());
        // rows returns an empty string for a table with no rows.
        assertEquals("", rows("dat3", "Reminder"));
    }

    @Test
    public void firstAlarm_ringsTodayWhenTheTimeIsAhead_elseTomorrow() {
        launch();
        // As Frag_End_30's reminder button opens it.
        Intent fromEnd = new Intent().putExtra("ReSe", "Reminder");
        // ReSe "Reminder" opens the reminder screen directly, which add needs in order to find
        // btnAddReminder.
        SettingAndReminderActivity a = Robolectric.buildActivity(SettingAndReminderActivity.class, fromEnd).setup().get();
        Calendar ahead = Calendar.getInstance(), passed = Calendar.getInstance();
        // Calendar.add rolls the date along with the minutes, so the expected times still hold
        // across midnight. For example, 23:59 plus two minutes is 00:01 of the next day.
        ahead.add(Calendar.MINUTE, 2);
        passed.add(Calendar.MINUTE, -2);
        for (Calendar t : new Calendar[]{ahead, passed}) {
            add(a, t.get(Calendar.HOUR_OF_DAY), t.get(Calendar.MINUTE));
            // The picker sets only hour and minute, so the expected trigger times have zero
            // seconds and milliseconds.
            t.set(Calendar.SECOND, 0);
            t.set(Calendar.MILLISECOND, 0);
        }
        // A time already passed today is expected to ring on the next day.
        passed.add(Calendar.DAY_OF_MONTH, 1);
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms(a).getScheduledAlarms()) times.add(alarm.triggerAtTime);
        assertEquals(2, times.size());
        // The list is the failure message, so a mismatch shows the actual trigger times.
        assertTrue(times.toString(), times.contains(ahead.getTimeInMillis()) && times.contains(passed.getTimeInMillis()));
    }
}
