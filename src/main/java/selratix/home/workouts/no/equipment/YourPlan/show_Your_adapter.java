/*
 * Lists the exercises of one saved plan (idPlanNow), each with its name, its count in reps or
 * seconds, a shortened description and an image. Tapping a row opens a detail dialog fragment, and
 * the overflow icon opens a popup menu for editing the count or deleting the exercise. Both
 * actions write to the "dat2" plan table, matching by IDPlan and exercise ID, then change planList
 * in place and redraw the whole list. Delete also clears the selected mark in "dat1a". The "dat2"
 * handle opened for each menu click is closed when that item's dialog is dismissed.
 */
package selratix.home.workouts.no.equipment.YourPlan;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.List;

import selratix.home.workouts.no.equipment.R;

public class show_Your_adapter extends RecyclerView.Adapter<show_Your_adapter.MyViewHolder> {

    private Context mContext;
    private List<Plan> planList;
    /**
     * Plan id used in every IDPlan match made by the menu actions.
     */
    private int idPlanNow;

    public show_Your_adapter(Context mContext, List<Plan> planList, int idPlanNow) {
        this.mContext = mContext;
        this.planList = planList;
        this.idPlanNow = idPlanNow;
    }

    /**
     * All six views share one listener. The overflow icon opens the menu, and any other view opens
     * the detail dialog.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title, count, datecreate;
        public ImageView thumbnail, overflow;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            count = view.findViewById(R.id.count);
            datecreate = view.findViewById(R.id.datecreate);
            thumbnail = view.findViewById(R.id.thumbnail);
            overflow = view.findViewById(R.id.overflow);

            view.setOnClickListener(this);
            thumbnail.setOnClickListener(this);
            title.setOnClickListener(this);
            overflow.setOnClickListener(this);
            datecreate.setOnClickListener(this);
            count.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (v.getId() == overflow.getId()) {
                // The position is captured now and kept in the menu listener, which uses it later
                // when an item is chosen.
                showPopupMenu(overflow, getAdapterPosition());
            } else {
                Plan item = planList.get(getAdapterPosition());

                Dialog_View_Ex fragment = new Dialog_View_Ex();
                // The context must be a YourPlanActivity for this cast to succeed.
                YourPlanActivity myActivity = (YourPlanActivity) mContext;
                FragmentManager fragmentManager = myActivity.getSupportFragmentManager();

                Bundle bundle = new Bundle();
                bundle.putString("name", item.getName());
                bundle.putString("des", item.getDescription());
                // getPath is passed as "path" and is also the asset image name used when
                // binding.
                bundle.putString("path", item.getPath());
                fragment.setArguments(bundle);

                fragment.show(fragmentManager, "");
            }
        }
    }

    /**
     * Only these exercise IDs show their count in seconds; all others show reps.
     */
    public boolean iSecond(int i) {
        // For example, iSecond(11) is true and iSecond(12) is false.
        return i == 3 || i == 11 || i == 16 || i == 29 || i == 35 || i == 36;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.your_plan_card, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Plan plan = planList.get(position);
        holder.title.setText(plan.getName());

        // Keyed on getIdExercise, the same value used as the ID in the Sheet1 queries below.
        if (iSecond(plan.getIdExercise())) {
            holder.count.setText(plan.getReps() + " " + mContext.getString(R.string.seconds));
        } else {
            holder.count.setText(plan.getReps() + " " + mContext.getString(R.string.reps));
        }

        String description = plan.getDescription();
        // "..." is always appended, even when the text is shorter than 40 characters. A
        // 25-character description is shown in full followed by "...".
        holder.datecreate.setText(description.substring(0, Math.min(40, description.length())) + "...");

        //get IMG
        String urlIMG = "file:///android_asset/" + plan.getPath() + ".png";
        Picasso.with(mContext).load(urlIMG).into(holder.thumbnail);
    }

