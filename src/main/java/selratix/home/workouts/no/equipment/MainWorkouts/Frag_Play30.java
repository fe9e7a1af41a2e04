/*
 * Runs one exercise of a 30-day plan: it reads the exercise and the workout time so far from its
 * arguments, speaks the exercise name and count, loops the exercise video and counts elapsed time
 * upward once per second. onCreateView sets things up in a fixed order: arguments first, because
 * itemPlay30 feeds the speech and the labels, then the views, then the handlers that use them. The
 * pause button, onPause, onResume and onDetach all act on the shared video view, speech engine and
 * timers. Skip hands totalTime on to a break screen or, for the last exercise, to the end screen.
 * Quitting through the back-key dialog removes a database row and closes the activity, showing an
 * interstitial ad first when one has loaded.
 */
package selratix.home.workouts.no.equipment.MainWorkouts;

import android.annotation.SuppressLint;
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
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.TimeUnit;

import selratix.home.workouts.no.equipment.R;

public class Frag_Play30 extends Fragment {
    private TextView txtDes, txtRep, txtNameDoing, txtPauseResume, txtTimeRemaining, txtSkipinDoing;
    private VideoView img_Gif;

    private ItemPlay30 itemPlay30;
    /**
     * True when this is the final exercise; Skip then opens the end screen instead of a break.
     */
    private boolean isLast;
    /**
     * totalTime is elapsed workout time in milliseconds, carried in from the previous screen and
     * passed on; so_thu_tu is this exercise's position, sent to the break screen plus one.
     */
    private int totalTime, so_thu_tu;
    /**
     * countDownTimer drives the elapsed-time display; videoTimer delays the video start and is
     * cancelled in onPause.
     */
    private CountDownTimer countDownTimer, videoTimer;
    /**
     * Whether the workout is running rather than paused by the user; onResume reads it to decide
     * whether to restart the video.
     */
    private boolean isPlaying = true;
    /**
     * Flipped on each back press: true means the next back press shows the quit dialog.
     */
    private boolean chuaTaoDialog = true;
    AlertDialog myAlertDialog;
    /**
     * Loaded in onCreateView and shown, if it is ready, when the user quits.
     */
    private InterstitialAd mInterstitialAd;


    public Frag_Play30() {
        // Required empty public constructor
    }

