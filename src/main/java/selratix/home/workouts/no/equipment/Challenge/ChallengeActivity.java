/*
 * Starts one challenge day for the challenge id in the "idCha" extra, which is 0 when the extra is
 * missing. It stamps the challenge's first start date in dat2, then places Doing_Break in
 * frag_challenactivity for exercise 1 with a total time of 0. When the activity is recreated it
 * does neither, and the restored fragment stays in place.
 */
package selratix.home.workouts.no.equipment.Challenge;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import selratix.home.workouts.no.equipment.MainActivity.caiDatConfiguration;
import selratix.home.workouts.no.equipment.R;

/**
 * Runs one challenge day: int extra "idCha". Records the date the challenge was first started,
 * then shows Doing_Break for the day's first exercise; Doing_Play and Frag_End_Challenge follow.
 */
public class ChallengeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new caiDatConfiguration(getApplicationContext()).okSetting();
        setContentView(R.layout.challenge_activity);
        int idCha = getIntent().getIntExtra("idCha", 0);
        // After recreation the fragment manager brings back the fragment that was on screen, so
        // adding a new Doing_Break here would restart the day from exercise 1.
        if (savedInstanceState != null) return;
        ghiNgayBatDau(idCha);
        Fragment fragment = new Doing_Break();
        Bundle bundle = new Bundle();
        bundle.putInt("idCha", idCha);
        bundle.putInt("stt", 1);
        bundle.putInt("toTalTime", 0);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frag_challenactivity, fragment).commit();
    }

    /**
     * Sets Challenge.datecreate to today (MM/dd/yyyy) when it is still null.
     */
    private void ghiNgayBatDau(int idCha) {
        SQLiteDatabase database = openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        Cursor cursor = database.query("Challenge", new String[]{"datecreate"}, "idchallenge = ?",
                new String[]{idCha + ""}, null, null, null);
        // Writes only when the row exists and its date is still null, so later runs keep the first
        // start date. An id with no row updates nothing.
        if (cursor.moveToFirst() && cursor.isNull(0)) {
            ContentValues cv = new ContentValues();
            cv.put("datecreate", new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()));
            database.update("Challenge", cv, "idchallenge = ?", new String[]{idCha + ""});
        }
        cursor.close();
        database.close();
    }
}
