// Stand-in for Google Mobile Ads' AdapterResponseInfo (not served here): never created, since
// ResponseInfo never is.
package com.google.android.gms.ads;

import androidx.annotation.Nullable;

public abstract class AdapterResponseInfo {
    public abstract String getAdSourceName();

    public abstract String getAdapterClassName();

    public abstract long getLatencyMillis();

    @Nullable
    public abstract AdError getAdError();
}
