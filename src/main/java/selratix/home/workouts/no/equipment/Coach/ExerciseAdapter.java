/*
 * Binds Exercise items into card views for a RecyclerView; each card shows the exercise name and
 * an icon that Picasso loads from the app's assets. Filtering is handed to YourFilterClass, which
 * is built with the full list and this adapter.
 */
package selratix.home.workouts.no.equipment.Coach;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import selratix.home.workouts.no.equipment.MainActivity.Exercise;
import selratix.home.workouts.no.equipment.R;

/**
 * RecyclerView adapter for exercise cards. Rows are read from filteredList, which starts as the full
 * list and is replaced through setList.
 */
public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ExViewHolder> {
    private Context mContext;
    private List<Exercise> exerciseList;
    private List<Exercise>filteredList;
    private YourFilterClass filter;

    public ExerciseAdapter(Context mContext, List<Exercise> exerciseList) {
        this.mContext = mContext;
        this.exerciseList = exerciseList;
        // Both fields start as the same list object, so until setList runs, changes made to
        // exerciseList show up directly in the rows.
        this.filteredList=exerciseList;
        filter=new YourFilterClass(exerciseList,this);
    }

    @Override
    public ExViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.exericse_coach_card, parent, false);
        return new ExViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExViewHolder holder, int position) {
        Exercise exercise = filteredList.get(position);

        holder.tvnameEx.setText(exercise.getNameExercise());
        String urlIMG = "file:///android_asset/" + exercise.getPathExercise() + ".png";
        Picasso.with(mContext).load(urlIMG).into(holder.imgICON);
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    public class ExViewHolder extends RecyclerView.ViewHolder {
        public TextView tvnameEx;
        public ImageView imgICON;

        public ExViewHolder(View view) {
            super(view);
            tvnameEx = view.findViewById(R.id.tv_nameExercise);
            imgICON = view.findViewById(R.id.img_iconExercise);
        }
    }
    /**
     * Only swaps the reference and does not call any notify method itself, so the list on screen
     * changes only after the adapter is notified.
     */
    public void setList(List<Exercise>list){
        this.filteredList=list;
    }
    public void filterList(String text) {
       filter.filter(text);
    }

}
