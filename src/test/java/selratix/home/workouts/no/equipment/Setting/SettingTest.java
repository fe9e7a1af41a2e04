/*
 * Settings tests. Picking a language should restart the settings screen in it and change what the
 * database queries return. The sound and screen switches should reach the workout screen, and the
 * contact, share and rate rows should start their intents. Reset should restore every listed table
 * and the language. Sharing as an image should hand a PNG of the whole view to a chooser. Screens
 * are driven through SettingSteps, rows are seeded with exec and compared through rows, and
 * started Intents are read one at a time with started().
 */
package selratix.home.workouts.no.equipment.Setting;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import selratix.home.workouts.no.equipment.MainActivity.MainActivity;
import selratix.home.workouts.no.equipment.MainActivity.SettingAndReminderActivity;
import selratix.home.workouts.no.equipment.MainActivity.ShareIMG;
import selratix.home.workouts.no.equipment.MainWorkouts.ChalengeActivi;
import selratix.home.workouts.no.equipment.R;
import selratix.home.workouts.no.equipment.Reminder.ReminderReceiver;
import selratix.home.workouts.no.equipment.YourPlan.YourPlanActivity;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static selratix.home.workouts.no.equipment.MainWorkouts.MainWorkoutsSteps.exec;
import static selratix.home.workouts.no.equipment.Setting.SettingSteps.*;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private static String language(SettingAndReminderActivity a) {
        return ((TextView) view(a, R.id.txt_nameLanguage)).getText().toString();
    }

    /** Frag_Language: picks French; returns the restarted settings screen. */
    private static ActivityController<SettingAndReminderActivity> pickFrench(SettingAndReminderActivity a) {
        click(a, R.id.linearLanguage);
        RadioGroup group = view(a, R.id.radio_language);
        // The language list has 18 choices, and child 1 is the one the tests expect to be French.
        assertEquals(18, group.getChildCount());
        group.getChildAt(1).performClick();
        // Picking finishes this activity and starts a new one with ReSe "Setting". That Intent is
        // built here, so the caller goes on in the restarted screen.
        assertTrue(a.isFinishing());
        Intent restart = started(a);
        assertEquals("Setting", restart.getStringExtra("ReSe"));
        return Robolectric.buildActivity(SettingAndReminderActivity.class, restart).setup();
    }

    @Test
    public void languagePick_restartsSettingsInIt_andTheQueriesUseIt() {
        SettingAndReminderActivity a = openSettings().get();
        assertEquals("English", language(a));
        a = pickFrench(a).get();
        assertEquals("French", language(a));
        // The restarted screen's resources carry the fr locale.
        assertEquals("fr", a.getResources().getConfiguration().locale.getLanguage());

        // Only the French row gets the new name, so seeing it in the challenge list shows that the
        // query follows the chosen language.
        exec("dat1a", "UPDATE challenge SET namechallenge = ? WHERE lang = ?", "Défi", "fr");
        MainActivity main = launch();
        main.findViewById(R.id.rel_sum).performClick();
        ShadowLooper.idleMainLooper();
        // The first laid-out row of the RecyclerView, read after the click's work has been idled.
        View first = ((RecyclerView) main.findViewById(R.id.list_Challenge)).getChildAt(0);
        assertEquals("Défi", ((TextView) first.findViewById(R.id.txtNameChallenge)).getText().toString());
    }

    @Test
    public void soundAndScreenSwitches_reachTheWorkoutScreens() {
        launch();
        Intent day1 = new Intent().putExtra("id_send", 10001).putExtra("name_send", 1);
        ChalengeActivi run = Robolectric.buildActivity(ChalengeActivi.class, day1).setup().get();
        // Both switches start on: a day-1 run keeps the screen on and creates a speech engine. The
        // mask is non-zero only when FLAG_KEEP_SCREEN_ON is set.
        assertNotEquals(0, run.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
        assertNotNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Clearing the shadow's last instance lets the final check see null when the second run
        // makes no engine.
        ShadowTextToSpeech.reset();

        SettingAndReminderActivity a = openSettings().get();
        SwitchCompat sound = view(a, R.id.swichcompatSound), screen = view(a, R.id.swichCompatScreenOn);
        assertTrue(sound.isChecked() && screen.isChecked());
        // Each click turns its switch from on to off before the second run is built.
        sound.performClick();
        screen.performClick();
        run = Robolectric.buildActivity(ChalengeActivi.class, day1).setup().get();
        assertEquals(0, run.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void contactShareAndRate_startTheirIntents() {
        SettingAndReminderActivity a = openSettings().get();
        // Each click is followed by one started() call, so only that click's Intent is pending
        // when it is read.
        click(a, R.id.txtContactUs);
        assertEquals("mailto:" + a.getString(R.string.email), started(a).getDataString());
        click(a, R.id.txtShareApp);
        Intent share = started(a);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + a.getPackageName()));
        click(a, R.id.txtRatingApp);
        assertEquals("market://details?id=" + a.getPackageName(), started(a).getDataString());
    }

    /**
     * Each entry is a database name and a table name split on the space in allRows.
     */
    private static final String[] TABLES = {"dat1a plan", "dat2 Sheet1", "dat2 Challenge", "dat2 DetailChallenge",
            "dat3 Sheet1", "dat3 Reminder", "dat5 Sheet1", "dat5 Sheet2", "dat5 Sheet3", "nw day30"};

    private static String[] allRows() {
        String[] all = new String[TABLES.length];
        // Each element starts with its entry, so a failed comparison names the table.
        for (int i = 0; i < TABLES.length; i++) all[i] = TABLES[i] + "\n" + rows(TABLES[i].split(" ")[0], TABLES[i].split(" ")[1]);
        return all;
    }

    @Test
    public void reset_bringsEveryTableAndTheLanguageBackToTheFirstState() {
        launch();
        // Snapshots every table right after launch, before any edit.
        String[] first = allRows();
        exec("dat1a", "UPDATE plan SET fav = 1");
        exec("dat2", "INSERT INTO Sheet1 (IDPlan, ID, Reps) VALUES (1, 3, 10)");
        exec("dat2", "UPDATE Challenge SET day = 5, today = '01/02/2024', datecreate = '01/01/2024', numex = 3");
        exec("dat2", "UPDATE DetailChallenge SET datedone = '01/01/2024', timedoing = 60 WHERE day = 1");
        exec("dat3", "INSERT INTO Sheet1 (IDPlan, NamePlan, rest) VALUES (1, 'Mine', 10)");
        exec("dat3", "INSERT INTO Reminder (hour, minute) VALUES (7, 30)");
        exec("dat5", "INSERT INTO Sheet1 (id) VALUES (1)");
        exec("dat5", "INSERT INTO Sheet2 (idcheck, idplan, duration, percentage) VALUES (0, 10001, 60000, 100)");
        exec("dat5", "INSERT INTO Sheet3 (id) VALUES (1)");
        exec("nw", "UPDATE day30 SET day_done = 7");
        // Each table must differ from its snapshot, so a later match proves reset restored it
        // rather than that the edit changed nothing.
        for (int i = 0; i < TABLES.length; i++) assertNotEquals(first[i], allRows()[i]);

        // French is picked first so reset has a language to undo, and reset is confirmed from the
        // restarted screen.
        ActivityController<SettingAndReminderActivity> c = pickFrench(openSettings().get());
        click(c.get(), R.id.txtResetData);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Comparing as lists prints every table's rows when the check fails.
        assertEquals(Arrays.asList(first), Arrays.asList(allRows()));
        assertTrue(c.get().getSharedPreferences("YourPlan", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals("English", language(c.get()));
        assertEquals("en", c.get().getResources().getConfiguration().locale.getLanguage());
        // The deleted reminder's alarm, still set, posts nothing.
        new ReminderReceiver().onReceive(c.get(), new Intent().putExtra("idReminder", 1));
        NotificationManager nm = (NotificationManager) c.get().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    // Share as an image. FileProvider keeps its paths in a static map, but each test has a new
    // data folder: forget them before and after each test (other areas' tests share too).
    @Before
    @After
    public void forgetFileProviderPaths() throws Exception {
        // If the field is absent, NoSuchFieldException fails every test here, since this runs
        // before each one.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The chooser's image/png ACTION_SEND: the PNG that the app's FileProvider serves. */
    private static Bitmap sharedPng(Activity a) {
        Intent chooser = started(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The receiving app must be granted read access to the stream URI.
        assertNotEquals(0, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content resolver must answer the URI with image/png, so the URI resolves through the
        // app's provider.
        assertEquals("image/png", a.getContentResolver().getType(uri));
        // decodeFile returns null if share/share.png in the cache folder is missing or unreadable,
        // and the callers' size checks then throw NullPointerException.
        return BitmapFactory.decodeFile(new File(a.getCacheDir(), "share/share.png").getPath());
    }

    @Test
    public void sharePlan_handsAPngOfThePlanToAChooser() {
        MainActivity main = launch();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A four-value plan row named Mine in dat3 Sheet1 gives the your-plans list a row to open.
        exec("dat3", "INSERT INTO Sheet1 VALUES (1, 'Mine', 10, '')");
        shadowOf(main).clickMenuItem(R.id.menu_your_plans);
        YourPlanActivity p = Robolectric.buildActivity(YourPlanActivity.class, started(main)).setup().get();
        ((ListView) p.findViewById(R.id.list_your_plans)).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        shadowOf(p).clickMenuItem(R.id.menu_item_share);
        Bitmap png = sharedPng(p);
        View plan = p.findViewById(R.id.relativeLayout);
        // Sizes are compared as "WxH" strings, so a failure shows both.
        assertEquals(plan.getWidth() + "x" + plan.getHeight(), png.getWidth() + "x" + png.getHeight());
    }

    @Test
    public void scrollView_isDrawnAtItsContentsFullHeight() {
        SettingAndReminderActivity a = openSettings().get();
        click(a, R.id.linearLanguage);
        ScrollView languages = (ScrollView) shown(a).getView();
        View content = languages.getChildAt(0);
        // The language list is taller than its ScrollView. An image of only the visible part would
        // therefore be shorter than the content, and the PNG must match the content's full size.
        assertTrue(content.getHeight() > languages.getHeight());
        new ShareIMG().shareIMG(a, languages);
        Bitmap png = sharedPng(a);
        assertEquals(content.getWidth() + "x" + content.getHeight(), png.getWidth() + "x" + png.getHeight());
    }
}
