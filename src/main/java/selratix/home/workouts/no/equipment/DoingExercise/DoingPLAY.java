/*
 * Runs one exercise of a workout plan. It reads the exercise's row from the "dat2" table chosen by
 * plan id, and its name and description for the device language from "dat1a". It announces the
 * exercise by text-to-speech when sound is on, loops its raw video and counts elapsed time upward
 * from the total passed in. Skip sends the running total, break time and plan id to DoingBREAK
 * with the next exercise's ID, or to Fragment_End at the plan's last exercise. Back opens a quit
 * dialog that writes a partial result into "dat5". The lifecycle callbacks stop the timers, hide
 * or restart the video and release the speech engine.
 */
package selratix.home.workouts.no.equipment.DoingExercise;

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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import selratix.home.workouts.no.equipment.MainActivity.LanguageReturn;
import selratix.home.workouts.no.equipment.R;

public class DoingPLAY extends Fragment {

    /**
     * True while the clock and video run; the pause button flips it and onPause clears it.
     */
    private boolean isPlaying;

    /**
     * countDownTimer adds elapsed seconds to totalTime; videoTimer only delays the first frame of
     * the video.
     */
    private CountDownTimer countDownTimer, videoTimer;

    private TextView txtDes;
    private TextView txtRep;
    private TextView txtNameDoing;
    private TextView txtPauseResume;
    private TextView txtTimeRemaining;
    private TextView txtSkipinDoing;

    private VideoView img_Gif;

    private int idPlanGet;
    private int breakTimeGet;
    private int idExerciseDangPlay;
    private ExerciseDangPlay exercise;

    private TextToSpeech tts;

    /**
     * Position of this exercise in the plan's row order, read from "STTPLAY" (-1 if absent); it
     * indexes the plan's ID list when moving on.
     */
    private int sttBAITAP;

    /**
     * Row count for the plan, set by prepareListExercise and compared with sttBAITAP to detect the
     * last exercise.
     */
    private int soBaiTapTrongPlan;

    /**
     * True when the next back key event should open the quit dialog.
     */
    private boolean chuaTaoDialog;

    private InterstitialAd mInterstitialAd;

    private boolean isSoundOn, isScreen;
    /**
     * Elapsed workout time in milliseconds, carried in from the previous screen and passed on to
     * the next.
     */
    private int totalTime;

    public DoingPLAY() {
        isPlaying = true;
        chuaTaoDialog = true;
    }

