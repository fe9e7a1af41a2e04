/*
 * Checks single workout-plan rules, one per test. The favourite star survives activity rebuilds
 * and puts a starred plan first. A break counts down its full rest, then hands over to the
 * exercise it named. The last exercise leads straight to the end screen and speaks a completion
 * phrase. Quitting mid-run stores the share of exercises done. Each run starts through the shared
 * steps, which build the launcher first, and the favourite test depends on each rebuilt activity
 * reading the star state back from storage.
 */
package selratix.home.workouts.no.equipment.WorkoutPlan;

import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import selratix.home.workouts.no.equipment.DoingExercise.DoingActivity;
import selratix.home.workouts.no.equipment.DoingExercise.DoingBREAK;
import selratix.home.workouts.no.equipment.DoingExercise.DoingPLAY;
import selratix.home.workouts.no.equipment.DoingExercise.Fragment_End;
import selratix.home.workouts.no.equipment.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selratix.home.workouts.no.equipment.WorkoutPlan.WorkoutPlanSteps.*;

@RunWith(RobolectricTestRunner.class)
public class WorkoutPlanRulesTest {

    @Test
    public void theFavouriteFlipIsKeptOverAReload() {
        WPActivity wp = openPlans();
        star(wp, "Firm Butt");
        assertEquals(R.drawable.star_like, starOf(wp, "Firm Butt"));

        // A fresh activity rebuilds the list from storage; Firm Butt on top shows that a starred
        // plan sorts first.
        WPActivity again = Robolectric.buildActivity(WPActivity.class).setup().get();
        idle();
        assertEquals("Firm Butt", firstTitle(again));
        assertEquals(R.drawable.star_like, starOf(again, "Firm Butt"));

        // A second tap flips the star back, so a third rebuild must neither lead with Firm Butt
        // nor show its liked star.
        star(again, "Firm Butt");
        WPActivity third = Robolectric.buildActivity(WPActivity.class).setup().get();
        idle();
        assertNotEquals("Firm Butt", firstTitle(third));
        assertEquals(R.drawable.star_unlike, starOf(third, "Firm Butt"));
    }

    @Test
    public void theBreakCountsDownThenHandsOverToItsExercise() {
        // The run opens on the break before the first exercise, with 15 s rest.
        DoingActivity run = run("503", "Firm Butt", 15);
        Fragment rest = current(run);
        assertEquals("Glute Bridge", text(rest, R.id.txtNameExercise_Break));
        // After 14 s it is still the break; only the 15th second hands over, which pins the
        // countdown's end exactly.
        seconds(14);
        assertTrue(current(run) instanceof DoingBREAK);
        seconds(1);
        Fragment play = current(run);
        assertTrue(play instanceof DoingPLAY);
        assertEquals("Glute Bridge", text(play, R.id.txtnameDoingPlay));
        // STTPLAY is the exercise's place in the run: 0 here, 1 for the next.
        assertEquals(0, play.getArguments().getInt("STTPLAY"));

        click(play, R.id.txtSkipinDoing);
        rest = current(run);
        assertTrue(rest instanceof DoingBREAK);
        assertEquals("Donkey Kicks", text(rest, R.id.txtNameExercise_Break));
        // The next break keeps the plan's rest in its break2 argument.
        assertEquals(15, rest.getArguments().getInt("break2"));
        seconds(15);
        play = current(run);
        assertEquals("Donkey Kicks", text(play, R.id.txtnameDoingPlay));
        assertEquals(1, play.getArguments().getInt("STTPLAY"));
        // idExerciseCurrent holds 13 where STTPLAY holds 1, so the two arguments are not
        // interchangeable.
        assertEquals(13, play.getArguments().getInt("idExerciseCurrent"));
    }

    @Test
    public void theLastExerciseLeadsToTheEndNotToABreak_andAnnouncesCompletion() {
        DoingActivity run = run("503", "Firm Butt", 15);
        // Each round skips the break (textButtonSkip), then the play (txtSkipinDoing); with
        // exercises left, another break must follow.
        for (int i = 0; i < 4; i++) {
            click(current(run), R.id.textButtonSkip);
            click(current(run), R.id.txtSkipinDoing);
            assertTrue(current(run) instanceof DoingBREAK);
        }
        click(current(run), R.id.textButtonSkip);
        assertEquals("Glute Bridge Hold", text(current(run), R.id.txtnameDoingPlay));
        // Marks the device locale as available in the speech shadow, so the engines' language
        // checks pass.
        ShadowTextToSpeech.addLanguageAvailability(run.getResources().getConfiguration().locale);
        // The exercise screen's engine is taken now; once it is skipped, a newer engine becomes
        // the latest one.
        TextToSpeech exercise = ShadowTextToSpeech.getLastTextToSpeechInstance();
        click(current(run), R.id.txtSkipinDoing);
        seconds(1);
        assertTrue(current(run) instanceof Fragment_End);
        assertEquals("100", lastRun()[3]);
        // The completion phrase's engine comes up only after its screen is gone.
        assertTrue(shadowOf(exercise).isShutdown());
        TextToSpeech done = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow engine reports init only when told to, so the test fires SUCCESS itself; the
        // phrase is spoken after that.
        shadowOf(done).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The spoken text is the two string resources joined with ". ".
        assertEquals(run.getString(R.string.complete) + ". " + run.getString(R.string.congratulations),
                shadowOf(done).getLastSpokenText());
    }

    @Test
    public void quittingRecordsTheShareOfExercisesDone() {
        // Plan 501 with 20 s rest; two exercises are ended by skipping before the third (STTPLAY
        // 2) starts playing.
        DoingActivity run = run("501", "Quick Full Body", 20);
        for (int i = 0; i < 2; i++) {
            click(current(run), R.id.textButtonSkip);
            click(current(run), R.id.txtSkipinDoing);
        }
        click(current(run), R.id.textButtonSkip);
        assertEquals(2, current(run).getArguments().getInt("STTPLAY"));
        // 4 s of play makes the stored duration at least 4000 ms.
        seconds(4);
        // Back opens the quit dialog; its positive button finishes the run and writes the row,
        // whose share here is 33.
        run.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = (AlertDialog) ShadowDialog.getLatestDialog();
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(run.isFinishing());
        String[] row = lastRun();
        assertEquals("Quick Full Body", row[0]);
        assertEquals("33", row[3]);
        assertTrue(Integer.parseInt(row[2]) >= 4000);
    }

    /**
     * Idles after the click so the stored flip and the list refresh land before the next read.
     */
    private static void star(WPActivity wp, String title) {
        RecyclerView rv = wp.findViewById(R.id.rv_songs_workout);
        rowWithTitle(rv, title).findViewById(R.id.img_add_to_favorite).performClick();
        idle();
    }

    private static int starOf(WPActivity wp, String title) {
        RecyclerView rv = wp.findViewById(R.id.rv_songs_workout);
        View row = rowWithTitle(rv, title);
        // getCreatedFromResId gives the resource the drawable was loaded from, so it can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.img_add_to_favorite)).getDrawable()).getCreatedFromResId();
    }

    private static String firstTitle(WPActivity wp) {
        RecyclerView rv = wp.findViewById(R.id.rv_songs_workout);
        // Child 0 is the topmost laid-out row, which is the first plan in sort order.
        return rowText(rv.getChildAt(0), R.id.tv_title_workout);
    }

    private static String rowText(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }
}
