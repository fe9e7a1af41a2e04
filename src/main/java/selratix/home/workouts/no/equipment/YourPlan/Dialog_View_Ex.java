/*
 * Shows a dialog with an exercise's name and description and a looping video taken from the app's
 * raw resources. Arguments "name", "des" and "path" must be set before the dialog is shown.
 * onCreateView binds the views first, because showVideo uses img_Gif. The lifecycle methods then
 * hide and cancel the video on pause, restart it on resume if it is not playing, and stop playback
 * on detach.
 */
package selratix.home.workouts.no.equipment.YourPlan;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import selratix.home.workouts.no.equipment.R;

public class Dialog_View_Ex extends DialogFragment {
    private VideoView img_Gif;
    private CountDownTimer videoTimer;
    private TextView tv_des;
    private TextView tv_name;
    private ImageView videoGuide;
    private String duongdanExercise;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_view_ex, container);
        addControl(view);
        duongdanExercise = this.getArguments().getString("path");
        // Everything up to and including the first "/" is dropped, so "a/b" becomes "b". With no
        // "/", indexOf gives -1, the cut starts at 0 and the whole string is kept.
        duongdanExercise = duongdanExercise.substring(duongdanExercise.indexOf("/")+1);
        showVideo();
        return view;
    }

    private void addControl(View view) {
        videoGuide  = view.findViewById(R.id.videoGuide);
        // Tapping the videoGuide view closes the dialog.
        videoGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_name = view.findViewById(R.id.tv_name);
        tv_des = view.findViewById(R.id.tv_des);
        img_Gif = view.findViewById(R.id.img_Gif);
        Bundle bundle = getArguments();
        tv_des.setText(bundle.getString("des"));
        tv_name.setText(bundle.getString("name"));
    }
    private void showVideo(){
        // The VideoView draws on its own surface, and placing it on top keeps it visible above the
        // dialog window.
        img_Gif.setZOrderOnTop(true);
        String path = "android.resource://" + getActivity().getPackageName() + "/raw/" + duongdanExercise;
        img_Gif.setVideoURI(Uri.parse(path));
        img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Looping is set once the player is prepared, so the clip repeats until playback
                // is stopped.
                mediaPlayer.setLooping(true);
            }
        });
        // A single 700 ms tick delays both start and showing the view. onTick is intentionally
        // empty. onPause cancels it.
        videoTimer = new CountDownTimer(700, 700) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // chỉnh thời gian bên trên để chỉnh thời gian show
                img_Gif.start();
                img_Gif.setVisibility(View.VISIBLE);
            }
        }.start();

    }
    @Override
    public void onPause() {
        super.onPause();
        if(img_Gif != null) {
            img_Gif.setVisibility(View.GONE);
        }
        // Cancelling here stops a pending timer from starting playback after the dialog is paused.
        if (videoTimer != null) videoTimer.cancel();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (img_Gif != null){
            // showVideo runs again only when nothing is playing. That sets the URI again and
            // schedules a new delayed start.
            if (!img_Gif.isPlaying()){
                showVideo();
            }
        }
    }
    @Override
    public void onDetach() {
        // Playback is stopped before detaching so the player releases its resources.
        if(img_Gif!=null){
            img_Gif.stopPlayback();
        }
        super.onDetach();
    }
}
