/*
 * Checks the rules of a personal plan's exercise list. The count field accepts only whole numbers
 * from 1 to 150, and an empty count keeps the dialog open. Adding or deleting an exercise shows
 * the same state in the searched list and the full list. Editing or deleting touches only the
 * current plan's rows even when another plan holds the same exercise. State is checked in the dat2
 * table of plan exercises and the selected flags of dat1a, read and written with the MainWorkouts
 * helpers.
 */
package selratix.home.workouts.no.equipment.YourPlan;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import selratix.home.workouts.no.equipment.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static selratix.home.workouts.no.equipment.MainWorkouts.MainWorkoutsSteps.exec;
import static selratix.home.workouts.no.equipment.MainWorkouts.MainWorkoutsSteps.get;
import static selratix.home.workouts.no.equipment.YourPlan.YourPlanSteps.*;

@RunWith(RobolectricTestRunner.class)
public class YourPlanRulesTest {

    @Test
    public void theCountTakesOnly1To150_anEmptyOneKeepsTheDialogOpen() {
        YourPlanActivity yp = plans("A");
        AlertDialog dialog = icon(search(plus(yp, openPlan(yp, 0)), "lunge", 1, "Lunges"));
        EditText edit = dialog.findViewById(R.id.edit);
        // The field's filter rejects any result outside 1..150, so 151 and 0 leave it empty while
        // 150 stays.
        assertEquals("", typed(edit, "151"));
        assertEquals("", typed(edit, "0"));
        assertEquals("150", typed(edit, "150"));
        edit.setText("10");
        // The filter judges the whole resulting number: 9 before "10" would give 910 and is
        // refused, while 4 at index 1 gives 140 and is kept.
        edit.getText().insert(0, "9");
        assertEquals("10", edit.getText().toString());
        edit.getText().insert(1, "4");
        assertEquals("140", edit.getText().toString());

        // An empty count shows a toast, keeps the dialog open and writes nothing.
        ok(dialog, "");
        assertEquals("Please enter a number", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("0", get("dat2", "SELECT count(*) FROM Sheet1"));
        ok(dialog, "15");
        // The Lunges row is stored for plan 1 under exercise ID 10 with the typed count.
        assertEquals("15", get("dat2", "SELECT Reps FROM Sheet1 WHERE IDPlan = 1 AND ID = 10"));
    }

    @Test
    public void addAndDeleteKeepTheSearchedAndTheFullListInStep() {
        YourPlanActivity yp = plans("A");
        SelectExerciseYourPlan sel = plus(yp, openPlan(yp, 0));
        // "crunch" leaves two rows; adding Bicycle Crunches turns its icon at filtered position 1
        // into delete.
        ok(icon(search(sel, "crunch", 2, "Bicycle Crunches")), "20");
        assertEquals(R.drawable.btn_delete, icon(sel, 1));
        // With the search cleared all 36 rows show, and the same exercise (position 5) shows
        // delete there too.
        search(sel, "", 36, "Jumping Jacks");
        assertEquals(R.drawable.btn_delete, icon(sel, 5)); // id 6
        assertEquals(R.drawable.btn_add, icon(sel, 4));

        // The search ignores case; clicking the delete icon now removes the exercise from the
        // plan.
        icon(search(sel, "CRUNCH", 2, "Bicycle Crunches"));
        assertEquals(R.drawable.btn_add, icon(sel, 1));
        search(sel, "", 36, "Jumping Jacks");
        assertEquals(R.drawable.btn_add, icon(sel, 5));
        // The delete clears both the plan row in dat2 and the selected flag in dat1a.
        assertEquals("0", get("dat2", "SELECT count(*) FROM Sheet1"));
        assertEquals("0", get("dat1a", "SELECT selected FROM Sheet1 WHERE ID = 6"));
    }

    @Test
    public void eachPlanKeepsToItsOwnExercises_onThePlusScreenAndInEditOrDelete() {
        YourPlanActivity yp = plans("A", "B");
        // Plan 1 holds exercise 5; plan 2 holds 5 and 9. All three rows have 8 reps.
        exec("dat2", "INSERT INTO Sheet1 VALUES (1, 5, 'Crunches', 'abs/crunches', 8, 'Lie down.', 0), "
                + "(2, 5, 'Crunches', 'abs/crunches', 8, 'Lie down.', 0), (2, 9, 'Squats', 'leg/squats', 8, '', 0)");
        // A stale selected flag on exercise 9, as another plan's screen can leave it.
        exec("dat1a", "UPDATE Sheet1 SET selected = 1 WHERE ID = 9"); // as plan B's "+" screen left it
        Frag_show_your_create plan = openPlan(yp, 0);
        SelectExerciseYourPlan sel = plus(yp, plan);
        // Opening plan A's "+" screen resets the flags to A's exercises alone, so only 5 remains.
        assertEquals("5", get("dat1a", "SELECT group_concat(ID) FROM Sheet1 WHERE selected = 1"));
        // Positions 4 and 8 sit one below ids 5 and 9, as position 5 matched id 6 above.
        assertEquals(R.drawable.btn_delete, icon(sel, 4));
        assertEquals(R.drawable.btn_add, icon(sel, 8));

        show_Your_adapter adapter = (show_Your_adapter) ((RecyclerView) plan.getView()
                .findViewById(R.id.recycler_view_your_plan)).getAdapter();
        // The row's popup listener is called directly with a fake menu item, so no popup has to be
        // shown.
        adapter.new MyMenuItemClickListener(0).onMenuItemClick(new RoboMenuItem(R.id.action_editreps));
        ok(ShadowAlertDialog.getLatestAlertDialog(), "25");
        assertEquals("25", get("dat2", "SELECT Reps FROM Sheet1 WHERE IDPlan = 1"));
        // Plan 2's copy of the same exercise keeps its 8 reps.
        assertEquals("8", get("dat2", "SELECT Reps FROM Sheet1 WHERE IDPlan = 2 AND ID = 5"));

        adapter.new MyMenuItemClickListener(0).onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        // The delete is confirmed with the neutral button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("0", get("dat2", "SELECT count(*) FROM Sheet1 WHERE IDPlan = 1"));
        assertEquals("8", get("dat2", "SELECT Reps FROM Sheet1 WHERE IDPlan = 2 AND ID = 5"));
    }

    private static String typed(EditText edit, String text) {
        // Returns the text as the filter left it, so a refused value reads as "".
        edit.setText(text);
        return edit.getText().toString();
    }
}
