/*
 * Shows the finish screen of a workout and records the finished session. When the view is created
 * it reads the sound setting and, if sound is on, speaks a completion message through
 * TextToSpeech. It then shows the elapsed time from the arguments, wires the reminder and share
 * buttons, and writes the session into the last "Sheet2" row of database "dat5". It also advances
 * "day_done" in table "day30" of database "nw". Later choices in the feel radio group rewrite only
 * the "feel" column of that same last row. The TextToSpeech engine is released in onDestroy.
 */
package selratix.home.workouts.no.equipment.MainWorkouts;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import selratix.home.workouts.no.equipment.MainActivity.SettingAndReminderActivity;
import selratix.home.workouts.no.equipment.MainActivity.ShareIMG;
import selratix.home.workouts.no.equipment.R;

public class Frag_End_30 extends Fragment {
    /**
     * Created only inside playTTS when sound is on, so it stays null when sound is off; onDestroy
     * checks for null before shutdown.
     */
    private TextToSpeech tts;
    /**
     * Set to 0 just before the first row write, so the session row starts with feel 0. The radio
     * listener writes its 1–5 values straight to the database and never updates this field.
     */
    private int feelingLEVEL;
    private TextView txbtn_reminder, txbtn_do_it_again, txbtn_share, txt_totalTime;
    private LinearLayout linearLayout;
    private boolean isSoundOn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag__end_30, container, false);
        // Missing preference counts as sound on. This must run before playTTS, which checks
        // isSoundOn.
        isSoundOn = getActivity().getSharedPreferences("YourPlan", Context.MODE_PRIVATE).getBoolean("isSoundOnS", true);
        playTTS(getString(R.string.complete) + ". " + getString(R.string.congratulations));
        khoiTaoVaAnhXa(view);
        batSuKienTrenCactxtButton();
        feelingLEVEL = 0;
        onRadioButtonClicked(view);
        getActivity().setTitle(getString(R.string.congratulations));
        // Runs on every onCreateView, so the row update and the day check repeat whenever this
        // view is rebuilt.
        ghiDuLieuVaoDataBase();
        return view;
    }

    private void playTTS(final String stringToPlay) {
        if (isSoundOn) {
            try {
                // The engine initializes asynchronously, so speaking waits for onInit. Speaking
                // before a successful init would produce no audio.
                tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status == TextToSpeech.SUCCESS) {

                            // Uses the device's current configuration locale for speech.
                            int result = tts.setLanguage(getResources().getConfiguration().locale);


                            // On missing or unsupported language data the text is not spoken and
                            // only a log line is written.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tts != null) tts.shutdown();
    }

    private void speak(String text) {
        // API 21 and above use the four-argument speak with a null utterance id; older versions
        // use the three-argument form. QUEUE_FLUSH drops any speech still queued.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    private void ghiDuLieuVaoDataBase() {
        ContentValues contentValues = new ContentValues();
        // The end time is in 24-hour form, for example 14:05 for 2:05 pm.
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String datehhmm = df.format(Calendar.getInstance().getTime());
        contentValues.put("timeend", datehhmm);

        //getid
        SQLiteDatabase database = getActivity().openOrCreateDatabase("dat5", Context.MODE_PRIVATE, null);
        // No order or filter is given, so moveToLast takes the last row of the query result as the
        // current session. If the table is empty, the cursor has no row and getString(0) throws.
        Cursor cursor = database.query("Sheet2", new String[]{"idcheck"}, null, null, null, null, null);

        cursor.moveToLast();
        String idcheck = cursor.getString(0);
        cursor.close();


        ///get date
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        String date = simpleDateFormat.format(Calendar.getInstance().getTime());

        ///get totaltime
        int totalTime = getArguments().getInt("TOTALTIMEssss", 0);


        contentValues.put("date", date);
        contentValues.put("duration", "" + totalTime);
        // This path always writes percentage 100.
        contentValues.put("percentage", 100);
        contentValues.put("idplan", getArguments().getInt("id_send"));
        contentValues.put("feel", feelingLEVEL);

        ////up date
        database.update("Sheet2", contentValues, "idcheck LIKE ?", new String[]{idcheck});
        database.close();

        // advance the plan's completed-day counter if today's day is beyond it
        SQLiteDatabase database5 = getActivity().openOrCreateDatabase("nw", Context.MODE_PRIVATE, null);
        final int id_base = getArguments().getInt("id_send");
        // The int stored under "name_send" is compared with the plan's stored day_done below.
        final int day_hoanthanhTOday = getArguments().getInt("name_send");

        Cursor cursor1 = database5.query("day30", new String[]{"day_done"},
                "work_id LIKE ?", new String[]{id_base + ""}, null, null, null);

        // Expects a "day30" row for this work_id; with none, getInt(0) has no row to read.
        cursor1.moveToFirst();
        int dd = cursor1.getInt(0);
        cursor1.close();

        // For example, with name_send 4 and day_done 4, 5 > 4 holds and day_done becomes 5. With
        // day_done 5 the test fails, so repeating an earlier day changes nothing. The new value is
        // dd + 1, not name_send + 1.
        if (day_hoanthanhTOday + 1 > dd) {
            ContentValues contentValues1 = new ContentValues();
            contentValues1.put("day_done", dd + 1);
            database5.update("day30", contentValues1, "work_id LIKE ?",
                    new String[]{getArguments().getInt("id_send") + ""});
        }
        database5.close();
    }

    /**
     * Only registers the listener; nothing is written until the user changes the selection.
     */
    private void onRadioButtonClicked(View view) {
        RadioGroup radioGroup = view.findViewById(R.id.feel_level);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the five radio ids to feel 1–5. Any other id, such as -1 when the selection
                // is cleared, writes nothing.
                switch (checkedId) {
                    case R.id.feel_level0:
                        updateDatabase(1);
                        break;
                    case R.id.feel_level1:
                        updateDatabase(2);
                        break;
                    case R.id.feel_level2:
                        updateDatabase(3);
                        break;
                    case R.id.feel_level3:
                        updateDatabase(4);
                        break;
                    case R.id.feel_level4:
                        updateDatabase(5);
                        break;
                }
            }

            // Opens its own connection and finds the last "Sheet2" row again on each change. The
            // feel therefore lands on whichever row is last at the moment of the tap.
            private void updateDatabase(final int feelLevel) {
                SQLiteDatabase database = getActivity().openOrCreateDatabase("dat5", Context.MODE_PRIVATE, null);
                Cursor cursor = database.query("Sheet2", new String[]{"idcheck"}, null, null, null, null, null);

                cursor.moveToLast();
                String idcheck = cursor.getString(0);
                cursor.close();


                ContentValues contentValues = new ContentValues();
                contentValues.put("feel", feelLevel);//1-5
                ////up date
                database.update("Sheet2", contentValues, "idcheck LIKE ?", new String[]{idcheck});
                database.close();
            }
        });
    }

    private void khoiTaoVaAnhXa(View view) {
        linearLayout = view.findViewById(R.id.lin);
        txt_totalTime = view.findViewById(R.id.txt_totalTime);
        int totalTime = getArguments().getInt("TOTALTIMEssss", 0);
        // For example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, shown as "02:05".
        // Minutes are not capped at 59, so 3723000 ms shows "62:03".
        final String min_sec = String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(totalTime),
                TimeUnit.MILLISECONDS.toSeconds(totalTime) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalTime)));
        txt_totalTime.setText(getString(R.string.duration) + " : " + min_sec);
        txbtn_reminder = view.findViewById(R.id.button_reminder);
        txbtn_share = view.findViewById(R.id.button_share);
    }

    private void batSuKienTrenCactxtButton() {
        txbtn_reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings/reminder screen with extra "ReSe" set to "Reminder".
                startActivity(new Intent(getActivity(), SettingAndReminderActivity.class).
                        putExtra("ReSe", "Reminder"));
            }
        });
        txbtn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkP();
                // requestPermissions returns without waiting for the user's answer, so shareIMG
                // runs in the same click.
                new ShareIMG().shareIMG(getActivity(), linearLayout);
            }
        });

    }

    /**
     * Holds only the result of the latest check; both checks in checkP overwrite it.
     */
    private int permission;

    /**
     * Each storage permission is checked and requested on its own, and both requests use request
     * code 1.
     */
    private void checkP() {
        permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }
}
