package selratix.home.workouts.no.equipment.YourPlan;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import selratix.home.workouts.no.equipment.MainActivity.MainActivity;
import selratix.home.workouts.no.equipment.R;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the your-plan tests. */
class YP {
    /** The launcher builds the databases; its menu opens the user's plans. */
    static ActivityController<YourPlanActivity> open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.menu_your_plans);
        return Robolectric.buildActivity(YourPlanActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    static void create(YourPlanActivity yp, String name, String rest, String des) {
        ((EditText) yp.findViewById(R.id.edt_your_plan_name)).setText(name);
        ((EditText) yp.findViewById(R.id.edt_your_plan_rest)).setText(rest);
        ((EditText) yp.findViewById(R.id.edt_your_plan_des)).setText(des);
        yp.findViewById(R.id.btn_your_plan_create).performClick();
    }

    /** Taps the plan at this position and returns the screen it opens. */
    static Frag_show_your_create openPlan(YourPlanActivity yp, int position) {
        ListView list = (ListView) yp.findViewById(R.id.list_your_plans);
        list.performItemClick(null, position, position);
        idle();
        return (Frag_show_your_create) yp.getSupportFragmentManager().findFragmentById(R.id.frag_your_plan);
    }

    /** The "+" screen as the plan's fab starts it. */
    static SelectExerciseYourPlan plus(YourPlanActivity yp, Frag_show_your_create plan) {
        plan.getView().findViewById(R.id.fab2).performClick();
        SelectExerciseYourPlan sel = Robolectric.buildActivity(SelectExerciseYourPlan.class,
                shadowOf(yp).getNextStartedActivity()).setup().get();
        idle();
        return sel;
    }

    static RecyclerView.ViewHolder search(SelectExerciseYourPlan sel, String text, int count, String name) {
        ((EditText) sel.findViewById(R.id.edt_search_exercise)).setText(text);
        RecyclerView rv = (RecyclerView) sel.findViewById(R.id.rv_select_exercise);
        for (int i = 0; i < 200 && rv.getAdapter().getItemCount() != count; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        if (rv.getAdapter().getItemCount() != count) throw new AssertionError("count " + rv.getAdapter().getItemCount());
        frame();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = (TextView) rv.getChildAt(i).findViewById(R.id.tv_nameExercise);
            if (tv.getText().toString().equals(name)) return rv.getChildViewHolder(rv.getChildAt(i));
        }
        throw new AssertionError("no row " + name);
    }

    /** Clicks the add or delete icon of a row; returns the count dialog an add opens. */
    static AlertDialog icon(RecyclerView.ViewHolder row) {
        row.itemView.findViewById(R.id.txtaddtobttn).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void add(SelectExerciseYourPlan sel, String text, String name, String count) {
        AlertDialog dialog = icon(search(sel, text, 1, name));
        ((EditText) dialog.findViewById(R.id.edit)).setText(count);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static int icon(SelectExerciseYourPlan sel, int position) {
        RecyclerView rv = (RecyclerView) sel.findViewById(R.id.rv_select_exercise);
        return ((ThemHoacXoaBaiTapAdapter) rv.getAdapter()).foodFilter.get(position).getNumberSound();
    }

    static String one(String db, String sql, String... args) {
        SQLiteDatabase d = RuntimeEnvironment.getApplication().openOrCreateDatabase(db, Context.MODE_PRIVATE, null);
        Cursor c = d.rawQuery(sql, args);
        String s = c.moveToLast() ? c.getString(0) : null;
        c.close();
        d.close();
        return s;
    }

    /** Lets the next frame lay out the rows. */
    static void frame() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
