/*
 * Keeps the user's plans from table Sheet1 of the private database dat3 in four index-aligned
 * lists that feed a simple list view. loadPlans refills all four lists from one query ordered by
 * IDPlan, so a list position leads openPlan to the same plan's id, rest, name and description.
 * openPlan passes them to a Frag_show_your_create on the back stack. createPlan takes the highest
 * IDPlan plus one as the new id, refuses ids past 500, inserts the row, clears the inputs and
 * reloads. A back-stack listener hides the list panel while any plan fragment is on the back
 * stack.
 */
package selratix.home.workouts.no.equipment.YourPlan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import selratix.home.workouts.no.equipment.MainActivity.caiDatConfiguration;
import selratix.home.workouts.no.equipment.R;

/**
 * The user's plans (dat3 Sheet1: IDPlan 1-500, NamePlan, rest, description): lists them, creates
 * one, and opens one in Frag_show_your_create in R.id.frag_your_plan.
 */
public class YourPlanActivity extends AppCompatActivity {
    /**
     * The four lists stay the same length and order as the rows of the last query, and the adapter
     * shows names, so position i in any list belongs to the same plan.
     */
    private final List<Integer> ids = new ArrayList<>();
    private final List<Integer> rests = new ArrayList<>();
    private final List<String> descriptions = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    /**
     * The adapter wraps the names list itself, so refilling that list and calling
     * notifyDataSetChanged is enough to refresh the view.
     */
    private ArrayAdapter<String> adapter;
    private EditText edtName, edtRest, edtDes;
    private View panelPlans;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new caiDatConfiguration(getApplicationContext()).okSetting();
        setContentView(R.layout.activity_your_plan);
        panelPlans = findViewById(R.id.panel_your_plans);
        edtName = findViewById(R.id.edt_your_plan_name);
        edtRest = findViewById(R.id.edt_your_plan_rest);
        edtDes = findViewById(R.id.edt_your_plan_des);

        ListView listPlans = findViewById(R.id.list_your_plans);
        // The adapter must exist before loadPlans runs, because loadPlans ends by notifying it.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listPlans.setAdapter(adapter);
        loadPlans();
        listPlans.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openPlan(position);
            }
        });

        findViewById(R.id.btn_your_plan_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPlan();
            }
        });

        // The list shows only while no plan is open.
        final FragmentManager fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Each openPlan adds exactly one back-stack entry, so a count above zero means a
                // plan fragment is covering the screen, and popping back to zero brings the list
                // back.
                panelPlans.setVisibility(fm.getBackStackEntryCount() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Clears all four lists first so that a reload never duplicates rows, then reads the rows in
     * ascending IDPlan order. It opens and closes its own database handle on each call.
     */
    private void loadPlans() {
        ids.clear();
        names.clear();
        rests.clear();
        descriptions.clear();
        SQLiteDatabase database = openOrCreateDatabase("dat3", Context.MODE_PRIVATE, null);
        Cursor cursor = database.query("Sheet1", new String[]{"IDPlan", "NamePlan", "rest", "description"},
                null, null, null, null, "IDPlan");
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
            names.add(cursor.getString(1));
            rests.add(cursor.getInt(2));
            descriptions.add(cursor.getString(3));
        }
        cursor.close();
        database.close();
        adapter.notifyDataSetChanged();
    }

    private void createPlan() {
        String name = edtName.getText().toString().trim();
        String rest = edtRest.getText().toString().trim();
        // Name and rest must be non-blank after trimming, but the description may be empty.
        if (name.length() == 0 || rest.length() == 0) {
            Toast.makeText(this, R.string.yourplan_need_name_rest, Toast.LENGTH_SHORT).show();
            return;
        }
        SQLiteDatabase database = openOrCreateDatabase("dat3", Context.MODE_PRIVATE, null);
        // The new id is one above the highest id present, so a table whose highest id is 41 gives
        // 42. Gaps left below the maximum are not reused.
        Cursor cursor = database.rawQuery("SELECT MAX(IDPlan) FROM Sheet1", null);
        cursor.moveToFirst();
        int newId = cursor.getInt(0) + 1;
        cursor.close();
        // Once id 500 exists, the next attempt computes 501 and is refused. The database is closed
        // here because this early return skips the later close.
        if (newId > 500) {
            database.close();
            Toast.makeText(this, R.string.yourplan_limit, Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put("IDPlan", newId);
        values.put("NamePlan", name);
        // rest is stored as an integer column, not as the typed text.
        values.put("rest", Integer.parseInt(rest));
        values.put("description", edtDes.getText().toString());
        database.insert("Sheet1", null, values);
        database.close();
        // The inputs are cleared only after a successful insert, so a refused entry keeps what the
        // user typed.
        edtName.setText("");
        edtRest.setText("");
        edtDes.setText("");
        // The reload makes the new plan appear in its IDPlan order.
        loadPlans();
    }

    /**
     * Bundles the four values at this list position under the keys the plan fragment reads, then
     * swaps the fragment into R.id.frag_your_plan. The four animations cover entering, leaving,
     * and both directions of a back press. addToBackStack lets back return here, and the listener
     * in onCreate then shows the list again.
     */
    private void openPlan(int position) {
        Fragment fragment = new Frag_show_your_create();
        Bundle bundle = new Bundle();
        bundle.putInt("IDPLANSELECT", ids.get(position));
        bundle.putInt("RESTTIMESELECT", rests.get(position));
        bundle.putString("YourNamePlan2", names.get(position));
        bundle.putString("DescribePlan", descriptions.get(position));
        fragment.setArguments(bundle);
        fragment.setHasOptionsMenu(true);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.frag_your_plan, fragment)
                .addToBackStack(null)
                .commit();
    }
}
