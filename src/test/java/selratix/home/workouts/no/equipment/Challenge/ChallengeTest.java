/*
 * Robolectric tests of a challenge run, from the main screen's challenge list through
 * ChallengeActivity's break and play fragments to Frag_End_Challenge. Each test checks what lands
 * in databases dat2 and dat1a through the get and exec helpers. setUp starts MainActivity so the
 * databases exist, then picks the lowest challenge id, and every test works on that id. show()
 * puts a chosen fragment with idCha, stt and toTalTime arguments straight into the activity's
 * container, which skips ahead in a run. Timers move forward only when ShadowLooper.idleMainLooper
 * advances the clock, while idle() runs just the work that is already due.
 */
package selratix.home.workouts.no.equipment.Challenge;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubePlayerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import selratix.home.workouts.no.equipment.Coach.Frag_YoutubeView;
import selratix.home.workouts.no.equipment.MainActivity.MainActivity;
import selratix.home.workouts.no.equipment.MainActivity.VideoID;
import selratix.home.workouts.no.equipment.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static selratix.home.workouts.no.equipment.MainWorkouts.MainWorkoutsSteps.exec;
import static selratix.home.workouts.no.equipment.MainWorkouts.MainWorkoutsSteps.get;

@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {
    /**
     * Uses the MM/dd/yyyy form the assertions expect in the stored datecreate, today and datedone
     * columns. It is computed once when the class loads.
     */
    private static final String TODAY = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
    private ActivityController<MainActivity> main;
    private int id;

    @Before
    public void setUp() {
        // The launcher creates the databases on its first start.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The lowest idchallenge is used. get returns text, so it is parsed here and passed back
        // as a bound argument later.
        id = Integer.parseInt(get("dat2", "SELECT idchallenge FROM Challenge ORDER BY idchallenge LIMIT 1"));
    }

    @Test
    public void challengeFromMainScreenRunsToEndScreenAndAdvancesDay() {
        MainActivity m = main.get();
        // rel_sum opens the challenge list on the main screen.
        m.findViewById(R.id.rel_sum).performClick();
        idle();
        RecyclerView list = m.findViewById(R.id.list_Challenge);
        // Compared as strings because get returns the count as text.
        assertEquals(get("dat2", "SELECT count(*) FROM Challenge"), "" + list.getAdapter().getItemCount());
        View row = rowOf(list, id);
        assertEquals(get("dat1a", "SELECT namechallenge FROM challenge WHERE idchallenge = ? AND lang = 'en'", id),
                text(row, R.id.txtNameChallenge));
        // A challenge that has not been played yet starts at day 1 of 30.
        assertEquals("Day 1/30", text(row, R.id.txtDayChallenge));
        row.performClick();
        // The row click only records the intent, so the test builds ChallengeActivity from that
        // intent itself.
        Intent started = shadowOf(m).getNextStartedActivity();
        ChallengeActivity act = Robolectric.buildActivity(ChallengeActivity.class, started).setup().get();
        idle();
        // Opening the challenge stores today's date as its datecreate.
        assertEquals(TODAY, get("dat2", "SELECT datecreate FROM Challenge WHERE idchallenge = ?", id));

        // The video guide shows the coming exercise's clip id on the player; back returns to the break.
        assertTrue(current(act) instanceof Doing_Break);
        // The expected clip id comes from exercise id1 of day 1 passed through VideoID. It must
        // match both the fragment's videoid argument and the YouTubePlayerFragment found under the
        // tag Youtube.
        act.findViewById(R.id.videoGuide).performClick();
        idle();
        Frag_YoutubeView video = (Frag_YoutubeView) current(act);
        String path = get("dat1a", "SELECT Path FROM Sheet1 WHERE ID = ?", detail("id1", 1));
        assertEquals(new VideoID(path).getPath(), video.getArguments().getString("videoid"));
        assertEquals(new VideoID(path).getPath(), ((YouTubePlayerFragment) act.getFragmentManager().findFragmentByTag("Youtube")).getVideoId());
        act.onBackPressed();
        idle();
        assertTrue(current(act) instanceof Doing_Break);
        // The countdown starts again from 15 s, and its progress with it (one tick so far).
        assertEquals(1, ((android.widget.ProgressBar) act.findViewById(R.id.progressbar)).getProgress());

        // Each pass skips a break, lets 3 s of play run, then skips the play. The loop stops at
        // the first screen that is not a break, so the break count must equal day 1's numex, one
        // break before each exercise.
        int numex = detail("numex", 1);
        int breaks = 0;
        while (current(act) instanceof Doing_Break) {
            breaks++;
            act.findViewById(R.id.textButtonSkip).performClick();
            idle();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            act.findViewById(R.id.txtSkipinDoing).performClick();
            idle();
        }
        assertEquals(numex, breaks);
        assertTrue(current(act) instanceof Frag_End_Challenge);
        // Finishing day 1 moves the challenge to day 2.
        assertEquals("2", get("dat2", "SELECT day FROM Challenge WHERE idchallenge = ?", id));
        ListAdapter done = ((android.widget.ListView) act.findViewById(R.id.listViewEnd)).getAdapter();
        // Only day 1 is done, so the end list holds one row.
        assertEquals(1, done.getCount());
        View doneRow = done.getView(0, null, null);
        assertEquals("Day 1", text(doneRow, R.id.txtDayDone));
        assertEquals(TODAY, text(doneRow, R.id.txtDateDone));
        assertTrue(isDone(act, 1));
        // The share item in the options menu is visible on the end screen.
        assertTrue(shadowOf(act).getOptionsMenu().findItem(R.id.menu_item_share).isVisible());

        act.findViewById(R.id.txtClose).performClick();
        assertTrue(act.isFinishing());
        // Pausing and resuming the main screen makes the same list show Day 2/30 for this
        // challenge.
        main.pause().resume();
        idle();
        assertEquals("Day 2/30", text(rowOf(list, id), R.id.txtDayChallenge));
    }

    @Test
    public void dayAdvancesOncePerDateAndStopsAt30() {
        // The challenge is at day 30 with an older last-played date. Finishing it keeps day at 30
        // but stamps today on both the challenge and day 30's datedone.
        exec("dat2", "UPDATE Challenge SET day = 30, today = '01/01/2000' WHERE idchallenge = ?", id);
        ChallengeActivity act = Robolectric.buildActivity(ChallengeActivity.class,
                new Intent().putExtra("idCha", id)).setup().get();
        finishLastExercise(act, detail("numex", 30));
        assertEquals("30", get("dat2", "SELECT day FROM Challenge WHERE idchallenge = ?", id));
        assertEquals(TODAY, get("dat2", "SELECT today FROM Challenge WHERE idchallenge = ?", id));
        assertEquals(TODAY, get("dat2", "SELECT datedone FROM DetailChallenge WHERE idchallenge = ? AND day = 30", id));
    }

    @Test
    public void replayOnSameDateUsesDayBeforeAndDoesNotAdvance() {
        // The challenge is at day 5 and was already played today, so the run replays day 4's
        // details and leaves day at 5.
        exec("dat2", "UPDATE Challenge SET day = 5, today = ? WHERE idchallenge = ?", TODAY, id);
        ChallengeActivity act = Robolectric.buildActivity(ChallengeActivity.class,
                new Intent().putExtra("idCha", id)).setup().get();
        idle();
        act.findViewById(R.id.textButtonSkip).performClick();
        idle();
        // The two days must have different first reps, or the next assertion could not tell day 4
        // from day 5.
        assertTrue(detail("rep1", 4) != detail("rep1", 5));
        assertEquals(detail("rep1", 4) + " seconds", text(act.findViewById(R.id.frag_challenactivity), R.id.txtRepTotal));
        finishLastExercise(act, detail("numex", 4));
        assertEquals("5", get("dat2", "SELECT day FROM Challenge WHERE idchallenge = ?", id));
        assertEquals(TODAY, get("dat2", "SELECT datedone FROM DetailChallenge WHERE idchallenge = ? AND day = 4", id));
        // get returns null for a SQL NULL, so day 5 must stay unmarked.
        assertEquals(null, get("dat2", "SELECT datedone FROM DetailChallenge WHERE idchallenge = ? AND day = 5", id));
    }

    @Test
    public void breakThenPlayByStt_LastPlayLeadsToEnd() {
        int numex = detail("numex", 1);
        ChallengeActivity act = Robolectric.buildActivity(ChallengeActivity.class,
                new Intent().putExtra("idCha", id)).setup().get();
        // Showing the second-to-last play and skipping it lands on the break before the last
        // exercise. That break's stt already names the coming exercise, numex.
        show(act, new Doing_Play(), numex - 1, 0);
        act.findViewById(R.id.txtSkipinDoing).performClick();
        idle();
        // Before the last exercise: a break that names exercise numex, then its play after 15 s.
        assertTrue(current(act) instanceof Doing_Break);
        assertEquals(numex, current(act).getArguments().getInt("stt"));
        assertEquals(exerciseName(detail("id" + numex, 1)), text(act.findViewById(R.id.frag_challenactivity), R.id.txtNameExercise_Break));
        // 16 s is one second past the 15 s break.
        ShadowLooper.idleMainLooper(16, TimeUnit.SECONDS);
        assertTrue(current(act) instanceof Doing_Play);
        assertEquals(numex, current(act).getArguments().getInt("stt"));
        // The rep total begins with the rep count followed by a space, before its unit.
        assertTrue(text(act.findViewById(R.id.frag_challenactivity), R.id.txtRepTotal).startsWith(detail("rep" + numex, 1) + " "));
        // The running clock keeps counting past 100 s, and the day keeps that time.
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        act.findViewById(R.id.txtSkipinDoing).performClick();
        idle();
        assertTrue(current(act) instanceof Frag_End_Challenge);
        // timedoing is in milliseconds, so 120000 is the 120 s just spent.
        assertTrue(detail("timedoing", 1) >= 120000);
    }

    @Test
    public void lastExerciseAnnouncesCompletionAfterItsScreenIsGone_andReleasesItsOwnEngine() {
        ChallengeActivity act = Robolectric.buildActivity(ChallengeActivity.class,
                new Intent().putExtra("idCha", id)).setup().get();
        // Marks the device locale as available so the shadow engines accept it.
        ShadowTextToSpeech.addLanguageAvailability(act.getResources().getConfiguration().getLocales().get(0));
        show(act, new Doing_Play(), detail("numex", 1), 0);
        // The engine created by the last play screen is captured before skipping, so its shutdown
        // can be checked afterwards.
        TextToSpeech exercise = ShadowTextToSpeech.getLastTextToSpeechInstance();
        act.findViewById(R.id.txtSkipinDoing).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(current(act) instanceof Frag_End_Challenge);
        assertTrue(shadowOf(exercise).isShutdown());
        // The completion phrase's engine comes up only now, with its screen detached.
        TextToSpeech done = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow does not call onInit on its own, so the test fires it with SUCCESS by hand.
        shadowOf(done).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(act.getString(R.string.complete) + ". " + act.getString(R.string.congratulations),
                shadowOf(done).getLastSpokenText());
    }

    @Test
    public void breakCountsDownAgainAfterPause_andShutsDownTheEnginesItReplaces() {
        // The controller is kept so the activity can be paused and resumed during the break.
        ActivityController<ChallengeActivity> run = Robolectric.buildActivity(ChallengeActivity.class,
                new Intent().putExtra("idCha", id)).setup();
        idle();
        // This engine belongs to the break's first announcement.
        TextToSpeech announcement = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        run.pause().resume();
        // After 5 s, a pause and a resume, the clock moves 14.8 s further. The newest engine at
        // that point is taken as the one announcing the start, and the first engine must already
        // be shut down. One more second reaches the play screen and the start engine must be shut
        // down too.
        ShadowLooper.idleMainLooper(14800, TimeUnit.MILLISECONDS);
        TextToSpeech start = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertTrue(shadowOf(announcement).isShutdown());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(current(run.get()) instanceof Doing_Play);
        assertTrue(shadowOf(start).isShutdown());
    }

    @Test
    public void endGridMarksDaysBeforeCurrentAndListsDaysDone() {
        exec("dat2", "UPDATE Challenge SET day = 5 WHERE idchallenge = ?", id);
        // Sets the challenge to day 5. The concatenation builds a date string from each day number
        // for days 1 and 2 only, with timedoing 65000 ms.
        exec("dat2", "UPDATE DetailChallenge SET datedone = '03/0' || day || '/2024', timedoing = 65000 WHERE idchallenge = ? AND day < 3", id);
        ChallengeActivity act = Robolectric.buildActivity(ChallengeActivity.class,
                new Intent().putExtra("idCha", id)).setup().get();
        Fragment end = new Frag_End_Challenge();
        Bundle b = new Bundle();
        b.putInt("idCha", id);
        end.setArguments(b);
        act.getSupportFragmentManager().beginTransaction().replace(R.id.frag_challenactivity, end).commitNow();
        // Every day below the current day 5 shows the done tick, whether or not it has a datedone.
        // The message names the failing day.
        for (int d = 1; d <= 30; d++) assertEquals("day " + d, d < 5, isDone(act, d));
        ListAdapter done = ((android.widget.ListView) act.findViewById(R.id.listViewEnd)).getAdapter();
        // Only days with a datedone are listed, so two rows appear, and row 1 is day 2.
        assertEquals(2, done.getCount());
        View row = done.getView(1, null, null);
        assertEquals("Day 2", text(row, R.id.txtDayDone));
        assertEquals("03/02/2024", text(row, R.id.txtDateDone));
        // 65000 ms is 65 s, shown as 1 min 5 s.
        assertEquals("01:05", text(row, R.id.txtTimeDone));
    }

    /**
     * Starts the given exercise with 60000 ms already counted, skips it, and expects the end
     * screen.
     */
    private void finishLastExercise(ChallengeActivity act, int numex) {
        show(act, new Doing_Play(), numex, 60000);
        act.findViewById(R.id.txtSkipinDoing).performClick();
        idle();
        assertTrue(current(act) instanceof Frag_End_Challenge);
    }

    /**
     * commitNow attaches the fragment synchronously, and idle then runs whatever the fragment
     * posted while starting.
     */
    private void show(ChallengeActivity act, Fragment f, int stt, int total) {
        Bundle b = new Bundle();
        b.putInt("idCha", id);
        b.putInt("stt", stt);
        b.putInt("toTalTime", total);
        f.setArguments(b);
        act.getSupportFragmentManager().beginTransaction().replace(R.id.frag_challenactivity, f).commitNow();
        idle();
    }

    /**
     * Grid cells are zero-based, so day d sits at d - 1. The cell's label is checked before its
     * tick image is read.
     */
    private boolean isDone(ChallengeActivity act, int day) {
        ListAdapter grid = ((android.widget.GridView) act.findViewById(R.id.gridViewEnd)).getAdapter();
        View cell = grid.getView(day - 1, null, null);
        assertEquals("" + day, text(cell, R.id.txtDayNumber));
        return cell.findViewById(R.id.imgDayDone).getVisibility() == View.VISIBLE;
    }

    /**
     * Measuring and laying out at a fixed 1080 by 5000 px makes the RecyclerView create child
     * rows. The row is then found by its English challenge name, and an AssertionError is thrown
     * when no laid-out child matches.
     */
    private View rowOf(RecyclerView list, int idCha) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        String name = get("dat1a", "SELECT namechallenge FROM challenge WHERE idchallenge = ? AND lang = 'en'", idCha);
        for (int i = 0; i < list.getChildCount(); i++)
            if (name.equals(text(list.getChildAt(i), R.id.txtNameChallenge))) return list.getChildAt(i);
        throw new AssertionError("no row for " + name);
    }

    private Fragment current(ChallengeActivity act) {
        return act.getSupportFragmentManager().findFragmentById(R.id.frag_challenactivity);
    }

    /**
     * The column name is spliced into the SQL, while the id and day are bound as arguments.
     */
    private int detail(String column, int day) {
        return Integer.parseInt(get("dat2", "SELECT " + column + " FROM DetailChallenge WHERE idchallenge = ? AND day = ?", id, day));
    }

    private String exerciseName(int exId) {
        return get("dat1a", "SELECT name FROM exercise WHERE id = ? AND lang = 'en'", exId);
    }

    private static String text(View root, int viewId) {
        return ((TextView) root.findViewById(viewId)).getText().toString();
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
