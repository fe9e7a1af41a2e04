/*
 * Builds the screen that lists five workout categories, each showing the furthest day reached in a
 * 30-day plan and that day's level, and opens a level screen or a challenge screen when a row is
 * tapped. onCreateView wires the click listeners, fills the category names from a string array,
 * binds the day and level labels into fields, then reads the "day30" table of the "nw" database to
 * fill them. khaiBaoAnhxa must run before xulyDuLieu, because xulyDuLieu writes to the fields it
 * binds. Navigation replaces the fragment in R.id.fragment_container_showplan and adds it to the
 * back stack, so Back returns here.
 */
package selratix.home.workouts.no.equipment.MainWorkouts;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import selratix.home.workouts.no.equipment.Challenge.Frag_Challenge;
import selratix.home.workouts.no.equipment.R;

public class Frag_MainWorkouts extends Fragment {
    /**
     * Day labels for the five categories, bound in khaiBaoAnhxa and filled in xulyDuLieu.
     */
    private TextView txt1, txt2, txt3, txt4, txt5;
    /**
     * Level labels for the same categories; each is hidden when its category shows day 1.
     */
    private TextView txtLevel_1, txtLevel_2, txtLevel_3, txtLevel_4, txtLevel_5;

    public Frag_MainWorkouts() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag__main_workouts, container, false);
        addEvent(rootView);
        setNameWorkout(rootView);
        khaiBaoAnhxa(rootView);
        xulyDuLieu();
        return rootView;
    }

    /**
     * Uses the first five entries of workout_category, so the array needs at least five items.
     * addEvent uses the same indexes, which keeps each displayed name paired with the id its row
     * opens.
     */
    private void setNameWorkout(View rootView) {
        String[] list = getResources().getStringArray(R.array.workout_category);
        TextView name_1 = rootView.findViewById(R.id.name1);
        TextView name_2 = rootView.findViewById(R.id.name2);
        TextView name_3 = rootView.findViewById(R.id.name3);
        TextView name_4 = rootView.findViewById(R.id.name4);
        TextView name_5 = rootView.findViewById(R.id.name5);
        name_1.setText(list[0]);
        name_2.setText(list[1]);
        name_3.setText(list[2]);
        name_4.setText(list[3]);
        name_5.setText(list[4]);
    }

    private void khaiBaoAnhxa(View rootView) {
        txt1 = rootView.findViewById(R.id.txt1);
        txt2 = rootView.findViewById(R.id.txt2);
        txt3 = rootView.findViewById(R.id.txt3);
        txt4 = rootView.findViewById(R.id.txt4);
        txt5 = rootView.findViewById(R.id.txt5);
        txtLevel_1 = rootView.findViewById(R.id.txtLV_1);
        txtLevel_2 = rootView.findViewById(R.id.txtLV_2);
        txtLevel_3 = rootView.findViewById(R.id.txtLV_3);
        txtLevel_4 = rootView.findViewById(R.id.txtLV_4);
        txtLevel_5 = rootView.findViewById(R.id.txtLV_5);
    }

    /**
     * Reads every day30 row as a (work_id, day_done) pair in cursor order and attaches the level
     * that Workout30Class.getLevelWorkout returns for that id. The list is then split by position
     * into five blocks of six rows, so the table must return at least 30 rows grouped by category
     * in that order.
     */
    private void xulyDuLieu() {
        List<DayLevel> list = new ArrayList<>();
        SQLiteDatabase db = getActivity().openOrCreateDatabase("nw", Context.MODE_PRIVATE, null);
        list.clear();
        Cursor c = db.query("day30", new String[]{"work_id", "day_done"}, null, null, null, null, null);

        while (c.moveToNext()) {
            int wid = c.getInt(0);
            int dd = c.getInt(1);
            // A new Workout30Class is built from the activity for each row to look up that row's
            // level.
            list.add(new DayLevel(wid, dd, new Workout30Class(getActivity()).getLevelWorkout(wid)));
        }
        c.close();
        // Each category spans six rows; show the furthest day reached and its level
        int maxIndex = 0;
        // The search starts at day 1 and uses a strict comparison, so only a day above 1 moves
        // maxIndex, and a tie keeps the earlier row. For example, days 3,5,5,1,1,1 give maxIndex 1
        // and dayIx 5.
        int dayIx = 1;
        for (int i = 0; i < 6; i++) {
            if (list.get(i).getDay() > dayIx) {
                maxIndex = i;
                dayIx = list.get(i).getDay();
            }
        }
        // A stored day of 31 is shown as 30, which caps the label at the plan's last day.
        if (dayIx == 31) dayIx = 30;
        txt1.setText(getString(R.string.day_with_number, "" + dayIx));
        txtLevel_1.setText(list.get(maxIndex).getLevel());
        // When no row in the block passed day 1, the level label is hidden instead of showing a
        // level.
        if (dayIx == 1) {
            txtLevel_1.setVisibility(View.GONE);
        }
        // Same search and display for rows 6 to 11, the second category.
        maxIndex = 0;
        dayIx = 1;
        for (int i = 6; i < 12; i++) {
            if (list.get(i).getDay() > dayIx) {
                maxIndex = i;
                dayIx = list.get(i).getDay();
            }
        }
        if (dayIx == 31) dayIx = 30;
        txt2.setText(getString(R.string.day_with_number, "" + dayIx));
        txtLevel_2.setText(list.get(maxIndex).getLevel());
        if (dayIx == 1) {
            txtLevel_2.setVisibility(View.GONE);
        }
        // Same search and display for rows 12 to 17, the third category.
        maxIndex = 0;
        dayIx = 1;
        for (int i = 12; i < 18; i++) {
            if (list.get(i).getDay() > dayIx) {
                maxIndex = i;
                dayIx = list.get(i).getDay();
            }
        }
        if (dayIx == 31) dayIx = 30;
        txt3.setText(getString(R.string.day_with_number, "" + dayIx));
        txtLevel_3.setText(list.get(maxIndex).getLevel());
        if (dayIx == 1) {
            txtLevel_3.setVisibility(View.GONE);
        }
        // Same search and display for rows 18 to 23, the fourth category.
        maxIndex = 0;
        dayIx = 1;
        for (int i = 18; i < 24; i++) {
            if (list.get(i).getDay() > dayIx) {
                maxIndex = i;
                dayIx = list.get(i).getDay();
            }
        }
        if (dayIx == 31) dayIx = 30;
        txt4.setText(getString(R.string.day_with_number, "" + dayIx));
        txtLevel_4.setText(list.get(maxIndex).getLevel());
        if (dayIx == 1) {
            txtLevel_4.setVisibility(View.GONE);
        }
        // Same search and display for rows 24 to 29, the fifth category.
        maxIndex = 0;
        dayIx = 1;
        for (int i = 24; i < 30; i++) {
            if (list.get(i).getDay() > dayIx) {
                maxIndex = i;
                dayIx = list.get(i).getDay();
            }
        }
        if (dayIx == 31) dayIx = 30;
        txt5.setText(getString(R.string.day_with_number, "" + dayIx));
        txtLevel_5.setText(list.get(maxIndex).getLevel());
        if (dayIx == 1) {
            txtLevel_5.setVisibility(View.GONE);
        }


        // The database is closed only after all five blocks are read from the in-memory list; the
        // cursor was already closed once the rows were copied.
        db.close();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it is restored when this fragment comes back from
        // the back stack.
        getActivity().setTitle(getString(R.string.day_challenge));
    }

    /**
     * The first five rows pass ids that rise by 6 from 10000, paired with workout_category entries
     * 0 to 4. The sixth row opens Frag_Challenge with no arguments.
     */
    private void addEvent(View view) {
        LinearLayout lin_full = view.findViewById(R.id.rel_warm_up);
        lin_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragLevel(10000, getResources().getStringArray(R.array.workout_category)[0]);
            }
        });

        LinearLayout lin_abs = view.findViewById(R.id.rel_skertching);
        lin_abs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragLevel(10006, getResources().getStringArray(R.array.workout_category)[1]);
            }
        });

        LinearLayout lin_butt = view.findViewById(R.id.rel_your);
        lin_butt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragLevel(10012, getResources().getStringArray(R.array.workout_category)[2]);
            }
        });


        LinearLayout lin_arm = view.findViewById(R.id.rel_ex);
        lin_arm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragLevel(10018, getResources().getStringArray(R.array.workout_category)[3]);
            }
        });


        LinearLayout lin_leg = view.findViewById(R.id.rel_workout);
        lin_leg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragLevel(10024, getResources().getStringArray(R.array.workout_category)[4]);
            }
        });

        LinearLayout lin_extras = view.findViewById(R.id.rel_sum);
        lin_extras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Frag_Challenge();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.fragment_container_showplan, fragment).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
    }

    /**
     * Passes the id under "id_send" and the name under "name_send" to a new Frag_Level_Workouts.
     * The four animations cover entering and leaving on push, and the reverse slide when Back pops
     * the transaction.
     */
    private void startFragLevel(int id, String name) {

        Fragment newFragment = new Frag_Level_Workouts();
        Bundle args = new Bundle();
        args.putInt("id_send", id);
        args.putString("name_send", name);
        newFragment.setArguments(args);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.replace(R.id.fragment_container_showplan, newFragment).addToBackStack(null);
        transaction.commit();
    }


    /**
     * Holds one day30 row: its work id, the day reached, and the level looked up for that id. As a
     * non-static inner class, each instance keeps a reference to the enclosing fragment. Only
     * getDay and getLevel are read in this file.
     */
    class DayLevel {
        private int workoutid, day;
        private String level;

        public DayLevel(int workoutid, int day, String level) {
            this.workoutid = workoutid;
            this.day = day;
            this.level = level;
        }

        public int getWorkoutid() {
            return workoutid;
        }

        public void setWorkoutid(int workoutid) {
            this.workoutid = workoutid;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }
    }
}
