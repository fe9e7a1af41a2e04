/*
 * Runs the rest break between two challenge exercises: it shows the next exercise's looping video,
 * name and description, counts down 15 seconds with a progress bar and spoken numbers, then swaps
 * in Doing_Play. onCreateView wires everything in a fixed order: arguments, then views, then
 * database lookups that fill path, action and des, then the video that needs path. The countdown,
 * video delay timer and text-to-speech engine are fields shared by the lifecycle callbacks, which
 * pause, restart or release them. A video guide opens on the back stack, and the back key asks
 * before quitting, showing an interstitial ad if one has loaded.
 */
package selratix.home.workouts.no.equipment.Challenge;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import selratix.home.workouts.no.equipment.Coach.Frag_YoutubeView;
import selratix.home.workouts.no.equipment.MainActivity.LanguageReturn;
import selratix.home.workouts.no.equipment.MainActivity.VideoID;
import selratix.home.workouts.no.equipment.R;

public class Doing_Break extends Fragment {
    ProgressBar mProgressBar;
    TextView txt_cd_break, txt_nameExercise, txtButton;
    private VideoView img_Gif;
    private CountDownTimer countDownTimer, videoTimer;
    /**
     * secondsLeft holds the last rounded second shown, so a tick changes the display only when
     * that value moves; progressCount is the number of progress bar steps filled so far.
     */
    int secondsLeft, progressCount = 0;
    /**
     * Toggled by the back key listener: true means the next back press shows the quit dialog.
     */
    private boolean chuaTaoDialog = true;
    private String path, action, des;
    private TextView txtDes;
    /**
     * Taken from the arguments and passed on unchanged to Doing_Play; idCha and stt also pick the
     * exercise in prepareTextImage.
     */
    private int idCha, totalTime, stt;
    private TextToSpeech tts;
    private boolean isSoundOn;
    private boolean isScreen;
    private InterstitialAd mInterstitialAd;

