// Stand-in for Google Mobile Ads' OnAdInspectorClosedListener (not served here).
package com.google.android.gms.ads;

public interface OnAdInspectorClosedListener {
    /** error is null when the inspector was shown and closed. */
    void onAdInspectorClosed(AdInspectorError error);
}
