package selratix.home.workouts.no.equipment.MainWorkouts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import selratix.home.workouts.no.equipment.MainActivity.caiDatConfiguration;
import selratix.home.workouts.no.equipment.R;

/**
 * Runs one day of a 30-day program (extras "id_send" = work id, "name_send" = day): Frag_Break30
 * first, then Frag_Play30 and the next breaks, and Frag_End_30 after the last exercise.
 */
public class ChalengeActivi extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new caiDatConfiguration(getApplicationContext()).okSetting();
        setContentView(R.layout.mainworkouts_activity_chalenge);

        Fragment newFragment = new Frag_Break30();
        Bundle bundle = new Bundle();
        bundle.putInt("id_send", getIntent().getIntExtra("id_send", 0));
        bundle.putInt("name_send", getIntent().getIntExtra("name_send", 0));
        bundle.putInt("stttttt", 0);
        bundle.putInt("TOTALTIMEssss", 0);
        newFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_showplan, newFragment).commit();
    }
}
