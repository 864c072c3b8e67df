// Stand-in for Google Mobile Ads' RewardedInterstitialAd (not served here): only a parameter type
// here, never created.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.ResponseInfo;

public abstract class RewardedInterstitialAd {
    public abstract ResponseInfo getResponseInfo();
}
