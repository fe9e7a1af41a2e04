package selratix.home.workouts.no.equipment.Challenge;

import android.content.Context;

import java.util.List;

import selratix.home.workouts.no.equipment.MainWorkouts.ShowDay_Adapter;
import selratix.home.workouts.no.equipment.Summary.Day30;

/**
 * Cells of Frag_End_Challenge's gridViewEnd: the same day cells as the 30-day grid.
 */
public class DayListAdapter extends ShowDay_Adapter {

    public DayListAdapter(Context mContext, List<Day30> list) {
        super(mContext, list);
    }
}
