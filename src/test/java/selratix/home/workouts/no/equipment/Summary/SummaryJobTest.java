/*
 * Runs a whole day of the 30-day challenge and a plan run quit partway, then checks that the
 * summary screen lists both. The challenge is driven with MainWorkoutsSteps and the plan with
 * WorkoutPlanSteps, while one MainActivity is kept throughout to open both the plans and the
 * summary. Each summary row is read as a single '|'-joined string and compared whole.
 */
package selratix.home.workouts.no.equipment.Summary;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import selratix.home.workouts.no.equipment.DoingExercise.*;
import selratix.home.workouts.no.equipment.MainActivity.MainActivity;
import selratix.home.workouts.no.equipment.MainWorkouts.*;
import selratix.home.workouts.no.equipment.R;
import selratix.home.workouts.no.equipment.WorkoutPlan.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SummaryJobTest {

    @Test
    public void theSummaryListsAFinished30DayDayAndAQuitPlanRun() {
        // Full body, Easy 1, day 1 to the end, 19 s per exercise.
        MainActivity main = MainWorkoutsSteps.launch();
        MainWorkoutsSteps.tapDay(main, MainWorkoutsSteps.grid(main, R.id.rel_warm_up, R.id.lin1), 1);
        // float_go starts ChalengeActivi, which is then built from the Intent that MainActivity
        // started.
        MainWorkoutsSteps.click(main, R.id.float_go);
        ChalengeActivi day = Robolectric.buildActivity(ChalengeActivi.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        int plays = 0;
        // Each pass skips the break, lets 19 seconds pass on the exercise and skips it. The loop
        // stops once the shown fragment is no longer Frag_Break30, which must be Frag_End_30 after
        // 4 exercises.
        for (; MainWorkoutsSteps.frag(day) instanceof Frag_Break30; plays++) {
            MainWorkoutsSteps.click(day, R.id.textButtonSkip);
            WorkoutPlanSteps.seconds(19); // Frag_Play30
            MainWorkoutsSteps.click(day, R.id.txtSkipinDoing);
        }
        assertTrue(MainWorkoutsSteps.frag(day) instanceof Frag_End_30);
        assertEquals(4, plays);

        // Firm Butt, quit 4 s into its first exercise.
        WPActivity wp = WorkoutPlanSteps.openPlans();
        // Finds the plan row titled Firm Butt and clicks its title to open that plan.
        WorkoutPlanSteps.rowWithTitle((RecyclerView) wp.findViewById(R.id.rv_songs_workout), "Firm Butt").findViewById(R.id.tv_title_workout).performClick();
        WorkoutPlanSteps.idle();
        // fab_go in fragment_doing starts DoingActivity, which is built from that started Intent.
        WorkoutPlanSteps.click(wp.getSupportFragmentManager().findFragmentById(R.id.fragment_doing), R.id.fab_go);
        DoingActivity run = Robolectric.buildActivity(DoingActivity.class,
                shadowOf(wp).getNextStartedActivity()).setup().get();
        WorkoutPlanSteps.idle();
        WorkoutPlanSteps.click(WorkoutPlanSteps.current(run), R.id.textButtonSkip); // DoingBREAK
        assertTrue(WorkoutPlanSteps.current(run) instanceof DoingPLAY);
        WorkoutPlanSteps.seconds(4);
        // Back during the exercise brings up a dialog, and its positive button quits the run.
        run.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        WorkoutPlanSteps.idle();

        // The MainActivity from the first part opens the summary through its menu.
        shadowOf(main).clickMenuItem(R.id.menu_summary);
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = summary.findViewById(R.id.list_summary);
        assertEquals(2, list.getAdapter().getCount());
        // Each exercise's clock ticks once as it starts: 4 x (19 + 1) s, 4 + 1 s.
        row(list, 0, "Full body - Easy 1|Duration : 01:20|100%|" + View.VISIBLE); // challenge icon
        row(list, 1, "Firm Butt|Duration : 00:05|0%|" + View.GONE);
    }

    /**
     * Builds a fresh row and joins the texts of planName, duration and round, each followed by
     * '|'. It then appends the icon's visibility as its int constant, for example 0 for VISIBLE.
     */
    private static void row(ListView list, int at, String shown) {
        View row = list.getAdapter().getView(at, null, list);
        String s = "";
        for (int id : new int[]{R.id.planName, R.id.duration, R.id.round})
            s += ((TextView) row.findViewById(id)).getText() + "|";
        assertEquals(shown, s + row.findViewById(R.id.imgChalenge).getVisibility());
    }
}
