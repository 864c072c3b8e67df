// Stand-in for Google Mobile Ads' AdInspectorError (not served here): a code and a message.
package com.google.android.gms.ads;

public final class AdInspectorError extends AdError {
    public AdInspectorError(int code, String message) {
        super(code, message);
    }
}
