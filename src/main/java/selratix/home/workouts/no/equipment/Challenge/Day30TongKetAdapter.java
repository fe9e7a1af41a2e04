/*
 * Lists the completed days of a challenge, each with its day number, date and mm:ss time. The full
 * list given to the constructor is filtered into listDone only inside notifyDataSetChanged. The
 * count therefore stays 0 until that method is first called, and each later change to the list
 * needs another call.
 */
package selratix.home.workouts.no.equipment.Challenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import selratix.home.workouts.no.equipment.R;

/**
 * Rows of Frag_End_Challenge's listViewEnd: each day done (a date stored) with its date and time
 * (mm:ss). Days not done yet are left out; the shown rows are picked again on notifyDataSetChanged.
 */
public class Day30TongKetAdapter extends BaseAdapter {
    private List<DayDone> list;
    private List<DayDone> listDone = new ArrayList<>();
    private Context mContext;

    public Day30TongKetAdapter(Context mContext, List<DayDone> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public void notifyDataSetChanged() {
        listDone.clear();
        // A null date marks a day not yet done. Those rows are dropped and the rest keep their
        // order.
        for (DayDone d : list) if (d.getDatedone() != null) listDone.add(d);
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listDone.size();
    }

    @Override
    public Object getItem(int position) {
        return listDone.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A row is inflated only when no view is recycled, and the holder stored as the tag
            // spares the lookups on reuse.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.challenge_daydone_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.txtDay = convertView.findViewById(R.id.txtDayDone);
            viewHolder.txtDate = convertView.findViewById(R.id.txtDateDone);
            viewHolder.txtTime = convertView.findViewById(R.id.txtTimeDone);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();
        DayDone dayDone = listDone.get(position);
        long ms = dayDone.getTimedoing();
        viewHolder.txtDay.setText(mContext.getString(R.string.day_with_number, "" + dayDone.getDay()));
        viewHolder.txtDate.setText(dayDone.getDatedone());
        // Minutes are the whole minutes and seconds the remainder: 125000 ms gives 2 and 125 % 60
        // = 5, shown as 02:05. At 100 minutes or more, three minute digits show.
        viewHolder.txtTime.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(ms),
                TimeUnit.MILLISECONDS.toSeconds(ms) % 60));
        return convertView;
    }

    class ViewHolder {
        TextView txtDay, txtDate, txtTime;
    }
}
