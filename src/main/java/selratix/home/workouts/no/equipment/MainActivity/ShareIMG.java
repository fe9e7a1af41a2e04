package selratix.home.workouts.no.equipment.MainActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import selratix.home.workouts.no.equipment.R;

/**
 * Shares a view as a PNG image: the view is drawn into a bitmap (a ScrollView at its content's
 * full height), saved in the cache folder and handed to a share chooser through the app's
 * FileProvider ("<package>.fileprovider", res/xml/share_paths.xml).
 */
public class ShareIMG {

    public void shareIMG(Activity activity, View view) {
        // A ScrollView shows only part of its child; the child holds the whole content.
        View content = view instanceof ScrollView ? ((ScrollView) view).getChildAt(0) : view;
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);

        File folder = new File(activity.getCacheDir(), "share");
        folder.mkdirs();
        File file = new File(folder, "share.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return;
        }

        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }
}
