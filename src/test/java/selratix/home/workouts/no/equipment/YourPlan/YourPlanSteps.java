/*
 * Holds the shared steps of the personal-plan tests. They open the plans screen through the
 * launcher, create plans, open one, and start its "+" selection screen from the recorded intent.
 * search waits for the filter's results to reach the expected count. The icon and ok steps then
 * drive the add/delete icon and the count dialog. Most actions end with idle so main-looper work
 * settles, and frame advances the clock 50 ms so the rows lay out.
 */
package selratix.home.workouts.no.equipment.YourPlan;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import selratix.home.workouts.no.equipment.MainActivity.MainActivity;
import selratix.home.workouts.no.equipment.R;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the your-plan tests. */
class YourPlanSteps {
    /** The launcher builds the databases; its menu opens the user's plans. */
    static ActivityController<YourPlanActivity> open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_your_plans);
        // The controller is returned rather than the activity, so callers can pause and resume it.
        return Robolectric.buildActivity(YourPlanActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /** Your plans with these plans made (ids 1, 2, ...; rest 10 s). */
    static YourPlanActivity plans(String... names) {
        YourPlanActivity yp = open().get();
        // Plans made in this order get ids 1, 2 and so on, each with 10 s rest.
        for (String name : names) create(yp, name, "10", "");
        return yp;
    }

    static void create(YourPlanActivity yp, String name, String rest, String des) {
        String[] in = {name, rest, des};
        int[] ids = {R.id.edt_your_plan_name, R.id.edt_your_plan_rest, R.id.edt_your_plan_des};
        // Name, rest and description go into their fields in that order before the create button
        // is pressed.
        for (int i = 0; i < 3; i++) ((EditText) yp.findViewById(ids[i])).setText(in[i]);
        yp.findViewById(R.id.btn_your_plan_create).performClick();
    }

    static Frag_show_your_create openPlan(YourPlanActivity yp, int position) {
        ((ListView) yp.findViewById(R.id.list_your_plans)).performItemClick(null, position, position);
        idle();
        return (Frag_show_your_create) yp.getSupportFragmentManager().findFragmentById(R.id.frag_your_plan);
    }

    static SelectExerciseYourPlan plus(YourPlanActivity yp, Frag_show_your_create plan) {
        plan.getView().findViewById(R.id.fab2).performClick();
        // Built from the intent fab2 recorded, so the plan's extras reach the selection screen.
        SelectExerciseYourPlan sel = Robolectric.buildActivity(SelectExerciseYourPlan.class,
                shadowOf(yp).getNextStartedActivity()).setup().get();
        idle();
        return sel;
    }

    /** Types in the search field, waits for count rows and returns the row named so. */
    static RecyclerView.ViewHolder search(SelectExerciseYourPlan sel, String text, int count, String name) {
        ((EditText) sel.findViewById(R.id.edt_search_exercise)).setText(text);
        RecyclerView rv = sel.findViewById(R.id.rv_select_exercise);
        // Polls up to 200 times at 10 ms, about 2 s, idling each time so the filter's posted
        // result is applied.
        for (int i = 0; i < 200 && rv.getAdapter().getItemCount() != count; i++) {
            LockSupport.parkNanos(10_000_000); // the filter works on its own thread
            idle();
        }
        frame();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // The count is checked again so a row from an earlier result cannot match; with no
            // match an AssertionError names the row.
            if (text(rv.getChildAt(i), R.id.tv_nameExercise).equals(name) && rv.getAdapter().getItemCount() == count) {
                return rv.getChildViewHolder(rv.getChildAt(i));
            }
        }
        throw new AssertionError("no row " + name + " of " + count);
    }

    /** Clicks a row's add or delete icon; returns the count dialog an add opens. */
    static AlertDialog icon(RecyclerView.ViewHolder row) {
        row.itemView.findViewById(R.id.txtaddtobttn).performClick();
        idle();
        // Returns the latest alert dialog; after a delete click this may be an older dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The add or delete icon of the listed row at this position. */
    static int icon(SelectExerciseYourPlan sel, int position) {
        RecyclerView rv = sel.findViewById(R.id.rv_select_exercise);
        // Reads the icon drawable id that the adapter keeps in getNumberSound of its filtered
        // entry.
        return ((ThemHoacXoaBaiTapAdapter) rv.getAdapter()).filteredList.get(position).getNumberSound();
    }

    static void ok(AlertDialog dialog, String count) {
        ((EditText) dialog.findViewById(R.id.edit)).setText(count);
        // On an invalid count the dialog stays open, so a later ok can reuse it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Lets the next frame lay out the rows. */
    static void frame() {
        // Advancing 50 ms lets a pending layout frame run, so RecyclerView children exist.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
