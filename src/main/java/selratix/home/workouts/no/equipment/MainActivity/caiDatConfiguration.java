package selratix.home.workouts.no.equipment.MainActivity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the saved language to the app's resource configuration, as Frag_Language does when a
 * language is picked.
 */
public class caiDatConfiguration {
    private Context mContext;

    public caiDatConfiguration(Context mContext) {
        this.mContext = mContext;
    }

    public void okSetting() {
        Resources res = mContext.getResources();
        Configuration conf = res.getConfiguration();
        conf.setLocale(new Locale(new LanguageReturn(mContext).getLanguage().toLowerCase()));
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }
}
