/*
 * Builds the full exercise list once from dat1a in the current language and gives it, together
 * with the plan id, to ThemHoacXoaBaiTapAdapter. Each search edit then narrows the shown rows
 * through the adapter's filter. A row's add or delete icon is fixed from its selected flag when
 * the list is built here.
 */
package selratix.home.workouts.no.equipment.YourPlan;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import selratix.home.workouts.no.equipment.MainActivity.Exercise;
import selratix.home.workouts.no.equipment.MainActivity.LanguageReturn;
import selratix.home.workouts.no.equipment.MainActivity.caiDatConfiguration;
import selratix.home.workouts.no.equipment.R;

/**
 * Every exercise with an add or delete icon for the plan in extra "planDangXuLy". The selected
 * flags of dat1a Sheet1 were set to this plan's exercises by Frag_show_your_create before this
 * screen opened.
 */
public class SelectExerciseYourPlan extends AppCompatActivity {
    /**
     * Kept as a field so the search TextWatcher can reach the adapter's filter.
     */
    private ThemHoacXoaBaiTapAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new caiDatConfiguration(getApplicationContext()).okSetting();
        setContentView(R.layout.activity_select_exercise);
        // Reads -1 when the extra is missing; the value goes unchanged to the adapter.
        int plan = getIntent().getIntExtra("planDangXuLy", -1);

        adapter = new ThemHoacXoaBaiTapAdapter(this, prepareListExercise(), plan);
        RecyclerView rvExercise = findViewById(R.id.rv_select_exercise);
        rvExercise.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvExercise.setAdapter(adapter);

        EditText edtSearch = findViewById(R.id.edt_search_exercise);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. Filter.filter does the matching on a worker thread and
                // publishes the result on the main thread.
                adapter.filter.filter(s.toString());
            }
        });
    }

    private List<Exercise> prepareListExercise() {
        List<Exercise> list = new ArrayList<>();
        String lang = new LanguageReturn(this).getLanguage();
        SQLiteDatabase database = openOrCreateDatabase("dat1a", Context.MODE_PRIVATE, null);
        // Ordered by ID, so the unfiltered list always has the same order.
        Cursor cursor = database.query("Sheet1", new String[]{"ID", "Path", "selected"}, null, null, null, null, "ID");
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            // One lookup per exercise for its name and description in the current language.
            Cursor cursorName = database.query("exercise", new String[]{"name", "des"}, "id=? AND lang=?",
                    new String[]{"" + id, lang}, null, null, null);
            // The result of moveToFirst is not checked, so each ID in Sheet1 needs an exercise row
            // in the current language before getString reads it.
            cursorName.moveToFirst();
            // selected = 1 marks an exercise already in the plan, which shows the delete icon; any
            // other value shows the add icon.
            int icon = cursor.getInt(2) == 1 ? R.drawable.btn_delete : R.drawable.btn_add;
            list.add(new Exercise(id, cursorName.getString(0), cursorName.getString(1), cursor.getString(1), icon));
            // Closed inside the loop, so only one name cursor is open at a time.
            cursorName.close();
        }
        cursor.close();
        database.close();
        return list;
    }
}
