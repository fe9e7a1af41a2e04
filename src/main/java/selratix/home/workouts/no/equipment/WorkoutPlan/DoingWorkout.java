/*
 * Shows one workout plan, chosen by the "IDWorkout" argument, as a grid of its exercises and
 * starts the workout from a floating button. onCreateView first builds the empty list, adapter and
 * grid in addControll, then fills the list from two SQLite databases in prepareListExercise. Plan
 * rows give each exercise's id, image path and rest time, and the exercise table gives its name
 * and description in the current language. The go button shows an interstitial ad if one has
 * loaded and starts DoingActivity once it closes; otherwise it starts DoingActivity at once.
 * Tapping an exercise swaps in Frag_View_Exercise on the back stack.
 */
package selratix.home.workouts.no.equipment.WorkoutPlan;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import selratix.home.workouts.no.equipment.Coach.Frag_View_Exercise;
import selratix.home.workouts.no.equipment.DoingExercise.DoingActivity;
import selratix.home.workouts.no.equipment.MainActivity.Exercise;
import selratix.home.workouts.no.equipment.MainActivity.LanguageReturn;
import selratix.home.workouts.no.equipment.MainActivity.RecyclerItemClickListener;
import selratix.home.workouts.no.equipment.R;

public class DoingWorkout extends Fragment {


    private FloatingActionButton float_go;
    private TextView tv_name_work;
    /**
     * Rest time sent to DoingActivity. prepareListExercise overwrites it for every plan row, so it
     * ends up holding the Rest value of the last row read, or 0 if the plan has no rows.
     */
    private int restime;
    private InterstitialAd mInterstitialAd;
    private TextView txt_go;

    public DoingWorkout() {
        // Required empty public constructor
    }


    private Exercise exercise;
    private List<Exercise> listExerciseOfWorkout;
    private RecyclerView recyclerView;
    private ExerciseWorkoutAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_doing_workout, container, false);
        recyclerView = view.findViewById(R.id.rcV_workoutplan);
        // Must run before prepareListExercise, which fills listExerciseOfWorkout and notifies the
        // adapter; both are created here.
        addControll();
        prepareListExercise();
        tv_name_work = view.findViewById(R.id.tv_description_workout_plans);
        float_go= view.findViewById(R.id.fab_go);
        // The description argument is shown only when the app language is "en"; for any other
        // language the text view is removed from the layout.
        if (new LanguageReturn(getActivity()).getLanguage().equals("en")) {
            tv_name_work.setText(getArguments().getString("Description"));
        } else {
            tv_name_work.setVisibility(View.GONE);
        }

        // Loading starts here so the ad may be ready by the time the button is tapped; if it is
        // not, the click goes straight to the activity.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        float_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterstitialAd!=null&&mInterstitialAd.isLoaded())
                {
                    mInterstitialAd.show();
                    // When an ad is shown, DoingActivity starts only from onAdClosed, after the
                    // user dismisses the ad.
                    mInterstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            startDoingIntentActivity();
                        }
                    });
                }else {
                    startDoingIntentActivity();
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume so the plan name comes back as the title whenever this fragment is
        // resumed.
        getActivity().setTitle(getArguments().getString("YourNamePlan"));
    }

    /**
     * Sends the rest time, the plan id and the plan name as extras. restime holds a plan value
     * only after prepareListExercise has run.
     */
    private void startDoingIntentActivity() {
        Intent i = new Intent(getActivity(), DoingActivity.class);
        i.putExtra("breat_time_your_plan", restime);
        i.putExtra("id_your_plan", getArguments().getString("IDWorkout"));
        i.putExtra("younameplan",getArguments().getString("YourNamePlan"));
        startActivity(i);
    }

    private void addControll() {
        listExerciseOfWorkout  = new ArrayList<>();
        adapter=new ExerciseWorkoutAdapter(getActivity(),listExerciseOfWorkout);
        // Three equal columns per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped exercise's name, description and image path go to Frag_View_Exercise
                // in its arguments. The fragment replaces R.id.fragment_doing under back stack
                // entry "44", so Back returns to this grid.
                exercise=listExerciseOfWorkout.get(position);
                Fragment fragment = new Frag_View_Exercise();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,
                        R.anim.exit_to_left, R.anim.enter_from_left,
                        R.anim.exit_to_right);
                fragmentTransaction.replace(R.id.fragment_doing, fragment );
                Bundle bundle=new Bundle();
                bundle.putString("name",exercise.getNameExercise());
                bundle.putString("des",exercise.getDesExercise());
                bundle.putString("path",exercise.getPathExercise());
                bundle.putInt("WHERE_YOU_FROM", 2);
                bundle.putString("showads","no");

                fragment.setArguments(bundle);
                fragmentTransaction.addToBackStack("44");
                fragmentTransaction.commit();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Opens both databases by name in app-private storage and closes them, and every cursor,
     * before returning. Each plan row's ID is expected to have a matching row in the exercise
     * table for the current language, because the first row of cursor2 is read without a check.
     */
    private void prepareListExercise() {
        SQLiteDatabase database1 = getActivity().openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        SQLiteDatabase database2 = getActivity().openOrCreateDatabase("dat1a", Context.MODE_PRIVATE, null);
        String idPlan = getArguments().getString("IDWorkout");
        // LIKE with no wildcards matches plan ids equal to idPlan, ignoring ASCII case.
        Cursor cursor = database1.query("Sheet_Plan", new String[]{"Path", "ID", "Rest"}, "IDPlan LIKE ?", new String[]{idPlan}, null, null, null);
        listExerciseOfWorkout.clear();
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            int id = cursor.getInt(1);
            restime = cursor.getInt(2);
            Cursor cursor2 = database2.query("exercise", new String[]{"name","des"}, "id LIKE ? AND lang LIKE ?", new String[]{id+"",new LanguageReturn(getActivity()).getLanguage()}, null, null, null);
            cursor2.moveToFirst();
            String name = cursor2.getString(0);
            String des = cursor2.getString(1);
            cursor2.close();
            listExerciseOfWorkout.add(new Exercise(id,name,des,path,0));
        }
        cursor.close();
        database1.close();
        database2.close();
        // The adapter holds this same list object, so this call redraws the grid with the rows
        // just added.
        adapter.notifyDataSetChanged();
    }

}
