/*
 * Shows a filterable list of exercises, each with an add or remove icon, and toggles whether an
 * exercise belongs to the plan being edited. Tapping the icon runs updateList. Adding asks for a
 * count in a dialog, marks the exercise selected in the "dat1a" database and inserts a row into
 * the "dat2" plan table. Removing clears the mark and deletes the plan row at once. Either way,
 * the exercise is replaced in both the shown list and the full list by a copy with the new icon,
 * and the whole list is redrawn; tapping elsewhere on a row opens a detail dialog fragment.
 */
package selratix.home.workouts.no.equipment.YourPlan;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.List;

import selratix.home.workouts.no.equipment.MainActivity.Exercise;
import selratix.home.workouts.no.equipment.R;

public class ThemHoacXoaBaiTapAdapter extends RecyclerView.Adapter<ThemHoacXoaBaiTapAdapter.ExViewHolder> {
    private Context mContext;
    /**
     * Both handles are opened anew by each updateList call, so they only refer to the databases of
     * the latest tap.
     */
    private SQLiteDatabase database, database2;
    private Exercise e;
    /**
     * Holds the icon resource of the tapped exercise. btn_add means it is not in the plan yet, and
     * any other value takes the remove path.
     */
    int txtAddtobtnChange;
    private Exercise exercise;
    private List<Exercise> exerciseList;
    /**
     * Plan id given to the constructor. updateList copies it into soPlanDaTao, which is written as
     * IDPlan and used to match rows on removal.
     */
    private int planDangXuLy;
    private int soPlanDaTao;
    /**
     * Binding, item count and clicks all index this list, so positions always refer to it.
     */
    List<Exercise> filteredList;
    YourFilter filter;

    /**
     * pos is an index into shownList, which the click handler passes as filteredList. The branch
     * is chosen by the icon the exercise currently carries.
     */
    public void updateList(final List<Exercise> shownList, final int pos) {
        e = shownList.get(pos);
        soPlanDaTao = planDangXuLy;
        database = mContext.openOrCreateDatabase("dat1a", Context.MODE_PRIVATE, null);
        database2 = mContext.openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);

