package selratix.home.workouts.no.equipment.YourPlan;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import selratix.home.workouts.no.equipment.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static selratix.home.workouts.no.equipment.YourPlan.YP.*;

@RunWith(RobolectricTestRunner.class)
public class YourPlanRulesTest {

    @Test
    public void theCountFieldTakesOnly1To150_andAnEmptyFieldKeepsTheDialogOpen() {
        YourPlanActivity yp = open().get();
        create(yp, "A", "10", "");
        SelectExerciseYourPlan sel = plus(yp, openPlan(yp, 0));
        AlertDialog dialog = icon(search(sel, "lunge", 1, "Lunges"));
        EditText edit = (EditText) dialog.findViewById(R.id.edit);
        edit.setText("151");
        assertEquals("", edit.getText().toString());
        edit.setText("0");
        assertEquals("", edit.getText().toString());
        edit.setText("150");
        assertEquals("150", edit.getText().toString());
        edit.setText("10");
        edit.getText().insert(0, "9");
        assertEquals("10", edit.getText().toString());
        edit.getText().insert(1, "4");
        assertEquals("140", edit.getText().toString());

        edit.setText("");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Please enter a number", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(one("dat2", "SELECT Reps FROM Sheet1"));
        edit.setText("15");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("15", one("dat2", "SELECT Reps FROM Sheet1 WHERE IDPlan = 1 AND ID = 10"));
    }

    @Test
    public void addAndDeleteKeepTheSearchedAndTheFullListInStep() {
        YourPlanActivity yp = open().get();
        create(yp, "A", "10", "");
        SelectExerciseYourPlan sel = plus(yp, openPlan(yp, 0));
        AlertDialog dialog = icon(search(sel, "crunch", 2, "Bicycle Crunches"));
        ((EditText) dialog.findViewById(R.id.edit)).setText("20");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(R.drawable.btn_delete, icon(sel, 1));
        search(sel, "", 36, "Jumping Jacks");
        assertEquals(R.drawable.btn_delete, icon(sel, 5));
        assertEquals(R.drawable.btn_add, icon(sel, 4));

        icon(search(sel, "CRUNCH", 2, "Bicycle Crunches"));
        assertEquals(R.drawable.btn_add, icon(sel, 1));
        search(sel, "", 36, "Jumping Jacks");
        assertEquals(R.drawable.btn_add, icon(sel, 5));
        assertNull(one("dat2", "SELECT ID FROM Sheet1"));
        assertEquals("0", one("dat1a", "SELECT selected FROM Sheet1 WHERE ID = 6"));
    }

    @Test
    public void thePlusScreenMarksExactlyThisPlansExercises() {
        YourPlanActivity yp = open().get();
        create(yp, "A", "10", "");
        create(yp, "B", "10", "");
        row(1, 5, "8");
        row(2, 9, "8");
        SQLiteDatabase d = db("dat1a");
        d.execSQL("UPDATE Sheet1 SET selected = 1 WHERE ID = 9");
        d.close();

        SelectExerciseYourPlan sel = plus(yp, openPlan(yp, 0));
        assertEquals("5", one("dat1a", "SELECT group_concat(ID) FROM Sheet1 WHERE selected = 1"));
        assertEquals(R.drawable.btn_delete, icon(sel, 4));
        assertEquals(R.drawable.btn_add, icon(sel, 8));
    }

    @Test
    public void editingOrDeletingAnExerciseOfOnePlanLeavesTheOtherPlansAlone() {
        YourPlanActivity yp = open().get();
        create(yp, "A", "10", "");
        create(yp, "B", "10", "");
        row(1, 5, "8");
        row(2, 5, "8");
        Frag_show_your_create plan = openPlan(yp, 0);
        show_Your_adapter adapter = (show_Your_adapter) ((RecyclerView) plan.getView()
                .findViewById(R.id.recycler_view_your_plan)).getAdapter();

        adapter.new MyMenuItemClickListener(0).onMenuItemClick(new RoboMenuItem(R.id.action_editreps));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("25");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("25", one("dat2", "SELECT Reps FROM Sheet1 WHERE IDPlan = 1"));
        assertEquals("8", one("dat2", "SELECT Reps FROM Sheet1 WHERE IDPlan = 2"));

        adapter.new MyMenuItemClickListener(0).onMenuItemClick(new RoboMenuItem(R.id.action_delete));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(0, adapter.getItemCount());
        assertNull(one("dat2", "SELECT Reps FROM Sheet1 WHERE IDPlan = 1"));
        assertEquals("8", one("dat2", "SELECT Reps FROM Sheet1 WHERE IDPlan = 2"));
    }

    /** A plan row as the "+" screen writes it. */
    private static void row(int plan, int id, String reps) {
        ContentValues v = new ContentValues();
        v.put("IDPlan", plan);
        v.put("ID", id);
        v.put("Action", "Crunches");
        v.put("Path", "abs/crunches");
        v.put("Reps", reps);
        v.put("Des", "Lie on your back.");
        SQLiteDatabase d = db("dat2");
        d.insert("Sheet1", null, v);
        d.close();
    }

    private static SQLiteDatabase db(String name) {
        return RuntimeEnvironment.getApplication().openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
    }
}
