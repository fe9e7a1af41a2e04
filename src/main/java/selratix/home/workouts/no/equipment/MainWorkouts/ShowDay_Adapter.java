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

/**
 * Cells of a 30-day grid (Frag_Prepare_Workout, and the challenge end grid): the day number, and
 * the done mark on days already done.
 */
public class ShowDay_Adapter extends BaseAdapter {
    private List<? extends IT30WO> list;
    private LayoutInflater inflater;

    public ShowDay_Adapter(Context mContext, List<? extends IT30WO> list) {
        this.list = list;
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mainworkouts_showday_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txtDay = convertView.findViewById(R.id.txtDayNumber);
            viewHolder.imgDone = convertView.findViewById(R.id.imgDayDone);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        IT30WO it = list.get(position);
        viewHolder.txtDay.setText(it.getId_day() + "");
        // A done day shows the done mark; an open or later day shows only its number.
        viewHolder.imgDone.setVisibility(it.isDone() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView txtDay;
        ImageView imgDone;
    }
}
