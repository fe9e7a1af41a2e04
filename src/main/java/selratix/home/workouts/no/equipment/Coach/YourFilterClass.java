/*
 * Filters a fixed exercise list by a case-insensitive substring match on the name and hands the
 * matches, in their original order, to the adapter. Filter runs performFiltering off the main
 * thread and publishResults on it, so the adapter's list changes only on the UI thread.
 */
package selratix.home.workouts.no.equipment.Coach;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import selratix.home.workouts.no.equipment.MainActivity.Exercise;

/**
 * Keeps the exercises whose name holds the typed text, in any case; empty text keeps them all.
 * The result is handed to the adapter through setList.
 */
public class YourFilterClass extends Filter {
    private List<Exercise> exerciseList;
    private ExerciseAdapter adapter;

    public YourFilterClass(List<Exercise> exerciseList, ExerciseAdapter adapter) {
        this.exerciseList = exerciseList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        List<Exercise> list = new ArrayList<>();
        // A null constraint acts as empty text, and "" is contained in every name, so the whole
        // list comes back.
        String text = constraint == null ? "" : constraint.toString().toLowerCase();
        for (Exercise exercise : exerciseList) {
            if (exercise.getNameExercise().toLowerCase().contains(text)) {
                list.add(exercise);
            }
        }
        FilterResults results = new FilterResults();
        results.values = list;
        results.count = list.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setList((List<Exercise>) results.values);
        adapter.notifyDataSetChanged();
    }
}
