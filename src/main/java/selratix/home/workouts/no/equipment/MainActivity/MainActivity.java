/*
 * Entry screen. On each start it creates any of the five databases that is missing by running its
 * SQL script from the assets, then shows Frag_MainWorkouts in fragment_container_showplan. The
 * options menu opens the workout plans, exercise coach, your plans, summary and settings screens;
 * the settings screen gets the "ReSe" extra set to "Setting".
 */
package selratix.home.workouts.no.equipment.MainActivity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import selratix.home.workouts.no.equipment.Coach.ExerciseCoach;
import selratix.home.workouts.no.equipment.MainWorkouts.Frag_MainWorkouts;
import selratix.home.workouts.no.equipment.R;
import selratix.home.workouts.no.equipment.Summary.SummaryActivity;
import selratix.home.workouts.no.equipment.WorkoutPlan.WPActivity;
import selratix.home.workouts.no.equipment.YourPlan.YourPlanActivity;

/**
 * The launcher: builds the five databases on first start, applies the saved language and shows
 * the 30-day programs. Its options menu leads to the other screens.
 */
public class MainActivity extends AppCompatActivity {
    private static final String[] DATABASES = {"dat1a", "dat2", "dat3", "dat5", "nw"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the fragment is added, so the tables exist by the time the first screen is
        // built.
        taoDatabase();
        new caiDatConfiguration(getApplicationContext()).okSetting();
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container_showplan, new Frag_MainWorkouts()).commit();
        }
    }

    /**
     * Runs assets/databases/NAME.sql, one statement per ";" at a line end, for each database
     * that does not exist yet.
     */
    private void taoDatabase() {
        for (String name : DATABASES) {
            // A database file that already exists is left untouched, so the scripts run only on
            // the first start or after the app's data is cleared.
            if (getDatabasePath(name).exists()) continue;
            SQLiteDatabase db = openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            try (InputStream in = getAssets().open("databases/" + name + ".sql")) {
                // The \A delimiter matches only at the start of the input, so next() returns the
                // whole file as one string.
                String script = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                db.beginTransaction();
                // Splitting on ";\n" gives one statement per piece. Whitespace-only pieces, such
                // as a blank line between statements, are skipped.
                for (String sql : script.split(";\n")) {
                    if (!sql.trim().isEmpty()) db.execSQL(sql);
                }
                // Marked successful only after every statement has run. If one throws,
                // endTransaction below rolls the whole script back.
                db.setTransactionSuccessful();
            } catch (IOException e) {
                // A script that cannot be read is rethrown as an unchecked exception, which ends
                // startup.
                throw new IllegalStateException(e);
            } finally {
                if (db.inTransaction()) db.endTransaction();
                db.close();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_workout_plans:
                startActivity(new Intent(this, WPActivity.class));
                return true;
            case R.id.menu_exercise_coach:
                startActivity(new Intent(this, ExerciseCoach.class));
                return true;
            case R.id.menu_your_plans:
                startActivity(new Intent(this, YourPlanActivity.class));
                return true;
            case R.id.menu_summary:
                startActivity(new Intent(this, SummaryActivity.class));
                return true;
            case R.id.menu_setting:
                startActivity(new Intent(this, SettingAndReminderActivity.class).putExtra("ReSe", "Setting"));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
