// Stand-in for the YouTube Android Player API (not served by Maven Central): a platform fragment
// with no view of its own; initialize answers at once with a player that keeps the id that
// loadVideo got, and plays nothing.
package com.google.android.youtube.player;

import android.app.Fragment;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {
    private String videoId;

    public static YouTubePlayerFragment newInstance() {
        return new YouTubePlayerFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void loadVideo(String id) {
                videoId = id;
            }
        }, false);
    }

    public String getVideoId() {
        return videoId;
    }
}
