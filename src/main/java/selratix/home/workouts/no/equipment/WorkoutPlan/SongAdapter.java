/*
 * Binds each Song of the given list to a coach_category_row view. The view is inflated once per
 * holder and rebound as rows scroll. The adapter reads the list on every bind, so a caller that
 * changes the list must notify the adapter itself. Positions are list indexes, the same adapter
 * positions that RecyclerItemClickListener reports for taps.
 */
package selratix.home.workouts.no.equipment.WorkoutPlan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import selratix.home.workouts.no.equipment.R;

/**
 * Lists ExerciseCoach's categories: image, name and description of each Song. Taps are handled by
 * the RecyclerView's item touch listener in ExerciseCoach.
 */
public class SongAdapter extends RecyclerView.Adapter<SongAdapter.SongViewHolder> {

    private Context mContext;
    private List<Song> mSongs;

    public SongAdapter(Context mContext, List<Song> mSongs) {
        this.mContext = mContext;
        this.mSongs = mSongs;
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false, parent still supplies the layout params, but the RecyclerView
        // adds the view itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.coach_category_row, parent, false);
        return new SongViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        Song song = mSongs.get(position);
        // getImgAnh is used as a drawable resource id.
        holder.imgSong.setImageResource(song.getImgAnh());
        holder.tvName.setText(song.getNamePlan());
        holder.tvDes.setText(song.getDes());
    }

    @Override
    public int getItemCount() {
        return mSongs.size();
    }

    /**
     * Finds the three views once per holder, so onBindViewHolder does no view lookups.
     */
    class SongViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgSong;
        private TextView tvName;
        private TextView tvDes;

        public SongViewHolder(View itemView) {
            super(itemView);
            imgSong = itemView.findViewById(R.id.img_category);
            tvName = itemView.findViewById(R.id.tv_name_category);
            tvDes = itemView.findViewById(R.id.tv_des_category);
        }
    }
}
