/*
 * Lists the workout plans for the current app language in a vertical RecyclerView. onCreateView
 * reads every matching row of the plan table in the "dat1a" database in one pass. It turns each
 * row into a Song carrying the id as text, the description, the code and a favourite flag. It then
 * closes the cursor and the database before handing the finished list to WorkoutPlanAdapter.
 */
package selratix.home.workouts.no.equipment.WorkoutPlan;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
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

public class Frag_Plan_Cate extends Fragment {

    private RecyclerView rvSongs;
    private List<Song> mSongs;
    private WorkoutPlanAdapter mSongAdapter;
    boolean isShow = false;

    public Frag_Plan_Cate() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_show_plan, container, false);
        rvSongs = view.findViewById(R.id.rv_songs_workout);
        mSongs = new ArrayList<>();
        SQLiteDatabase db = getActivity().openOrCreateDatabase("dat1a", Context.MODE_PRIVATE, null);
        // Sorted by fav descending, so plans with a larger fav value come first.
        Cursor c = db.query("plan", new String[]{"IDPlan", "NamePlan", "Column2","Code","fav"}, "lang LIKE ?", new String[]{new LanguageReturn(getActivity()).getLanguage()}, null, null, "fav DESC");
        mSongs.clear();
        while (c.moveToNext()) {
            int id_plan = c.getInt(0);
            String namePlan = c.getString(1);
            String des = c.getString(2);
            String code=c.getString(3);
            int fav=c.getInt(4);
            boolean isFav=false;
            // Any positive fav counts as a favourite; zero or negative does not.
            if (fav>0){
                isFav=true;
            }else {
                isFav=false;
            }
            // A null description column becomes an empty string, so a Song never carries null text
            // here.
            if (des==null)
                des="";

            // The image value is 0 for every plan built here, and the integer id is stored as
            // text: 12 becomes "12".
            mSongs.add(new Song(0,namePlan,des,id_plan+"",code,isFav));
        }
        c.close();
        db.close();
        mSongAdapter = new WorkoutPlanAdapter(getActivity(), mSongs);
        rvSongs.setAdapter(mSongAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvSongs.setLayoutManager(linearLayoutManager);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Set on each resume so the title is restored whenever this fragment becomes active again.
        getActivity().setTitle(getString(R.string.workouts));
    }


}
