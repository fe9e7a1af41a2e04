package selratix.home.workouts.no.equipment.DoingExercise;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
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
 * Runs one plan: extras "id_your_plan" (plan id as text), "breat_time_your_plan" (rest seconds)
 * and "younameplan". It writes the run's start row into dat5 Sheet2, which DoingPLAY's quit or
 * Fragment_End completes, then opens the rest before the plan's first exercise.
 */
public class DoingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doing);
        new caiDatConfiguration(getApplicationContext()).okSetting();

        if (savedInstanceState == null) {
            Intent intent = getIntent();
            String idPlan = intent.getStringExtra("id_your_plan");
            int breakTime = intent.getIntExtra("breat_time_your_plan", 15);
            String namePlan = intent.getStringExtra("younameplan");

            ghiDongBatDau(idPlan, namePlan);

            Bundle bundle = new Bundle();
            bundle.putInt("STTREST", 0);
            bundle.putInt("idExerciseCurrent", layBaiTapDauTien(idPlan));
            bundle.putInt("TotalTime", 0);
            bundle.putInt("break2", breakTime);
            bundle.putString("id2plan", idPlan);
            Fragment fragment = new DoingBREAK();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragdo, fragment).commit();
        }
    }

    /**
     * idcheck is the current row count, as Frag_Detail_Day numbers its start rows.
     */
    private void ghiDongBatDau(String idPlan, String namePlan) {
        SQLiteDatabase database = openOrCreateDatabase("dat5", Context.MODE_PRIVATE, null);
        Cursor cursor = database.query("Sheet2", new String[]{"idcheck"}, null, null, null, null, null);
        ContentValues values = new ContentValues();
        values.put("idcheck", cursor.getCount());
        cursor.close();
        values.put("timestart", new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
        values.put("idplan", idPlan);
        values.put("nameplan", namePlan);
        database.insert("Sheet2", null, values);
        database.close();
    }

    /**
     * Plans above 500 keep their rows in Sheet_Plan, the user's plans in Sheet1 (as DoingPLAY).
     */
    private int layBaiTapDauTien(String idPlan) {
        String table = Integer.parseInt(idPlan) > 500 ? "Sheet_Plan" : "Sheet1";
        SQLiteDatabase database = openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        Cursor cursor = database.query(table, new String[]{"ID"}, "IDPlan LIKE ?", new String[]{idPlan}, null, null, null);
        cursor.moveToFirst();
        int id = cursor.getInt(0);
        cursor.close();
        database.close();
        return id;
    }
}
