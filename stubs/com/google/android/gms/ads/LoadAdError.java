// Stand-in for Google Mobile Ads' LoadAdError (not served here): the error every stand-in load
// reports (code 3, "No fill.", no response info).
package com.google.android.gms.ads;

import androidx.annotation.Nullable;

public final class LoadAdError extends AdError {
    @Nullable
    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, @Nullable ResponseInfo responseInfo) {
        super(code, message);
        this.responseInfo = responseInfo;
    }

    @Nullable
    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    @Override
    public String toString() {
        return "LoadAdError(" + super.toString() + ", responseInfo=" + responseInfo + ")";
    }
}
