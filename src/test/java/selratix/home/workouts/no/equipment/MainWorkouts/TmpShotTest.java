package selratix.home.workouts.no.equipment.MainWorkouts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import selratix.home.workouts.no.equipment.MainActivity.MainActivity;
import selratix.home.workouts.no.equipment.R;

import static selratix.home.workouts.no.equipment.MainWorkouts.MW.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TmpShotTest {
    static void shot(FragmentActivity a, String n) throws Exception {
        ShadowLooper.idleMainLooper();
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/mwshot-" + n + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test
    public void shots() throws Exception {
        MainActivity a = launch();
        exec("nw", "UPDATE day30 SET day_done = ? WHERE work_id = ?", 3, 10001);
        a = launch();
        shot(a, "main");
        GridView g = grid(a, R.id.rel_warm_up, R.id.lin1);
        shot(a, "grid");
        a.onBackPressed();
        shot(a, "level");
        click(a, R.id.lin1);
        tapDay(a, (GridView) shown(a).findViewById(R.id.gridView_my), 1);
        shot(a, "detail");
    }
}