    public Doing_Break() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_doing_break, container, false);

        // The ad starts loading as soon as the view is built, so it may be ready by the time the
        // user quits; closing it finishes the activity.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id_2));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                getActivity().finish();
            }
        });

        xuLyKhiNhanPhimBack(view);
        //load file preferences
        SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("YourPlan", Context.MODE_PRIVATE);
        isSoundOn = sharedPreferences.getBoolean("isSoundOnS", true);
        isScreen = sharedPreferences.getBoolean("isScreenS", true);
        if (isScreen) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        //End load file preferences
        layDuLieu();
        khaiBaoVaAnhXa(view);
        prepareTextImage();
        xulyVideo();
        // The fields outlive the view: back from the video guide the count starts again at 0.
        progressCount = 0;
        // The rounded seconds 15 through 1 each add a step in onTick, and onFinish adds one more,
        // which makes the 16 of setMax.
        mProgressBar.setMax(16);
        mProgressBar.setProgress(progressCount);
        secondsLeft = 0;

        // Runs 15000 ms with a tick every 100 ms; secondsLeft starts at 0, so the first tick, near
        // 15000 ms, rounds to 15, differs and is shown at once.
        countDownTimer = new CountDownTimer(15500 - 500, 100) {
            @Override
            public void onTick(long ms) {

                // Rounding to the nearest second means the text changes halfway through each
                // second, e.g. 14499 ms rounds to 14 while 14500 ms still shows 15.
                if (Math.round(ms / 1000.0f) != secondsLeft) {
                    progressCount += 1;
                    mProgressBar.setProgress(progressCount);

                    secondsLeft = Math.round(ms / 1000.0f);
                    txt_cd_break.setText((Math.round(ms / 1000.0f)) + getString(R.string.seconds));
                    // Only the last three seconds are spoken, "3", "2", "1", and a rounded 0
                    // speaks the start word instead of a number.
                    if (secondsLeft < 4) {
                        if (secondsLeft > 0) {
                            playTTS(secondsLeft + "");
                        } else {
                            playTTS(getString(R.string.start));
                        }
                        if (secondsLeft == 0) {
                            txt_cd_break.setText(R.string.start);
                        } else {
                            txt_cd_break.setText((Math.round(ms / 1000.0f)) + getString(R.string.seconds));
                        }
                    }
                }
            }

            public void onFinish() {
                progressCount += 1;
                mProgressBar.setProgress(progressCount);
                txt_cd_break.setText(R.string.start);
                // When the rest runs out the exercise fragment replaces this one without any user
                // action.
                StartDoingPlayFragment();
            }
        }.start();

        txtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartDoingPlayFragment();
                if (tts != null) {
                    tts.stop();
                    countDownTimer.cancel();
                }
            }
        });
        //Sound
        String s = getString(R.string.rest_time) + ". "
                + getString(R.string.the_next) + " : " + action;
        // The spoken intro names the next exercise from action, which prepareTextImage has already
        // filled.
        playTTS(s);
        xulyVideoGuide(view);
        return view;
    }

    private void xulyVideo() {

        String duongdanExercise = path;
        // Drops everything up to and including the first slash, so a path like "gif/pushup"
        // becomes the raw resource name "pushup"; a path with no slash is kept whole because
        // indexOf returns -1.
        duongdanExercise = duongdanExercise.substring(duongdanExercise.indexOf("/") + 1);

        img_Gif.setZOrderOnTop(true);

        // Play the exercise video bundled in res/raw
        String path = "android.resource://" +
                getActivity().getPackageName() + "/raw/" + duongdanExercise;
        img_Gif.setVideoURI(Uri.parse(path));
        img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);//Establecemos que se repita el vídeo cuando llegue al final
            }
        });

        // Start playback after a short delay. onPause cancels the delay, and onResume runs this again.
        videoTimer = new CountDownTimer(765 - 65, 765 - 65) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                img_Gif.start();
                img_Gif.setVisibility(View.VISIBLE);
            }
        }.start();
    }


    private void xulyVideoGuide(View view) {
        ImageView img = view.findViewById(R.id.videoGuide);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The countdown stops while the guide is shown; returning from the back stack
                    // rebuilds the view and a new countdown starts from 15.
                    countDownTimer.cancel();
                } catch (Exception e) {
                    Log.e("Exexepcion", e.toString());
                }
                // The guide fragment gets the video id derived from the same path as the local
                // video, plus the exercise name and description under these keys.
                String videoID = new VideoID(path).getPath();
                Fragment fragment = new Frag_YoutubeView();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                Bundle b = new Bundle();
                b.putString("videoid", videoID);
                b.putString("nameExericse", action);
                b.putString("des", des);
                fragment.setArguments(b);
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right);
                transaction.replace(R.id.frag_challenactivity, fragment);
                // Unlike the move to Doing_Play, this transaction is on the back stack, so back
                // returns to the break screen.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
    }

    private void layDuLieu() {
        // The bundle must carry these keys; getArguments returns null if no arguments were set,
        // and the next line would then throw.
        Bundle bundle = getArguments();
        idCha = bundle.getInt("idCha");
        totalTime = bundle.getInt("toTalTime");
        stt = bundle.getInt("stt");
    }

    private void StartDoingPlayFragment() {
        // Not added to the back stack, so back from the exercise does not reopen this break.
        Fragment fragment = new Doing_Play();
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left,
                R.anim.exit_to_right);
        Bundle bundle = new Bundle();
        bundle.putInt("idCha", idCha);
        bundle.putInt("stt", stt);
        bundle.putInt("toTalTime", totalTime);
        fragment.setArguments(bundle);
        transaction.replace(R.id.frag_challenactivity, fragment);
        transaction.commit();
    }

    private void prepareTextImage() {
        // Find the exercise id for the current day of the challenge
        SQLiteDatabase database = getActivity().openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        // Each of these queries reads the first row after moveToFirst without checking its result,
        // so a challenge or exercise with no matching row throws when the column is read.
        Cursor cc = database.query("Challenge", new String[]{"day", "today"}, "idchallenge LIKE ?", new String[]{idCha + ""}, null, null, null);
        cc.moveToFirst();
        int currentDay = cc.getInt(0);
        String today = cc.getString(1);
        // If the stored "today" equals the current date in MM/dd/yyyy form, the previous day's
        // plan is used, e.g. a stored day 5 dated today looks up day 4.
        SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yyyy");
        String today2 = dateformat.format(Calendar.getInstance().getTime());
        if (today2.equals(today)) {
            currentDay = currentDay - 1;
        }
        cc.close();
        // The exercise slot is a column named from stt, so stt 3 reads column "id3" of the row for
        // that day and challenge.
        Cursor c = database.query("DetailChallenge", new String[]{"id" + stt}, "day LIKE ? AND idchallenge LIKE ?", new String[]{currentDay + "", idCha + ""}, null, null, null);
        c.moveToFirst();
        int idBaiTap = c.getInt(0);
        c.close();
        database.close();
        // Load the exercise's video path, name and description
        SQLiteDatabase database2 = getActivity().openOrCreateDatabase("dat1a", Context.MODE_PRIVATE, null);
        Cursor cursor = database2.query("Sheet1", new String[]{"Path"}, "ID LIKE ?", new String[]{idBaiTap + ""}, null, null, null, null);
        cursor.moveToFirst();
        path = cursor.getString(0);
        cursor.close();
        // The name and description come in the language returned by LanguageReturn, matched
        // against the lang column for the same exercise id.
        Cursor cursor1 = database2.query("exercise", new String[]{"name", "des"}, "id LIKE ? AND lang LIKE ?", new String[]{idBaiTap + "", new LanguageReturn(getActivity()).getLanguage()}, null, null, null);
        cursor1.moveToFirst();
        action = cursor1.getString(0);
        des = cursor1.getString(1);
        cursor1.close();
        database2.close();

        txtDes.setText(des);
        txt_nameExercise.setText(action);
        // The activity title also shows the exercise name.
        getActivity().setTitle(action);
    }

    private void khaiBaoVaAnhXa(View view) {
        mProgressBar = view.findViewById(R.id.progressbar);
        txt_cd_break = view.findViewById(R.id.txt_cd_break);
        txt_nameExercise = view.findViewById(R.id.txtNameExercise_Break);
        img_Gif = view.findViewById(R.id.img_IMGGIF);
        txtButton = view.findViewById(R.id.textButtonSkip);
        txtDes = view.findViewById(R.id.desCriptxt);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions are swallowed here, so a timer or engine that is already stopped does not
        // break destruction.
        try {
            if (tts != null) {
                tts.stop();
                tts.shutdown();
            }
            countDownTimer.cancel();
        } catch (Exception e) {
        }
    }

    //    Sound
    private void playTTS(final String stringToPlay) {
        // Nothing is spoken when the sound preference is off; the engine is then never created.
        if (isSoundOn) {
            try {
                // TTS is on. Each phrase gets a new engine, and the one it replaces is shut down.
                if (tts != null) tts.shutdown();
                // Speech only starts in onInit, after the engine is ready and the device locale's
                // language is accepted; on failure the phrase is logged and dropped.
                tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {

                            int result = tts.setLanguage(getResources().getConfiguration().locale);

                            if (result == TextToSpeech.LANG_MISSING_DATA
                                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Log.e("TTS", "This Language is not supported");
                            } else {
                                speak(stringToPlay);
                            }

                        } else {
                            Log.e("TTS", "Initilization Failed!");
                        }

                    }
                });
            } catch (Exception e) {
            }

        }
    }

    private void speak(String text) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // QUEUE_FLUSH drops anything still being spoken, so each countdown number cuts off the
            // previous phrase; API 21 and up needs the four-argument form with a null utterance
            // id.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Hides and stops the video, cancels the countdown and silences speech, so nothing keeps
        // playing after the fragment leaves its activity.
        if (img_Gif != null) {
            img_Gif.setVisibility(View.GONE);
            img_Gif.stopPlayback();
        }
        try {
            countDownTimer.cancel();
        } catch (Exception e) {
            Log.e("Exercise", e.toString());
        }
        if (tts != null) {
            try {
                tts.stop();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause hides the video and cancels its start delay, so it is set up again here when it
        // is not already playing.
        if (img_Gif != null && !img_Gif.isPlaying()) {
            xulyVideo();
        }
        // onPause cancels the countdown, so the rest time runs again from the start.
        progressCount = 0;
        secondsLeft = 0;
        countDownTimer.cancel();
        countDownTimer.start();
    }

    @Override
    public void onPause() {
        if (img_Gif != null) {
            img_Gif.setVisibility(View.GONE);
        }
        // Also called directly from the quit dialog, so it must stop the timers without relying on
        // a real pause.
        if (videoTimer != null) videoTimer.cancel();
        try {
            countDownTimer.cancel();
        } catch (Exception e) {
            Log.e("Exercise", e.toString());
        }
        super.onPause();
    }

    private void xuLyKhiNhanPhimBack(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                {
                    // Every back key event is consumed, so the activity's own back handling never
                    // runs while this view has focus; presses alternate between showing the dialog
                    // and only resetting the flag.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (chuaTaoDialog) {
                            taoMotAlertDialog().show();
                            chuaTaoDialog = false;
                        } else {
                            chuaTaoDialog = true;
                        }
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        });
    }

    private AlertDialog taoMotAlertDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.message_quit_workout);
        // Not cancelable, so the user must pick cancel or quit, and the countdown keeps running
        // while it is open.
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Stops the countdown and video first, so the exercise fragment cannot start while
                // the ad or finish is under way.
                onPause();
                // When the ad is shown, the activity finishes from onAdClosed; otherwise it
                // finishes here with the slide animation.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                }
                dialogInterface.dismiss();
            }

        });

        return builder.create();
    }

}
