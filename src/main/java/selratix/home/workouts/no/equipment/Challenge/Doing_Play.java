/*
 * Runs one exercise of a challenge day. It reads the challenge's current day and that exercise's
 * details from two SQLite databases, shows the exercise's name, description and amount, announces
 * it by text-to-speech, loops its video from the raw resources and counts elapsed workout time on
 * screen. Skip either hands the next exercise number and the accumulated time to Doing_Break, or,
 * on the last exercise, records the day as done, advances the challenge day and shows
 * Frag_End_Challenge. The Back key asks before quitting. Quitting shows an interstitial ad if one
 * has loaded and finishes the activity when the ad closes; otherwise it finishes the activity at
 * once. The pause button, onPause and onDetach all stop the elapsed-time timer, and only the pause
 * button restarts it.
 */
package selratix.home.workouts.no.equipment.Challenge;

import android.content.ContentValues;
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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import selratix.home.workouts.no.equipment.MainActivity.LanguageReturn;
import selratix.home.workouts.no.equipment.R;

/**
 * Shows one exercise of a challenge day. stt selects the exercise within the day, numex is how
 * many the day has, and totalTime is the elapsed workout time in ms that is carried from fragment
 * to fragment through the arguments.
 */
public class Doing_Play extends Fragment {
    /**
     * countDownTimer adds up elapsed workout time, and videoTimer delays the video start. Both are
     * replaced each time their method runs again.
     */
    private CountDownTimer countDownTimer, videoTimer;
    /**
     * idBaiTap, rep and numex come from the DetailChallenge row for currentDay. currentDay is the
     * challenge day after the same-date correction in prepareExercise.
     */
    private int totalTime, idBaiTap, numex, stt, idCha, currentDay, rep;
    /**
     * This is true while the timer and video run. The pause button flips it, and onPause forces it
     * to false.
     */
    private boolean isPlaying = true;
    private TextView txtRep, txtNameDoing, txtPauseResume, txtTimeRemaining, txtSkipinDoing, txtDes;
    private String action, path;
    private TextToSpeech tts;
    private VideoView img_Gif;
    private InterstitialAd mInterstitialAd;
    /**
     * isSoundOn decides whether playTTS speaks at all. isScreen decides whether the window keeps
     * the screen on.
     */
    private boolean isSoundOn, isScreen;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_doing_play, container, false);
        // The Back-key listener is attached to the root view, which takes focus so it receives key
        // events.
        xuLyKhiNhanPhimBack(view);
        // Both settings default to true when they were never saved.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("YourPlan", Context.MODE_PRIVATE);
        isSoundOn = sharedPreferences.getBoolean("isSoundOnS", true);
        isScreen = sharedPreferences.getBoolean("isScreenS", true);
        if (isScreen) getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The order matters. The arguments supply stt and idCha for the queries, the views must
        // exist before prepareExercise sets their texts, and prepareExercise sets path before
        // showVideo reads it.
        layDuLieuTuFragmentTruoc();
        khaibaovaAnhxa(view);
        prepareExercise();
        showVideo();
        demnguocthoiGian();
        txtSkipinDoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The exercise whose stt equals numex is the last one, so skipping it finishes
                // the day; any earlier one goes to the break screen first.
                if (stt < numex) StartDoingBREAK();
                else End_Doing_Challenge();
            }
        });
        txtPauseResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing cancels the timer but leaves totalTime as it is, so the clock continues
                // from the same value when it is restarted.
                if (isPlaying) {
                    txtTimeRemaining.setText(getString(R.string.pause));
                    Toast.makeText(getActivity(), R.string.pause, Toast.LENGTH_SHORT).show();
                    txtPauseResume.setText("\u25BA");
                    isPlaying = false;
                    img_Gif.pause();
                    try {
                        countDownTimer.cancel();
                    } catch (Exception e) {
                        Log.e("Exexepcion", e.toString());
                    }
                } else {
                    // Resuming builds a fresh timer that goes on adding to the saved totalTime.
                    demnguocthoiGian();
                    Toast.makeText(getActivity(), R.string.ready, Toast.LENGTH_SHORT).show();
                    txtPauseResume.setText("||");
                    isPlaying = true;
                    img_Gif.start();
                }
            }
        });
        // The ad is requested as soon as the screen opens so it may be ready by the time the user
        // quits.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Closing the ad ends the workout activity. This is the only exit path when the ad
                // was shown.
                getActivity().finish();
            }
        });
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // After onPause the video is hidden and its start delay is cancelled, so it is reloaded
        // and started again here.
        if (img_Gif != null && !img_Gif.isPlaying()) showVideo();
    }

    private void showVideo() {
        String duongdanExercise = path;
        duongdanExercise = duongdanExercise.substring(duongdanExercise.indexOf("/") + 1);
        img_Gif.setZOrderOnTop(true);
        String path = "android.resource://" + getActivity().getPackageName() + "/raw/" + duongdanExercise;
        img_Gif.setVideoURI(Uri.parse(path));
        img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping keeps the video playing for as long as the exercise lasts.
                mp.setLooping(true);
            }
        });
        // Start the video after a short delay. onPause cancels the delay, and onResume runs this again.
        videoTimer = new CountDownTimer(700, 700) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                img_Gif.start();
                // The view is shown only once playback starts, and onPause hides it again.
                img_Gif.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    private void layDuLieuTuFragmentTruoc() {
        Bundle bundle = getArguments();
        // The key "toTalTime" must match the one that StartDoingBREAK writes. numex is not passed
        // in and is read from the database instead.
        totalTime = bundle.getInt("toTalTime");
        stt = bundle.getInt("stt");
        idCha = bundle.getInt("idCha");
    }

    private void khaibaovaAnhxa(View view) {
        img_Gif = view.findViewById(R.id.imgDoingPlay);
        txtRep = view.findViewById(R.id.txtRepTotal);
        txtNameDoing = view.findViewById(R.id.txtnameDoingPlay);
        txtPauseResume = view.findViewById(R.id.txtPauseResumeDoing);
        txtTimeRemaining = view.findViewById(R.id.txtTimeRemaining);
        txtSkipinDoing = view.findViewById(R.id.txtSkipinDoing);
        txtSkipinDoing.setText(">>>");
        txtDes = view.findViewById(R.id.desCriptxt);

    }

    private void prepareExercise() {
        // dat2 holds the user's challenge progress, and dat1a, opened below, holds the exercise
        // content.
        SQLiteDatabase database = getActivity().openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        Cursor cursor = database.query(
                "Challenge",
                new String[]{"day", "today"},
                "idchallenge LIKE ?",
                new String[]{idCha + ""}, null, null, null);
        // A Challenge row for idCha must exist, or the reads below fail.
        cursor.moveToFirst();
        currentDay = cursor.getInt(0);
        String s = cursor.getString(1);
        // This format must match the one End_Doing_Challenge writes to "today", because the two
        // are compared as plain strings.
        SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yyyy");
        String today = dateformat.format(Calendar.getInstance().getTime());
        // The day was already advanced when today's workout was finished
        if (s != null)
            if (s.equals(today))
                currentDay--;
        cursor.close();
        // Column names are built from stt, so stt 3 reads id3 and rep3 from the row for this
        // challenge and day. numex is the exercise count for that day.
        Cursor cursor3 = database.query(
                "DetailChallenge",
                new String[]{"id" + stt, "rep" + stt, "numex"},
                "idchallenge LIKE ? AND day LIKE ?",
                new String[]{idCha + "", currentDay + ""}, null, null, null);
        cursor3.moveToFirst();
        idBaiTap = cursor3.getInt(0);
        rep = cursor3.getInt(1);
        numex = cursor3.getInt(2);
        cursor3.close();
        database.close();
        SQLiteDatabase database2 = getActivity().openOrCreateDatabase("dat1a", Context.MODE_PRIVATE, null);
        Cursor cursor2 = database2.query(
                "Sheet1", new String[]{"Path", "numsound"},
                "ID LIKE ?", new String[]{idBaiTap + ""}, null, null, null, null
        );
        cursor2.moveToFirst();
        path = cursor2.getString(0);
        // numsound decides below whether rep is shown as seconds or as a repetition count.
        int numsound = cursor2.getInt(1);
        cursor2.close();
        Cursor cursor1 = database2.query("exercise", new String[]{"name", "des"},
                "id LIKE ? AND lang LIKE ?", new String[]{idBaiTap + "", new LanguageReturn(getActivity()).getLanguage()}, null, null, null);
        cursor1.moveToFirst();
        action = cursor1.getString(0);
        String des = cursor1.getString(1);
        cursor1.close();
        database2.close();
        txtNameDoing.setText(action);
        txtDes.setText(des);
        String ss;
        // A numsound of 1 means rep is a duration in seconds. Any other value means rep is a
        // repetition count.
        if (numsound == 1) {
            txtRep.setText(rep + " " + getActivity().getString(R.string.seconds));
            ss = action + ". " + rep + " " + getString(R.string.seconds);
        } else {
            ss = action + ". " + getString(R.string.repetitions) + ": " + rep;
            txtRep.setText(rep + " " + getActivity().getString(R.string.reps));
        }
        // For example, "Squat" with rep 20 and numsound 2 is spoken as "Squat. <repetitions>: 20",
        // and the screen shows "20 <reps>".
        playTTS(ss);

    }

    private void End_Doing_Challenge() {

        playTTS(getString(R.string.complete) + ". " + getString(R.string.congratulations));
        try {
            // Stopping the timer first fixes totalTime before it is saved.
            countDownTimer.cancel();
        } catch (Exception e) {
        }
        SQLiteDatabase database = getActivity().openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        SimpleDateFormat dateformat = new SimpleDateFormat("MM/dd/yyyy");
        String today = dateformat.format(Calendar.getInstance().getTime());
        ContentValues cv = new ContentValues();
        cv.put("datedone", today);
        cv.put("timedoing", totalTime);
        // The day's DetailChallenge row gets the completion date and the total time in
        // milliseconds.
        database.update("DetailChallenge", cv, "day LIKE ? AND idchallenge LIKE ?", new String[]{currentDay + "", idCha + ""});
        Cursor cursor = database.query("Challenge", new String[]{"today"}, "idchallenge LIKE ?", new String[]{idCha + ""}, null, null, null);
        cursor.moveToFirst();
        String s = cursor.getString(0);
        cursor.close();
        // The challenge day is advanced at most once per calendar date: only when "today" is empty
        // or holds a different date. It is capped at 30, so currentDay 5 becomes 6, while 30 stays
        // 30. Because prepareExercise stepped currentDay back when the date already matched,
        // repeating a day on the same date leaves the day unchanged.
        if (s == null) {
            ContentValues cvv = new ContentValues();
            if (currentDay > 29) cvv.put("day", 30);
            else cvv.put("day", currentDay + 1);
            cvv.put("today", today);
            database.update("Challenge", cvv, "idchallenge LIKE ?", new String[]{idCha + ""});
        }
        if (s != null) {
            if (!s.equals(today)) {
                ContentValues cvv = new ContentValues();
                if (currentDay > 29) cvv.put("day", 30);
                else cvv.put("day", currentDay + 1);
                cvv.put("today", today);
                database.update("Challenge", cvv, "idchallenge LIKE ?", new String[]{idCha + ""});
            }
        }
        database.close();
        Bundle bundle = new Bundle();
        bundle.putInt("idCha", idCha);
        Fragment fragment = new Frag_End_Challenge();
        fragment.setArguments(bundle);
        // This lets the end screen add its own entries to the options menu.
        fragment.setHasOptionsMenu(true);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        ft.replace(R.id.frag_challenactivity, fragment);
        ft.commit();
    }

    private void StartDoingBREAK() {
        Fragment fragment = new Doing_Break();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Bundle bundle = new Bundle();
        // stt + 1 numbers the next exercise. totalTime carries the elapsed time across the break.
        bundle.putInt("stt", stt + 1);
        bundle.putInt("idCha", idCha);
        bundle.putInt("toTalTime", totalTime);
        fragment.setArguments(bundle);
        ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        // The break screen takes the place of this one in the same container, so onPause and
        // onDetach run here.
        ft.replace(R.id.frag_challenactivity, fragment, "START_DOING_CHALLENGE");
        ft.commit();
    }

    private void demnguocthoiGian() {
        // Each tick adds a fixed 1000 ms to totalTime and ignores millisUntilFinished. One run
        // lasts at most 1000 s, and onFinish does nothing, so counting stops until demnguocthoiGian
        // is called again.
        countDownTimer = new CountDownTimer(1000000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                totalTime = totalTime + 1000;
                // For example, totalTime 125000 gives 2 minutes and 125 − 120 = 5 seconds, shown
                // as "02:05". An hour or more shows minutes past 59, such as "75:00".
                String s = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(totalTime),
                        TimeUnit.MILLISECONDS.toSeconds(totalTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalTime)));
                txtTimeRemaining.setText(s);
            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (img_Gif != null) {
            // Leaving the screen hides the video and releases its playback.
            img_Gif.setVisibility(View.GONE);
            img_Gif.stopPlayback();
        }
        try {
            if (tts != null && tts.isSpeaking()) {
                tts.stop();
            }
            // The last exercise's engine is kept: it announces completion after this screen is gone.
            if (tts != null && stt < numex) tts.shutdown();
            // The elapsed-time timer is stopped here as well, in case onPause did not run first.
            countDownTimer.cancel();
        } catch (Exception e) {
            Log.e("Exercise", e.toString());
        }
    }

    @Override
    public void onPause() {
        // Pausing the screen leaves the workout paused. onResume restarts only the video, so the
        // user must tap the play symbol to restart the timer.
        txtPauseResume.setText("\u25BA");
        isPlaying = false;
        if (img_Gif != null) {
            img_Gif.setVisibility(View.GONE);
        }
        if (videoTimer != null) videoTimer.cancel();
        try {
            countDownTimer.cancel();
        } catch (Exception e) {
            Log.e("Exercise", e.toString());
        }
        super.onPause();
    }

    /**
     * Builds a new TextToSpeech for every phrase and shuts down the one it replaces. onInit runs
     * later, maybe after this screen is gone, and speech happens only when the app's first locale
     * is available. When sound is off, nothing is spoken.
     */
    private void playTTS(String stringToPlay) {
        if (isSoundOn) {
            try {
                // Only one engine is kept. The previous one is shut down even if it is still
                // speaking.
                if (tts != null) tts.shutdown();
                // The activity is captured now because onInit may run after the fragment has lost
                // it.
                final Context context = getActivity();
                tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        Locale locale;
                        int result;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Android N and above report a list of locales, and the first is used.
                            // Older versions have a single locale.
                            locale = context.getResources().getConfiguration().getLocales().get(0);
                        } else {
                            locale = context.getResources().getConfiguration().locale;
                        }
                        if (status == TextToSpeech.SUCCESS) {
                            result = tts.setLanguage(locale);
                            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Log.e("TTS", "This Language is not supported");
                            } else {
                                // speak reads the tts field, which by then refers to the engine
                                // created on this call.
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

    private void xuLyKhiNhanPhimBack(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back arrives as both a key-down and a key-up event. Toggling the flag makes one
                // press open the dialog once instead of twice.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (chuaTaoDialog) {
                        taoMotAlertDialog().show();
                        chuaTaoDialog = false;
                    } else chuaTaoDialog = true;
                    // Back is always consumed, so it never pops this fragment directly.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * This is true when the next Back event should open the quit dialog.
     */
    private boolean chuaTaoDialog = true;

    private AlertDialog taoMotAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.message_quit_workout);
        // Tapping outside cannot dismiss the dialog, so the user must choose Cancel or Quit.
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // onPause is called directly to stop the timer and hide the video before leaving.
                onPause();
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    getActivity().finish();
                    // The activity finishes with a slide animation when no ad is ready.
                    getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                }
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    private void speak(String text) {
        // API 21 and above use the overload that takes a Bundle and an utterance id. Older
        // versions use the three-argument form. QUEUE_FLUSH drops anything still queued on this
        // engine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }
}
