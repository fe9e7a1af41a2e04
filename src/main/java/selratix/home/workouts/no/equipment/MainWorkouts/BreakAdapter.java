/*
 * Adapts a list of ItemPlay30 entries to rows of the rest_30_item layout, each showing the
 * exercise name, its count and a status icon. The index given at construction splits the rows into
 * done, next and the rest. Rows are recycled through a ViewHolder kept in the view tag.
 */
package selratix.home.workouts.no.equipment.MainWorkouts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import selratix.home.workouts.no.equipment.R;

public class BreakAdapter extends BaseAdapter {
    private List<ItemPlay30> list;
    private LayoutInflater inflater = null;
    /**
     * Index of the current exercise in list, compared against each row position in getView.
     */
    private int sttAdapter;
    private Context mContext;

    public BreakAdapter(Context mContext, List<ItemPlay30> list, int stt) {
        this.mContext = mContext;
        this.list = list;
        this.sttAdapter = stt;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView gets a freshly inflated row and holder, and a recycled one reuses the
        // holder from its tag, so every field below must be set again on each call.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.rest_30_item, null);
            viewHolder = new ViewHolder();
            viewHolder.txtName = convertView.findViewById(R.id.nameExercise);
            viewHolder.txtRep = convertView.findViewById(R.id.repExercise);
            viewHolder.imgDoneCurrent = convertView.findViewById(R.id.imgDoneOrCurrent);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ItemPlay30 plan = list.get(position);
        if (plan != null) {
            viewHolder.txtName.setText(plan.getNameEx());
            // Timed entries get an " s" suffix, so 30 shows as "30 s", while counted ones show the
            // bare number.
            if (plan.isSecond()) {
                viewHolder.txtRep.setText(plan.getRepsEx() + " s");
            } else viewHolder.txtRep.setText(plan.getRepsEx() + "");

            // Later rows show no icon, also in a row view reused from an earlier row.
            if (position < sttAdapter) {
                // With sttAdapter 2, rows 0 and 1 get img_done and row 2 gets img_next.
                viewHolder.imgDoneCurrent.setImageResource(R.drawable.img_done);
            } else if (position == sttAdapter) {
                viewHolder.imgDoneCurrent.setImageResource(R.drawable.img_next);
            } else viewHolder.imgDoneCurrent.setImageDrawable(null);
        }
        return convertView;
    }

    class ViewHolder {
        TextView txtName, txtRep;
        ImageView imgDoneCurrent;
    }
}
