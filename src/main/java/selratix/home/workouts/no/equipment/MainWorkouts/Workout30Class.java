/*
 * Turns a numeric workout ID into a display name made of a category label and a level label, both
 * read from string-array resources through the stored Context. IDs run in blocks of six from
 * 10001. The block selects the category and the position inside the block selects the level, and
 * getNameByID joins the two with " - ".
 */
package selratix.home.workouts.no.equipment.MainWorkouts;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import selratix.home.workouts.no.equipment.R;

public class Workout30Class {
    private Context mContext;

    public Workout30Class(Context mContext) {
        this.mContext = mContext;
    }


    public String getListWorkout(int i) {
        String[] categoryName = mContext.getResources().getStringArray(R.array.workout_category);
        String name_list = "";
        // Each threshold closes a block of six: below 10007 gives index 0, 10007–10012 gives 1,
        // and so on, with 10025 and above giving 4; for example 10014 yields categoryName[2].
        if (i < 10007) name_list = categoryName[0];
        else if (i < 10013) name_list = categoryName[1];
        else if (i < 10019) name_list = categoryName[2];
        else if (i < 10025) name_list = categoryName[3];
        else  name_list = categoryName[4];
        return name_list;
    }

    public String getLevelWorkout(int i) {
        String[] levelName =mContext.getResources().getStringArray(R.array.td_short_level_name_plan);
        List<String> list = new ArrayList<String>();
        list.add(levelName[0] + " 1"); // 10001, 10007, 10013, 10019, 10025
        list.add(levelName[0] + " 2"); // 10002, 10008, 10014, 10020, 10026
        list.add(levelName[1] + " 1"); // 10003, 10009, 10015, 10021, 10027
        list.add(levelName[1] + " 2"); // 10004, 10010, 10016, 10022, 10028
        list.add(levelName[2] + " 1"); // 10005, 10011, 10017, 10023, 10029
        list.add(levelName[2] + " 2"); // 10006, 10012, 10018, 10024, 10030
        // The remainder is the position inside a block: 10014 - 10001 = 13 and 13 % 6 = 1, giving
        // levelName[0] + " 2". IDs below 10001 give a negative remainder, and list.get then
        // throws.
        int vt = ((i - 10001) % 6);
        return list.get(vt);
    }

    public String getNameByID(int workID) {
        return getListWorkout(workID) + " - " + getLevelWorkout(workID);
    }
}
