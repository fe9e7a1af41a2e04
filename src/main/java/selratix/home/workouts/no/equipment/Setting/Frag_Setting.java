/*
 * Settings screen that binds its rows and switches, then wires each one to an action. The two
 * switches persist the sound and keep-screen-on flags in the "YourPlan" preferences, and switching
 * sound on also starts a text-to-speech engine to speak a confirmation. Row clicks open the
 * language or reminder fragment in the host's frag_null_activity container, or send email, share,
 * or rating intents. Reset asks for confirmation, then clears the preferences and rows in several
 * local SQLite databases and recreates the activity. onCreateView binds the views before
 * installing any listener, because every listener uses the fields bound there.
 */
package selratix.home.workouts.no.equipment.Setting;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import selratix.home.workouts.no.equipment.R;
import selratix.home.workouts.no.equipment.Reminder.Frag_Reminder;

public class Frag_Setting extends Fragment {
    /**
     * Row and switch views bound in khaibaovaAnhXa; linearDateTimeFormat is never bound in this
     * class.
     */
    private LinearLayout linearLanguage, linearDateTimeFormat, txtResetData, txtReminder, txtContactUs, txtShareApp, txtRatingApp;
    private SwitchCompat swichcompatSound, swichCompatScreenOn;
    /**
     * Last values loaded from preferences when the switches are set up; later changes go straight
     * to preferences, not to these fields.
     */
    private boolean isScreen, isSoundOn;

    /**
     * Owned by this fragment: each switch-on replaces it, and onDetach shuts it down.
     */
    private TextToSpeech tts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // The title is set here and restored to the app name in onDetach.
        getActivity().setTitle(getString(R.string.setting));
        //khai báo biến java-xml
        khaibaovaAnhXa(view);
        //xử lý onclick cho các linearlayout
        xuLyOnClickListenner();

