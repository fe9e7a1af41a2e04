/*
 * Shows the end screen of the challenge named by the idCha argument: a 30-cell grid of days, the
 * challenge's localized name, and a list of the days already done. onCreateView runs xuLy30Day
 * first, which stores the challenge's current day in the day field, and then runs xulyListView30.
 * Progress comes from database dat2. The name comes from dat1a, filtered by the language that
 * LanguageReturn gives. Each method opens and closes its own database. The options menu shares an
 * image of the scroll view after checking storage permissions.
 */
package selratix.home.workouts.no.equipment.Challenge;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import selratix.home.workouts.no.equipment.MainActivity.LanguageReturn;
import selratix.home.workouts.no.equipment.MainActivity.NonScrollListView;
import selratix.home.workouts.no.equipment.MainActivity.ShareIMG;
import selratix.home.workouts.no.equipment.R;
import selratix.home.workouts.no.equipment.Summary.Day30;
import selratix.home.workouts.no.equipment.Summary.ExpandableHeightGridView;

public class Frag_End_Challenge extends Fragment {
    /**
     * idCha is read once in onCreateView and keys every query. day holds the current day read from
     * the Challenge table. permission is scratch space that checkP reuses.
     */
    private int idCha, day, permission;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.frag_end_challenge,container,false);
        TextView textView=view.findViewById(R.id.txtClose);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping close finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
        getActivity().setTitle(getString(R.string.day_challenge));
        // The arguments must carry an int under idCha. A missing key reads as 0, and that 0 then
        // keys every query.
        idCha = getArguments().getInt("idCha");
        xuLy30Day(view);
        xulyListView30(view);
        return view;
    }
    private void xulyListView30(View view) {
        List<DayDone> list = new ArrayList<>();
        NonScrollListView listview = view.findViewById(R.id.listViewEnd);
        // The adapter wraps the same list object that is filled below. It is attached while the
        // list is empty and refreshed with notifyDataSetChanged once the rows are in.
        Day30TongKetAdapter adapter = new Day30TongKetAdapter(getActivity(), list);
        listview.setAdapter(adapter);
        SQLiteDatabase database = getActivity().openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        // idCha is passed as text. LIKE without wildcards matches the id string exactly, so each
        // DetailChallenge row of this challenge becomes one DayDone, in query order.
        Cursor c = database.query("DetailChallenge", new String[]{"day", "datedone", "timedoing"}, "idchallenge LIKE ?", new String[]{idCha + ""}, null, null, null);
        list.clear();
        while (c.moveToNext()) {
            int day = c.getInt(0);
            String datedone = c.getString(1);
            int timedoing = c.getInt(2);
            list.add(new DayDone(day, datedone, timedoing));
        }
        c.close();
        database.close();
        adapter.notifyDataSetChanged();
    }
    private void xuLy30Day(View view) {
        List<Day30> list = new ArrayList<>();
        ExpandableHeightGridView gridview = view.findViewById(R.id.gridViewEnd);
        gridview.setExpanded(true);
        DayListAdapter adapter = new DayListAdapter(getActivity(), list);
        SQLiteDatabase database = getActivity().openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        // Only the day column is read. A Challenge row for idCha must exist, because getInt runs
        // right after moveToFirst without checking its result.
        Cursor cursor = database.query("Challenge", new String[]{"day", "namechallenge"}, "idchallenge LIKE ?", new String[]{idCha + ""}, null, null, null);
        cursor.moveToFirst();
        day = cursor.getInt(0);
        cursor.close();
        database.close();
        // Builds days 1 to 30 and marks a day true only when it is below the stored day. Example:
        // day = 5 gives days 1 to 4 true and days 5 to 30 false. day = 1 marks none, and day = 31
        // marks all.
        for (int i = 1; i < 31; i++) {
            if (i < day)
                list.add(new Day30(true, i));
            else
                list.add(new Day30(false, i));
        }
        gridview.setAdapter(adapter);
        SQLiteDatabase database1 = getActivity().openOrCreateDatabase("dat1a", Context.MODE_PRIVATE, null);
        // The name lives in a second database, dat1a, whose challenge table holds one row per
        // language. A row must match both idCha and the current language, or getString fails on
        // the empty cursor.
        Cursor cursor1 = database1.query("challenge", new String[]{"namechallenge"}, "idchallenge LIKE ? AND lang LIKE ?", new String[]{idCha + "", new LanguageReturn(getActivity()).getLanguage()}, null, null, null);
        cursor1.moveToFirst();
        String nameChallenge = cursor1.getString(0);
        cursor1.close();
        database1.close();
        TextView txt = view.findViewById(R.id.nameChale);
        txt.setText(nameChallenge);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // These items appear only if whoever creates this fragment calls setHasOptionsMenu(true).
        inflater.inflate(R.menu.share_img, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.menu_item_share:
                checkP();
                ScrollView scrollView = getView().findViewById(R.id.scrollView);
                new ShareIMG().shareIMG(getActivity(), scrollView);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Requests write and then read external storage, each only when it is not yet granted. Both
     * use request code 1, so a result handler cannot tell the two apart by code.
     */
    private void checkP() {
        permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        }
        permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
        }
    }

}
