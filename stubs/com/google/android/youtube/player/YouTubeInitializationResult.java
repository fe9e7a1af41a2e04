// Stand-in for the YouTube Android Player API (not served by Maven Central): the failure reason
// type; the stand-in player never fails.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
