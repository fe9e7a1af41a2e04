/*
 * Reuses YourFilterClass's matching and changes only how results are delivered: the kept exercises
 * become the adapter's list, and the adapter then redraws.
 */
package selratix.home.workouts.no.equipment.YourPlan;

import java.util.List;

import selratix.home.workouts.no.equipment.Coach.YourFilterClass;
import selratix.home.workouts.no.equipment.MainActivity.Exercise;

/**
 * The coach's name filter (YourFilterClass), handing the kept exercises to the plan's adapter.
 */
public class YourFilter extends YourFilterClass {
    private ThemHoacXoaBaiTapAdapter adapter;

    public YourFilter(List<Exercise> all, ThemHoacXoaBaiTapAdapter adapter) {
        super(all, null);
        this.adapter = adapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The cast takes for granted that results.values holds a List of Exercise.
        adapter.setList((List<Exercise>) results.values);
        adapter.notifyDataSetChanged();
    }
}
