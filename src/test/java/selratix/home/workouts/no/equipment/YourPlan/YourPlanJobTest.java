/*
 * Builds a personal plan from the main screen, fills it with two exercises and runs it to the end.
 * It first checks that an empty plan refuses to start. It then adds Lunges by reps and Wall Sit by
 * seconds through the search screen. It checks the plan's rows and the preview dialog, and that a
 * finished run is stored at 100 percent. The controller is kept so that pausing and resuming can
 * make the plan screen reload what the selection screen stored.
 */
package selratix.home.workouts.no.equipment.YourPlan;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import selratix.home.workouts.no.equipment.DoingExercise.DoingActivity;
import selratix.home.workouts.no.equipment.DoingExercise.DoingBREAK;
import selratix.home.workouts.no.equipment.DoingExercise.DoingPLAY;
import selratix.home.workouts.no.equipment.DoingExercise.Fragment_End;
import selratix.home.workouts.no.equipment.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selratix.home.workouts.no.equipment.MainWorkouts.MainWorkoutsSteps.get;
import static selratix.home.workouts.no.equipment.YourPlan.YourPlanSteps.*;

@RunWith(RobolectricTestRunner.class)
public class YourPlanJobTest {

    @Test
    public void aPlanMadeFromTheMainScreenWithTwoExercisesRunsToItsEnd() {
        // The controller is kept so the lifecycle can be driven after the selection screen closes.
        ActivityController<YourPlanActivity> controller = open();
        YourPlanActivity yp = controller.get();
        // Rest "5" sets the 5 s breaks the run below waits through; position 0 is the first listed
        // plan.
        create(yp, "Morning", "5", "Short start of the day");
        Frag_show_your_create plan = openPlan(yp, 0);

        // With no exercises, Go only shows a toast and starts no activity.
        plan.getView().findViewById(R.id.txt_YourPlan_Go).performClick();
        assertEquals("0 Exercises", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(yp).getNextStartedActivity());

        SelectExerciseYourPlan sel = plus(yp, plan);
        // Each search expects one matching row; its icon opens the count dialog, which receives 12
        // and then 30.
        ok(icon(search(sel, "lunge", 1, "Lunges")), "12");
        ok(icon(search(sel, "wall", 1, "Wall Sit")), "30");
        sel.finish();
        // Pause and resume make the plan fragment reload its rows, and frame lets them lay out.
        controller.pause().resume();
        frame();

        RecyclerView rows = plan.getView().findViewById(R.id.recycler_view_your_plan);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("12 Reps", text(rows.getChildAt(0), R.id.count));
        // The label unit follows the exercise: reps for Lunges, seconds for Wall Sit.
        assertEquals("30 seconds", text(rows.getChildAt(1), R.id.count));

        rows.getChildAt(0).performClick();
        idle();
        // The preview dialog fragment is added under an empty tag, so it is looked up by "".
        Dialog_View_Ex shown = (Dialog_View_Ex) yp.getSupportFragmentManager().findFragmentByTag("");
        assertEquals("Lunges", text(shown.getView(), R.id.tv_name));
        shown.dismiss();

        plan.getView().findViewById(R.id.txt_YourPlan_Go).performClick();
        Intent go = shadowOf(yp).getNextStartedActivity();
        // The first plan created gets id 1, passed on as a string.
        assertEquals("1", go.getStringExtra("id_your_plan"));
        DoingActivity run = Robolectric.buildActivity(DoingActivity.class, go).setup().get();
        idle();
        // Each of the two exercises is a 5 s break, then play ended by skip; after the second, the
        // end screen shows.
        for (int i = 0; i < 2; i++) {
            assertTrue(current(run) instanceof DoingBREAK);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            assertTrue(current(run) instanceof DoingPLAY);
            current(run).getView().findViewById(R.id.txtSkipinDoing).performClick();
            idle();
        }
        assertTrue(current(run) instanceof Fragment_End);
        // get reads a single value from the dat5 database.
        assertEquals("Morning", get("dat5", "SELECT nameplan FROM Sheet2 WHERE idplan = 1"));
        assertEquals("100", get("dat5", "SELECT percentage FROM Sheet2 WHERE idplan = 1"));
    }

    private static Fragment current(DoingActivity run) {
        return run.getSupportFragmentManager().findFragmentById(R.id.fragdo);
    }
}
