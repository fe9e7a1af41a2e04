package selratix.home.workouts.no.equipment.MainActivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import selratix.home.workouts.no.equipment.R;
import selratix.home.workouts.no.equipment.Reminder.Frag_Reminder;
import selratix.home.workouts.no.equipment.Setting.Frag_Setting;

/**
 * Hosts the settings screen, or the reminders when the "ReSe" extra is "Reminder", in
 * R.id.frag_null_activity.
 */
public class SettingAndReminderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before the layout is inflated, so the screen comes in the saved language.
        new caiDatConfiguration(this).okSetting();
        setContentView(R.layout.activity_setting_reminder);
        // On a recreate (after a reset) the fragment manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            Fragment fragment = "Reminder".equals(getIntent().getStringExtra("ReSe")) ? new Frag_Reminder() : new Frag_Setting();
            getSupportFragmentManager().beginTransaction().replace(R.id.frag_null_activity, fragment).commit();
        }
    }
}
