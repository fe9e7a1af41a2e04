/*
 * Shows one radio button per supported language and, when the user picks one, saves the choice to
 * the "YourPlan" preferences and switches the app's resource locale. It then restarts the settings
 * activity, because views that are already inflated keep the text they were built with.
 * getCurrentLocale reads the locale currently set in the fragment's resources.
 */
package selratix.home.workouts.no.equipment.Setting;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Locale;

import selratix.home.workouts.no.equipment.MainActivity.SettingAndReminderActivity;
import selratix.home.workouts.no.equipment.R;

public class Frag_Language extends Fragment {

    private String language;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment__language, container, false);
        // The two arrays are parallel: the label at an index is what the user sees and the code at
        // the same index is what gets saved and applied. They must stay equal in length and order.
        final String[] deslanguage = {"English", "French", "Hindi", "Hrvatski", "Italiano", "Japanese", "Korean", "Dutch", "Bulgarian", "Danish", "Deutsch", "Spanish", "Polish", "Russian", "Serbian", "Turkish", "Українська", "Portuguese"};
        final String[] nameLanguage = {"en", "fr", "hi", "hr", "it", "ja", "ko", "nl", "bg", "da", "de", "es", "pl", "ru", "sr", "tr", "uk", "pt"};
        RadioGroup radio_group = view.findViewById(R.id.radio_language);
        // Buttons are added in array order, so a button's position among the group's children is
        // the array index that the listener uses.
        for (int i = 0; i < deslanguage.length; i++) {
            RadioButton radiobutton = new RadioButton(getActivity());
            radiobutton.setText(deslanguage[i]);
            radio_group.addView(radiobutton);
        }

        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                int radioButtonID = group.getCheckedRadioButtonId();
                View radioButton = group.findViewById(radioButtonID);
                // checkedId is not used; the checked button's child index maps the choice back to
                // both arrays.
                int idx = group.indexOfChild(radioButton);

                language = nameLanguage[idx];

                //set share^
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("YourPlan", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("NAME_SAVE_SEND", language);
                editor.putString("DES_SAVE_SEND", deslanguage[idx]);
                editor.commit();
                //set language^
                Resources res = getActivity().getResources();
                // Change locale settings in the app.
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // The locale is built from the lowercased code; API 17 and above use
                    // setLocale, and older versions assign the field directly.
                    conf.setLocale((new Locale(language.toLowerCase()))); // API 17+ only.
                } else {
                    conf.locale = new Locale(language.toLowerCase());
                }
                // Pushing the changed configuration into the app's Resources makes strings loaded
                // from here on use the new language.
                res.updateConfiguration(conf, dm);

                //tạo lại activity^
                Intent intent = new Intent(getActivity(), SettingAndReminderActivity.class);
                intent.putExtra("ReSe", "Setting");
                startActivity(intent);
                getActivity().finish();

            }
        });
        return view;
    }


//|-----------------------------------------------|
//    |					Hàm này sẽ show ra ngôn ngữ mà điện thoại đang xài 	|
//    |-----------------------------------------------|
    @TargetApi(Build.VERSION_CODES.N)
    public Locale getCurrentLocale() {
        // On API 24 and above this returns the first entry of the configuration's locale list; on
        // older versions it returns the single legacy locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getResources().getConfiguration().getLocales().get(0) : getResources().getConfiguration().locale;
    }

}
