/*
 * Shows an exercise name and description from the arguments and plays the YouTube video whose id
 * arrives under videoid. The player is a YouTubePlayerFragment placed into youtube_fragment
 * through the activity's android.app fragment manager, not through this support fragment's child
 * manager. For that reason onDetach removes it from that manager by hand. Initialization uses
 * API_KEY, and on success the video is loaded.
 */
package selratix.home.workouts.no.equipment.Coach;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import selratix.home.workouts.no.equipment.R;

public class Frag_YoutubeView extends Fragment {

    private String videoid;
    private String API_KEY = "YOUR_YOUTUBE_API_KEY";
    YouTubePlayerFragment youTubePlayerFragment;

    public Frag_YoutubeView() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_youtube_view, container, false);
        videoid = this.getArguments().getString("videoid");
        // The argument key is spelled nameExericse, and the sender must use that same spelling.
        String name = this.getArguments().getString("nameExericse");
        String des = this.getArguments().getString("des");
        TextView textView = view.findViewById(R.id.tv_name);
        textView.setText(name);
        TextView textDes = view.findViewById(R.id.txt_des);
        textDes.setText(des);
        youTubePlayerFragment = YouTubePlayerFragment.newInstance();
        // The activity's getFragmentManager is used because YouTubePlayerFragment extends
        // android.app.Fragment, which the support fragment manager cannot hold.
        FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
        transaction.replace(R.id.youtube_fragment, youTubePlayerFragment, "Youtube").commit();

        youTubePlayerFragment.initialize(API_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                // A restored player keeps its own video and position, so loadVideo, which also
                // starts playback, runs only on a fresh start.
                if (youTubePlayer == null) return;
                if (!wasRestored) {
                    youTubePlayer.loadVideo(videoid);
                    /** Start buffering **/
                }

            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

            }
        });
        return view;
    }
    @Override
    public void onDetach() {

        super.onDetach();

        if (youTubePlayerFragment != null) {

            // Removing the player fragment from the activity's manager destroys it and releases
            // the player. Any exception is swallowed so that detaching still completes.
            try {
                getActivity().getFragmentManager().beginTransaction().remove(youTubePlayerFragment).commitAllowingStateLoss();
            }catch(Exception e){

            }
        }
    }
}
