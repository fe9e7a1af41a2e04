/*
 * Shows the exercises of one user-made plan, read from the "Sheet1" table of the "dat2" database
 * by the plan id in the arguments. The Go button starts DoingActivity with the plan id, rest time
 * and name, but only when the list is not empty. The floating button first marks this plan's
 * exercise IDs as selected=1 in the "Sheet1" table of "dat1a", after clearing all others, and then
 * opens SelectExerciseYourPlan to edit the plan. onResume reloads planList and refreshes the
 * adapter, so edits made on that screen show on return. The menu shares a picture of the layout
 * after asking for storage permissions.
 */
package selratix.home.workouts.no.equipment.YourPlan;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import selratix.home.workouts.no.equipment.DoingExercise.DoingActivity;
import selratix.home.workouts.no.equipment.MainActivity.ShareIMG;
import selratix.home.workouts.no.equipment.R;

public class Frag_show_your_create extends Fragment {
    private RecyclerView rvYourPlan;
    private show_Your_adapter adapter;
    private List<Plan> planList;
    private TextView txt_your_plan_go;
    private TextView txtDesYourPlan;
    private SQLiteDatabase database;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_show_your_create, container, false);
        rvYourPlan = view.findViewById(R.id.recycler_view_your_plan);
        txtDesYourPlan = view.findViewById(R.id.tvtDesCriptionofyourplan);
        txt_your_plan_go = view.findViewById(R.id.txt_YourPlan_Go);

        final Bundle bundle = getArguments();
        // When an argument is missing, the defaults are plan id -1, a rest time of 10 and an empty
        // name.
        final int idPlan = bundle.getInt("IDPLANSELECT", -1);
        final int restTimeYourPlan = bundle.getInt("RESTTIMESELECT", 10);
        final String yourNamePlanSelect = bundle.getString("YourNamePlan2", "");
        txtDesYourPlan.setText(bundle.getString("DescribePlan"));
        txt_your_plan_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // planList is read at click time, so the check sees the latest reload done by
                // onResume.
                if (planList.size() < 1) {
                    Toast.makeText(getActivity(), "0 " + getString(R.string.exercises), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), DoingActivity.class);
                    // The plan id is sent as a String, for example 5 becomes "5", while the rest
                    // time stays an int.
                    intent.putExtra("id_your_plan", "" + idPlan);
                    intent.putExtra("breat_time_your_plan", restTimeYourPlan);
                    intent.putExtra("younameplan", yourNamePlanSelect);
                    startActivity(intent);
                }
            }
        });
        planList = new ArrayList<>();
        prepareYourPlanList();
        adapter = new show_Your_adapter(getActivity(), planList, idPlan);
        rvYourPlan.setAdapter(adapter);
        rvYourPlan.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(6), true));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvYourPlan.setLayoutManager(linearLayoutManager);

        FloatingActionButton fab = view.findViewById(R.id.fab2);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row is first reset to selected "0". Then each exercise listed for this
                // plan is set to "1", so the selection screen opens with exactly this plan's
                // exercises marked.
                database = getActivity().openOrCreateDatabase("dat1a", Context.MODE_PRIVATE, null);
                ContentValues cV = new ContentValues();
                cV.put("selected", "0");
                database.update("Sheet1", cV, null, null);
                for (int i = 0; i < planList.size(); i++) {
                    Plan plan = planList.get(i);
                    ContentValues cV2 = new ContentValues();
                    cV2.put("selected", "1");
                    database.update("Sheet1", cV2, "ID=?", new String[]{""+plan.getIdExercise()});
                }
                database.close();

                Intent intent = new Intent(getActivity(), SelectExerciseYourPlan.class);
                // The target screen receives the plan id as an int under "planDangXuLy".
                intent.putExtra("planDangXuLy", idPlan);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        });

        return view;
    }

    private void prepareYourPlanList() {
        Bundle bundle = getArguments();
        int idPlanSelect = bundle.getInt("IDPLANSELECT", -1);
        // The list is read from "dat2", while the selection flags are written to "dat1a".
        database = getActivity().openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        // The getters below rely on this column order: ID, Action, Path, Reps, Des. Path (index 2)
        // is passed as the Plan's path and Reps (index 3) as restOrRep.
        Cursor cursor = database.query("Sheet1", new String[]{"ID", "Action", "Path", "Reps", "Des"}, "IDPlan=?", new String[]{"" + idPlanSelect}, null, null, null);
        // Clearing before each fill keeps onResume's repeated loads from duplicating rows. The
        // same list object is kept so the adapter still sees it.
        planList.clear();
        while (cursor.moveToNext()) {
            int id = cursor.getInt(0);
            String name = cursor.getString(1);
            String restOrRep = cursor.getString(3);
            String path = cursor.getString(2);
            String des = cursor.getString(4);
            planList.add(new Plan(id, name, restOrRep, path, des));
        }
        cursor.close();
        database.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This load runs after the one in onCreateView, including the first time the fragment is
        // shown.
        prepareYourPlanList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Gives each item equal spacing in a grid of spanCount columns. Here it is used with one
     * column, so every item gets the full spacing on the left, right and bottom, and the first
     * item also gets it on top.
     */
    private class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;

            if (includeEdge) {
                // Edge mode splits the spacing so that outer and inner gaps match. With 3 columns
                // and 12 px, column 1 gets left 12 - 12/3 = 8 and right 2*12/3 = 8.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges, the outer sides get no space and only rows after the first get
                // top space.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // Converts dp to pixels with the screen density and rounds the result. At a density of 2,
        // dpToPx(6) gives 12.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.share_img, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case  R.id.menu_item_share:
                checkP();
                // The share image is taken from the view with id relativeLayout in this fragment's
                // layout.
                RelativeLayout scrollView = getView().findViewById(R.id.relativeLayout);
                new ShareIMG().shareIMG(getActivity(),scrollView);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each storage permission that is not granted is asked for in a separate request, both with
     * request code 1.
     */
    private void checkP() {
        int permissionOne = ContextCompat.checkSelfPermission(getActivity(),
                "android.permission.WRITE_EXTERNAL_STORAGE");
        if(permissionOne != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},1);
        }
        int permissionTwo = ContextCompat.checkSelfPermission(getActivity(),
                "android.permission.READ_EXTERNAL_STORAGE");
        if(permissionTwo != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),new String[]{"android.permission.READ_EXTERNAL_STORAGE"},1);
        }
    }
}
