/*
 * Robolectric tests of the 30-day programs on the main screen, using the statically imported
 * MainWorkoutsSteps helpers. One test reads the card names, the furthest day and the level label
 * shown from the day30 table in nw. Another browses a program's level grid and a day's detail
 * list. The last runs day one through ChalengeActivi to Frag_End_30, then checks the run stored in
 * dat5's Sheet2 and the next day shown on the level screen.
 */
package selratix.home.workouts.no.equipment.MainWorkouts;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import selratix.home.workouts.no.equipment.Challenge.Frag_Challenge;
import selratix.home.workouts.no.equipment.MainActivity.MainActivity;
import selratix.home.workouts.no.equipment.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selratix.home.workouts.no.equipment.MainWorkouts.MainWorkoutsSteps.*;

@RunWith(RobolectricTestRunner.class)
public class MainWorkoutsJobTest {

    @Test
    public void startShowsFivePrograms_furthestDayAndLevel_andChallengesEntry() {
        MainActivity a = launch();
        assertEquals("Full body", text(a, R.id.name1));
        assertEquals("Leg", text(a, R.id.name5));
        assertEquals(day(1), text(a, R.id.txt1));
        // With nothing done yet, the first card hides its level label.
        assertEquals(View.GONE, shown(a).findViewById(R.id.txtLV_1).getVisibility());

        // After these updates, card 1 shows day 5 at Easy 2 and card 5 shows day 30 at Hard 2, so
        // a day_done of 31 displays as day 30. Card 2 still shows day 1. The relaunch makes the
        // cards read the table again.
        exec("nw", "UPDATE day30 SET day_done = ? WHERE work_id = ?", 5, 10002);
        exec("nw", "UPDATE day30 SET day_done = ? WHERE work_id = ?", 3, 10004);
        exec("nw", "UPDATE day30 SET day_done = ? WHERE work_id = ?", 31, 10030);
        a = launch();
        assertEquals(day(5), text(a, R.id.txt1));
        assertEquals("Easy 2", text(a, R.id.txtLV_1));
        assertEquals(day(30), text(a, R.id.txt5));
        assertEquals("Hard 2", text(a, R.id.txtLV_5));
        assertEquals(day(1), text(a, R.id.txt2));

        click(a, R.id.rel_sum);
        assertTrue(frag(a) instanceof Frag_Challenge);
    }

    @Test
    public void browseProgram_levelsGridAndDayDetail() {
        MainActivity a = launch();
        click(a, R.id.rel_skertching);
        assertEquals("Abs", text(a, R.id.txtView));
        assertEquals(day(1), text(a, R.id.day_hard_2));
        click(a, R.id.lin1);
        GridView g = shown(a).findViewById(R.id.gridView_my);
        // A level has 30 days, and all 30 count as left before any are done.
        assertEquals(30, g.getAdapter().getCount());
        assertEquals("30", text(a, R.id.txt_dayleft));

        // Tapping day 2 before day 1 is done raises the toast and stays on Frag_Prepare_Workout.
        tapDay(a, g, 2);
        assertEquals(a.getString(R.string.td_toast_complete_pre_days), ShadowToast.getTextOfLatestToast());
        assertTrue(frag(a) instanceof Frag_Prepare_Workout);

        tapDay(a, g, 1);
        assertTrue(frag(a) instanceof Frag_Detail_Day);
        ListView list = shown(a).findViewById(R.id.listExericse);
        int rows = Integer.parseInt(get("nw", "SELECT count(*) FROM workout30 WHERE work_id = 10007 AND day = 1"));
        // The list holds one row more than the day's workout rows, and row 1 is the first
        // exercise. Its reps gain an s suffix when that exercise's numsound is 1.
        assertEquals(rows + 1, list.getAdapter().getCount());
        String reps = get("nw", "SELECT rep FROM workout30 WHERE work_id = 10007 AND day = 1");
        String exId = get("nw", "SELECT ex_id FROM workout30 WHERE work_id = 10007 AND day = 1");
        TextView rep = list.getAdapter().getView(1, null, list).findViewById(R.id.txtR);
        String timed = get("dat1a", "SELECT numsound FROM Sheet1 WHERE ID = ?", exId);
        assertEquals("1".equals(timed) ? reps + " s" : reps, rep.getText().toString());
    }

    @Test
    public void doDayOne_endRecordsRun_levelShowsDay2() {
        MainActivity a = launch();
        tapDay(a, grid(a, R.id.rel_warm_up, R.id.lin1), 1);
        click(a, R.id.float_go);
        Intent i = shadowOf(a).getNextStartedActivity();
        ChalengeActivi run = Robolectric.buildActivity(ChalengeActivi.class, i).setup().get();

        int plays = 0;
        // Up to 60 screens are stepped through. Breaks are skipped, and each play runs 3 s, must
        // show an mm:ss time remaining, and is then skipped. The play count must equal the workout
        // rows for day 1.
        for (int n = 0; n < 60 && !(frag(run) instanceof Frag_End_30); n++) {
            if (frag(run) instanceof Frag_Break30) {
                click(run, R.id.textButtonSkip);
            } else {
                plays++;
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                assertTrue(text(run, R.id.txtTimeRemaining).matches("\\d\\d:\\d\\d"));
                click(run, R.id.txtSkipinDoing);
            }
        }
        assertTrue(frag(run) instanceof Frag_End_30);
        assertEquals(get("nw", "SELECT count(*) FROM workout30 WHERE work_id = 10001 AND day = 1"), "" + plays);

        // The newest Sheet2 row for the plan, by idcheck, holds this run's results.
        String last = "FROM Sheet2 WHERE idplan = 10001 ORDER BY idcheck DESC";
        assertEquals("100", get("dat5", "SELECT percentage " + last));
        // Each play ran at least 3000 ms, so the stored duration cannot be less than plays times
        // 3000.
        assertTrue(Integer.parseInt(get("dat5", "SELECT duration " + last)) >= plays * 3000);
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").format(new Date()), get("dat5", "SELECT date " + last));
        assertEquals(2, dayDone(10001));
        // Tapping feel_level3 stores a feel of 4 on the same row.
        shown(run).findViewById(R.id.feel_level3).performClick();
        assertEquals("4", get("dat5", "SELECT feel " + last));

        // Two back presses and an idle return to the level screen, which now offers day 2.
        a.onBackPressed();
        a.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(day(2), text(a, R.id.day_easy_1));
    }
}
