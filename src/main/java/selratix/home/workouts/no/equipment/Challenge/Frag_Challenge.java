/*
 * Builds the list of the user's challenges. It reads every row of dat2's Challenge table, ordered
 * by current day from highest to lowest, and looks up each challenge's name in dat1a in the
 * current language. Each row becomes a Challenge shown in a vertical RecyclerView through
 * Challenge_Adapter. The list is rebuilt when the view is created and again in every onResume.
 */
package selratix.home.workouts.no.equipment.Challenge;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import selratix.home.workouts.no.equipment.MainActivity.LanguageReturn;
import selratix.home.workouts.no.equipment.R;

public class Frag_Challenge extends Fragment {
    private List<Challenge> challengeList;
    private RecyclerView recyclerView;
    private Challenge_Adapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chalenge, container, false);
        khaibaovaAnhXa(view);
        prepareListChallenge();
        getActivity().setTitle(getString(R.string.day_challenge));
        return view;
    }

    private void prepareListChallenge() {
        SQLiteDatabase database = getActivity().openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        SQLiteDatabase database_1 = getActivity().openOrCreateDatabase("dat1a", Context.MODE_PRIVATE, null);
        Cursor cursor = database.query("Challenge", new String[]{"idchallenge",
                "day", "datecreate"}, null, null, null, null, "day DESC");
        // The list is cleared first because this runs from both onCreateView and onResume, and the
        // rows would otherwise appear twice.
        challengeList.clear();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            int day = cursor.getInt(1);
            String datecreate = cursor.getString(2);
            Cursor cursor1 = database_1.query("challenge", new String[]{"namechallenge"},
                    "idchallenge LIKE ? AND lang LIKE ?",
                    new String[]{id + "", new LanguageReturn(getActivity()).getLanguage()}, null, null, null);
            // A name row must exist for the challenge in the current language, or getString fails.
            cursor1.moveToFirst();
            String name = cursor1.getString(0);
            cursor1.close();
            // A missing creation date is stored as an empty string.
            if (datecreate == null) datecreate = "";
            challengeList.add(new Challenge(day, name, datecreate, id));
        }
        cursor.close();
        database.close();
        database_1.close();
        adapter.notifyDataSetChanged();
    }

    private void khaibaovaAnhXa(View view) {
        recyclerView = view.findViewById(R.id.list_Challenge);
        // prepareListChallenge fills this list and then calls notifyDataSetChanged on the adapter.
        challengeList = new ArrayList<>();
        adapter = new Challenge_Adapter(getActivity(), challengeList);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here shows day changes made by the workout screens when the user returns.
        prepareListChallenge();
    }

}
