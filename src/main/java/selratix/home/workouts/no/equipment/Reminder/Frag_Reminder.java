/*
 * Keeps the shown list, the dat3 Reminder table and the system alarms in step. Each add or delete
 * first writes the table and sets or cancels the alarm for that row id, then calls loadReminders,
 * which refills the list from the table and refreshes the adapter. The adapter wraps this same
 * list object, so loadReminders clears and refills it in place rather than assigning a new list.
 * onCreateView builds the adapter before its first loadReminders, because loadReminders calls
 * notifyDataSetChanged on it.
 */
package selratix.home.workouts.no.equipment.Reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import selratix.home.workouts.no.equipment.R;

/**
 * Daily workout reminders kept in dat3 Reminder (id, hour, minute): lists them, adds one with a
 * time picker, deletes one. Each reminder has a daily repeating alarm, with the reminder id as
 * its request code, that ReminderReceiver answers with a notification.
 */
public class Frag_Reminder extends Fragment {
    // Each entry is {id, hour, minute}.
    private List<int[]> list = new ArrayList<>();
    private ArrayAdapter<int[]> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_reminder, container, false);
        getActivity().setTitle(getString(R.string.reminder_title));
        adapter = new ArrayAdapter<int[]>(getActivity(), R.layout.frag_reminder_row, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.frag_reminder_row, parent, false);
                // Each bind sets a new click listener on the row, so a recycled row deletes the
                // reminder it now shows, not the one it showed before.
                final int[] reminder = getItem(position);
                ((TextView) row.findViewById(R.id.txtTimeReminder)).setText(String.format("%02d:%02d", reminder[1], reminder[2]));
                row.findViewById(R.id.txtDeleteReminder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteReminder(reminder[0]);
                    }
                });
                return row;
            }
        };
        ((ListView) view.findViewById(R.id.listReminder)).setAdapter(adapter);
        view.findViewById(R.id.btnAddReminder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // The picker opens at the current time, in 24-hour mode only when the device uses
                // it, and hands the chosen time to addReminder.
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        addReminder(hour, minute);
                    }
                }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), DateFormat.is24HourFormat(getActivity())).show();
            }
        });
        loadReminders();
        return view;
    }

    private void loadReminders() {
        list.clear();
        SQLiteDatabase database = getActivity().openOrCreateDatabase("dat3", Context.MODE_PRIVATE, null);
        // Sorted by hour, then minute, so the list follows the time of day rather than the order
        // in which reminders were added.
        Cursor cursor = database.query("Reminder", new String[]{"id", "hour", "minute"}, null, null, null, null, "hour, minute");
        while (cursor.moveToNext()) {
            list.add(new int[]{cursor.getInt(0), cursor.getInt(1), cursor.getInt(2)});
        }
        cursor.close();
        database.close();
        adapter.notifyDataSetChanged();
    }

    private void addReminder(int hour, int minute) {
        ContentValues values = new ContentValues();
        values.put("hour", hour);
        values.put("minute", minute);
        SQLiteDatabase database = getActivity().openOrCreateDatabase("dat3", Context.MODE_PRIVATE, null);
        // insert returns the new row id, which becomes the alarm's request code and its extra; on
        // failure it returns -1.
        int id = (int) database.insert("Reminder", null, values);
        database.close();

        // The first alarm rings at the next hour:minute: today, or tomorrow when that time has
        // passed; then every day.
        Calendar now = Calendar.getInstance();
        Calendar time = (Calendar) now.clone();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // Example: at 18:30:20 a pick of 07:00 is not after now, so the first alarm is at 07:00
        // tomorrow. A pick of 18:30 becomes 18:30:00, which is also not after now, so it moves to
        // tomorrow too.
        if (!time.after(now)) time.add(Calendar.DAY_OF_MONTH, 1);
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent(id));
        loadReminders();
    }

    private void deleteReminder(int id) {
        AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
        // cancel matches an alarm by an equal intent and the same request code, so alarmIntent
        // must build exactly what addReminder used for this id.
        alarmManager.cancel(alarmIntent(id));
        SQLiteDatabase database = getActivity().openOrCreateDatabase("dat3", Context.MODE_PRIVATE, null);
        database.delete("Reminder", "id = ?", new String[]{id + ""});
        database.close();
        loadReminders();
    }

    /**
     * Using the reminder id as the request code gives each reminder its own PendingIntent.
     * FLAG_UPDATE_CURRENT refreshes the extra of an existing one, and FLAG_IMMUTABLE stops senders
     * from changing the intent.
     */
    private PendingIntent alarmIntent(int id) {
        Intent intent = new Intent(getActivity(), ReminderReceiver.class).putExtra("idReminder", id);
        return PendingIntent.getBroadcast(getActivity(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
