// Stand-in for Google Mobile Ads' RewardedAd (not served here): only a parameter type here, never
// created.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.ResponseInfo;

public abstract class RewardedAd {
    public abstract ResponseInfo getResponseInfo();

    public abstract String getAdUnitId();
}
