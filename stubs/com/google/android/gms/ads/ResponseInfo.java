// Stand-in for Google Mobile Ads' ResponseInfo (not served here): never created, since every
// stand-in load fails with no response info.
package com.google.android.gms.ads;

import androidx.annotation.Nullable;
import java.util.List;

public abstract class ResponseInfo {
    public abstract String getResponseId();

    public abstract String getMediationAdapterClassName();

    @Nullable
    public abstract AdapterResponseInfo getLoadedAdapterResponseInfo();

    public abstract List<AdapterResponseInfo> getAdapterResponses();
}
