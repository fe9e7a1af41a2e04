/*
 * Plays a looping exercise clip from the app's raw resources in a VideoView, with the exercise
 * name and description taken from the arguments path, name and des. The clip starts after a short
 * timer. onPause hides the view and cancels the timer, and onResume runs showVideo again whenever
 * the view is not playing. onDetach stops playback.
 */
package selratix.home.workouts.no.equipment.Coach;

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

import selratix.home.workouts.no.equipment.R;

public class Frag_View_Exercise extends Fragment  {
    private String duongdanExercise;

    private TextView tv_name, tv_des;
    private VideoView img_Gif;
    private CountDownTimer videoTimer;
    Bundle bundle;

    public Frag_View_Exercise() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_view_exercise, container, false);
        bundle = this.getArguments();
        duongdanExercise = bundle.getString("path");
        // Keeps only what follows the first slash, so abs/crunch becomes crunch. With no slash,
        // indexOf returns -1 and the whole string is kept. A missing path argument fails here on
        // null.
        duongdanExercise = duongdanExercise.substring(duongdanExercise.indexOf("/") + 1);
        addControll(view);
        showVideo();
        return view;
    }

    private void addControll(View view) {
        tv_name = view.findViewById(R.id.tv_name);
        tv_des = view.findViewById(R.id.tv_des);

        String name = bundle.getString("name");
        getActivity().setTitle(name);
        String des = bundle.getString("des");
        tv_des.setText(des);
        tv_name.setText(name);

        img_Gif = view.findViewById(R.id.img_Gif);
    }

    private void showVideo() {
        // Places the video surface above the window, so it is drawn over the fragment's other
        // views.
        img_Gif.setZOrderOnTop(true);
        String path = "android.resource://" + getActivity().getPackageName() + "/raw/" + duongdanExercise;
        img_Gif.setVideoURI(Uri.parse(path));
        img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is set here because the MediaPlayer is only handed over once the clip is
                // prepared.
                mp.setLooping(true);
            }
        });

        // A single 700 ms delay before starting and showing the video. The interval equals the
        // duration, so onTick does no work. onPause cancels it.
        videoTimer = new CountDownTimer(700, 700) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                img_Gif.start();
                img_Gif.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    public void onPause() {
        super.onPause();
        if (img_Gif != null) {
            img_Gif.setVisibility(View.GONE);
        }
        if (videoTimer != null) videoTimer.cancel();
    }

    public void onResume() {
        super.onResume();
        if (img_Gif != null) {
            if (!img_Gif.isPlaying()) {
                showVideo();
            }
        }
    }

    public void onDetach() {
        if (img_Gif != null) {
            img_Gif.stopPlayback();
        }
        super.onDetach();
    }
}
