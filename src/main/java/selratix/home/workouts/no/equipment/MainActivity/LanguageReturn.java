package selratix.home.workouts.no.equipment.MainActivity;

import android.content.Context;

/**
 * The language code that Frag_Language saved under "NAME_SAVE_SEND", or "en" when none is saved.
 * The data tables are keyed by this code.
 */
public class LanguageReturn {
    private Context mContext;

    public LanguageReturn(Context mContext) {
        this.mContext = mContext;
    }

    public String getLanguage() {
        return mContext.getSharedPreferences("YourPlan", Context.MODE_PRIVATE).getString("NAME_SAVE_SEND", "en");
    }
}
