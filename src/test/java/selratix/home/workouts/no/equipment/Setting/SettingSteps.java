/*
 * Static steps for the settings, reminder and share tests, built around SettingAndReminderActivity
 * and the fragment in its frag_null_activity container. Screen steps idle the main looper before
 * reading or after clicking, so fragment transactions and clicks have run.
 */
package selratix.home.workouts.no.equipment.Setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import selratix.home.workouts.no.equipment.MainActivity.MainActivity;
import selratix.home.workouts.no.equipment.MainActivity.SettingAndReminderActivity;
import selratix.home.workouts.no.equipment.R;

import static org.robolectric.Shadows.shadowOf;

/** Test steps shared by the settings, reminder and share tests. */
public final class SettingSteps {
    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The launcher's settings entry. */
    public static ActivityController<SettingAndReminderActivity> openSettings() {
        // Clicks the settings menu item on a fresh MainActivity and builds the settings activity
        // from the Intent that click started. It returns the controller, so callers can reach the
        // activity's lifecycle.
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(R.id.menu_setting);
        return Robolectric.buildActivity(SettingAndReminderActivity.class, started(main)).setup();
    }

    public static Fragment shown(SettingAndReminderActivity a) {
        ShadowLooper.idleMainLooper();
        return a.getSupportFragmentManager().findFragmentById(R.id.frag_null_activity);
    }

    public static <T extends View> T view(SettingAndReminderActivity a, int id) {
        // The view is cast to whatever T the caller expects, so a wrong type fails with
        // ClassCastException at the caller.
        return shown(a).getView().findViewById(id);
    }

    public static void click(SettingAndReminderActivity a, int id) {
        view(a, id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static Intent started(Activity a) {
        // Takes one started Intent off the shadow's list, so two calls never return the same one.
        // It returns null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Every row of a table, a line each. */
    public static String rows(String db, String table) {
        SQLiteDatabase d = RuntimeEnvironment.getApplication().openOrCreateDatabase(db, Context.MODE_PRIVATE, null);
        // The table name is pasted into the SQL, so it must be a plain table name.
        Cursor c = d.rawQuery("SELECT * FROM " + table, null);
        String s = "";
        while (c.moveToNext()) for (int i = 0; i < c.getColumnCount(); i++) s += c.getString(i) + (i + 1 < c.getColumnCount() ? "|" : "\n");
        c.close();
        d.close();
        return s;
    }
}