    private void showPopupMenu(View view, int pos) {
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_editplan, popup.getMenu());
        // The menu listener reads planList at the position saved here, so it uses the list as it
        // stands when the item is chosen.
        popup.setOnMenuItemClickListener(new MyMenuItemClickListener(pos));
        popup.show();
    }

    class MyMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
        private int pos;

        public MyMenuItemClickListener(int pos) {
            this.pos = pos;
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            final Plan plan = planList.get(pos);
            // Opened for every menu item, including unhandled ones, which is why the default
            // branch closes it.
            final SQLiteDatabase database2 = mContext.openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
            // Closed once the item's dialog is gone, or at once for an item without one.
            DialogInterface.OnDismissListener closeDatabase = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    database2.close();
                }
            };
            switch (menuItem.getItemId()) {
                case R.id.action_editreps:

                    final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
                    View dlView = LayoutInflater.from(mContext).inflate(R.layout.edit_exercise_layout, null);
                    dialogBuilder.setView(dlView);
                    final EditText edtime = dlView.findViewById(R.id.edit);
                    // Keeps edits within the same 1..150 range used when the exercise was first
                    // added.
                    edtime.setFilters(new InputFilter[]{new InputFilterMinMax("1", "150")});
                    dialogBuilder.setTitle(planList.get(pos).getName());
                    // A null listener is replaced after show(), so empty input keeps the dialog
                    // open.
                    dialogBuilder.setPositiveButton("OK", null);
                    final AlertDialog c = dialogBuilder.create();
                    c.setOnDismissListener(closeDatabase);
                    c.show();
                    c.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (edtime.getText() != null) {
                                if (edtime.getText().toString().length() > 0) {
                                    String rest = edtime.getText().toString();
                                    String path = plan.getPath();
                                    String name = plan.getName();
                                    int idExercise = plan.getIdExercise();
                                    String Des = plan.getDescription();

                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("Reps", rest);
                                    // Matches this plan's row with this ID only.
                                    database2.update("Sheet1", contentValues, "IDPlan LIKE ? AND ID LIKE ?", new String[]{"" + idPlanNow, "" + idExercise});
                                    // Only the reps change. The constructor takes (id, name, reps,
                                    // path, description) in that order.
                                    planList.set(pos, new Plan(idExercise, name, rest, path, Des));
                                    notifyDataSetChanged();
                                    // Dismissing fires closeDatabase, so database2 is closed only
                                    // after the update.
                                    c.dismiss();
                                } else {
                                    // The dialog and database2 stay open until a valid count is
                                    // saved or the dialog is dismissed.
                                    Toast.makeText(mContext, R.string.no_data_found, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
                    break;

                case R.id.action_delete:
                    // Delete is the neutral button and cancel is the positive one. Both close the
                    // dialog, which fires closeDatabase.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(R.string.delete_tip);
                    builder.setNeutralButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes this plan's "dat2" row with this ID, then clears selected in
                            // "dat1a". The exercise then shows the add icon again in the selection
                            // list.
                            database2.delete("Sheet1", "IDPlan LIKE ? AND ID LIKE ?", new String[]{"" + idPlanNow, "" + plan.getIdExercise()});
                            // Removal is by the saved pos, followed by a full redraw.
                            planList.remove(pos);
                            notifyDataSetChanged();
                            // "dat1a" is opened and closed within this click only.
                            SQLiteDatabase database = mContext.openOrCreateDatabase("dat1a", Context.MODE_PRIVATE, null);
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("selected", "0");
                            database.update("Sheet1", contentValues, "ID LIKE ?", new String[]
                                    {"" + plan.getIdExercise()});
                            database.close();
                        }
                    });

                    builder.setPositiveButton(R.string.cancel, null);
                    AlertDialog dialog = builder.create();
                    dialog.setOnDismissListener(closeDatabase);
                    dialog.show();
                    break;

                default:
                    database2.close();
                    // Returning false tells the popup the item was not handled.
                    return false;
            }
            return true;
        }
    }

    @Override
    public int getItemCount() {
        return planList.size();
    }


    /**
     * Same digit filter as in the selection adapter: the typed text is put into the existing text
     * where it is typed, and the result must lie between the bounds.
     */
    class InputFilterMinMax implements InputFilter {

        private int min, max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // For example, typing "0" in front of "15" gives "015", which parses to 15 and is
                // accepted, so the field can show a leading zero.
                int input = Integer.parseInt(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            return "";
        }

        private boolean isInRange(int a, int b, int c) {
            // With min 150 and max 1, the same 1..150 range is accepted.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }
}