        txtAddtobtnChange = e.getNumberSound();
        if (txtAddtobtnChange == R.drawable.btn_add) {
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View dialogView = inflater.inflate(R.layout.edit_exercise_layout, null);
            dialogBuilder.setView(dialogView);

            final EditText edt = dialogView.findViewById(R.id.edit);
            if (e.iSecond()) {
                TextView txtRep = dialogView.findViewById(R.id.txtRep);
                txtRep.setText(mContext.getString(R.string.seconds));
            }
            // Limits the typed count to 1..150.
            edt.setFilters(new InputFilter[]{new InputFilterMinMax("1", "150")});

            dialogBuilder.setTitle(e.getNameExercise());
            // The listener is null here and the real one is attached after show(), so an empty
            // entry can show a toast while keeping the dialog open instead of letting AlertDialog
            // close it.
            dialogBuilder.setPositiveButton(mContext.getString(R.string.OK), null);
            final AlertDialog b = dialogBuilder.create();
            // Dismissed without OK, the dialog closes both databases that this tap opened.
            b.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    database.close();
                    database2.close();
                }
            });
            b.show();

            // getButton only returns the button once the dialog has been shown, so this has to
            // follow b.show().
            b.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edt.getText() != null) {
                        if (edt.getText().toString().length() > 0) {
                            // Set before the new Exercise is built so the copy carries the delete
                            // icon.
                            txtAddtobtnChange = R.drawable.btn_delete;
                            ContentValues selected = new ContentValues();
                            selected.put("selected", "1");
                            database.update("Sheet1", selected, "ID LIKE ?", new String[]{"" + e.getIdExercise()});

                            ContentValues contentValues = new ContentValues();
                            contentValues.put("IDPlan", soPlanDaTao);
                            contentValues.put("ID", e.getIdExercise());
                            contentValues.put("Action", e.getNameExercise());
                            contentValues.put("Path", e.getPathExercise());
                            contentValues.put("Reps", edt.getText().toString());
                            contentValues.put("Des", e.getDesExercise());

                            // The numsound value is copied from the first matching "dat1a" row for
                            // this ID into the new plan row.
                            Cursor muc = database.query("Sheet1", new String[]{"numsound"}, "ID LIKE ?",
                                    new String[]{e.getIdExercise() + ""}, null, null, null);
                            muc.moveToFirst();
                            contentValues.put("numsound", muc.getInt(0));
                            muc.close();

                            database2.insert("Sheet1", null, contentValues);
                            database2.close();

                            b.dismiss();
                            // A new Exercise replaces e instead of changing it. The icon is its
                            // only differing field.
                            Exercise myExercise = new Exercise(e.getIdExercise(), e.getNameExercise(), e.getDesExercise(), e.getPathExercise(), txtAddtobtnChange);
                            shownList.set(pos, myExercise);
                            filteredList = shownList;

                            // Finds the same exercise in the full list by ID so the change
                            // survives when the filter is cleared. For example, with a filtered
                            // list holding ID 7 at pos 0 and the full list holding ID 7 at index
                            // 4, exerciseList[4] is replaced; if nothing matches, index stays -1
                            // and the full list is left as it is.
                            int index = -1;
                            for (int i = 0; i < exerciseList.size(); i++) {
                                if (exerciseList.get(i).getIdExercise() == myExercise.getIdExercise()) {
                                    index = i;
                                }
                            }
                            if (index >= 0) {
                                exerciseList.set(index, myExercise);
                            }
                            notifyDataSetChanged();
                            // In this branch "dat1a" is closed after a successful add or on cancel.
                            database.close();

                        } else {
                            // On empty input the dialog and both databases stay open until OK
                            // succeeds or the dialog is cancelled.
                            Toast.makeText(mContext, R.string.blanck, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            // The remove path needs no dialog and closes both databases before returning.
            ContentValues selected = new ContentValues();
            selected.put("selected", "0");
            database.update("Sheet1", selected, "ID LIKE ?", new String[]{"" + e.getIdExercise()});
            database.close();

            // The plan row is matched by plan id and exercise name (Action), not by ID.
            database2.delete("Sheet1", "IDPlan LIKE ? AND Action LIKE ?", new String[]{"" + soPlanDaTao, e.getNameExercise()});
            database2.close();

            txtAddtobtnChange = R.drawable.btn_add;
            Exercise myExercise = new Exercise(e.getIdExercise(), e.getNameExercise(), e.getDesExercise(), e.getPathExercise(), txtAddtobtnChange);
            shownList.set(pos, myExercise);
            filteredList = shownList;

            // Same ID search as in the add path. If several entries match, the last one wins.
            int index = -1;
            for (int i = 0; i < exerciseList.size(); i++) {
                if (exerciseList.get(i).getIdExercise() == myExercise.getIdExercise()) {
                    index = i;
                }
            }
            if (index >= 0) {
                exerciseList.set(index, myExercise);
            }
            notifyDataSetChanged();
        }
    }

    public ThemHoacXoaBaiTapAdapter(Context mContext, List<Exercise> exerciseList, int planDangXuLy) {
        this.mContext = mContext;
        this.exerciseList = exerciseList;
        this.planDangXuLy = planDangXuLy;
        // Binding reads filteredList. It starts as the full list, and setList replaces it with a
        // filtered one.
        this.filteredList = exerciseList;
        filter = new YourFilter(exerciseList, ThemHoacXoaBaiTapAdapter.this);
    }

    @Override
    public ExViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exercise_createyourplan_card, parent, false);
        return new ExViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ExViewHolder holder, final int position) {
        // Stored in a field and overwritten on every bind.
        exercise = filteredList.get(position);
        holder.tvnameEx.setText(exercise.getNameExercise());
        // getNumberSound holds the image resource for the add or delete icon.
        holder.txtAddtoPlan.setImageResource(exercise.getNumberSound());

        //get IMG
        String urlIMG = "file:///android_asset/" + exercise.getPathExercise() + ".png";
        Picasso.with(mContext).load(urlIMG).into(holder.imgICON);
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }


    /**
     * The row and the icon share one listener, and onClick tells them apart by view id.
     */
    public class ExViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvnameEx;
        private ImageView imgICON;
        private ImageView txtAddtoPlan;

        public ExViewHolder(View itemView) {
            super(itemView);

            tvnameEx = itemView.findViewById(R.id.tv_nameExercise);
            imgICON = itemView.findViewById(R.id.img_iconExercise);
            txtAddtoPlan = itemView.findViewById(R.id.txtaddtobttn);

            itemView.setOnClickListener(this);
            txtAddtoPlan.setOnClickListener(this);
            txtAddtoPlan.setClickable(true);
            txtAddtoPlan.setFocusable(true);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == txtAddtoPlan.getId()) {
                updateList(filteredList, getAdapterPosition());

            } else {
                Exercise exercise = filteredList.get(getAdapterPosition());
                // The context must be a SelectExerciseYourPlan for this cast to succeed.
                SelectExerciseYourPlan myActivity = (SelectExerciseYourPlan) mContext;

                Dialog_View_Ex fragment = new Dialog_View_Ex();
                FragmentManager fragmentManager = myActivity.getSupportFragmentManager();

                Bundle bundle = new Bundle();
                bundle.putString("name", exercise.getNameExercise());
                bundle.putString("des", exercise.getDesExercise());
                bundle.putString("path", exercise.getPathExercise());
                fragment.setArguments(bundle);

                fragment.show(fragmentManager, "");
            }
        }
    }

    /**
     * Only swaps the list that binding reads. It does not call notifyDataSetChanged itself.
     */
    public void setList(List<Exercise> list) {
        this.filteredList = list;
    }

    /**
     * Returning null keeps the typed text, and returning "" drops it.
     */
    class InputFilterMinMax implements InputFilter {

        private int min, max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public InputFilterMinMax(String min, String max) {
            // Bounds are parsed with Integer.parseInt, so non-numeric strings throw
            // NumberFormatException.
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Checks the text as it would be after the edit (typed text put in at dstart..dend).
                // For example, "15" plus "0" gives 150, which is kept, and "15" plus "1" gives 151,
                // which is dropped. A leading "0" parses to 0 and is rejected.
                int input = Integer.parseInt(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            // Deletions still go through because their source is empty, so the "" returned for an
            // empty or out-of-range result removes the same text anyway. For example, clearing the
            // field leaves "", which fails to parse but is still allowed.
            return "";
        }

        private boolean isInRange(int a, int b, int c) {
            // Accepts the bounds in either order. With (1, 150, 151), b > a, so it checks 151 >= 1
            // and 151 <= 150, which gives false.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }
}
