package selratix.home.workouts.no.equipment.Summary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selratix.home.workouts.no.equipment.MainActivity.MainActivity;
import selratix.home.workouts.no.equipment.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SummaryJobTest {

    @Test
    public void theSummaryListsAFinished30DayDayAndAQuitPlanRun() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SQLiteDatabase d = main.openOrCreateDatabase("dat5", Context.MODE_PRIVATE, null);
        // Rows as Frag_Detail_Day + Frag_End_30 (a day done), DoingActivity + DoingPLAY (a quit)
        // and DoingActivity alone (a run still going) leave them.
        d.execSQL("INSERT INTO Sheet2 (idcheck, idplan, timestart, timeend, date, duration, percentage, feel)"
                + " VALUES (0, 10001, '07:00', '07:03', '05/04/2026', 125000, 100, 3)");
        d.execSQL("INSERT INTO Sheet2 VALUES (1, '1', 'Morning', '08:00', '08:01', '05/05/2026', '61000', 50, 0)");
        d.execSQL("INSERT INTO Sheet2 (idcheck, idplan, nameplan, timestart) VALUES (2, '503', 'Firm Butt', '09:00')");
        d.close();

        shadowOf(main).clickMenuItem(R.id.menu_summary);
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) summary.findViewById(R.id.list_summary);
        assertEquals(2, list.getAdapter().getCount());

        View day = list.getAdapter().getView(0, null, list);
        assertEquals("Full body - Easy 1|05/04/2026|07:00|07:03|Duration : 02:05|100%|✭✭✭✩✩", texts(day));
        assertEquals(View.VISIBLE, day.findViewById(R.id.imgChalenge).getVisibility());
        View quit = list.getAdapter().getView(1, null, list);
        assertEquals("Morning|05/05/2026|08:00|08:01|Duration : 01:01|50%|✩✩✩✩✩", texts(quit));
        assertEquals(View.GONE, quit.findViewById(R.id.imgChalenge).getVisibility());
    }

    private static String texts(View row) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.planName, R.id.timeDate, R.id.startTime, R.id.endTime, R.id.duration,
                R.id.round, R.id.feelingLevel}) {
            s.append(s.length() > 0 ? "|" : "").append(((TextView) row.findViewById(id)).getText());
        }
        return s.toString();
    }
}
