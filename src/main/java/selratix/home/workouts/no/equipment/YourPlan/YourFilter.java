package selratix.home.workouts.no.equipment.YourPlan;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import selratix.home.workouts.no.equipment.MainActivity.Exercise;

/**
 * Keeps the exercises whose name holds the typed text (any case; empty keeps all) and hands them
 * to the adapter.
 */
public class YourFilter extends Filter {
    private List<Exercise> all;
    private ThemHoacXoaBaiTapAdapter adapter;

    public YourFilter(List<Exercise> all, ThemHoacXoaBaiTapAdapter adapter) {
        this.all = all;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        String text = constraint == null ? "" : constraint.toString().toLowerCase();
        List<Exercise> kept = new ArrayList<>();
        for (Exercise exercise : all) {
            if (exercise.getNameExercise().toLowerCase().contains(text)) {
                kept.add(exercise);
            }
        }
        FilterResults results = new FilterResults();
        results.values = kept;
        results.count = kept.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.setList((List<Exercise>) results.values);
        adapter.notifyDataSetChanged();
    }
}
