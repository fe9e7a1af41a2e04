/*
 * Reads the history once in onCreate into a list of Summary and hands it to the list_summary
 * ListView. Nothing reloads the list while the screen stays open, so runs finished elsewhere in
 * the meantime appear only when the activity is created again.
 */
package selratix.home.workouts.no.equipment.Summary;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import selratix.home.workouts.no.equipment.MainActivity.caiDatConfiguration;
import selratix.home.workouts.no.equipment.MainWorkouts.Workout30Class;
import selratix.home.workouts.no.equipment.R;

/**
 * Workout history: every finished or quit run of dat5 Sheet2 (those with an end time) through
 * SummaryAdapter. 30-day programs (idplan above 9999) are named by Workout30Class.
 */
public class SummaryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so that the inflated layout comes in the saved language.
        new caiDatConfiguration(getApplicationContext()).okSetting();
        setContentView(R.layout.activity_summary);

        List<Summary> list = new ArrayList<>();
        Workout30Class workout30Class = new Workout30Class(this);
        SQLiteDatabase database = openOrCreateDatabase("dat5", Context.MODE_PRIVATE, null);
        // No order is given, so rows appear in whatever order SQLite returns them.
        Cursor cursor = database.query("Sheet2", new String[]{"idplan", "nameplan", "timestart", "timeend",
                "date", "duration", "percentage", "feel"}, "timeend IS NOT NULL", null, null, null, null);
        while (cursor.moveToNext()) {
            int idplan = cursor.getInt(0);
            // Example: idplan 10003 takes its name from Workout30Class.getNameByID, while idplan
            // 42 keeps the text of the nameplan column.
            String name = idplan > 9999 ? workout30Class.getNameByID(idplan) : cursor.getString(1);
            // Duration is read as a long in milliseconds, and the percentage text gets its % sign
            // here, so SummaryAdapter can show it as it is.
            list.add(new Summary(idplan, name, cursor.getString(2), cursor.getString(3), cursor.getString(4),
                    cursor.getLong(5), cursor.getString(6) + "%", cursor.getInt(7)));
        }
        cursor.close();
        database.close();

        ListView listSummary = findViewById(R.id.list_summary);
        listSummary.setAdapter(new SummaryAdapter(list, this));
    }
}
