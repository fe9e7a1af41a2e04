/*
 * Checks that the alarm's reminder id still has a row in dat3 Reminder, and only then posts a
 * notification on the "reminder" channel; tapping it opens MainActivity. The notification id is
 * the reminder id, so the next daily alarm of the same reminder replaces its earlier notification.
 * Alarms from different reminders add separate notifications.
 */
package selratix.home.workouts.no.equipment.Reminder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import selratix.home.workouts.no.equipment.MainActivity.MainActivity;
import selratix.home.workouts.no.equipment.R;

/**
 * Answers a reminder's daily alarm (extra "idReminder") with a notification that opens the app.
 */
public class ReminderReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0, which then finds only a row whose id is 0.
        int id = intent.getIntExtra("idReminder", 0);
        // The settings reset empties the Reminder table but leaves the alarms: a reminder no
        // longer in the table posts nothing.
        SQLiteDatabase database = context.openOrCreateDatabase("dat3", Context.MODE_PRIVATE, null);
        Cursor cursor = database.query("Reminder", new String[]{"id"}, "id = ?", new String[]{id + ""}, null, null, null);
        boolean kept = cursor.moveToFirst();
        cursor.close();
        database.close();
        if (!kept) return;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O. Creating a channel that already exists
        // keeps the user's settings for it, so this runs on every alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.reminder_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Every reminder uses request code 0 with the same MainActivity intent, so all of their
        // notifications share one PendingIntent.
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.reminder_notification_text))
                .setContentIntent(openApp)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
