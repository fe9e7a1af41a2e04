/*
 * Robolectric test of the exercise coach opened from MainActivity's menu. It checks that there are
 * seven categories and that tapping Abs lists exactly the exercises flagged Abs in dat1a's Sheet1,
 * in ID order and under their English names. It then checks that a search narrows the list, a tap
 * opens that exercise in Frag_View_Exercise, and back steps out one screen at a time until the
 * activity finishes. waitForCount and idle are package-visible and are also used by
 * YourFilterClassTest.
 */
package selratix.home.workouts.no.equipment.Coach;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import selratix.home.workouts.no.equipment.MainActivity.MainActivity;
import selratix.home.workouts.no.equipment.R;

import static org.junit.Assert.assertEquals;
import static selratix.home.workouts.no.equipment.WorkoutPlan.WorkoutPlanSteps.tap;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1500dp") // tall enough to lay out every exercise of a category
public class ExerciseCoachTest {

    @Test
    public void absListsOnlyAbsExercises_searchNarrows_tapShowsTheChosenOne_backStepsBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_exercise_coach);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ExerciseCoach coach = Robolectric.buildActivity(ExerciseCoach.class, intent).setup().get();
        idle();
        RecyclerView categories = coach.findViewById(R.id.rv_songs);
        // There are seven categories, and the second child is expected to be Abs.
        assertEquals(7, categories.getAdapter().getItemCount());
        TextView second = (TextView) categories.getChildAt(1).findViewById(R.id.tv_name_category);
        assertEquals("Abs", second.getText().toString());

        tap(categories, 1);
        Fragment list = coach.getSupportFragmentManager().findFragmentById(R.id.frag_exercise_coach);
        assertTrue(list instanceof Frag_DisplayExerciseCategory);
        assertEquals("Abs", coach.getTitle().toString());
        RecyclerView rv = list.getView().findViewById(R.id.rv_exercise_category);
        // The expected list is read straight from the database. At least two names are needed so
        // that narrowing by the second one can drop another.
        List<String> absNames = absNamesInEnglish(coach);
        assertTrue(absNames.size() >= 2);
        assertEquals(absNames, shownNames(rv));

        // The second exercise's name, cut and upper-cased, leaves only the exercises holding it.
        String chosen = absNames.get(1);
        // Drops the first and last character and upper-cases the rest, so Crunches would give
        // RUNCHE. The expected result uses a case-insensitive match, and it must be smaller than
        // the full list so the search visibly filters.
        String part = chosen.substring(1, chosen.length() - 1).toUpperCase();
        List<String> narrowed = new ArrayList<>();
        for (String n : absNames) if (n.toLowerCase().contains(part.toLowerCase())) narrowed.add(n);
        assertTrue(narrowed.size() < absNames.size());
        EditText search = coach.findViewById(R.id.ed_coach_search);
        search.setText(part);
        waitForCount(rv, narrowed.size());
        assertEquals(narrowed, shownNames(rv));
        // Clearing the search must bring the full list back, and searching again must narrow it
        // again before the tap.
        search.setText("");
        waitForCount(rv, absNames.size());
        search.setText(part);
        waitForCount(rv, narrowed.size());

        // The tap uses the chosen name's index within the narrowed list, not within the full list.
        tap(rv, narrowed.indexOf(chosen));
        Fragment view = coach.getSupportFragmentManager().findFragmentById(R.id.frag_exercise_coach);
        assertTrue(view instanceof Frag_View_Exercise);
        assertEquals(chosen, ((TextView) view.getView().findViewById(R.id.tv_name)).getText().toString());

        // The first back returns to the category list. The second empties the container but leaves
        // the activity open. Only the third finishes the activity.
        coach.onBackPressed();
        idle();
        assertTrue(coach.getSupportFragmentManager().findFragmentById(R.id.frag_exercise_coach) instanceof Frag_DisplayExerciseCategory);
        coach.onBackPressed();
        idle();
        assertNull(coach.getSupportFragmentManager().findFragmentById(R.id.frag_exercise_coach));
        assertFalse(coach.isFinishing());
        coach.onBackPressed();
        assertTrue(coach.isFinishing());
    }

    /**
     * Runs one name query per flagged ID, so the names follow the ID order of the outer query.
     */
    private static List<String> absNamesInEnglish(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase("dat1a", Context.MODE_PRIVATE, null);
        Cursor c = db.rawQuery("SELECT ID FROM Sheet1 WHERE Abs = 1 ORDER BY ID", null);
        List<String> names = new ArrayList<>();
        while (c.moveToNext()) {
            Cursor n = db.rawQuery("SELECT name FROM exercise WHERE id = ? AND lang = 'en'", new String[]{c.getString(0)});
            n.moveToFirst();
            names.add(n.getString(0));
            n.close();
        }
        c.close();
        db.close();
        return names;
    }

    /**
     * Reads only the children that have been laid out, which is why the class asks for a very tall
     * screen.
     */
    private static List<String> shownNames(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_nameExercise)).getText().toString());
        }
        return names;
    }

    /** The search runs on the Filter's own thread and publishes on the main looper. */
    static void waitForCount(RecyclerView rv, int count) {
        // Makes up to 200 tries, each sleeping 10 ms and then idling 50 ms, until the adapter
        // reaches the count. It then asserts the count and idles once more so the list is laid out
        // for that final count.
        for (int i = 0; i < 200 && rv.getAdapter().getItemCount() != count; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertEquals(count, rv.getAdapter().getItemCount());
        idle();
    }

    /** Runs posted work and lets a frame pass, so lists are laid out again. */
    static void idle() {
        // idleFor advances the clock by 50 ms and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
