/*
 * Holds the shared Robolectric steps of the workout-plan tests. They build screens through the
 * launcher, read and click views, tap grid items, advance the clock and read the newest stored
 * run. MainActivity is built first in openPlans and run because the launcher builds the databases
 * the screens read. Actions end with idle, which runs only main-looper work that is already due.
 * seconds advances the fake clock so that delayed timers fire.
 */
package selratix.home.workouts.no.equipment.WorkoutPlan;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import selratix.home.workouts.no.equipment.DoingExercise.DoingActivity;
import selratix.home.workouts.no.equipment.MainActivity.MainActivity;
import selratix.home.workouts.no.equipment.R;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the workout plan tests. */
public class WorkoutPlanSteps {
    /** The launcher builds the databases; its menu opens the plans. */
    public static WPActivity openPlans() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_workout_plans);
        // WPActivity is built from the intent the menu click recorded, so any extras it carries
        // reach the screen.
        WPActivity wp = Robolectric.buildActivity(WPActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return wp;
    }

    /** A run of a plan as DoingWorkout's Go starts it (Firm Butt, 503: five exercises, 15 s rest). */
    static DoingActivity run(String idPlan, String name, int rest) {
        // Built only for its side effect of building the databases; the activity itself is
        // dropped.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DoingActivity.class)
                .putExtra("id_your_plan", idPlan).putExtra("breat_time_your_plan", rest).putExtra("younameplan", name);
        DoingActivity run = Robolectric.buildActivity(DoingActivity.class, i).setup().get();
        idle();
        return run;
    }

    public static Fragment current(DoingActivity run) {
        // fragdo holds whichever break, play or end fragment is current.
        return run.getSupportFragmentManager().findFragmentById(R.id.fragdo);
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    public static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        idle();
    }

    public static View rowWithTitle(RecyclerView rv, String title) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Only laid-out children are searched, so a row scrolled out of view is not found and
            // an AssertionError naming the title is thrown.
            if (title.equals(((TextView) row.findViewById(R.id.tv_title_workout)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + title);
    }

    public static void tap(RecyclerView rv, int position) {
        View child = rv.getLayoutManager().findViewByPosition(position);
        // The centre of the child; the view must be laid out with a real size for the hit to land.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down, well inside the long-press timeout, so it counts as a
        // tap.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The newest Sheet2 row: nameplan, idplan, duration, percentage, date, timeend, feel. */
    static String[] lastRun() {
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("dat5", Context.MODE_PRIVATE, null);
        // There is no ORDER BY, so moveToLast takes whatever row SQLite returns last; on an empty
        // table it fails and getString throws.
        Cursor c = db.rawQuery("SELECT nameplan, idplan, duration, percentage, date, timeend, feel FROM Sheet2", null);
        c.moveToLast();
        String[] row = new String[7];
        // getString turns numeric columns into text, which is why callers compare with strings
        // such as "503".
        for (int i = 0; i < 7; i++) row[i] = c.getString(i);
        c.close();
        db.close();
        return row;
    }

    public static void seconds(int s) {
        // Runs main-looper tasks due within s seconds, moving the fake clock forward so countdown
        // steps fire.
        ShadowLooper.idleMainLooper(s, TimeUnit.SECONDS);
    }

    public static void idle() {
        // Runs only tasks already due, with no clock advance.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
