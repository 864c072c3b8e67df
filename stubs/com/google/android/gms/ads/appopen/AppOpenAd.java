// Stand-in for Google Mobile Ads' AppOpenAd (not served here): only a parameter type here, never
// created.
package com.google.android.gms.ads.appopen;

import com.google.android.gms.ads.ResponseInfo;

public abstract class AppOpenAd {
    public abstract ResponseInfo getResponseInfo();
}
