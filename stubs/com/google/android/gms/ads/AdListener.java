// Stand-in for Google Mobile Ads' AdListener (not served here): ad event callbacks with empty
// bodies, for subclasses to override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
