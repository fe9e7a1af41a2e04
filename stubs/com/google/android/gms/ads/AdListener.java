// Stand-in for the Google Mobile Ads SDK listener (not served by Maven Central): the callbacks the
// app overrides; the stand-in ads never call them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
