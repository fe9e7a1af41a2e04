/*
 * Hosts the coach screen: a vertical list of seven workout categories, a banner ad and a preloaded
 * interstitial. Tapping a card turns its position into a column selection such as Abs=? and a
 * category title. Both go to a Frag_DisplayExerciseCategory placed in frag_exercise_coach and
 * added to the back stack. onBackPressed pops that stack and shows the interstitial when exactly
 * two entries are stacked. Once the stack is empty it finishes the activity with a slide-out
 * animation.
 */
package selratix.home.workouts.no.equipment.Coach;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import selratix.home.workouts.no.equipment.MainActivity.RecyclerItemClickListener;
import selratix.home.workouts.no.equipment.MainActivity.caiDatConfiguration;
import selratix.home.workouts.no.equipment.R;
import selratix.home.workouts.no.equipment.WorkoutPlan.Song;
import selratix.home.workouts.no.equipment.WorkoutPlan.SongAdapter;

public class ExerciseCoach extends AppCompatActivity {

    private RecyclerView rvSongs;
    private List<Song> mSongs;
    private SongAdapter mSongAdapter;
    private InterstitialAd mInterstitialAd;
    /**
     * The click handler writes these and reads them right after to build the fragment arguments. A
     * position outside 0 to 6 keeps the previous click's values, or null before the first click.
     */
    String categorySelection, nameworkout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_coach);
        new caiDatConfiguration(getApplicationContext()).okSetting();
        final AdView avBanner = findViewById(R.id.av_banner);
        mInterstitialAd = new InterstitialAd(getApplicationContext());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ads_id));
        // The interstitial starts loading here, so it may be ready by the time showAds checks
        // isLoaded.
        requestNewInterstitial();
        AdRequest adRequest = new AdRequest.Builder().build();
        avBanner.loadAd(adRequest);
        // Only onAdLoaded makes the banner visible, so it appears only after an ad has actually
        // arrived.
        avBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                avBanner.setVisibility(View.VISIBLE);
            }
        });

        //=========== RecyclerView ======
        rvSongs = findViewById(R.id.rv_songs);
        rvSongs.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(),rvSongs,new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Positions follow the order of mSongs below and the indexes of
                // R.array.exercise_category; reordering either one breaks the mapping. Example:
                // position 1 gives selection Abs=? and title entry 1.
                switch (position){
                    case 0:
                        categorySelection="Full=?";
                        nameworkout=getResources().getStringArray(R.array.exercise_category)[0];
                        break;
                    case  1:
                        categorySelection="Abs=?";
                        nameworkout=getResources().getStringArray(R.array.exercise_category)[1];
                        break;
                    case 2:
                        categorySelection="Butt=?";
                        nameworkout=getResources().getStringArray(R.array.exercise_category)[2];
                        break;
                    case 3:
                        categorySelection="Arm=?";
                        nameworkout=getResources().getStringArray(R.array.exercise_category)[3];
                        break;
                    case 4:
                        categorySelection="Leg=?";
                        nameworkout=getResources().getStringArray(R.array.exercise_category)[4];
                        break;
                    case 5:
                        categorySelection="Chest=?";
                        nameworkout=getResources().getStringArray(R.array.exercise_category)[5];
                        break;
                    case 6:
                        categorySelection="Back=?";
                        nameworkout=getResources().getStringArray(R.array.exercise_category)[6];
                        break;
                    default:break;
                }

                Fragment fragment = new Frag_DisplayExerciseCategory();
                Bundle bundle = new Bundle();
                // NAME_SAVE_SEND carries the selection clause, not a display name. DES_SAVE_SEND
                // carries the category title.
                bundle.putString("NAME_SAVE_SEND",categorySelection);
                bundle.putString("DES_SAVE_SEND",nameworkout);

                fragment.setArguments(bundle);
                // Lets the pushed fragment add its own items to this activity's options menu.
                fragment.setHasOptionsMenu(true);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                transaction.setCustomAnimations(
                        R.anim.enter_from_right,  // enter
                        R.anim.exit_to_left,  // exit
                        R.anim.enter_from_left,   // popEnter
                        R.anim.exit_to_right  // popExit
                );

                transaction.replace(R.id.frag_exercise_coach, fragment);

                // Adding to the back stack is what lets onBackPressed return to the category list.
                // Each tap adds one entry to the count that onBackPressed checks.
                transaction.addToBackStack(null);
                transaction.commit();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        mSongs = new ArrayList<Song>();
        // Each card pairs a drawable with the category title at the same array index as its click
        // position. The order of these seven adds must match the switch above.
        mSongs.add(new Song(R.drawable.fullbody,getResources().getStringArray(R.array.exercise_category)[0],"Help you save time and still train all muscle groupss",getString(R.string.day_challenge),"",true));
        mSongs.add(new Song(R.drawable.abs,getResources().getStringArray(R.array.exercise_category)[1],"Help you sculpt six-pack abs, build core strength, and get rid of belly fat","abs","",true));
        mSongs.add(new Song(R.drawable.butt,getResources().getStringArray(R.array.exercise_category)[2],"These exercises will tone & firm up your glutes & thighs fast","butt","",true));
        mSongs.add(new Song(R.drawable.arm,getResources().getStringArray(R.array.exercise_category)[3],"Strengthen and grow your arms with essential bicep, tricep, and forearm exercises","arm","",true));
        mSongs.add(new Song(R.drawable.leg,getResources().getStringArray(R.array.exercise_category)[4],"Work your core muscles, improve your balance, and grant your grip strength","leg","",true));
        mSongs.add(new Song(R.drawable.chest,getResources().getStringArray(R.array.exercise_category)[5],"Get a powerful-looking upper body starts with a chiseled chest","chest","",true));
        mSongs.add(new Song(R.drawable.back,getResources().getStringArray(R.array.exercise_category)[6],"Burn back fat and sculpt a sexy back and shoulders","back","",true));
        mSongAdapter = new SongAdapter(this, mSongs);
        rvSongs.setAdapter(mSongAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvSongs.setLayoutManager(linearLayoutManager);
    }

    /**
     * When the interstitial is loaded it is shown, and the pop waits for onAdClosed; otherwise the
     * stack is popped at once. Each call sets a new close listener, which replaces any earlier
     * one.
     */
    private void showAds() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStack();
        }
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                FragmentManager fm = getSupportFragmentManager();
                fm.popBackStack();
            }
        });
    }

    /**
     * Builds a default AdRequest and starts loading the interstitial in the background.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onBackPressed() {

        FragmentManager fm = getSupportFragmentManager();
        // Example: one category fragment on the stack gives count 1 and a plain pop. A count of 2
        // goes through showAds. A count of 0 falls through to finishing the activity.
        int back_stack_count = fm.getBackStackEntryCount();
        if (back_stack_count > 0) {
            if (back_stack_count == 2) {
                showAds();
            } else {
                fm.popBackStack();
            }
        } else {
            super.onBackPressed();
            // Plays the reverse of the forward enter_from_right and exit_to_left slide as the
            // activity closes.
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
        }

    }
}
