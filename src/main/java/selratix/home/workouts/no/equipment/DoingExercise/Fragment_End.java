/*
 * Closes a plan run and shows its length, taken from the TotalTime argument, as mm:ss. It writes
 * the end time, date, duration, 100 percent, plan id and a feel of 0 into the last idcheck row of
 * dat5 Sheet2. A later pick in the feel radio group overwrites feel in that same row. The share
 * menu item passes the scroll_end_plan view to ShareIMG.
 */
package selratix.home.workouts.no.equipment.DoingExercise;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import selratix.home.workouts.no.equipment.MainActivity.ShareIMG;
import selratix.home.workouts.no.equipment.R;

/**
 * End of a plan run (args TotalTime, break2, id2plan): shows the duration, completes the run's
 * dat5 Sheet2 row (the last one, written by DoingActivity) and takes a feel pick 1-5. Its
 * options menu shares the screen as an image.
 */
public class Fragment_End extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_end_plan, container, false);
        int totalTime = getArguments().getInt("TotalTime", 0);
        TextView txt_totalTime = view.findViewById(R.id.txt_totalTime);
        // Seconds are the total seconds minus the seconds in the whole minutes: 125000 ms gives 2
        // minutes and 125 - 120 = 5 seconds, shown as 02:05.
        String min_sec = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(totalTime),
                TimeUnit.MILLISECONDS.toSeconds(totalTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalTime)));
        txt_totalTime.setText(getString(R.string.duration) + " : " + min_sec);
        getActivity().setTitle(getString(R.string.congratulations));

        ContentValues contentValues = new ContentValues();
        // Time and date come from two separate Calendar reads, formatted as HH:mm and MM/dd/yyyy,
        // the same formats DoingActivity and the challenge code use.
        contentValues.put("timeend", new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime()));
        contentValues.put("date", new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime()));
        contentValues.put("duration", "" + totalTime);
        contentValues.put("percentage", 100);
        contentValues.put("idplan", getArguments().getString("id2plan"));
        // Feel starts at 0, which no pick can produce, so the row is complete even when the user
        // leaves without choosing.
        contentValues.put("feel", 0);
        capNhatDongCuoi(contentValues);

        RadioGroup radioGroup = view.findViewById(R.id.feel_level);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                ContentValues feel = new ContentValues();
                // The value is the checked button's position in the group plus one, so the buttons
                // must be the group's direct children in order. The third button stores 3.
                feel.put("feel", group.indexOfChild(group.findViewById(checkedId)) + 1);//1-5
                capNhatDongCuoi(feel);
            }
        });
        return view;
    }

    /**
     * Finds the idcheck of the cursor's last row and updates every row that has that idcheck.
     * DoingActivity numbers these rows by the row count.
     */
    private void capNhatDongCuoi(ContentValues contentValues) {
        SQLiteDatabase database = getActivity().openOrCreateDatabase("dat5", Context.MODE_PRIVATE, null);
        Cursor cursor = database.query("Sheet2", new String[]{"idcheck"}, null, null, null, null, null);
        cursor.moveToLast();
        String idcheck = cursor.getString(0);
        cursor.close();
        database.update("Sheet2", contentValues, "idcheck LIKE ?", new String[]{idcheck});
        database.close();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share_img, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_share) {
            new ShareIMG().shareIMG(getActivity(), getView().findViewById(R.id.scroll_end_plan));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
