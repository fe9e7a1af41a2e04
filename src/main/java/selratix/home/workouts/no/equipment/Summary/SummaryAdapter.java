/*
 * Binds a list of Summary records to list rows, inflating one item_summary row per record. getView
 * reuses recycled rows through the ViewHolder kept in each row's tag, so findViewById runs only
 * when a row is first inflated. Each bind copies the record's times, date and plan name into the
 * row. It also formats the millisecond duration as minutes and seconds, picks a star string from
 * the feeling level, and shows or hides imgChalenge by plan id.
 */
package selratix.home.workouts.no.equipment.Summary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import selratix.home.workouts.no.equipment.R;

public class SummaryAdapter extends BaseAdapter {
    private List<Summary> listSummary;
    private LayoutInflater inflater=null;
    private Context mContext;
    /**
     * Six strings, indexed 0 to 5, so a summary's feeling level must lie in that range; each step
     * fills one more star.
     */
    private String[] Star =new String[] {"✩✩✩✩✩","✭✩✩✩✩","✭✭✩✩✩","✭✭✭✩✩","✭✭✭✭✩","✭✭✭✭✭",};
    public SummaryAdapter(List<Summary> listSummary, Context mContext) {
        this.listSummary = listSummary;
        this.mContext = mContext;
        inflater= LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return listSummary.size();
    }

    @Override
    public Object getItem(int position) {
        return listSummary.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView==null){
            convertView=inflater.inflate(R.layout.item_summary,null);
            viewHolder=new ViewHolder();
            viewHolder.txtNamePlan= convertView.findViewById(R.id.planName);
            viewHolder.imgChalenge= convertView.findViewById(R.id.imgChalenge);
            viewHolder.txtTimeDate= convertView.findViewById(R.id.timeDate);
            viewHolder.txtPercentage_completed= convertView.findViewById(R.id.round);
            viewHolder.txtDuration= convertView.findViewById(R.id.duration);
            viewHolder.txtTimeEnd= convertView.findViewById(R.id.endTime);
            viewHolder.txtTimeStart= convertView.findViewById(R.id.startTime);
            viewHolder.txtFeelingLevel=convertView.findViewById(R.id.feelingLevel);
            // The holder is stored on the row so the else branch can get it back when the row is
            // recycled.
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        Summary summary= (Summary) getItem(position);
        // Every field is overwritten on each bind, because a recycled row still carries the
        // previous record's values.
        if (summary!=null)
        {
            viewHolder.txtTimeStart.setText(summary.getTimeStart());
            viewHolder.txtTimeDate.setText(summary.getDate());
            viewHolder.txtTimeEnd.setText(summary.getTimeEnd());
            viewHolder.txtNamePlan.setText(summary.getNamePlanSummary());
            // Whole minutes, then the seconds left over: 125000 ms gives 2 minutes and 125 - 120 =
            // 5 seconds, so "02:05". Minutes past 99 print with more digits.
            String convert=String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(summary.getDuration()),
                    TimeUnit.MILLISECONDS.toSeconds(summary.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(summary.getDuration())));
            viewHolder.txtDuration.setText(mContext.getString(R.string.duration)+" : "+ convert);
            viewHolder.txtPercentage_completed.setText(summary.getPercentage_completed());
            viewHolder.txtFeelingLevel.setText(Star[summary.getFeeling_level()]);
           // Plan ids above 9999 show imgChalenge. Both branches set visibility so a recycled row
           // never keeps the last row's state.
           if (summary.getIdplan()>9999)
           {
               viewHolder.imgChalenge.setVisibility(View.VISIBLE);
           }else {
               viewHolder.imgChalenge.setVisibility(View.GONE);
           }

        }
        return convertView;
    }
    /**
     * Caches a row's child views, looked up once per inflated row.
     */
    class  ViewHolder{
        TextView txtTimeStart;
        TextView txtTimeEnd;
        TextView txtTimeDate;
        TextView txtNamePlan;
        TextView txtDuration;
        TextView txtPercentage_completed;
        TextView txtFeelingLevel;
        ImageView imgChalenge;

    }
}
