/*
 * Shows a list of workout plans, one row per Song, and handles taps on each row. onBindViewHolder
 * fills a row from the Song at its position. The holder listens for clicks on its four child
 * views, using the adapter's shared mSongs list and mContext. A tap on the star flips the plan's
 * favourite flag both in memory and in the "plan" table of the "dat1a" database. A tap on any
 * other child opens the DoingWorkout fragment for that plan inside WPActivity.
 */
package selratix.home.workouts.no.equipment.WorkoutPlan;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import selratix.home.workouts.no.equipment.R;

public class WorkoutPlanAdapter extends RecyclerView.Adapter<WorkoutPlanAdapter.WorkoutViewHolder> {

    private Context mContext;
    private List<Song> mSongs;
    private LayoutInflater mLayoutInflater;

    public WorkoutPlanAdapter(Context mContext, List<Song> mSongs) {
        this.mContext = mContext;
        this.mSongs = mSongs;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public WorkoutViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.workout_row, parent, false);
        return new WorkoutViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WorkoutViewHolder holder, int position) {
        Song song = mSongs.get(position);
        holder.tvCode.setText(song.getCode());
        holder.tvTitle.setText(song.getNamePlan());
        // Descriptions longer than 65 characters are cut to their first 65 plus "...". A
        // 70-character text shows 65 characters and the dots, while a text of exactly 65 is shown
        // whole.
        if (song.getDes().length() > 65)
            holder.tvLyric.setText(song.getDes().substring(0, 65) + "...");
        else
            holder.tvLyric.setText(song.getDes());

        // The star icon comes only from the in-memory isFav flag, so it matches the database only
        // while onClick keeps the two in step.
        if (song.isFav())
            holder.img_addtoFavorit.setImageResource(R.drawable.star_like);
        else
            holder.img_addtoFavorit.setImageResource(R.drawable.star_unlike);
    }

    @Override
    public int getItemCount() {
        return mSongs.size();
    }


    class WorkoutViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvCode;
        private TextView tvTitle;
        private TextView tvLyric;

        private ImageView img_addtoFavorit;

        public WorkoutViewHolder(final View itemView) {
            super(itemView);

            tvCode = itemView.findViewById(R.id.tv_workout_code);
            tvTitle = itemView.findViewById(R.id.tv_title_workout);
            tvLyric = itemView.findViewById(R.id.tv_lyric_workout);
            img_addtoFavorit = itemView.findViewById(R.id.img_add_to_favorite);

            tvTitle.setOnClickListener(this);
            tvCode.setOnClickListener(this);
            tvLyric.setOnClickListener(this);
            img_addtoFavorit.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Only the star toggles the favourite. Title, code and description all fall through to
            // the else branch.
            if (view.getId() == img_addtoFavorit.getId()) {
                SQLiteDatabase database = mContext.openOrCreateDatabase("dat1a", Context.MODE_PRIVATE, null);
                ContentValues contentValues = new ContentValues();
                Song song = mSongs.get(getAdapterPosition());
                // The flag is flipped in memory first, and the stored value is then "0" or "1" to
                // match the new state.
                if (song.isFav()) {
                    song.setFav(false);
                    contentValues.put("fav", "0");
                } else {
                    song.setFav(true);
                    contentValues.put("fav", "1");
                }
                mSongs.set(getAdapterPosition(), song);
                // The row is chosen by matching its IDPLAN against the plan's id as the LIKE
                // pattern.
                database.update("plan", contentValues, "IDPLAN LIKE ?", new String[]{mSongs.get(getAdapterPosition()).getIDPlan()});
                database.close();
                // All rows are rebound rather than just this one, so the star redraws from the
                // updated flag.
                notifyDataSetChanged();
            } else {
                // mContext must be a WPActivity, because the cast fails for any other context.
                WPActivity wpActivity = (WPActivity) mContext;
                Fragment fragment = new DoingWorkout();
                FragmentTransaction ft = wpActivity.getSupportFragmentManager().beginTransaction();
                Bundle bundle = new Bundle();
                // DoingWorkout receives the plan id, description and name under these three keys.
                bundle.putString("IDWorkout", mSongs.get(getAdapterPosition()).getIDPlan());
                bundle.putString("Description", mSongs.get(getAdapterPosition()).getDes());
                bundle.putString("YourNamePlan", mSongs.get(getAdapterPosition()).getNamePlan());
                fragment.setArguments(bundle);
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                ft.replace(R.id.fragment_doing, fragment);
                // Adding the transaction to the back stack makes Back restore the list with the
                // reverse animations given above.
                ft.addToBackStack("1");
                ft.commit();
            }
        }
    }
}
