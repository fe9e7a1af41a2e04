/*
 * Static steps shared by the MainWorkouts tests. Screen steps find the fragment in
 * fragment_container_showplan and act on its views. Database steps open a named database in the
 * app's private storage. Each screen step idles the main looper, so clicks and fragment
 * transactions have run before the caller looks again. Each database step opens, uses and closes
 * its own connection, so no handle stays open between steps.
 */
package selratix.home.workouts.no.equipment.MainWorkouts;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import selratix.home.workouts.no.equipment.MainActivity.MainActivity;
import selratix.home.workouts.no.equipment.R;

/** Test steps shared by this area's tests. */
public final class MainWorkoutsSteps {
    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static Fragment frag(FragmentActivity a) {
        // Idling first lets pending transactions commit. The result is null when the container is
        // empty, and shown, click and text then throw NullPointerException.
        ShadowLooper.idleMainLooper();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container_showplan);
    }

    static View shown(FragmentActivity a) {
        return frag(a).getView();
    }

    public static void click(FragmentActivity a, int id) {
        shown(a).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Main screen -> program row -> level row: the level's 30-day grid. */
    public static GridView grid(FragmentActivity a, int program, int level) {
        click(a, program);
        click(a, level);
        return shown(a).findViewById(R.id.gridView_my);
    }

    public static void tapDay(FragmentActivity a, GridView g, int day) {
        // Day numbers start at 1 and grid positions at 0, so day 4 is position 3. The item id is
        // set to the position as well.
        g.performItemClick(null, day - 1, day - 1);
        ShadowLooper.idleMainLooper();
    }

    static String text(FragmentActivity a, int id) {
        return ((android.widget.TextView) shown(a).findViewById(id)).getText().toString();
    }

    static String day(int n) {
        return RuntimeEnvironment.getApplication().getString(R.string.day_with_number, "" + n);
    }

    public static SQLiteDatabase db(String name) {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }

    public static void exec(String name, String sql, Object... args) {
        SQLiteDatabase d = db(name);
        d.execSQL(sql, args);
        d.close();
    }

    public static String get(String name, String sql, Object... args) {
        // rawQuery binds only strings, so each argument is turned into text first. The method
        // returns null when the query yields no row.
        String[] values = new String[args.length];
        for (int i = 0; i < args.length; i++) values[i] = "" + args[i];
        SQLiteDatabase d = db(name);
        Cursor c = d.rawQuery(sql, values);
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        d.close();
        return v;
    }

    static int dayDone(int workId) {
        // A missing day30 row makes get return null, and parseInt then throws
        // NumberFormatException.
        return Integer.parseInt(get("nw", "SELECT day_done FROM day30 WHERE work_id = ?", "" + workId));
    }
}
