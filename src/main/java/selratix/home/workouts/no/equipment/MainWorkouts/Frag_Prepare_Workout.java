/*
 * Shows a 30-day plan as a grid of days and opens a day only after the day before it is done. The
 * current day is read from the day_done column of the day30 table in database "nw" for the plan's
 * id_send, and day numbers below it are marked done. A reset writes day 1 back and rebuilds the
 * grid, and choosing a day opens Frag_Detail_Day for it on the back stack.
 */
package selratix.home.workouts.no.equipment.MainWorkouts;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import selratix.home.workouts.no.equipment.R;

public class Frag_Prepare_Workout extends Fragment {

    private GridView gridView;
    private List<IT30WO> arraylist;
    private ShowDay_Adapter adapter;
    /**
     * Plan id from id_send, used as work_id in the day30 queries and passed on to the detail
     * screen.
     */
    private int id_base;

    public Frag_Prepare_Workout() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag__prepare__workout, container, false);
        id_base = getArguments().getInt("id_send");

        SQLiteDatabase db = getActivity().openOrCreateDatabase("nw", Context.MODE_PRIVATE, null);
        // A row for this work_id must exist, because the cursor is read right after moveToFirst
        // without checking its result.
        Cursor cursor = db.query("day30", new String[]{ "day_done"}, "work_id LIKE ?", new String[]{id_base + ""}, null, null, null);
        cursor.moveToFirst();
        int day  = cursor.getInt(0);
        cursor.close();
        db.close();

        TextView txtName = view.findViewById(R.id.nameWorkout);
        txtName.setText(getArguments().getString("name_send"));
        TextView txtLevel = view.findViewById(R.id.levelWorkout);
        txtLevel.setText(getArguments().getString("levellll_send"));

        TextView txtDayleft = view.findViewById(R.id.txt_dayleft);
        // Days left is 31 minus the current day: day 1 shows 30 and day 31 shows 0.
        txtDayleft.setText(31 - day +  "");

        TextView txtprogress = view.findViewById(R.id.txt_progess);
        //@string/day_with_number
        txtprogress.setText(getString(R.string.day_with_number, day + ""));
        gridView = view.findViewById(R.id.gridView_my);
        docDuLieu(day);
        //bat click vao 1 item
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions are 0-based. With day 5, positions 0 to 4 (days 1 to 5) open, and
                // later days only show a toast. The grid is read, not the day from onCreateView,
                // so a reset locks the later days at once.
                if (position > 0 && !arraylist.get(position - 1).isDone()) {
                    Toast.makeText(getActivity(), getString(R.string.td_toast_complete_pre_days) ,
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Opens the day's detail screen on the back stack, so back returns to this
                    // grid.
                    Frag_Detail_Day newFragment = new Frag_Detail_Day();

                    Bundle bundle = new Bundle();
                    bundle.putInt("id_send", id_base);
                    // The day number, 1 to 30, is sent under name_send.
                    bundle.putInt("name_send", arraylist.get(position).getId_day());
                    newFragment.setArguments(bundle);

                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();


                    transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                    transaction.replace(R.id.fragment_container_showplan, newFragment).addToBackStack(null);

                    transaction.commit();
                }
            }
        });
        TextView textView = view.findViewById(R.id.textViewReset);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdialogReset();
            }

            private void showdialogReset() {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.reset)
                        .setMessage(R.string.delete_tip)

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reset sets day_done back to 1, then refreshes the grid and both
                                // labels to match: 31 − 1 = 30 days left, and day 1 in progress.
                                ContentValues contV = new ContentValues();
                                contV.put("day_done", 1);
                                final SQLiteDatabase DATABASE_31DAY = getActivity().openOrCreateDatabase("nw",
                                        Context.MODE_PRIVATE, null);
                                DATABASE_31DAY.update("day30", contV, "work_id LIKE ?", new String[]{id_base + ""});
                                //Do lai du lieu
                                docDuLieu(1);
                                txtDayleft.setText("30");
                                txtprogress.setText(getString(R.string.day_with_number, "1"));
                                DATABASE_31DAY.close();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Do nothing
                            }
                        }).show();
            }
        });

        return view;
    }

    /**
     * Rebuilds the grid for a given day: items for days 1 to 30, each marked done when day is
     * greater than its number. With day 1 none are done, with day 5 days 1 to 4 are done, and with
     * 31 all are. A new list and adapter are made on each call, and the click handler reads that
     * list through arraylist.
     */
    private void docDuLieu(int day) {
        arraylist = new ArrayList<>();
        adapter = new ShowDay_Adapter(getActivity(), arraylist);
        gridView.setAdapter(adapter);
        for (int i = 1; i < 31; i++) {
            arraylist.add(new IT30WO(i, day > i));
        }


        adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes the grid and sets the title to the level argument whenever the screen comes back,
     * for example from a day's detail.
     */
    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
        getActivity().setTitle(getArguments().getString("levellll_send"));
    }
}
