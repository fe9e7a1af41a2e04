/*
 * Runs ExerciseAdapter.filterList on three in-memory exercises and waits for each result on a
 * RecyclerView holding the adapter. The match is a case-insensitive substring of the name, an
 * empty query restores all items, and the filtered items keep their source order.
 */
package selratix.home.workouts.no.equipment.Coach;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import selratix.home.workouts.no.equipment.MainActivity.Exercise;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class YourFilterClassTest {

    @Test
    public void searchKeepsNamesHoldingTheTextInAnyCase_emptyShowsAll() {
        List<Exercise> all = Arrays.asList(
                new Exercise(1, "Crunches", "", "abs/crunches", 0),
                new Exercise(2, "Bicycle crunches", "", "abs/bicycle_crunches", 0),
                new Exercise(3, "Plank", "", "abs/plank", 0));
        ExerciseAdapter adapter = new ExerciseAdapter(RuntimeEnvironment.getApplication(), all);
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        rv.setAdapter(adapter);

        // CRUNCH matches both crunch names, and Bicycle crunches stays second as in the source
        // list.
        adapter.filterList("CRUNCH");
        ExerciseCoachTest.waitForCount(rv, 2);
        assertEquals("Bicycle crunches", boundName(adapter, 1));

        adapter.filterList("cYcL");
        ExerciseCoachTest.waitForCount(rv, 1);
        assertEquals("Bicycle crunches", boundName(adapter, 0));

        // A query matching nothing leaves zero items, and an empty query shows all three.
        adapter.filterList("squat");
        ExerciseCoachTest.waitForCount(rv, 0);

        adapter.filterList("");
        ExerciseCoachTest.waitForCount(rv, 3);
    }

    /**
     * Creates and binds a fresh holder at the position to read its name without laying out the
     * RecyclerView.
     */
    private static String boundName(ExerciseAdapter adapter, int position) {
        ExerciseAdapter.ExViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.tvnameEx.getText().toString();
    }
}
