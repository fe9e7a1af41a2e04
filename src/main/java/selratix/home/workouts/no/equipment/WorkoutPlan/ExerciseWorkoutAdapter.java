/*
 * RecyclerView adapter that shows each Exercise as a card with its name and an image loaded by
 * Picasso from the app's assets. It keeps the list it was given, so its owner changes that list
 * and calls notifyDataSetChanged to refresh.
 */
package selratix.home.workouts.no.equipment.WorkoutPlan;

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

public class ExerciseWorkoutAdapter extends RecyclerView.Adapter<ExerciseWorkoutAdapter.ExViewHolder> {

    private List<Exercise> exerciseList;
    private Context mContext;

    public class ExViewHolder extends RecyclerView.ViewHolder {
        public TextView tvnameEx;
        public ImageView imgICON;

        public ExViewHolder(View view) {
            super(view);
            tvnameEx = view.findViewById(R.id.tv_nameExercise);
            // Looked up once per card when the holder is created, not on every bind.
            imgICON = view.findViewById(R.id.img_iconExercise);
        }
    }

    public ExerciseWorkoutAdapter(Context context, List<Exercise> exerciseList) {
        this.mContext = context;
        this.exerciseList = exerciseList;
    }

    @Override
    public ExViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.exericse_coach_card, parent, false);

        return new ExViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ExViewHolder holder, int position) {
        Exercise exercise = exerciseList.get(position);
        holder.tvnameEx.setText(exercise.getNameExercise());
        String urlIMG = "file:///android_asset/" + exercise.getPathExercise() + ".png";
        // Picasso loads the image asynchronously into the holder's ImageView on each bind.
        Picasso.with(mContext).load(urlIMG).into(holder.imgICON);
    }

    @Override
    public int getItemCount() {
        return exerciseList.size();
    }
}
