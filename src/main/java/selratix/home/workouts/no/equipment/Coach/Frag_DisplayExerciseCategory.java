/*
 * Loads the exercises of one category from dat1a and shows them in a RecyclerView. It joins
 * Sheet1, which holds the category columns and Path, with exercise, which holds name and
 * description per language. The search field in the options menu passes each typed text to the
 * adapter's filterList, and any list later handed to the adapter through setList is mirrored in
 * shownList. A tap reads shownList at the tapped position and opens Frag_View_Exercise with that
 * exercise's name, description and path, on the back stack so Back returns to the list.
 */
package selratix.home.workouts.no.equipment.Coach;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import selratix.home.workouts.no.equipment.MainActivity.Exercise;
import selratix.home.workouts.no.equipment.MainActivity.LanguageReturn;
import selratix.home.workouts.no.equipment.MainActivity.RecyclerItemClickListener;
import selratix.home.workouts.no.equipment.R;

/**
 * Lists the exercises of one category. "NAME_SAVE_SEND" is the selection on dat1a Sheet1 (such as
 * "Abs=?", matched against 1) and "DES_SAVE_SEND" the title. The options menu's search field
 * narrows the list by name; a tap opens Frag_View_Exercise in frag_exercise_coach.
 */
public class Frag_DisplayExerciseCategory extends Fragment {

    private List<Exercise> exerciseList;
    // The list the adapter shows now: all exercises, or the last search's result.
    private List<Exercise> shownList;
    private ExerciseAdapter adapter;

    public Frag_DisplayExerciseCategory() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_display_exercise_category, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.rv_exercise_category);
        exerciseList = new ArrayList<>();
        SQLiteDatabase db = getActivity().openOrCreateDatabase("dat1a", Context.MODE_PRIVATE, null);
        // The selection is the argument text followed by the language test, so its two ? take the
        // values in order. For example, "Abs=?" becomes "Abs=? AND exercise.lang LIKE ?", with Abs
        // bound to 1 and lang to the saved language code such as "en". Rows come back ordered by
        // Sheet1.ID.
        Cursor c = db.query("Sheet1 INNER JOIN exercise ON exercise.id = Sheet1.ID",
                new String[]{"Sheet1.ID", "exercise.name", "exercise.des", "Sheet1.Path"},
                getArguments().getString("NAME_SAVE_SEND") + " AND exercise.lang LIKE ?",
                new String[]{"1", new LanguageReturn(getActivity()).getLanguage()}, null, null, "Sheet1.ID");
        while (c.moveToNext()) {
            exerciseList.add(new Exercise(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), 0));
        }
        c.close();
        db.close();
        shownList = exerciseList;
        // The anonymous subclass catches every setList call, which is how the filter publishes its
        // results, so shownList follows the rows the filter puts on screen.
        adapter = new ExerciseAdapter(getActivity(), exerciseList) {
            @Override
            public void setList(List<Exercise> list) {
                shownList = list;
                super.setList(list);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Reading shownList rather than exerciseList matters after a search. Position 0
                // then means the first match, not the first exercise of the category.
                Exercise exercise = shownList.get(position);
                Fragment fragment = new Frag_View_Exercise();
                Bundle bundle = new Bundle();
                bundle.putString("name", exercise.getNameExercise());
                bundle.putString("des", exercise.getDesExercise());
                bundle.putString("path", exercise.getPathExercise());
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.frag_exercise_coach, fragment);
                // Back pops this transaction, which restores the list and plays the reverse pair
                // of animations.
                transaction.addToBackStack(null);
                transaction.commit();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set here rather than in onCreateView so the category title is applied again each time
        // this fragment resumes, such as after Back from an exercise.
        getActivity().setTitle(getArguments().getString("DES_SAVE_SEND"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.coach_search, menu);
        EditText edSearch = (EditText) menu.findItem(R.id.coach_action_search).getActionView();
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change to the text, so each keystroke filters again using the
                // whole typed text.
                adapter.filterList(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }
}
