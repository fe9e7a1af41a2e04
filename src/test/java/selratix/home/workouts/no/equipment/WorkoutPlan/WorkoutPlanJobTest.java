/*
 * Drives one whole workout-plan journey under Robolectric. It opens the plans from the main
 * screen, picks a plan and previews one of its exercises, then runs every break and exercise to
 * the end. It finishes by checking the stored run row, the feel rating written into that row and
 * the share intent. The shared steps idle the main looper after each action, so fragment swaps and
 * posted timers settle before the next check. The order matters: the run row is read only once the
 * end screen shows, and the feel is then written into that same newest row.
 */
package selratix.home.workouts.no.equipment.WorkoutPlan;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import selratix.home.workouts.no.equipment.Coach.Frag_View_Exercise;
import selratix.home.workouts.no.equipment.DoingExercise.DoingActivity;
import selratix.home.workouts.no.equipment.DoingExercise.DoingBREAK;
import selratix.home.workouts.no.equipment.DoingExercise.DoingPLAY;
import selratix.home.workouts.no.equipment.DoingExercise.Fragment_End;
import selratix.home.workouts.no.equipment.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selratix.home.workouts.no.equipment.WorkoutPlan.WorkoutPlanSteps.*;

@RunWith(RobolectricTestRunner.class)
public class WorkoutPlanJobTest {

    @Test
    public void aPlanFromTheMainScreenRunsToTheEndAndIsRecorded() {
        WPActivity wp = openPlans();
        RecyclerView plans = wp.findViewById(R.id.rv_songs_workout);
        assertEquals(6, plans.getAdapter().getItemCount());
        // rowWithTitle searches only rows already laid out, so the plan must be among the visible
        // rows for the click to land.
        rowWithTitle(plans, "Firm Butt").findViewById(R.id.tv_title_workout).performClick();
        idle();
        Fragment plan = wp.getSupportFragmentManager().findFragmentById(R.id.fragment_doing);
        assertEquals("Firm Butt", wp.getTitle().toString());
        RecyclerView grid = plan.getView().findViewById(R.id.rcV_workoutplan);
        assertEquals(5, grid.getAdapter().getItemCount());

        // tap sends a real down/up touch pair at the centre of position 1, the second grid item,
        // so handlers that react to touches fire as well as click handlers.
        tap(grid, 1);
        Fragment exercise = wp.getSupportFragmentManager().findFragmentById(R.id.fragment_doing);
        assertTrue(exercise instanceof Frag_View_Exercise);
        assertEquals("Donkey Kicks", text(exercise, R.id.tv_name));
        // Back pops the exercise preview, which must leave the plan screen in the container again.
        wp.onBackPressed();
        idle();
        assertTrue(wp.getSupportFragmentManager().findFragmentById(R.id.fragment_doing) instanceof DoingWorkout);

        click(plan, R.id.fab_go);
        // Robolectric records the started intent instead of launching it, so the run is built from
        // that same intent to keep Go's extras.
        Intent go = shadowOf(wp).getNextStartedActivity();
        DoingActivity run = Robolectric.buildActivity(DoingActivity.class, go).setup().get();
        idle();
        // Each of the five rounds is a 15 s break, then 3 s of play that is ended with skip; the
        // break length matches the plan's 15 s rest.
        for (int i = 0; i < 5; i++) {
            assertTrue(current(run) instanceof DoingBREAK);
            seconds(15);
            assertTrue(current(run) instanceof DoingPLAY);
            seconds(3);
            click(current(run), R.id.txtSkipinDoing);
        }
        Fragment end = current(run);
        assertTrue(end instanceof Fragment_End);
        int total = end.getArguments().getInt("TotalTime");
        // Each play lasted at least 3 s of advanced clock, so 5 × 3000 = 15000 ms is a lower bound
        // on the stored total.
        assertTrue(total >= 5 * 3000);

        // lastRun columns: 0 name, 1 plan id, 2 duration, 3 percentage, 4 date, 5 end time, 6
        // feel; 100 follows from all five exercises being reached.
        String[] row = lastRun();
        assertEquals("Firm Butt", row[0]);
        assertEquals("503", row[1]);
        assertEquals("" + total, row[2]);
        assertEquals("100", row[3]);
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), row[4]);

        RadioGroup feel = end.getView().findViewById(R.id.feel_level);
        // Child 3 is the fourth radio button, and the newest row's feel column must then read "4".
        feel.getChildAt(3).performClick();
        assertEquals("4", lastRun()[6]);

        // The share item must open a chooser that wraps a SEND intent typed image/png.
        shadowOf(run).clickMenuItem(R.id.menu_item_share);
        Intent chooser = shadowOf(run).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
    }
}
