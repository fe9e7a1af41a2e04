/*
 * Hosts the workout plan screens. onCreate shows the plan list fragment in
 * R.id.fragment_container_showplan, starts loading a banner and an interstitial ad, and applies
 * caiDatConfiguration settings. Back presses walk the fragment back stack. When exactly two
 * entries are on the stack, the pop waits until the interstitial is shown and closed, or happens
 * at once if none has loaded. With an empty back stack, Back leaves the activity with a slide
 * animation.
 */
package selratix.home.workouts.no.equipment.WorkoutPlan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import selratix.home.workouts.no.equipment.MainActivity.Exercise;
import selratix.home.workouts.no.equipment.MainActivity.caiDatConfiguration;
import selratix.home.workouts.no.equipment.R;

public class WPActivity extends AppCompatActivity {
    public static List<Exercise> listExercise;
    private int[] id_exercise_wp_1 = new int[]{33, 84, 0, 12, 18, 20, 21, 26, 12, 59};
    private List<Exercise> list;
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_plan);
        final AdView avBanner = findViewById(R.id.av_banner);
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id));
        requestNewInterstitial();

        AdRequest adRequest = new AdRequest.Builder().build();
        avBanner.loadAd(adRequest);
        avBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner is made visible only after an ad has loaded.
                avBanner.setVisibility(View.VISIBLE);
            }
        });
        new caiDatConfiguration(getApplicationContext()).okSetting();

        Fragment newFragment = new Frag_Plan_Cate();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container_showplan, newFragment);
        // Not added to the back stack, so the plan list is the base screen and Back from it leaves
        // the activity.
        transaction.commit();
    }

    private void showAds() {
        if (mInterstitialAd!=null&&mInterstitialAd.isLoaded())
        {
            mInterstitialAd.show();
        }else {
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStack();
        }

        // When the ad was shown, the pop happens here after it closes instead of right away.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                FragmentManager fm = getSupportFragmentManager();
                fm.popBackStack();
            }
        });
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        final int back_stack_count = fm.getBackStackEntryCount();
        if (back_stack_count > 0) {
            // An ad comes before the pop only at a depth of two; every other nonzero depth pops at
            // once.
            if (back_stack_count == 2) {
                showAds();
            } else {
                fm.popBackStack();
            }
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        }
    }

    /**
     * Left empty without calling super, so nothing, fragment state included, is written to
     * outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
