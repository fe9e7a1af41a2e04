/*
 * Shows one day of a 30-day plan as an exercise list with counts and a button that starts the
 * workout, or as a rest-day panel when the day has no exercises. onCreateView reads the plan id
 * and day from the arguments and joins workout30 rows from "nw" with localized names from "dat1a".
 * It feeds them, behind a header row, to Detail_Adapter. Starting records a Sheet2 row with the
 * start time in "dat5" before launching ChalengeActivi. On a rest day, the Done button may advance
 * day_done in day30 and then removes this fragment.
 */
package selratix.home.workouts.no.equipment.MainWorkouts;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import selratix.home.workouts.no.equipment.MainActivity.LanguageReturn;
import selratix.home.workouts.no.equipment.R;

public class Frag_Detail_Day extends Fragment{
    private ListView listView;
    private FloatingActionButton floatingA;
    private RelativeLayout relativeLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag__detail__day, container, false);
        listView = view.findViewById(R.id.listExericse);
        // The same two argument values are forwarded to ChalengeActivi under the same keys.
        final int id_base = getArguments().getInt("id_send");
        final int day = getArguments().getInt("name_send");
        getActivity().setTitle(getString(R.string.day_with_number,day+""));
        List<DayIT> list = new ArrayList<>();
        // Row 0 is a header carrying the column labels with exID 0, and the adapter styles
        // position 0 differently.
        list.add(new DayIT(0, getString(R.string.exercises), getString(R.string.reps)));

        SQLiteDatabase database = getActivity().openOrCreateDatabase("dat1a",Context.MODE_PRIVATE,null);
        SQLiteDatabase database1 = getActivity().openOrCreateDatabase("nw",Context.MODE_PRIVATE,null);
        // Each matching workout30 row adds one exercise row in cursor order. The name lookup
        // expects a row for the current language, since reading from an empty cursor throws.
        Cursor c = database1.query("workout30",new String[]{"ex_id","rep"}
                , "work_id LIKE ? AND day LIKE ?", new String[]{id_base+"",day+""}
                ,null,null,null);
        while(c.moveToNext()){
            int exID = c.getInt(0);
            int reps = c.getInt(1);
            Cursor cursor = database.query("exercise",new String[]{"name"}
                    , "id LIKE ? AND lang LIKE ?",new String[]{exID+"",new LanguageReturn(getActivity()).getLanguage()},null,null,null);
            cursor.moveToFirst();
            String  action = cursor.getString(0);
            cursor.close();
            list.add(new DayIT(exID,action,reps+""));
        }
        c.close();
        // Both databases can be closed here because everything needed later is already in list.
        database1.close();
        database.close();
        Detail_Adapter adapter = new Detail_Adapter(getActivity(), list);
        listView.setAdapter(adapter);

        floatingA = view.findViewById(R.id.float_go);
        floatingA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                danhDauDuLieuDatabase();
                Intent intent = new Intent(getActivity(), ChalengeActivi.class);
                intent.putExtra("id_send", id_base);
                intent.putExtra("name_send", day);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }

            // Inserts a row with idcheck set to the current row count (0 for an empty table, 3
            // when three rows exist), the start time as hours and minutes, and this plan's id.
            // Frag_Break30's quit action deletes Sheet2 rows by idcheck and idplan.
            private void danhDauDuLieuDatabase() {
                SQLiteDatabase database5 = getActivity().openOrCreateDatabase("dat5",Context.MODE_PRIVATE, null);
                Cursor cursor = database5.query("Sheet2", null,null,null,null,null,null);
                ContentValues values1 = new ContentValues();
                // A count below 1 can only be 0, so both branches store the row count.
                if (cursor.getCount() < 1)
                    values1.put("idcheck", 0);
                else
                    values1.put("idcheck", cursor.getCount());
                cursor.close();

                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                String date = df.format(Calendar.getInstance().getTime());
                values1.put("timestart", date);
                values1.put("idplan", id_base);
                database5.insert("Sheet2", null, values1);
                database5.close();
            }
        });
        // Only the header row was added, which means the day has no exercises, so the rest-day
        // panel replaces the list and the start button.
        if (list.size() == 1){
            relativeLayout = view.findViewById(R.id.relative_restday);
            relativeLayout.setVisibility(View.VISIBLE);

            ImageView imgview = view.findViewById(R.id.imgRestDay);
            imgview.setImageResource(R.drawable.rest_day);

            TextView txtDone = view.findViewById(R.id.txtDoneRestDay);
            txtDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setThisDaycompleted();
                }

                // Raises day_done by one only when this day is beyond it and it is not yet 30.
                // With day_done 4, day 4 gives 5 > 4 and stores 5, while day 2 gives 3 > 4 and
                // changes nothing. It expects a day30 row for this plan, since reading from an
                // empty cursor throws.
                private void setThisDaycompleted() {
                    SQLiteDatabase database5 = getActivity().openOrCreateDatabase("nw", Context.MODE_PRIVATE,
                            null);
                    Cursor cursor = database5.query("day30", new String[]{"day_done"}, "work_id LIKE ?",
                            new String[]{id_base + ""}, null, null, null);
                    cursor.moveToFirst();
                    int dd = cursor.getInt(0);
                    cursor.close();
                    if ((day + 1) > dd && dd != 30) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("day_done", dd + 1);
                        database5.update("day30", contentValues, "work_id LIKE ?", new String[]{getArguments().getInt("id_send") + ""});
                    }
                    database5.close();
                    // After the update, the fragment in fragment_container_showplan is removed,
                    // and the previous back stack entry is restored if there is one.
                    getActivity().getSupportFragmentManager().beginTransaction().remove(
                            getActivity().getSupportFragmentManager().findFragmentById(R.id.fragment_container_showplan)).commit();
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    if (fm.getBackStackEntryCount() > 0) {
                        fm.popBackStack();
                    }

                }
            });

            floatingA.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again each time the fragment resumes, for example after returning from
        // ChalengeActivi.
        getActivity().setTitle(getString(R.string.day_with_number,getArguments().getInt("name_send")+""));
    }

    /**
     * Recycles rows of dayit_layout through a ViewHolder that also keeps the row's original text
     * colours.
     */
    class Detail_Adapter extends BaseAdapter {
        private Context mContext;
        private List<DayIT> list;
        private LayoutInflater inflater;
        public Detail_Adapter(Context mContext, List<DayIT> lists){
            this.mContext = mContext;
            list = lists;
            inflater = LayoutInflater.from(mContext);
        }
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null){
                convertView = inflater.inflate(R.layout.dayit_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.txtName = convertView.findViewById(R.id.txtN);
                viewHolder.txtRep = convertView.findViewById(R.id.txtR);
                // The inflated default colours are saved so that a recycled header row can be set
                // back to them.
                viewHolder.txtColor = viewHolder.txtName.getTextColors();
                convertView.setTag(viewHolder);
            }
            else viewHolder = (ViewHolder)convertView.getTag();

            DayIT day = list.get(position);
            if (day != null){
                viewHolder.txtName.setText(day.getNameEx());
                // exIDs listed in iSecond get an " s" suffix; the header's exID 0 is not listed,
                // so its label stays bare.
                if (iSecond(day.getExID())){
                    viewHolder.txtRep.setText(day.getReps() + " s");
                }
                else viewHolder.txtRep.setText(day.getReps());
                // Only the header row is coloured and bolded; a reused header view is set back.
                if (position == 0) {
                    viewHolder.txtName.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    viewHolder.txtRep.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                    viewHolder.txtName.setTypeface(null, Typeface.BOLD);
                    viewHolder.txtRep.setTypeface(null, Typeface.BOLD);
                } else {
                    viewHolder.txtName.setTextColor(viewHolder.txtColor);
                    viewHolder.txtRep.setTextColor(viewHolder.txtColor);
                    viewHolder.txtName.setTypeface(null, Typeface.NORMAL);
                    viewHolder.txtRep.setTypeface(null, Typeface.NORMAL);
                }
            }
           return convertView;
        }
        class ViewHolder{
            TextView txtName, txtRep;
            ColorStateList txtColor;
        }
        /**
         * True only for the six exercise ids checked here.
         */
        private boolean iSecond(int s) {
            return s==3 || s==11 || s==16 || s==29 || s==35 || s==36;
        }
    }
    /**
     * One row of the day list: exercise id, display name and the count as text, so the header row
     * can carry its labels in the same fields.
     */
    class DayIT{
        private int exID;
        private String nameEx;
        private String reps;
        public DayIT(int exID, String nameEx, String reps) {
            this.exID = exID;
            this.nameEx = nameEx;
            this.reps = reps;
        }

        public int getExID() {
            return exID;
        }

        public void setExID(int exID) {
            this.exID = exID;
        }

        public String getNameEx() {
            return nameEx;
        }

        public void setNameEx(String nameEx) {
            this.nameEx = nameEx;
        }

        public String getReps() {
            return reps;
        }

        public void setReps(String reps) {
            this.reps = reps;
        }
    }
}
