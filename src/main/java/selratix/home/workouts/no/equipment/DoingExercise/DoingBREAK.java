/*
 * Shows the rest before one exercise of a plan and counts the remaining seconds down. It reads the
 * exercise's video path from dat1a Sheet1 and its name and description in the saved language from
 * the exercise table, then plays the video in a loop. The countdown and video start in onResume
 * and stop in onPause, and secondsLeft carries the remaining time between them. When the count
 * reaches zero or Skip is tapped, DoingPLAY replaces this fragment in fragdo with the same
 * position, total time, exercise id, break length and plan id.
 */
package selratix.home.workouts.no.equipment.DoingExercise;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import selratix.home.workouts.no.equipment.MainActivity.LanguageReturn;
import selratix.home.workouts.no.equipment.MainActivity.VideoID;
import selratix.home.workouts.no.equipment.R;

/**
 * The rest before an exercise of a plan: shows the coming exercise and counts break2 seconds
 * down; at zero or on skip it opens DoingPLAY with STTPLAY = STTREST and the other arguments
 * passed on.
 */
public class DoingBREAK extends Fragment {
    private TextView txt_cd_break, txt_nameExercise, txtDes, txtSkip;
    private VideoView img_Gif;
    private CountDownTimer countDownTimer;
    /**
     * secondsLeft starts at break2, or 15 when absent, and is lowered on each tick, so a paused
     * rest resumes where it stopped.
     */
    private int totalTime, sttRest, idExercise, secondsLeft;
    private String path;

    public DoingBREAK() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_doing_break_plan, container, false);
        txt_cd_break = view.findViewById(R.id.txt_cd_break);
        txt_nameExercise = view.findViewById(R.id.txtNameExercise_Break);
        txtDes = view.findViewById(R.id.desCriptxt);
        txtSkip = view.findViewById(R.id.textButtonSkip);
        img_Gif = view.findViewById(R.id.img_IMGGIF);

        Bundle bundle = getArguments();
        totalTime = bundle.getInt("TotalTime", 0);
        sttRest = bundle.getInt("STTREST", 0);
        idExercise = bundle.getInt("idExerciseCurrent");
        secondsLeft = bundle.getInt("break2", 15);

        layBaiTap();

        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps onFinish from opening a second DoingPLAY after this one.
                countDownTimer.cancel();
                startDoingPlay();
            }
        });
        return view;
    }

    private void layBaiTap() {
        SQLiteDatabase database = getActivity().openOrCreateDatabase("dat1a", Context.MODE_PRIVATE, null);
        // Requires a Sheet1 row for the id and an exercise row for the id and language. With none,
        // reading column 0 of the empty cursor throws.
        Cursor cursor = database.query("Sheet1", new String[]{"Path"}, "ID LIKE ?", new String[]{idExercise + ""}, null, null, null);
        cursor.moveToFirst();
        path = cursor.getString(0);
        cursor.close();
        Cursor cursor1 = database.query("exercise", new String[]{"name", "des"}, "id LIKE ? AND lang LIKE ?",
                new String[]{idExercise + "", new LanguageReturn(getActivity()).getLanguage()}, null, null, null);
        cursor1.moveToFirst();
        String name = cursor1.getString(0);
        txtDes.setText(cursor1.getString(1));
        cursor1.close();
        database.close();
        txt_nameExercise.setText(name);
        getActivity().setTitle(name);
    }

    /**
     * Counts down what is left of the rest; onPause stops it, onResume goes on from there.
     */
    private void demNguoc() {
        // The timer is rebuilt on each resume from secondsLeft. With 15 seconds it runs for 15000
        // ms and ticks about once a second.
        countDownTimer = new CountDownTimer(secondsLeft * 1000L, 1000) {
            @Override
            public void onTick(long ms) {
                // Ticks arrive a little before each whole second, so rounding shows 14990 ms as 15
                // rather than cutting it to 14.
                secondsLeft = Math.round(ms / 1000f);
                txt_cd_break.setText(secondsLeft + " " + getString(R.string.seconds));
            }

            @Override
            public void onFinish() {
                startDoingPlay();
            }
        }.start();
    }

    private void startDoingPlay() {
        Bundle bundle = new Bundle();
        bundle.putInt("STTPLAY", sttRest);
        bundle.putInt("TotalTime", totalTime);
        bundle.putInt("idExerciseCurrent", idExercise);
        // The break length comes from the original arguments rather than secondsLeft, so the next
        // rest gets its full length again.
        bundle.putInt("break2", getArguments().getInt("break2", 15));
        bundle.putString("id2plan", getArguments().getString("id2plan"));
        Fragment fragment = new DoingPLAY();
        fragment.setArguments(bundle);
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right)
                .replace(R.id.fragdo, fragment).commit();
    }

    private void showVideo() {
        String name = new VideoID(path).getPath();
        img_Gif.setVideoURI(Uri.parse("android.resource://" + getActivity().getPackageName() + "/raw/" + name));
        img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping keeps the video running for the whole rest.
                mp.setLooping(true);
            }
        });
        img_Gif.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        showVideo();
        demNguoc();
    }

    @Override
    public void onPause() {
        // Stopping here means no tick or finish runs while the fragment is away.
        countDownTimer.cancel();
        img_Gif.stopPlayback();
        super.onPause();
    }
}