    private boolean isSoundOn, isScreen;
    /**
     * Only created when sound is on, so every use checks it for null.
     */
    private TextToSpeech tts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag__play30, container, false);

        // Must run first, because itemPlay30 and totalTime are read below and by every handler.
        layDataTuFragment();
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id_2));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // The sound and keep-screen-on settings both default to on when they were never saved.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("YourPlan", Context.MODE_PRIVATE);
        isSoundOn = sharedPreferences.getBoolean("isSoundOnS", true);
        isScreen = sharedPreferences.getBoolean("isScreenS", true);
        if (isScreen) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        String s;
        // Timed exercises announce the count as seconds and others as repetitions; for example, a
        // count of 30 with isSecond gives the name, then ": 30" and the seconds label.
        if (itemPlay30.isSecond()) {
            s = itemPlay30.getNameEx() + ". \n : " + itemPlay30.getRepsEx() + " " + getString(R.string.seconds);
        } else {
            s = itemPlay30.getNameEx() + " ." + "\n" + getString(R.string.repetitions) + ": " + itemPlay30.getRepsEx();
        }
        // Speech can start before the views exist because the engine initialises asynchronously
        // and speaks from its callback.
        playTTS(s);
        // Views must be bound before the following calls, which set their text and listeners.
        khaiBaoAnhxa(view);
        xulySauKhaiBao();
        xulyCountDownTimer();
        xulyPause();
        xuLyNextorEnd();
        xuLyKhiNhanPhimBack(view);
        return view;
    }

    /**
     * Creates a new TextToSpeech engine and speaks the text once it reports SUCCESS, in the locale
     * of the device configuration. If that language lacks data or support, or initialisation
     * fails, it only logs. Nothing happens when sound is off, and an exception while creating the
     * engine is swallowed, so the workout continues without speech.
     */
    private void playTTS(final String stringToPlay) {
        if (isSoundOn) {
            try {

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
            } catch (Exception ignored) {

            }

        }

    }

    @SuppressWarnings("deprecation")
    private void speak(String text) {
        // API 21 added the four-argument speak, and older releases only have the deprecated
        // three-argument form. QUEUE_FLUSH drops anything still queued.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Catches the back key on the root view, which must be focusable in touch mode and hold focus
     * to receive key events. Back stops speech. When chuaTaoDialog is true it shows the quit
     * dialog and clears the flag; a back press that finds the flag false only sets it true again,
     * so successive presses alternate.
     */
    private void xuLyKhiNhanPhimBack(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (tts != null) {
                        tts.stop();
                    }

                    if (chuaTaoDialog) {
                        myAlertDialog = taoMotAlertDialog();
                        myAlertDialog.show();
                        chuaTaoDialog = false;
                    } else {
                        chuaTaoDialog = true;

                    }
                    // Consuming the key keeps the activity from handling back itself.
                    return true;
                }
                return false;
            }

            // Builds a quit dialog that the user cannot cancel by touching outside it; Cancel only
            // closes it.
            private AlertDialog taoMotAlertDialog() {
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                b.setMessage(R.string.message_quit_workout);
                b.setCancelable(false);
                b.setNegativeButton(R.string.cancel, null);
                b.setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Takes the idcheck of the last Sheet2 row and deletes the Sheet2 rows
                        // with that idcheck for this plan's id_send. With an empty table nothing
                        // is deleted.
                        SQLiteDatabase db6 = getActivity().openOrCreateDatabase("dat5", Context.MODE_PRIVATE, null);
                        Cursor cursor6 = db6.query("Sheet2", new String[]{"idcheck"}, null, null, null, null, null);
                        String theThuMot = "";
                        if (cursor6.getCount() > 0) {
                            cursor6.moveToLast();
                            theThuMot = cursor6.getString(0);

                            db6.delete("Sheet2", "idcheck LIKE ? AND idplan LIKE ?", new String[]{theThuMot, "" + getArguments().getInt("id_send")});
                        }
                        cursor6.close();
                        db6.close();
                        try {
                            if (myAlertDialog != null && myAlertDialog.isShowing()) {
                                myAlertDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();
                        // With a loaded ad, the activity finishes when the ad is closed; otherwise
                        // it finishes at once with the slide-out animation.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                } else {
                                    getActivity().finish();
                                    getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                                }
                                mInterstitialAd.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdClosed() {
                                        super.onAdClosed();
                                        getActivity().finish();
                                        getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                                    }
                                });
                            }
                        });
                    }
                });
                return b.create();
            }
        });
    }


    /**
     * Stops video, speech and the clock so none keeps running after the fragment is gone.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (img_Gif != null) {
            img_Gif.setVisibility(View.GONE);
            img_Gif.stopPlayback();
        }
        if (tts != null && tts.isSpeaking()) {
            tts.stop();  //Stop media
        }
        if (tts != null) tts.shutdown();
        // Cancelling stops onTick from writing to the views of a detached fragment.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * Restarts the video that onPause hid. xulyVideo sets the URI again and shows the view after
     * 700 ms. A workout the user paused stays paused: the video is only shown again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (img_Gif != null && !img_Gif.isPlaying()) {
            if (isPlaying) xulyVideo();
            else img_Gif.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skip stops speech and replaces this fragment without adding it to the back stack, so back
     * does not return to it. commitAllowingStateLoss lets the replace go through even after the
     * activity has saved its state.
     */
    private void xuLyNextorEnd() {
        txtSkipinDoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tts != null) {
                    tts.stop();
                }
                StartFragBreak_or_End();
            }

            private void StartFragBreak_or_End() {
                if (isLast) {
                    endFragment();
                } else {
                    startBreakFragment();
                }

            }

            // The break screen gets the plan ids, the next position (so_thu_tu + 1) and totalTime
            // so far. name_send is read and forwarded as an int.
            private void startBreakFragment() {
                Frag_Break30 newFragment = new Frag_Break30();

                Bundle bundle = new Bundle();
                bundle.putInt("id_send", getArguments().getInt("id_send"));
                bundle.putInt("name_send", getArguments().getInt("name_send"));
                bundle.putInt("stttttt", so_thu_tu + 1);
                bundle.putInt("TOTALTIMEssss", totalTime);
                newFragment.setArguments(bundle);

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();


                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.fragment_container_showplan, newFragment);

                transaction.commitAllowingStateLoss();
            }

            // The end screen gets the plan ids and the total elapsed time, but no position.
            private void endFragment() {
                Frag_End_30 newFragment = new Frag_End_30();

                Bundle bundle = new Bundle();
                bundle.putInt("id_send", getArguments().getInt("id_send"));
                bundle.putInt("name_send", getArguments().getInt("name_send"));
                bundle.putInt("TOTALTIMEssss", totalTime);
                newFragment.setArguments(bundle);

                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();


                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.fragment_container_showplan, newFragment);

                transaction.commitAllowingStateLoss();
            }
        });
    }

    /**
     * Toggles between paused and running. Pausing cancels the clock but keeps totalTime, shows the
     * pause text and a play symbol, and pauses the video. Resuming starts a new timer from the
     * kept totalTime and restarts the video.
     */
    private void xulyPause() {
        txtPauseResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tts != null) {
                    tts.stop();
                }
                if (isPlaying) {
                    Toast.makeText(getActivity(), getString(R.string.pause), Toast.LENGTH_SHORT).show();

                    txtTimeRemaining.setText(getString(R.string.pause));
                    txtPauseResume.setText("\u25BA");
                    isPlaying = false;
                    img_Gif.pause();
                    try {
                        countDownTimer.cancel();
                    } catch (Exception e) {
                        Log.e("Exexepcion", e.toString());
                    }
                } else {
                    xulyCountDownTimer();
                    Toast.makeText(getActivity(), getString(R.string.start), Toast.LENGTH_SHORT).show();

                    txtPauseResume.setText("||");
                    isPlaying = true;
                    img_Gif.start();
                }
            }
        });
    }

    /**
     * Counts up, not down: each one-second tick adds 1000 ms to totalTime and shows it as
     * minutes:seconds. One timer lasts 1,000,000 ms, about 1000 ticks; pause and resume replace it
     * with a new one. Example: totalTime 75,000 gives 1 minute and 75 − 60 = 15 seconds, shown as
     * "01:15". Minutes do not wrap at an hour, so 3,720,000 shows "62:00".
     */
    private void xulyCountDownTimer() {
        countDownTimer = new CountDownTimer(1000000, 1000) {

            public void onTick(long millisUntilFinished) {
                totalTime = totalTime + 1000;
                @SuppressLint("DefaultLocale") String hms = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(totalTime),
                        (TimeUnit.MILLISECONDS.toSeconds(totalTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalTime))));

                txtTimeRemaining.setText(hms);
            }

            public void onFinish() {
            }
        }.start();
    }

    /**
     * Fills the name, description, count and activity title from itemPlay30, then starts the
     * video. The count label uses the seconds string or the reps string depending on isSecond.
     */
    private void xulySauKhaiBao() {
        txtNameDoing.setText(itemPlay30.getNameEx());
        txtDes.setText(itemPlay30.getDesEx());
        getActivity().setTitle(itemPlay30.getNameEx());
        if (itemPlay30.isSecond()) {
            txtRep.setText(itemPlay30.getRepsEx() + " " + getString(R.string.seconds));
        } else {
            txtRep.setText(itemPlay30.getRepsEx() + " " + getString(R.string.reps));
        }

        xulyVideo();
    }

    /**
     * Plays the exercise clip from the app's raw resources, looping. Only the part of the stored
     * path after its first slash is kept, so "folder/clip" becomes "clip"; with no slash, indexOf
     * returns -1 and the whole string is kept. setZOrderOnTop puts the video surface above the
     * window contents.
     */
    private void xulyVideo() {
        String duongdanExercise = itemPlay30.getPathImage();
        duongdanExercise = duongdanExercise.substring(duongdanExercise.indexOf("/") + 1);
        img_Gif.setZOrderOnTop(true);

        String path = "android.resource://" + getActivity().getPackageName() + "/raw/" + duongdanExercise;
        img_Gif.setVideoURI(Uri.parse(path));
        img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(true);
            }
        });
        // Start and show the video after a short delay, which onPause cancels
        videoTimer = new CountDownTimer(700, 700) {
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

    private void khaiBaoAnhxa(View view) {
        txtDes = view.findViewById(R.id.desCriptxt);
        img_Gif = view.findViewById(R.id.imgDoingPlay);
        txtRep = view.findViewById(R.id.txtRepTotal);
        txtNameDoing = view.findViewById(R.id.txtnameDoingPlay);
        txtPauseResume = view.findViewById(R.id.txtPauseResumeDoing);
        txtTimeRemaining = view.findViewById(R.id.txtTimeRemaining);
        txtSkipinDoing = view.findViewById(R.id.txtSkipinDoing);
    }

    /**
     * Hides the video and cancels a pending delayed start; onResume brings the video back.
     */
    @Override
    public void onPause() {
        if (img_Gif != null) {
            img_Gif.setVisibility(View.GONE);
        }
        if (videoTimer != null) videoTimer.cancel();
        super.onPause();
    }

    /**
     * Reads the arguments set by the caller: elapsed time, position, last-exercise flag and the
     * exercise. A missing int key gives 0 and a missing flag gives false. The exercise must be
     * present, because onCreateView uses it directly.
     */
    private void layDataTuFragment() {
        totalTime = getArguments().getInt("TOTALTIMEssss");
        so_thu_tu = getArguments().getInt("stttttt");
        isLast = getArguments().getBoolean("BOLENSENDss");
        itemPlay30 = getArguments().getParcelable("EXERCISE_SENDss");
    }

}
