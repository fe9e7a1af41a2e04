/*
 * Robolectric tests of the 30-day challenge rules that drive the real screens through
 * MainWorkoutsSteps and check the results in the app's SQLite databases. Most tests seed state
 * with exec, chiefly the day_done column of day30 for one work id. They then tap, click or press
 * back, and read that state again with dayDone or get. Every test but the last calls launch()
 * before it touches a database or starts ChalengeActivi through run. Each UI step idles the main
 * looper, so fragment changes and posted work have finished before the next assertion.
 */
package selratix.home.workouts.no.equipment.MainWorkouts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.concurrent.TimeUnit;

import selratix.home.workouts.no.equipment.MainActivity.MainActivity;
import selratix.home.workouts.no.equipment.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selratix.home.workouts.no.equipment.MainWorkouts.MainWorkoutsSteps.*;

@RunWith(RobolectricTestRunner.class)
public class MainWorkoutsRulesTest {

    /**
     * Builds ChalengeActivi straight from an Intent that carries the work id under id_send and the
     * day number under name_send. setup() takes it through create, start and resume, so its first
     * fragment is attached when this returns.
     */
    private static ChalengeActivi run(int workId, int day) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChalengeActivi.class)
                .putExtra("id_send", workId).putExtra("name_send", day);
        return Robolectric.buildActivity(ChalengeActivi.class, i).setup().get();
    }

    /**
     * Confirms the newest dialog, which must be an AlertDialog or the cast throws. It then idles
     * the looper so the click's follow-up work runs before the caller asserts.
     */
    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void gridOpensDaysUpToCurrent_resetLocksThemAgain() {
        MainActivity a = launch();
        exec("nw", "UPDATE day30 SET day_done = ? WHERE work_id = ?", 3, 10001);
        GridView g = grid(a, R.id.rel_warm_up, R.id.lin1);
        // Adapter positions start at zero, so position 1 is day 2 and position 2 is day 3. A null
        // convertView asks the adapter for freshly built cells.
        View cell2 = g.getAdapter().getView(1, null, g), cell3 = g.getAdapter().getView(2, null, g);
        assertEquals(View.VISIBLE, cell2.findViewById(R.id.imgDayDone).getVisibility());
        assertEquals(View.INVISIBLE, cell3.findViewById(R.id.imgDayDone).getVisibility());
        // Day 4 is past day_done 3, so the tap leaves the prepare screen in place.
        tapDay(a, g, 4);
        assertTrue(frag(a) instanceof Frag_Prepare_Workout);
        tapDay(a, g, 3);
        assertTrue(frag(a) instanceof Frag_Detail_Day);

        // Back leaves the day detail, so the reset text on the prepare screen can be clicked.
        a.onBackPressed();
        click(a, R.id.textViewReset);
        positive();
        assertEquals(1, dayDone(10001));
        assertEquals("30", text(a, R.id.txt_dayleft));
        // The grid is looked up again in the fragment now shown rather than reusing g. Day 2 is
        // now above day_done 1 and must stay locked.
        g = shown(a).findViewById(R.id.gridView_my);
        tapDay(a, g, 2);
        assertTrue(frag(a) instanceof Frag_Prepare_Workout);
    }

    @Test
    public void restDayDone_advancesOnlyAtCurrentDay_neverPast30() {
        MainActivity a = launch();
        // Removing the exercise rows of days 2 and 30 turns them into rest days, as the
        // relative_restday check shows. Finishing a rest day should move day_done on by one only
        // when it is the current day, and never past 30.
        exec("nw", "DELETE FROM workout30 WHERE work_id = ? AND day IN (2, 30)", 10001);
        exec("nw", "UPDATE day30 SET day_done = ? WHERE work_id = ?", 2, 10001);
        tapDay(a, grid(a, R.id.rel_warm_up, R.id.lin1), 2);
        assertEquals(View.VISIBLE, shown(a).findViewById(R.id.relative_restday).getVisibility());
        click(a, R.id.txtDoneRestDay);
        // Day 2 equals day_done 2, so done moves it to 3 and returns to the prepare screen.
        assertEquals(3, dayDone(10001));
        assertTrue(frag(a) instanceof Frag_Prepare_Workout);

        // Day 2 is now behind day_done 3, so finishing it again leaves 3.
        tapDay(a, (GridView) shown(a).findViewById(R.id.gridView_my), 2);
        click(a, R.id.txtDoneRestDay);
        assertEquals(3, dayDone(10001));

        // With day_done at 30, back and lin1 reopen the level so the grid reads the new value.
        // Finishing rest day 30 must keep 30, not 31.
        exec("nw", "UPDATE day30 SET day_done = ? WHERE work_id = ?", 30, 10001);
        a.onBackPressed();
        click(a, R.id.lin1);
        tapDay(a, (GridView) shown(a).findViewById(R.id.gridView_my), 30);
        click(a, R.id.txtDoneRestDay);
        assertEquals(30, dayDone(10001));
    }

    @Test
    public void endScreenAdvances_onlyWhenFinishedDayReachesDayDone() {
        launch();
        // The end screen is expected to store its TOTALTIMEssss argument, 5000, as the duration of
        // this Sheet2 row with idcheck 0 for plan 10002.
        exec("dat5", "INSERT INTO Sheet2 (idcheck, idplan, timestart) VALUES (?, ?, ?)", 0, 10002, "07:00");
        exec("nw", "UPDATE day30 SET day_done = ? WHERE work_id = ?", 3, 10002);
        ChalengeActivi r = run(10002, 2);
        // day_done is 3. Day 2 is below it and leaves 3, while day 3 equals it and gives 4.
        for (int day = 2; day <= 3; day++) {
            Frag_End_30 end = new Frag_End_30();
            Bundle b = new Bundle();
            b.putInt("id_send", 10002);
            b.putInt("name_send", day);
            b.putInt("TOTALTIMEssss", 5000);
            end.setArguments(b);
            // commitNow runs the replacement at once, so the fragment's lifecycle and its database
            // writes are done before dayDone is read.
            r.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_showplan, end).commitNow();
            assertEquals(day == 2 ? 3 : 4, dayDone(10002));
        }
        assertEquals("5000", get("dat5", "SELECT duration FROM Sheet2 WHERE idcheck = 0"));
    }

    @Test
    public void restAndExerciseScreensShutDownTheirSpeechWhenGone_laterRowsShowNoIcon() {
        launch();
        ChalengeActivi r = run(10001, 1);
        // Each screen's speech engine is taken right after that screen appears, before the next
        // screen makes its own.
        TextToSpeech rest = ShadowTextToSpeech.getLastTextToSpeechInstance();
        click(r, R.id.textButtonSkip);
        TextToSpeech exercise = ShadowTextToSpeech.getLastTextToSpeechInstance();
        click(r, R.id.txtSkipinDoing);
        // Advances the clock by one second and runs the work posted up to then, which is expected
        // to land on Frag_Break30 with both engines shut down.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(frag(r) instanceof Frag_Break30);
        assertTrue(shadowOf(rest).isShutdown());
        assertTrue(shadowOf(exercise).isShutdown());
        // At the second exercise, a row view reused from the done first row shows no icon for the third.
        ListView list = shown(r).findViewById(R.id.listView30);
        View reused = list.getAdapter().getView(2, list.getAdapter().getView(0, null, list), list);
        assertNull(((ImageView) reused.findViewById(R.id.imgDoneOrCurrent)).getDrawable());
    }

    @Test
    public void quitFromBack_removesOnlyThisPlansNewestStartRow() {
        launch();
        // Two start rows for plan 10001. Quitting with back should remove the newest one, idcheck
        // 1, and leave idcheck 0.
        exec("dat5", "INSERT INTO Sheet2 (idcheck, idplan) VALUES (?, ?)", 0, 10001);
        exec("dat5", "INSERT INTO Sheet2 (idcheck, idplan) VALUES (?, ?)", 1, 10001);
        ChalengeActivi r = run(10001, 1);
        // The back key goes to the shown fragment's view, not to the activity, and the quit is
        // then confirmed in the dialog.
        shown(r).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        positive();
        assertTrue(r.isFinishing());
        // group_concat joins the remaining idcheck values with commas, so "0" means a single row
        // is left.
        assertEquals("0", get("dat5", "SELECT group_concat(idcheck) FROM Sheet2"));

        // Once plan 600's row is the newest, quitting plan 10001 again removes nothing, and both
        // rows remain.
        exec("dat5", "INSERT INTO Sheet2 (idcheck, idplan) VALUES (?, ?)", 1, 600);
        r = run(10001, 1);
        shown(r).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        positive();
        assertEquals("0,1", get("dat5", "SELECT group_concat(idcheck) FROM Sheet2"));
    }

    @Test
    public void workout30Class_namesAndLevelsAtCategoryBounds() {
        // The expected names put work ids in blocks of six per category from 10001. Offset 0 is
        // Easy 1 and offset 5 is Hard 2, so for k = 2 the ids 10013 and 10018 give "Butt - Easy 1"
        // and "Butt - Hard 2". 10015 is offset 2 in the Butt block, and its level is Medium 1.
        Workout30Class w = new Workout30Class(RuntimeEnvironment.getApplication());
        String[] cats = {"Full body", "Abs", "Butt", "Arm", "Leg"};
        for (int k = 0; k < 5; k++) {
            assertEquals(cats[k] + " - Easy 1", w.getNameByID(10001 + 6 * k));
            assertEquals(cats[k] + " - Hard 2", w.getNameByID(10006 + 6 * k));
        }
        assertEquals("Medium 1", w.getLevelWorkout(10015));
    }
}
