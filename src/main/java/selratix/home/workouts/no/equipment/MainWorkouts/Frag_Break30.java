/*
 * Shows the rest screen before an exercise of a 30-day workout day. It loads that day's exercises
 * from two SQLite databases, lists them with progress icons, names and speaks the upcoming one,
 * and loops its video clip. The position stt from the arguments selects the upcoming exercise, and
 * the button hands stt, the ids and that exercise to Frag_Play30 in place of this fragment. Back
 * opens a quit dialog that deletes a Sheet2 row of this plan, shows a loaded interstitial and
 * finishes the activity. onPause, onResume and onDetach hide, restart and release the video,
 * speech and databases.
 */
package selratix.home.workouts.no.equipment.MainWorkouts;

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
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import selratix.home.workouts.no.equipment.MainActivity.LanguageReturn;
import selratix.home.workouts.no.equipment.MainActivity.NonScrollListView;
import selratix.home.workouts.no.equipment.MainActivity.VideoID;
import selratix.home.workouts.no.equipment.R;

public class Frag_Break30 extends Fragment {
    private NonScrollListView listView;
    private TextView txt_cd_break, txt_nameExercise;
    private VideoView img_Gif;
    /**
     * stt is the index into listExPlay of the upcoming exercise. workoutDay and workoutID select
     * the workout30 rows and are passed on to Frag_Play30.
     */
    private int stt, workoutDay, workoutID;
    private TextView txtButton;
    private List<ItemPlay30> listExPlay;
    private Context mContext;
    /**
     * database1 ("dat1a") holds exercise names and media paths, and database5 ("nw") holds the
     * per-day plan. Both stay open until onDetach.
     */
    private SQLiteDatabase database1, database5;
    private InterstitialAd mInterstitialAd;
    AlertDialog myAlertDialog;
    /**
     * Flipped on each back-key event: when true, a new quit dialog is built and shown; otherwise
     * the flag is only set back to true.
     */
    private boolean chuaTaoDialog = true;
    private TextToSpeech tts;
    /**
     * Delays the start of the clip. It is replaced on every xulyVideo call and cancelled in
     * onPause.
     */
    private CountDownTimer videoTimer;
    private boolean isScreen, isSoundOn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag__break30, container, false);
        // Sound and keep-screen-on come from the "YourPlan" preferences, and both default to true
        // when unset.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("YourPlan",
                Context.MODE_PRIVATE);
        isSoundOn = sharedPreferences.getBoolean("isSoundOnS", true);
        isScreen = sharedPreferences.getBoolean("isScreenS", true);
        if (isScreen)
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The interstitial starts loading here so it may be ready when the user quits; the quit
        // dialog shows it only if it has loaded.
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id_2));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        // Order matters: arguments and databases come first, then views. getDataFromDatabase needs
        // listView, both databases and stt, and the steps after it need listExPlay filled.
        layDulieuTuFragment();
        addControl(view);
        getDataFromDatabase();
        // stt must be a valid index into the loaded list, otherwise get throws.
        final ItemPlay30 break30 = listExPlay.get(stt);
        String whatTtsSay;
        // The first exercise (stt 0) is announced with a get-ready prompt; any later one is
        // announced as rest time followed by the next exercise.
        if (stt == 0) {
            whatTtsSay = getString(R.string.press_when_you_are_ready) + ". " + getString(R.string.exercises) +
                    ": " + break30.getNameEx();
        } else
            whatTtsSay = getString(R.string.rest_time) + ". " + getString(R.string.the_next) +
                    ": " + break30.getNameEx();

        playTTS(whatTtsSay);
        setViewAfterData();
        xulyButtonClickNext();
        xuLyKhiNhanPhimBack(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the clip after a pause, since onPause hid the view and cancelled the start
        // timer; xulyVideo rebuilds both.
        if (img_Gif != null && !img_Gif.isPlaying())
            xulyVideo();
    }

    @Override
    public void onPause() {
        if (img_Gif != null)
            img_Gif.setVisibility(View.GONE);
        if (videoTimer != null) videoTimer.cancel();
        super.onPause();
    }


    /**
     * Builds a new TextToSpeech on each call. Initialisation is asynchronous, so the text is
     * spoken from onInit only after the engine reports success and accepts the device locale. With
     * sound off nothing is created and tts stays null, which the stop calls elsewhere check for.
     */
    private void playTTS(final String stringToPlay) {
        if (isSoundOn) {
            try {
                tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {
                            // setLanguage reports missing or unsupported data through its result
                            // code instead of throwing, so both codes are checked before speaking.
                            int result = tts.setLanguage(getResources().getConfiguration().locale);
                            if (result == TextToSpeech.LANG_MISSING_DATA
                                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                Log.e("TTS", "This Language is not supported");
                            } else {
                                speak(stringToPlay);
                            }
                        } else
                            Log.e("TTS", "Initilization Failed!");
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * QUEUE_FLUSH drops whatever is still queued. API 21 and up use the overload with a Bundle and
     * utterance id, and older versions use the deprecated three-argument one.
     */
    @SuppressWarnings("deprecation")
    private void speak(final String textToSpeak) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Stops and hides the clip, shuts the speech engine down and closes each database that is
     * still open.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (img_Gif != null) {
            img_Gif.setVisibility(View.GONE);
            img_Gif.stopPlayback();
        }
        if (tts != null) tts.shutdown();
        if (database1 != null && database1.isOpen())
            database1.close();

        if (database5 != null && database5.isOpen())
            database5.close();

    }

    private void xuLyKhiNhanPhimBack(View view) {
        // The root view must be focusable and focused to receive key events at all.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning true consumes the back key so the activity does not handle it, and
                // leaving goes through the dialog instead.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (tts != null) tts.stop();
                    if (chuaTaoDialog) {
                        myAlertDialog = taoMotAlertDialog();
                        myAlertDialog.show();
                        chuaTaoDialog = false;
                    } else chuaTaoDialog = true;
                    return true;
                }
                return false;
            }

            // Neither an outside touch nor back dismisses the dialog. Cancel only closes it, and
            // Quit runs the steps below.
            private AlertDialog taoMotAlertDialog() {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.message_quit_workout);
                builder.setCancelable(false);

                builder.setNegativeButton(R.string.cancel, null);
                builder.setPositiveButton(R.string.quit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the Sheet2 rows whose idcheck equals that of the last row the
                        // cursor returns and whose idplan is this workout, such as the row
                        // Frag_Detail_Day inserts when the day is started. An empty table deletes
                        // nothing.
                        SQLiteDatabase database = getActivity().openOrCreateDatabase("dat5", Context.MODE_PRIVATE,
                                null);
                        Cursor cursor = database.query("Sheet2", new String[]{"idcheck"}, null,
                                null, null, null, null);
                        if (cursor.getCount() > 0) {
                            cursor.moveToLast();
                            String idcheck = cursor.getString(0);
                            database.delete("Sheet2", "idcheck LIKE ? AND idplan LIKE ?",
                                    new String[]{idcheck, workoutID + ""});
                        }
                        cursor.close();
                        database.close();
                        try {
                            if (myAlertDialog != null && myAlertDialog.isShowing()) {
                                myAlertDialog.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A loaded ad is shown, and the activity finishes when it closes
                                // through the listener set below; otherwise the activity finishes
                                // at once with a slide-out animation.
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
                return builder.create();
            }
        });
    }

    private void xulyButtonClickNext() {
        txtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any speech in progress before this screen is replaced.
                if (tts != null) tts.stop();
                Frag_Play30 fragment = new Frag_Play30();
                Bundle bundle = new Bundle();
                bundle.putInt("TOTALTIMEssss", getArguments().getInt("TOTALTIMEssss"));
                bundle.putInt("id_send", workoutID);
                bundle.putInt("name_send", workoutDay);
                bundle.putInt("stttttt", stt);
                // True only when stt is the last index; with 5 exercises, only stt 4 sends true.
                bundle.putBoolean("BOLENSENDss", (stt == listExPlay.size() - 1));
                bundle.putParcelable("EXERCISE_SENDss", listExPlay.get(stt));
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left,
                        R.anim.enter_from_left, R.anim.exit_to_right);
                transaction.replace(R.id.fragment_container_showplan, fragment);
                // commitAllowingStateLoss lets the replace go through even after the activity
                // state has been saved.
                transaction.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    private void setViewAfterData() {
        ItemPlay30 itemplay30 = listExPlay.get(stt);
        txt_nameExercise.setText(itemplay30.getNameEx());
        xulyVideo();
    }

    private void xulyVideo() {
        // Keeps the part after the first "/", so "abc/clip" gives "clip". With no "/", indexOf
        // returns -1, so the whole path is kept. The name then resolves as a raw resource of this
        // package.
        String duongdanExercise = listExPlay.get(stt).getPathImage();
        duongdanExercise = duongdanExercise.substring(duongdanExercise.indexOf("/") + 1);
        img_Gif.setZOrderOnTop(true);
        String path = "android.resource://" + getActivity().getPackageName() + "/raw/" + duongdanExercise;
        img_Gif.setVideoURI(Uri.parse(path));
        img_Gif.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping keeps the clip playing for the whole rest period.
                mp.setLooping(true);
            }
        });
        // The clip starts and becomes visible only after a 700 ms delay, which onPause cancels.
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

    /**
     * For each workout30 row of this plan and day, in cursor order, looks up the localized name
     * and description in exercise and the media path and numsound in Sheet1. Each lookup expects a
     * matching row, since reading from an empty cursor throws. A numsound of 1 becomes the last
     * ItemPlay30 constructor argument.
     */
    private void getDataFromDatabase() {
        Cursor cursor = database5.query("workout30", new String[]{"ex_id", "rep"},
                "work_id LIKE ? AND day LIKE ?", new String[]{workoutID + "", workoutDay + ""}, null,
                null, null);
        // Clearing keeps the list to this query's rows only.
        listExPlay.clear();
        while (cursor.moveToNext()) {
            int exid = cursor.getInt(0);
            int rep = cursor.getInt(1);
            Cursor c1 = database1.query("exercise", new String[]{"name", "des"}, "id LIKE ? AND lang LIKE ?",
                    new String[]{exid + "", new LanguageReturn(getActivity()).getLanguage()},
                    null, null, null);
            c1.moveToFirst();
            String action = c1.getString(0);
            String des = c1.getString(1);
            c1.close();

            Cursor cursor2 = database1.query("Sheet1", new String[]{"Path", "numsound"}, "id LIKE ?",
                    new String[]{exid + ""}, null, null, null);
            cursor2.moveToFirst();
            String Path = cursor2.getString(0);
            int numsound = cursor2.getInt(1);
            cursor2.close();
            listExPlay.add(new ItemPlay30(exid, action, des, rep, Path, new VideoID(Path).getPath(), numsound == 1));
        }
        cursor.close();

        // The adapter receives stt, so rows before it show as done and row stt shows as next.
        BreakAdapter adapter = new BreakAdapter(mContext, listExPlay, stt);
        listView.setAdapter(adapter);

        getActivity().setTitle(listExPlay.get(stt).getNameEx());
    }

    /**
     * Reads the bundle sent by the previous screen and opens both databases; it must run before
     * getDataFromDatabase.
     */
    private void layDulieuTuFragment() {
        Bundle bundle = getArguments();
        workoutDay = bundle.getInt("name_send");
        workoutID = bundle.getInt("id_send");
        stt = bundle.getInt("stttttt");
        listExPlay = new ArrayList<>();
        mContext = getActivity();
        database1 = mContext.openOrCreateDatabase("dat1a", Context.MODE_PRIVATE, null);
        database5 = mContext.openOrCreateDatabase("nw", Context.MODE_PRIVATE, null);
    }

    private void addControl(View view) {
        listView = view.findViewById(R.id.listView30);
        txt_cd_break = view.findViewById(R.id.txt_cd_break);
        txt_nameExercise = view.findViewById(R.id.txtNameExercise_Break);
        img_Gif = view.findViewById(R.id.img_IMGGIF);
        txtButton = view.findViewById(R.id.textButtonSkip);
    }
}
