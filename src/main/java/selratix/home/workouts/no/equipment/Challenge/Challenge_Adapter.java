/*
 * Binds each Challenge of the given list to a challenge_item row, showing its name, its day out of
 * 30, and either a started-on date or a not-started text. Tapping a row starts ChallengeActivity
 * with that row's id as the "idCha" extra. The adapter keeps a reference to the caller's list, so
 * later changes to it show after a notify.
 */
package selratix.home.workouts.no.equipment.Challenge;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import selratix.home.workouts.no.equipment.R;

/**
 * Rows of Frag_Challenge's list: name, day of 30 and the date started. A tap starts
 * ChallengeActivity for that challenge's id ("idCha").
 */
public class Challenge_Adapter extends RecyclerView.Adapter<Challenge_Adapter.ChallengeViewHolder> {
    private Context mContext;
    private List<Challenge> list;

    public Challenge_Adapter(Context mContext, List<Challenge> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public ChallengeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.challenge_item, parent, false);
        return new ChallengeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChallengeViewHolder holder, int position) {
        // Final so that the click listener set below keeps the challenge bound at this moment, and
        // each rebind replaces the listener with one for the new row.
        final Challenge challenge = list.get(position);
        holder.txtName.setText(challenge.getName());
        // The day fills the challenge_day_of_30 format string, so day 7 shows as that string with
        // 7 put in.
        holder.txtDay.setText(mContext.getString(R.string.challenge_day_of_30, challenge.getDay()));
        // Frag_Challenge passes "" for a challenge never started.
        if (challenge.getDatecreate().isEmpty())
            holder.txtDate.setText(R.string.challenge_not_started);
        else
            holder.txtDate.setText(mContext.getString(R.string.challenge_started, challenge.getDatecreate()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChallengeActivity.class);
                intent.putExtra("idCha", challenge.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the three text views once per inflated row, so rebinding only sets text.
     */
    class ChallengeViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtDay, txtDate;

        ChallengeViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtNameChallenge);
            txtDay = itemView.findViewById(R.id.txtDayChallenge);
            txtDate = itemView.findViewById(R.id.txtDateChallenge);
        }
    }
}
