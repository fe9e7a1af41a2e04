/*
 * Lists six levels of one plan and opens the prepare screen for the level the user taps. The
 * levels have ids id_base+1 to id_base+6, with id_base taken from the arguments. AddControl labels
 * the six rows and sets their click handlers, and docDuLieu fills the six progress labels from
 * "day_done" in table "day30" of database "nw". A tap calls startFragPrepare, which replaces the
 * container with a Frag_Prepare_Workout carrying that level's id and label. The activity title is
 * set back to the plan name on each resume.
 */
package selratix.home.workouts.no.equipment.MainWorkouts;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import selratix.home.workouts.no.equipment.R;

public class Frag_Level_Workouts extends Fragment {
    /**
     * Base id of the plan. The six levels are id_base + 1 through id_base + 6.
     */
    private int id_base;
    private String name;
    private TextView day1, day2, day3, day4, day5, day6;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag__level, container, false);
        // Both values must be read before AddControl and docDuLieu, which use them.
        id_base = getArguments().getInt("id_send");
        name = getArguments().getString("name_send");
        AddControl(view);

        docDuLieu();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume so the plan name is shown again when the user comes back from the
        // prepare screen.
        getActivity().setTitle(getArguments().getString("name_send"));
    }

    private void docDuLieu() {
        List<String> listd = new ArrayList<>();
        SQLiteDatabase database = getActivity().openOrCreateDatabase("nw", Context.MODE_PRIVATE, null);
        // For example, id_base 10 queries work_id 11 to 16 in order. The six results land at listd
        // indices 0–5, which fill day1 to day6.
        for (int i = id_base + 1; i < id_base + 7; i++) {
            Cursor cursor = database.query("day30", new String[]{"day_done"},
                    "work_id LIKE ?", new String[]{i + ""}, null, null, null);
            // Expects one row per work_id; with none, getInt(0) has no row to read.
            cursor.moveToFirst();
            int dd = cursor.getInt(0);
            cursor.close();
            // 31 means all 30 days are finished
            if (dd == 31) {
                listd.add(getString(R.string.done));
            } else
                listd.add(getString(R.string.day_with_number, "" + dd));
        }

        day1.setText(listd.get(0));
        day2.setText(listd.get(1));
        day3.setText(listd.get(2));
        day4.setText(listd.get(3));
        day5.setText(listd.get(4));
        day6.setText(listd.get(5));

        // Closed only after all six queries have run on the same connection.
        database.close();
    }

    /**
     * Pairs each clickable row lin1–lin6 with level offset 1–6 and label views in the same order.
     */
    private void AddControl(View vi) {
        TextView textView = vi.findViewById(R.id.txtView);
        textView.setText(name);
        day1 = vi.findViewById(R.id.day_easy_1);
        day2 = vi.findViewById(R.id.day_easy_2);
        day3 = vi.findViewById(R.id.day_medium_1);
        day4 = vi.findViewById(R.id.day_medium_2);
        day5 = vi.findViewById(R.id.day_hard_1);
        day6 = vi.findViewById(R.id.day_hard_2);
        LinearLayout lin1 = vi.findViewById(R.id.lin1);
        LinearLayout lin2 = vi.findViewById(R.id.lin2);
        LinearLayout lin3 = vi.findViewById(R.id.lin3);
        LinearLayout lin4 = vi.findViewById(R.id.lin4);
        LinearLayout lin5 = vi.findViewById(R.id.lin5);
        LinearLayout lin6 = vi.findViewById(R.id.lin6);
        TextView level_easy_1 = vi.findViewById(R.id.level_easy_1);
        // Rows 1–2 use array index 0, rows 3–4 index 1, and rows 5–6 index 2, each with a " 1" or
        // " 2" suffix. Each click handler builds the same string, so the next screen gets the
        // label shown here.
        level_easy_1.setText(getResources().getStringArray(R.array.td_short_level_name_plan)[0] + " 1");
        lin1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFragPrepare(id_base + 1, getResources().getStringArray(R.array.td_short_level_name_plan)[0] + " 1");
            }
        });
        TextView level_easy_2 = vi.findViewById(R.id.level_easy_2);
        level_easy_2.setText(getResources().getStringArray(R.array.td_short_level_name_plan)[0] + " 2");

        lin2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFragPrepare(id_base + 2, getResources().getStringArray(R.array.td_short_level_name_plan)[0] + " 2");
            }
        });

        TextView level_medium_1 = vi.findViewById(R.id.level_medium_1);
        level_medium_1.setText(getResources().getStringArray(R.array.td_short_level_name_plan)[1] + " 1");

        lin3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFragPrepare(id_base + 3, getResources().getStringArray(R.array.td_short_level_name_plan)[1] + " 1");
            }
        });
        TextView level_medium_2 = vi.findViewById(R.id.level_medium_2);
        level_medium_2.setText(getResources().getStringArray(R.array.td_short_level_name_plan)[1] + " 2");

        lin4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFragPrepare(id_base + 4, getResources().getStringArray(R.array.td_short_level_name_plan)[1] + " 2");
            }
        });
        TextView level_hard_1 = vi.findViewById(R.id.level_hard_1);
        level_hard_1.setText(getResources().getStringArray(R.array.td_short_level_name_plan)[2] + " 1");

        lin5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFragPrepare(id_base + 5, getResources().getStringArray(R.array.td_short_level_name_plan)[2] + " 1");
            }
        });
        TextView level_hard_2 = vi.findViewById(R.id.level_hard_2);
        level_hard_2.setText(getResources().getStringArray(R.array.td_short_level_name_plan)[2] + " 2");

        lin6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startFragPrepare(id_base + 6, getResources().getStringArray(R.array.td_short_level_name_plan)[2] + " 2");
            }
        });


    }

    /**
     * Passes the level id, the plan name from the field (not nameW) under "name_send", and the
     * level label under "levellll_send".
     */
    private void startFragPrepare(int id, String nameW) {

        Fragment newFragment = new Frag_Prepare_Workout();
        // truyen id next frag
        Bundle bundle = new Bundle();
        bundle.putInt("id_send", id);
        bundle.putString("name_send", name);
        bundle.putString("levellll_send", nameW);
        newFragment.setArguments(bundle);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The first two animations play when this transaction is applied and the last two when it
        // is popped with Back.
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        // Replace whatever is in the fragment_container view with this fragment,
        // and add the transaction to the back stack so the user can navigate back
        transaction.replace(R.id.fragment_container_showplan, newFragment).addToBackStack(null);

        // Commit the transaction
        transaction.commit();
    }
}
