package selratix.home.workouts.no.equipment.Challenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import selratix.home.workouts.no.equipment.R;
import selratix.home.workouts.no.equipment.Summary.Day30;

/**
 * Cells of Frag_End_Challenge's gridViewEnd: the day number, and the done mark on days done.
 */
public class DayListAdapter extends BaseAdapter {
    private List<Day30> list;
    private LayoutInflater inflater;

    public DayListAdapter(Context mContext, List<Day30> list) {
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
            viewHolder.txtDay = (TextView) convertView.findViewById(R.id.txtDayNumber);
            viewHolder.imgDone = (ImageView) convertView.findViewById(R.id.imgDayDone);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();
        Day30 day30 = list.get(position);
        viewHolder.txtDay.setText(day30.getDay() + "");
        viewHolder.imgDone.setVisibility(day30.isDone() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    class ViewHolder {
        TextView txtDay;
        ImageView imgDone;
    }
}