        //xulyonswitchcompat
        xuLyonSwichCompat();
        return view;
    }

    private void xuLyonSwichCompat() {
        //khai báo share
        final SharedPreferences sharedPreferences = getActivity().getSharedPreferences("YourPlan", Context.MODE_PRIVATE);
        // Both flags are stored as booleans ("isSoundOnS", "isScreenS"), read by the workout screens.
        // Both default to on. Reading a stored key as a different type throws ClassCastException,
        // so the types must stay as they are.
        isSoundOn = sharedPreferences.getBoolean("isSoundOnS", true);
        swichcompatSound.setChecked(isSoundOn);
        // The stored flag is applied with setChecked before the listener is attached, so loading
        // the saved state neither rewrites it nor starts speech.
        swichcompatSound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //put giá trị vào share
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isSoundOnS", isChecked);
                editor.commit();
                //xử lý textTospeech
                if (isChecked) {
                    // A new engine is created each time sound is switched on, and the one it
                    // replaces is shut down. It speaks a confirmation in the current app locale
                    // once initialised. Switching sound off only saves the flag.
                    if (tts != null) tts.shutdown();
                    tts = new TextToSpeech(getActivity(), new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int status) {
                            if (status == TextToSpeech.SUCCESS) {
                                // The engine uses the app's current resource locale, so a language
                                // chosen on the language screen is what the voice speaks in.
                                int result = tts.setLanguage(getResources().getConfiguration().locale);

                                // Missing voice data and an unsupported language both get the same
                                // toast pointing to the system text-to-speech settings; any other
                                // result speaks the localized "complete" string.
                                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                                    Toast.makeText(getActivity(), "Language is not support\nCheck at Setting -> Language & Input -> Teech to speech", Toast.LENGTH_LONG).show();
                                } else {
                                    speak(getString(R.string.complete));
                                }
                            } else {
                                Toast.makeText(getActivity(), "Teech to speech initilization Failed!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }

            // Speaks through the engine the listener just created. QUEUE_FLUSH drops anything
            // still queued. API 21 and above use the overload with an utterance id, passed as null
            // here.
            private void speak(String text) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
                } else {
                    tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });
        // The keep-screen-on flag follows the same pattern as sound: default on, applied before
        // its listener is attached, and saved on every change.
        isScreen = sharedPreferences.getBoolean("isScreenS", true);
        swichCompatScreenOn.setChecked(isScreen);
        swichCompatScreenOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //put giá trị vào share
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("isScreenS", isChecked);
                editor.commit();
            }
        });
    }

    private void xuLyOnClickListenner() {
        linearLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment frag = new Frag_Language();
                // Replaces whatever is in frag_null_activity with the language picker and adds the
                // transaction to the back stack, so Back returns to this screen.
                getFragmentManager().beginTransaction().replace(R.id.frag_null_activity, frag).addToBackStack(null).commit();
            }
        });

        //Contact Us
        txtContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mailto URI carries only the address from the email string resource, with no
                // subject or body.
                String uriText = "mailto:" + getString(R.string.email);

                Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse(uriText));

                // If no app handles ACTION_SENDTO, the exception is caught and the click does
                // nothing.
                try {
                    startActivity(emailIntent);
                } catch (ActivityNotFoundException ex) {
                }

            }
        });

        //Share app
        txtShareApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the localized message followed by a store link built from
                // this app's package name.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_mesage) + "\n\nhttps://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        //Rating app
        txtRatingApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        /////////////////////////////////////////////////////////
        ///                   Reminder                      /////
        /////////////////////////////////////////////////////////

        txtReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create the reminder fragment
                Fragment newFragment = new Frag_Reminder();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();

                // Replace whatever is in the fragment_container view with this fragment,
                // and add the transaction to the back stack so the user can navigate back
                ft.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
                ft.replace(R.id.frag_null_activity, newFragment);
                // The back-stack entry is named "Reminder", so it can be popped by that name.
                ft.addToBackStack("Reminder");

                // Commit the transaction
                ft.commit();
            }
        });

        /////////////////////////////////////////////////////////
        ///                   Reset app                      /////
        /////////////////////////////////////////////////////////

        txtResetData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted unless the user confirms; the negative button only closes the
                // dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.reset)
                        .setMessage(R.string.reset_app_tip)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // continue with delete
                                resetData();
                                // Recreating the activity rebuilds its screens, so they show the
                                // cleared data.
                                getActivity().recreate();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });
    }

    /**
     * Wipes user progress across the preferences and five databases, each opened by name, edited,
     * and closed before the next. A null where-clause makes every delete and update apply to all
     * rows of its table. The code expects each named table to exist in its database.
     */
    private void resetData() {

        //factory
        SharedPreferences sharepre = getActivity().getSharedPreferences("YourPlan", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharepre.edit();
        // Clearing removes every "YourPlan" key, including the language choice and both flags.
        // Afterwards the switches read as on and the language label falls back to "English".
        edit.clear();
        edit.commit();

        //dat3.db > Reminder, Sheet1
        SQLiteDatabase database = getActivity().openOrCreateDatabase("dat3", Context.MODE_PRIVATE, null);
        database.delete("Reminder", null, null);
        database.delete("Sheet1", null, null);
        database.close();

        //dat5.db > Sheet1, Sheet2, Sheet3
        database = getActivity().openOrCreateDatabase("dat5", Context.MODE_PRIVATE, null);
        database.delete("Sheet1", null, null);
        database.delete("Sheet2", null, null);
        database.delete("Sheet3", null, null);
        database.close();

        //dat2.db > Sheet1, DetailChallenge, Challenge
        database = getActivity().openOrCreateDatabase("dat2", Context.MODE_PRIVATE, null);
        database.delete("Sheet1", null, null);

        // Challenge history is not deleted: each DetailChallenge row keeps its row but loses
        // datedone and timedoing.
        ContentValues c = new ContentValues();
        c.putNull("datedone");
        c.putNull("timedoing");
        database.update("DetailChallenge", c, null, null);

        // Every Challenge row restarts at day 1 and today 1, with its creation date and exercise
        // count cleared.
        ContentValues cc = new ContentValues();
        cc.put("day", 1);
        cc.put("today", 1);
        cc.putNull("datecreate");
        cc.putNull("numex");
        database.update("Challenge", cc, null, null);

        database.close();

        //dat1a.db
        database = getActivity().openOrCreateDatabase("dat1a", Context.MODE_PRIVATE, null);
        ContentValues c_V = new ContentValues();
        // Sets fav to 0 on every plan row.
        c_V.put("fav", 0);
        database.update("plan", c_V, null, null);

        database.close();

        //nw.db day30
        database = getActivity().openOrCreateDatabase("nw", Context.MODE_PRIVATE, null);
        ContentValues mycV = new ContentValues();
        // Every day30 row has day_done set back to 1 rather than deleted.
        mycV.put("day_done", 1);
        database.update("day30", mycV, null, null);

        database.close();
    }

    /**
     * Binds every view the listeners use, so it must run before xuLyOnClickListenner and
     * xuLyonSwichCompat.
     */
    private void khaibaovaAnhXa(View view) {
        //ánh xạn
        linearLanguage = view.findViewById(R.id.linearLanguage);
        txtResetData = view.findViewById(R.id.txtResetData);
        txtReminder = view.findViewById(R.id.txtReminder);
        txtContactUs = view.findViewById(R.id.txtContactUs);
        txtShareApp = view.findViewById(R.id.txtShareApp);
        txtRatingApp = view.findViewById(R.id.txtRatingApp);

        swichcompatSound = view.findViewById(R.id.swichcompatSound);
        swichCompatScreenOn = view.findViewById(R.id.swichCompatScreenOn);

        //textViewDesLanguage
        TextView txt_nameLanguage = view.findViewById(R.id.txt_nameLanguage);
        //set share
        SharedPreferences sharepre = getActivity().getSharedPreferences("YourPlan", Context.MODE_PRIVATE);
        // Shows the saved language label written by the language screen, or "English" if none has
        // been stored.
        txt_nameLanguage.setText(sharepre.getString("DES_SAVE_SEND", "English"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Shuts down any engine still held so it is not kept after the fragment leaves, then puts
        // back the app name as the activity title.
        if (tts != null) tts.shutdown();
        getActivity().setTitle(getString(R.string.app_name));
    }
}
