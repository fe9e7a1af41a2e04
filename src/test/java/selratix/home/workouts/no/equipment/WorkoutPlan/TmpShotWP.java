package selratix.home.workouts.no.equipment.WorkoutPlan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import java.io.FileOutputStream;
import selratix.home.workouts.no.equipment.DoingExercise.DoingActivity;
import selratix.home.workouts.no.equipment.R;
import static selratix.home.workouts.no.equipment.WorkoutPlan.WP.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TmpShotWP {
    static void shot(Activity a, String n) throws Exception {
        idle();
        View s = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(s.getWidth(), s.getHeight(), Bitmap.Config.ARGB_8888);
        s.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/wp-" + n + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        WPActivity wp = openPlans();
        shot(wp, "1list");
        RecyclerView plans = (RecyclerView) wp.findViewById(R.id.rv_songs_workout);
        rowWithTitle(plans, "Firm Butt").findViewById(R.id.tv_title_workout).performClick();
        shot(wp, "2plan");
        DoingActivity run = run("503", "Firm Butt", 15);
        seconds(3);
        shot(run, "3break");
        click(current(run), R.id.textButtonSkip);
        seconds(2);
        shot(run, "4play");
        for (int i = 0; i < 4; i++) { click(current(run), R.id.txtSkipinDoing); click(current(run), R.id.textButtonSkip); }
        click(current(run), R.id.txtSkipinDoing);
        shot(run, "5end");
    }
}