    /**
     * The order of steps matters: views are bound first, settings are read before any speech, and
     * arguments are read before prepareListExercise because its queries use idPlanGet and
     * idExerciseDangPlay. The labels come only after exercise is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_doing_play, container, false);

        khaiBaovaAnhXa(view); //khai bao bien va anh xa

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("YourPlan", Context.MODE_PRIVATE);
        isSoundOn = sharedPreferences.getBoolean("isSoundOnS", true);
        isScreen = sharedPreferences.getBoolean("isScreenS", true);

        if (isScreen) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        xuLyKhiNhanPhimBack(view); //xu ly khi nhan phim back

        Bundle bundle = getArguments();
        sttBAITAP = bundle.getInt("STTPLAY", -1);
        totalTime = bundle.getInt("TotalTime", 0);
        // The plan id arrives as a string and is parsed here; any non-numeric value makes parseInt
        // throw.
        idPlanGet = Integer.parseInt(bundle.getString("id2plan", "0"));
        idExerciseDangPlay = bundle.getInt("idExerciseCurrent");
        breakTimeGet = bundle.getInt("break2", 15);

        prepareListExercise();

        txtNameDoing.setText(exercise.getNameExercise());
        txtDes.setText(exercise.getDesExercise());
        getActivity().setTitle(exercise.getNameExercise());
        // iSecond decides whether the rep value is shown as seconds or as repetitions.
        if (exercise.iSecond()) {
            txtRep.setText(exercise.getRep() + " " + getString(R.string.seconds));
        } else {
            txtRep.setText(exercise.getRep() + " " + getString(R.string.reps));
        }

        showVideo();

        demnguocthoiGian();

        txtSkipinDoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartDoingBREAK();
            }
        });


        txtPauseResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing cancels the timer but keeps totalTime, so resuming builds a new timer
                // that continues from the same total.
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
                    // Resuming always creates a fresh timer, which is why the old one must have
                    // been cancelled by the pause branch or by onPause.
                    demnguocthoiGian();
                    Toast.makeText(getActivity(), getString(R.string.start), Toast.LENGTH_SHORT).show();
                    txtPauseResume.setText("||");
                    isPlaying = true;
                    img_Gif.start();
                }
            }
        });

        mInterstitialAd = new InterstitialAd(getActivity());
        // Set the adUnitId (defined in values/strings.xml)
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // Closing the ad ends the activity, matching the no-ad path of the quit dialog.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                getActivity().finish();
            }
        });
        return view;
    }

    /**
     * Builds a raw-resource URI from the stored path after its first slash, for example "x/plank"
     * becomes ".../raw/plank". With no slash, indexOf gives -1 and the whole string is kept.
     */
    private void showVideo(){
        String duongdanExercise = exercise.getPathExercise();
        duongdanExercise = duongdanExercise.substring(duongdanExercise.indexOf("/") + 1);

        img_Gif.setZOrderOnTop(true);
        String path = "android.resource://" + getActivity().getPackageName() + "/raw/" + duongdanExercise;

        img_Gif.setVideoURI(Uri.parse(path));
        img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp){
                mp.setLooping(true);
            }
        });
        // The video starts and becomes visible only after 700 ms. onPause hides it and cancels the
        // delay, and onResume runs this again.
        videoTimer = new CountDownTimer(700, 700) {//tạo độ trễ trước khi hiện video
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

    /**
     * Counts up despite the timer class: each one-second tick adds 1000 ms to totalTime and shows
     * minutes:seconds. For example 75000 ms gives "01:15", and minutes are not wrapped, so 3600000
     * ms shows "60:00".
     */
    private void demnguocthoiGian() {
        countDownTimer = new CountDownTimer(1000000, 1000) {
            public void onTick(long millisUntilFinished) {
                totalTime += 1000;
                String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(totalTime),
                        TimeUnit.MILLISECONDS.toSeconds(totalTime) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalTime)));
                txtTimeRemaining.setText(hms);
            }

            public void onFinish() {

            }
        };

        countDownTimer.start();
    }


    /**
     * Chooses the end screen when sttBAITAP > soBaiTapTrongPlan - 2, that is at the last position.
     * With 5 rows, positions 0 to 3 go to a break and position 4 goes to Fragment_End.
     */
    private void StartDoingBREAK() {
        if (sttBAITAP > soBaiTapTrongPlan - 2) {
            // The speech engine created here survives this screen because onDetach skips shutdown
            // for the last exercise.
            playTTS(getString(R.string.complete) + ". " + getString(R.string.congratulations));
            Bundle bundle = new Bundle();
            bundle.putInt("TotalTime", totalTime);
            bundle.putInt("break2", breakTimeGet);
            bundle.putString("id2plan", "" + idPlanGet);

            Fragment fragment = new Fragment_End();
            fragment.setHasOptionsMenu(true);

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right);

            fragment.setArguments(bundle);
            transaction.replace(R.id.fragdo, fragment);
            transaction.commit();
        } else {
            Fragment newFragment = new DoingBREAK();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();

            transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right);

            Bundle bundle = new Bundle();//tao bundle
            List<Integer> list = new ArrayList<>();//tao list
            String table;
            SQLiteDatabase database2 = getActivity().openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
            list.clear();

            // Same table rule as prepareListExercise, so both read the same plan rows.
            if (idPlanGet > 500) {
                table = "Sheet_Plan";
            } else
                table = "Sheet1";

            // Collects the plan's exercise IDs in query order. It uses the same filter as the row
            // count, so index sttBAITAP + 1 exists whenever this branch runs.
            Cursor cursor2 = database2.query(table, new String[]{"ID"}, "IDPlan LIKE ?", new String[]{idPlanGet + ""}, null, null, null);

            while (cursor2.moveToNext()) {
                list.add(cursor2.getInt(0));
            }

            cursor2.close();
            database2.close();


            bundle.putInt("TotalTime", totalTime);
            bundle.putInt("STTREST", sttBAITAP+1);
            // The break screen gets the next exercise's ID and the next position, which it hands
            // on when the exercise after the break starts.
            bundle.putInt("idExerciseCurrent", list.get(sttBAITAP + 1));
            bundle.putInt("break2", breakTimeGet);
            bundle.putString("id2plan", "" + idPlanGet);
            newFragment.setArguments(bundle);
            transaction.replace(R.id.fragdo, newFragment);
            transaction.commit();

        }
    }

    /**
     * Loads the row matching both the exercise id and the plan id and fills exercise from it. For
     * each match, the name and description come from dat1a's "exercise" table for the current
     * language; if several rows match, the last one wins. It then speaks the announcement and
     * counts the plan's rows.
     */
    private void prepareListExercise() {
        SQLiteDatabase database = getActivity().openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        SQLiteDatabase database2 = getActivity().openOrCreateDatabase("dat1a", Context.MODE_PRIVATE, null);
        String table;

        if (idPlanGet > 500)
            table = "Sheet_Plan";
        else
            table = "Sheet1";

        Cursor cursor = database.query(table, new String[]{"Path", "ID", "Reps", "numsound"}, "ID LIKE ? AND IDPlan LIKE ?", new String[]{idExerciseDangPlay + "", idPlanGet + ""}, null, null, null);
        String action;
        while (cursor.moveToNext()) {
            String path = cursor.getString(0);
            int id = cursor.getInt(1);
            String rep = cursor.getString(2);
            String numsound = cursor.getString(3);



            Cursor cursorExercise = database2.query("exercise", new String[]{"name", "des"}, "id LIKE ? AND lang LIKE ?", new String[]{idExerciseDangPlay + "",new LanguageReturn(getActivity()).getLanguage()}, null, null, null);

            cursorExercise.moveToFirst();
            action = cursorExercise.getString(0);

            String des = cursorExercise.getString(1);

            cursorExercise.close();

            // Reps and numsound are stored as text and parsed to ints here, so a non-numeric value
            // throws.
            exercise = new ExerciseDangPlay(id, Integer.parseInt(rep), Integer.parseInt(numsound), action, path, des);
        }
        cursor.close();

        // The announcement is the name followed by either the count with the seconds string or the
        // repetitions string with the count.
        String toPlay;
        if (exercise.iSecond()) {
            toPlay = exercise.getNameExercise() + ". "
                    + exercise.getRep() + " " + getString(R.string.seconds);
        } else {
            toPlay = exercise.getNameExercise() + ". " + getString(R.string.repetitions)
                    + ": " + exercise.getRep();
        }
        playTTS(toPlay);

        // Only the number of rows is used; the Action text itself is not read afterwards.
        List<String> planRows = new ArrayList<>();
        planRows.clear();
        Cursor cursor2 = database.query(table, new String[]{"Action"}, "IDPlan LIKE ?", new String[]{idPlanGet + ""}, null, null, null);
        while (cursor2.moveToNext()) {
            planRows.add(cursor2.getString(0));
        }

        cursor2.close();

        soBaiTapTrongPlan = planRows.size();

        database.close();
        database2.close();
    }

    /**
     * Binds every view field used by the other methods; it must run before any of them.
     */
    private void khaiBaovaAnhXa(View view) {
        txtDes = view.findViewById(R.id.desCriptxt);

        img_Gif = view.findViewById(R.id.imgDoingPlay);

        txtRep = view.findViewById(R.id.txtRepTotal);
        txtNameDoing = view.findViewById(R.id.txtnameDoingPlay);
        txtPauseResume = view.findViewById(R.id.txtPauseResumeDoing);
        txtTimeRemaining = view.findViewById(R.id.txtTimeRemaining);
        txtSkipinDoing = view.findViewById(R.id.txtSkipinDoing);
    }

    /**
     * Stops the video and any speech in progress; countDownTimer is cancelled inside the try, so a
     * failure is only logged.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (img_Gif != null)
            img_Gif.stopPlayback();
        try{
            if (tts != null && tts.isSpeaking()) {
                tts.stop();
            }
            // The last exercise's engine is kept: it announces completion after this screen is gone.
            if (tts != null && sttBAITAP < soBaiTapTrongPlan - 1) tts.shutdown();
            countDownTimer.cancel();
        }catch (Exception e){Log.e("Exercise", e.toString());}

    }

    /**
     * Marks the screen paused and hides the video. onResume restarts only the video, so the clock
     * stays stopped until the ► button is tapped.
     */
    @Override
    public void onPause() {

        txtPauseResume.setText("\u25BA");
        isPlaying = false;
        try {
            countDownTimer.cancel();
        } catch (Exception e) {
            Log.e("Exercise", e.toString());
        }
        if (img_Gif != null) {
            img_Gif.setVisibility(View.GONE);
        }
        if (videoTimer != null) videoTimer.cancel();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        try {
            countDownTimer.cancel();
        } catch (Exception e) {
            Log.e("Exercise", e.toString());
        }
        super.onDestroy();
    }

    /**
     * The root view takes focus so it receives key events. The listener sees both the press and
     * the release of Back: the first opens the dialog and clears the flag, the second sets it
     * again, so each press opens one dialog.
     */
    private void xuLyKhiNhanPhimBack(View view) {

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (chuaTaoDialog) {
                        taoMotAlertDialog().show();

                        chuaTaoDialog = false;
                    } else {
                        chuaTaoDialog = true;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Quitting stores a partial session record before leaving; Cancel just closes the dialog.
     */
    private AlertDialog taoMotAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.message_quit_workout);
        builder.setNegativeButton(R.string.cancel, null);
        // Khai báo nút có xử lý.
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Takes the plan name from dat3's Sheet1 for this plan id; with several matches
                // the last one is kept.
                ContentValues contentValues = new ContentValues();
                SQLiteDatabase db = getActivity().openOrCreateDatabase("dat3", Context.MODE_PRIVATE, null);

                Cursor cc = db.query("Sheet1", new String[]{"NamePlan"}, "IDPlan LIKE ?", new String[]{getArguments().getString("id2plan")}, null, null, null);

                while (cc.moveToNext()) {
                    contentValues.put("nameplan", cc.getString(0));
                }
                cc.close();
                db.close();

                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                String datehhmm = df.format(Calendar.getInstance().getTime());
                contentValues.put("timeend", datehhmm);

                SQLiteDatabase database = getActivity().openOrCreateDatabase("dat5", Context.MODE_PRIVATE, null);
                // Updates the row that the unordered query returns last, identified by its idcheck
                // value.
                Cursor cursor = database.query("Sheet2", new String[]{"idcheck"}, null, null, null, null, null);
                cursor.moveToLast();
                String idcheck = cursor.getString(0);

                cursor.close();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
                String date = simpleDateFormat.format(Calendar.getInstance().getTime());

                contentValues.put("date", date);

                // Duration is stored as the millisecond total in text form.
                contentValues.put("duration", totalTime + "");

                // Integer arithmetic truncates before Math.round runs: position 3 in a 7-row plan
                // gives 300 / 7 = 42.
                contentValues.put("percentage", Math.round(sttBAITAP * 100 / soBaiTapTrongPlan));

                contentValues.put("idplan", getArguments().getString("id2plan"));
                contentValues.put("feel", 0);

                database.update("Sheet2", contentValues, "idcheck LIKE ?", new String[]{idcheck});

                database.close();



                // With a loaded ad, finishing waits for the ad's close callback; otherwise the
                // activity finishes at once with a back-style animation.
                dialog.cancel();
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
                }
            }
        };
        builder.setPositiveButton(R.string.quit, onClick);
        return builder.create();
    }

    private void playTTS(final String stringToPlay) {
        if (isSoundOn) {
            try {
                // A new engine is created on every call, and the one it replaces is shut down.
                // Speaking happens only once onInit reports success and the device locale is
                // accepted, maybe after this screen is gone. With sound off, nothing is created.
                if (tts != null) tts.shutdown();
                final Context context = getActivity();
                tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            // The engine uses the locale from the current configuration; a missing
                            // or unsupported voice only logs, and nothing is spoken.
                            int result = tts.setLanguage(context.getResources().getConfiguration().locale);

                            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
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

    /**
     * QUEUE_FLUSH drops anything still queued, so a newer announcement replaces an older one. API
     * 21 and up use the four-argument overload, and older devices use the three-argument one.
     */
    private void speak(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }
    /**
     * Restarts the delayed video when it is not playing, such as after onPause hid it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(img_Gif != null && !img_Gif.isPlaying()){
            showVideo();
        }

    }
}
